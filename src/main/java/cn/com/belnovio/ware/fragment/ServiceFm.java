/*
 * Shows a screen of tabs whose list comes from a server, with one swipeable page per tab and a
 * settings button. On first creation, onCreateView builds the view and calls initTab, which posts
 * an async request and shows a loading dialog. The success callback parses the tab list, adds one
 * radio button per tab, then calls initView to fill the ViewPager. Radio buttons and pages share
 * the same index, so checking button i selects page i, and selecting page i through onPageSelected
 * restyles, checks and scrolls button i into view.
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

//继承自Fragment，实现事件监听
public class ServiceFm extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Null until the tab request succeeds; its order sets both the radio button ids and the page
     * order.
     */
    private List<HTab> hTabs;
    /**
     * Kept so the network callback can inflate radio buttons after onCreateView has returned.
     */
    private LayoutInflater a_inflater;
    /**
     * Sent to the server as columnFatherType to choose which tabs to load.
     */
    private int bottom_tab_id;//底部bar的id

    private RadioGroup rg_;
    private ViewPager vp_;
    private OneFmAdapter adapter;
    private HorizontalScrollView hv_;
    private ImageView setting;

    private View view;

    /**
     * Only appended to, one fragment per tab, in initView.
     */
    private List<Fragment> newsList = new ArrayList<>();

    public ServiceFm() {
    }

    //所有的view在此函数中实例化！
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so inflating the layout and requesting tabs happen once per
        // fragment instance, even when the view is asked for again.
        if (view == null) {
            /**
             * 获取上一个界面传递的参数
             */
            bottom_tab_id = getArguments().getInt("bottom_tab_id");
            view = inflater.inflate(R.layout.fm_four, container, false);
            rg_ = (RadioGroup) view.findViewById(R.id.four_rg);
            vp_ = (ViewPager) view.findViewById(R.id.four_view);
            hv_ = (HorizontalScrollView) view.findViewById(R.id.four_hv);
            rg_.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Button ids are set to their tab index in initTab, so the checked id is also
                    // the page index.
                    vp_.setCurrentItem(i);
                }
            });
            this.a_inflater = inflater;
            initTab();
        }
        /**缓存的rootView需要判断是否已经被加过parent，
         * 如果有parent需要从parent删除，
         * 要不然会发生这个rootview已经有parent的错误 */
        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view may still be attached to its old container, and adding it again would
        // throw.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        for (int i = 0; i < hTabs.size(); i++) {
            ServicePageFragment pageFragment = new ServicePageFragment();
            Bundle bundle = new Bundle();
            // Each page gets its column id and type through arguments.
            bundle.putInt("columnId", hTabs.get(i).getColumnID());
            bundle.putInt("columnType", hTabs.get(i).getColumnType());
            pageFragment.setArguments(bundle);
            newsList.add(pageFragment);
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new OneFmAdapter(getChildFragmentManager(), newsList);
        vp_.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive.
        vp_.setOffscreenPageLimit(2);
        vp_.setCurrentItem(0);//初始化现在的界面为第一个界面
        // Set after the adapter and the first page, so page swipes from then on call
        // onPageSelected.
        vp_.setOnPageChangeListener(this);
        setting = (ImageView) view.findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 访问网络，获取切换的tab数据
     */
    private void initTab() {
        RequestParams params = new RequestParams();
        // The real payload goes in the "data" parameter built below.
        params.put("tp", "none");
        JSONObject req_json = new JSONObject();
        /**
         * 加载顶部tab
         */
        req_json.put("url", "getColumnList");
        req_json.put("columnFatherType", bottom_tab_id);
        req_json.put("higherColumnID", 0);
        // The TOCHANGEDATA token in this envelope is not quoted, so the JSON text of req_json is
        // inserted as a nested object, not as a string.
        String data = "{\"appcontext\": {" +
                "\"password\": \"YOUR_PASSWORD\",\"fileName\": \"ABCD.gd\"" +
                ",\"appid\": \"YOUR_APP_ID\",\"appversion\": \"1\"" +
                ",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {" +
                "\"viewid\": \"com.yonyou.customsapp.ExampleController\"" +
                ",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\"" +
                ",\"callback\": \"nothing\",\"params\": TOCHANGEDATA," +
                "\"actionname\": \"customsUtail\"" +
                "},\"serviceid\": \"umCommonService\"," +
                "\"deviceinfo\": {\"devid\": \"YOUR_DEVICE_ID\"" +
                ",\"style\": \"android\",\"appversion\": \"1\"" +
                ",\"versionname\": \"1\"}}";
        // For example, params becomes
        // {"url":"getColumnList","columnFatherType":3,"higherColumnID":0} when bottom_tab_id is 3
        // (key order may differ).
        data = data.replace("TOCHANGEDATA", req_json.toJSONString());
        params.put("data", data);

        LoadingUtil.showLoadIng(getActivity(), "内容加载中，请稍候……");
        HttpUtil.getAsyncHttpClient().post("http://agent.example/umserver/core", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Leaves no tab list after a failed request.
                hTabs = null;
                LoadingUtil.hideLoadIng();
                Log.i("异常：", s + i);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("返回：", s);
                JSONObject rootJson = JSON.parseObject(s);
                // The response is nested: the root "data" is a JSON string, then "resultctx" holds
                // the text that is parsed again after Url.printResonJson.
                JSONObject dataJson = JSON.parseObject(rootJson.getString("data"));
                String resultctx = Url.printResonJson(dataJson.getString("resultctx"));
                JSONObject responseJson = JSON.parseObject(resultctx);

                // Tabs are read only when status_code is the string "200"; any other status keeps
                // hTabs as it was.
                if ("200".equals(responseJson.getString("status_code"))) {
                    JSONObject entity = JSONObject.parseObject(responseJson.getString("data"));
                    Log.i("返回：", entity.getString("data"));
                    hTabs = JSONObject.parseArray(entity.getString("data"), HTab.class);
                }
                // 没有取到tab数据或已离开界面时不再构建界面
                if (hTabs == null || hTabs.isEmpty() || getActivity() == null) {
                    LoadingUtil.hideLoadIng();
                    return;
                }
                for (int index = 0; index < hTabs.size(); index++) {
                    // Index-based ids let the RadioGroup listener and setTab map between buttons
                    // and pages.
                    RadioButton rb = (RadioButton) a_inflater.inflate(R.layout.tab_rb, null);
                    rb.setId(index);
                    rb.setText(hTabs.get(index).getColumnName());
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    rg_.addView(rb, layoutParams);
                }
                // Buttons are added before initView, so setTab and the page listener can find a
                // button at each page index.
                rg_.check(0);
                ((RadioButton) rg_.getChildAt(0)).setTextSize(22);
                LoadingUtil.hideLoadIng();
                // Called after the tab list is filled, since initView builds one page per tab.
                initView();
            }

        });
    }

    /**
     * Left empty; only page selection is handled.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i("pageSelect", position + "");
        // Selecting a page by swipe updates the matching tab button.
        setTab(position);
    }

    private void setTab(int position) {
        for (int i = 0; i < hTabs.size(); i++) {
            if (i != position) {
                ((RadioButton) rg_.getChildAt(i)).setTextSize(14);
            }
        }
        // setChecked fires the RadioGroup listener, which sets the ViewPager to the page already
        // shown.
        RadioButton radio = (RadioButton) rg_.getChildAt(position);
        radio.setChecked(true);
        radio.setTextSize(22);
        Log.i("tab_change", radio.getText().toString());
        int left = radio.getLeft();
        int width = radio.getMeasuredWidth();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screen = displayMetrics.widthPixels;
        // Scroll offset that centers the button on screen: left 900, width 120 and screen 1080
        // give 900 + 60 - 540 = 420. Near the start, left 300 gives -180, and the scroll view
        // stays at its edge.
        int len = left + width / 2 - screen / 2;
        hv_.smoothScrollTo(len, 0);
    }

    /**
     * Left empty; only page selection is handled.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
