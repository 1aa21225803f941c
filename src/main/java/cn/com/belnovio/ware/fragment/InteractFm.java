/*
 * Builds a tab strip and a pager of InteractPageFragment pages from a column list fetched over
 * HTTP. onCreateView inflates the layout once and calls initTab, whose success callback adds one
 * RadioButton per HTab and only then calls initView to create the pages and the adapter. The radio
 * group and the pager drive each other: checking a button moves the pager to that index, and a
 * page change runs setTab to check, enlarge and centre the matching button. hTabs is shared by
 * these steps and stays null until a successful response arrives.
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
 * 互动tab中接口fragment
 */
public class InteractFm extends Fragment implements ViewPager.OnPageChangeListener{
    /**
     * Holds one RadioButton per tab; each button's id equals its index, which both listeners rely
     * on.
     */
    private RadioGroup rg_;
    private HorizontalScrollView hv_;
    private ViewPager vp_;
    private OneFmAdapter adapter;//viewpager适配器
    private List<Fragment> newsList=new ArrayList<>();//fragment集合
    private ImageView setting;//设置按钮
    private View view;
    private int bottom_tab_id;
    /**
     * Tabs from the last successful response; null before it arrives or after a failure. setTab
     * indexes it, so it must be set before any page change.
     */
    private List<HTab> hTabs;
    /**
     * Kept from onCreateView because the buttons are inflated later, inside the asynchronous
     * success callback.
     */
    private LayoutInflater layoutInflater;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and the request sent only the first time; later calls reuse the cached
        // view and its tabs.
        if (view == null) {
            // The fragment must be created with arguments carrying this key; the value is sent as
            // columnFatherType in initTab.
            bottom_tab_id= getArguments().getInt("bottom_tab_id");
            view = inflater.inflate(R.layout.fm_two, container, false);
            rg_ = (RadioGroup) view.findViewById(R.id.two_rg);
            vp_ = (ViewPager) view.findViewById(R.id.two_view);
            hv_= (HorizontalScrollView) view.findViewById(R.id.two_hv);
            rg_.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the button's id, which initTab sets to its index, so the third
                    // button (id 2) selects page 2.
                    vp_.setCurrentItem(checkedId);
                }
            });
            layoutInflater=inflater;
            initTab();
        }
        // A reused view may still be attached to the container of an earlier call, and Android
        // does not let a view have two parents, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        // One page per tab in the same order as the buttons, so index i of the pager and of the
        // radio group refer to the same column.
        for (int i=0;i<hTabs.size();i++){
            InteractPageFragment oneFragment=new InteractPageFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("columnId",hTabs.get(i).getColumnID());
            bundle.putInt("columnType",hTabs.get(i).getColumnType());
            // InteractPageFragment reads these two keys in setArguments and again in init.
            oneFragment.setArguments(bundle);
            newsList.add(oneFragment);
        }
        // The child fragment manager is used because these pages live inside this fragment.
        adapter=new OneFmAdapter(getChildFragmentManager(),newsList);
        vp_.setAdapter(adapter);
        //ViewPager缓存fragment的数量
        vp_.setOffscreenPageLimit(2);
        vp_.setCurrentItem(0);
        //onPageSelected的回调方法可以监听current item的位置
        vp_.setOnPageChangeListener(this);

        // The settings button opens SettingActivity with an empty extras bundle.
        setting= (ImageView) view.findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                Intent i=new Intent(getActivity(),SettingActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

    }

    private void initTab() {
        RequestParams rp = new RequestParams();
        rp.put("tp", "none");
        JSONObject params=new JSONObject();
        params.put("url","getColumnList");
        params.put("columnFatherType",bottom_tab_id);
        params.put("higherColumnID", 0);
        // Fixed request envelope; the TOCHANGEDATA marker is replaced below by the serialized
        // params, which ask for the column list of bottom_tab_id at the top level (higherColumnID
        // 0).
        String StringData="{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID_PLACEHOLDER\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"DEVICE_ID_PLACEHOLDER\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}";
        String requestStr=StringData.replace("TOCHANGEDATA",params.toJSONString());
        rp.put("data",requestStr);
        // The loading indicator shown here is hidden on every path of both callbacks.
        LoadingUtil.showLoadIng(getActivity(),"内容加载中，请稍候……");
        HttpUtil.getAsyncHttpClient().post( "http://umserver.example/umserver/core", rp, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String data, Throwable throwable) {
                hTabs = null;
                LoadingUtil.hideLoadIng();
                Log.i("异常：",data+i);
            }
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("返回：", s);
                // The reply is nested: the root's "data" string holds an object whose "resultctx"
                // string goes through Url.printResonJson before parsing; the tab array sits at
                // data.data once status_code is "200".
                JSONObject rootJson=JSON.parseObject(s);
                JSONObject dataJson=JSON.parseObject(rootJson.getString("data"));
                String resultctx=dataJson.getString("resultctx");
                JSONObject responseJson=JSON.parseObject(Url.printResonJson(resultctx));
                // Any other status leaves hTabs as it was (null on the first load), which the
                // check below treats as no tabs.
                if("200".equals(responseJson.getString("status_code"))){
                    JSONObject jsonObject= JSONObject.parseObject(responseJson.getString("data"));
                    Log.i("返回：", jsonObject.getString("data"));
                    List<HTab> tabs = JSONObject.parseArray(jsonObject.getString("data"), HTab.class);
                    hTabs=tabs;
                }
                // 没有取到tab数据时不再构建界面
                if (hTabs == null || hTabs.isEmpty()) {
                    LoadingUtil.hideLoadIng();
                    return;
                }
                for (int index=0;index<hTabs.size();index++){
                    RadioButton radioButton=(RadioButton)layoutInflater.inflate(R.layout.tab_rb,null);
                    // The id is the tab index, so check(0) and the group listener address buttons
                    // by position.
                    radioButton.setId(index);
                    radioButton.setText(hTabs.get(index).getColumnName());
                    RadioGroup.LayoutParams lay=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
                    rg_.addView(radioButton,lay);
                }
                // Checking the first button fires the group listener but does not run setTab, so
                // the first button's larger text size is set by hand on the next line.
                rg_.check(0);
                ((RadioButton)rg_.getChildAt(0)).setTextSize(22);
                LoadingUtil.hideLoadIng();
                // initView runs last because the pages and the page-change listener expect hTabs
                // and the buttons to exist already.
                initView();
            }
        });
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        Log.i("pageSelect",position+"");
        setTab(position);
    }
    private void setTab(int position) {
        // Every other button returns to the normal size of 14, so only the selected one shows at
        // 22.
        for (int i=0;i<hTabs.size();i++){
            if (i!=position){
                RadioButton radioButton=(RadioButton)rg_.getChildAt(i);
                if (radioButton!=null){
                    radioButton.setTextSize(14);
                }
            }
        }
        RadioButton radioButton=(RadioButton)rg_.getChildAt(position);
        if (radioButton!=null) {
            // Checking fires the group listener, which asks the pager for the page it is already
            // on.
            radioButton.setChecked(true);
            radioButton.setTextSize(22);
            Log.i("tab_change", radioButton.getText().toString());
            //滚动到Button的位置
            int scrollX = radioButton.getLeft();
            int width = radioButton.getMeasuredWidth();
            //得到屏幕信息
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Offset that puts the button's centre at the screen's centre: with left 900, width
            // 120 and a 1080-pixel screen, px = 900 + 60 - 540 = 420.
            int px = scrollX + width / 2 - screenWidth / 2;
            hv_.smoothScrollTo(px, 0);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
