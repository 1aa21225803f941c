/*
 * Shows a row of news-column tabs above a swipeable pager, with one page per column, and keeps the
 * two in step. On first view creation it posts a request built from the bottom tab id and fills
 * the RadioGroup from the returned column list. Only after that response does it build one
 * MessageFragment page per column. Tapping a tab moves the pager, and swiping the pager enlarges
 * and checks the matching tab, then scrolls the strip to centre it.
 */
package cn.com.belnovio.ware.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.adapter.OneFmAdapter;
import cn.com.belnovio.ware.model.HTab;
import cn.com.belnovio.ware.ui.SettingActivity;
import cn.com.belnovio.ware.util.HttpUtil;
import cn.com.belnovio.ware.util.LoadingUtil;
import cn.com.belnovio.ware.util.Url;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page-change listener, and hTabs, rg_ and vp_ are shared between the network
 * callback and the paging callbacks.
 */
public class MessageFm extends Fragment implements ViewPager.OnPageChangeListener {
    private RadioGroup rg_;
    private HorizontalScrollView hv_;
    private View view;
    private OneFmAdapter adapter;
    private ImageView setting;
    private ViewPager vp_;
    /**
     * Read from the fragment arguments and sent as columnFatherType, so it selects which column
     * list the server returns.
     */
    private int bottom_tab_id;
    /**
     * Stays null until a successful response, and onFailure sets it back to null.
     */
    private List<HTab> hTabs;
    private LayoutInflater a_inflater;
    /**
     * Only appended to, so each tab index maps to the page at the same index.
     */
    private List<Fragment> newsList = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses it and the request runs only
        // once per fragment instance.
        if (view == null) {
            // getArguments() must hold bottom_tab_id, otherwise this call fails on missing
            // arguments.
            bottom_tab_id = getArguments().getInt("bottom_tab_id");
            view = inflater.inflate(R.layout.fm_three, container, false);
            rg_ = (RadioGroup) view.findViewById(R.id.three_rg);
            vp_ = (ViewPager) view.findViewById(R.id.three_view);
            hv_ = (HorizontalScrollView) view.findViewById(R.id.three_hv);
            rg_.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each tab button's id is its list index (see onSuccess), so checkedId is also
                    // the page index.
                    vp_.setCurrentItem(checkedId);
                }
            });
            // Kept so the async success callback can inflate tab buttons after onCreateView has
            // returned.
            a_inflater = inflater;
            initTab();
        }
        // A reused view may still be attached to an earlier container and must be detached before
        // it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    /**
     * Builds one page per fetched column, passing its id, type and name as arguments, then wires
     * the pager and the settings button.
     */
    private void initView() {
        for (int i = 0; i < hTabs.size(); i++) {
            MessageFragment fragment = new MessageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("columnId", hTabs.get(i).getColumnID());
            bundle.putInt("columnType", hTabs.get(i).getColumnType());
            bundle.putString("columnName", hTabs.get(i).getColumnName());
            fragment.setArguments(bundle);
            newsList.add(fragment);
        }
        adapter = new OneFmAdapter(getChildFragmentManager(), newsList);
        vp_.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so nearby columns are not rebuilt
        // when swiping.
        vp_.setOffscreenPageLimit(2);
        vp_.setCurrentItem(0);
        vp_.setOnPageChangeListener(this);
        setting = (ImageView) view.findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The bundle is empty, so SettingActivity receives no extras from here.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    /**
     * Builds the request form, shows the loading dialog and posts; the tabs and pages are created
     * later in onSuccess.
     */
    private void initTab() {
//            获取网络上tab名字
        RequestParams params = new RequestParams();
        params.put("tp", "none");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", "getColumnList");
        jsonObject.put("columnFatherType", bottom_tab_id);
        jsonObject.put("higherColumnID", 0);
        // A fixed envelope whose TOCHANGEDATA placeholder marks where the request JSON goes.
        String body = "{" +
                "\"appcontext\": {" +
                "\"password\": \"PASSWORD\"," +
                "\"fileName\": \"ABCD.gd\"," +
                "\"appid\": \"APP_ID\"," +
                "\"appversion\": \"1\"," +
                "\"versionname\": \"1\"," +
                "\"user\": \"13000000000\"" +
                "}," +
                "\"servicecontext\": {" +
                "\"viewid\": \"com.yonyou.customsapp.ExampleController\"," +
                "\"action\": \"customsUtail\"," +
                "\"actionid\": \"customsUtail\"," +
                "\"callback\": \"nothing\"," +
                "\"params\": TOCHANGEDATA," +
                "\"actionname\": \"customsUtail\"" +
                "}," +
                "\"serviceid\": \"umCommonService\"," +
                "\"deviceinfo\": {" +
                "\"devid\": \"DEVICE_ID\"," +
                "\"style\": \"android\"," +
                "\"appversion\": \"1\"," +
                "\"versionname\": \"1\"" +
                "}" +
                "}";
        // Puts the column query object in place of the placeholder, so params holds that JSON
        // object rather than a string.
        params.put("data", body.replace("TOCHANGEDATA", jsonObject.toJSONString()));
        LoadingUtil.showLoadIng(getActivity(), "内容加载中，请稍候……");
        HttpUtil.getAsyncHttpClient().post("http://umserver.example/umserver/core", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hTabs = null;
                LoadingUtil.hideLoadIng();

                Log.i("异常：", responseString + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("返回：", responseString);
                // The response is nested: the outer data field holds JSON whose resultctx passes
                // through Url.printResonJson, and that result holds status_code and a further data
                // wrapper.
                JSONObject jsonObject = JSON.parseObject(responseString);
                jsonObject = JSON.parseObject(jsonObject.getString("data"));
                String result = jsonObject.getString("resultctx");
                result = Url.printResonJson(result);

                jsonObject = JSON.parseObject(result);
                // Any status other than "200" leaves hTabs unchanged, so it is handled by the
                // empty check below.
                if ("200".equals(jsonObject.getString("status_code"))) {
                    jsonObject = JSONObject.parseObject(jsonObject.getString("data"));
                    Log.i("返回：", jsonObject.getString("data"));

                    List<HTab> list = 	JSONObject.parseArray(jsonObject.getString("data"),HTab.class);
                    hTabs = list;
                }
                // With no columns, no tabs or pages are created and only the dialog is closed.
                if (hTabs == null || hTabs.isEmpty()) {
                    LoadingUtil.hideLoadIng();
                    return;
                }
                for (int i = 0; i < hTabs.size(); i++) {
                    RadioButton tabRB = (RadioButton) a_inflater.inflate(
                            R.layout.tab_rb, null);
                    // Ids 0..n-1 match page indices, which both the check listener and setTab rely
                    // on.
                    tabRB.setId(i);

                    tabRB.setText(hTabs.get(i).getColumnName());
                    // 设置RadioButton_的宽度（不是layout_width）

                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);

                    rg_.addView(tabRB, params);
                }
                // Checking id 0 fires the listener, which points the pager at page 0 before it has
                // an adapter.
                rg_.check(0);
                ((RadioButton) rg_.getChildAt(0)).setTextSize(22);
                LoadingUtil.hideLoadIng();
                // Runs after the buttons exist, so setTab can find a button for every page index.
                initView();
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("pageSelect", position + "");
        setTab(position);
    }

    /**
     * Sets every other tab to size 14 and the chosen tab to 22, checks it, and scrolls the strip.
     */
    private void setTab(int position) {
        for (int i = 0; i < hTabs.size(); i++) {
            if (i != position) {
                ((RadioButton) rg_.getChildAt(i)).setTextSize(14);
            }
        }
        RadioButton rb = (RadioButton) rg_.getChildAt(position);

        rb.setChecked(true);
        rb.setTextSize(22);
        Log.i("tab_change", rb.getText().toString());
        int l = rb.getLeft();
        int width = rb.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // scroll so the selected tab is centred on screen
        int len = l + width / 2 - screenW / 2;
        hv_.smoothScrollTo(len, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
