/*
 * Builds a news screen whose column tabs come from a server. onCreateView inflates the layout
 * once, wires the search box and the tab RadioGroup, then calls initTab to post a column-list
 * request. If the reply yields tabs, one RadioButton is added per tab, and initView builds one
 * NewsPageFragment per tab in the content ViewPager. initView then asks initNotice to fetch a
 * notice for a small floating pager. A tab's index is also its RadioButton id and its page index,
 * so checking a radio button moves the pager, and onPageSelected restyles the strip and scrolls
 * the selected tab to the centre.
 */
package cn.com.belnovio.ware.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.adapter.FloatPageAdapter;
import cn.com.belnovio.ware.adapter.OneFmAdapter;
import cn.com.belnovio.ware.model.HTab;
import cn.com.belnovio.ware.model.NoticeModel;
import cn.com.belnovio.ware.ui.DetailActivity;
import cn.com.belnovio.ware.ui.SearchActivity;
import cn.com.belnovio.ware.ui.SettingActivity;
import cn.com.belnovio.ware.util.DisplayUtils;
import cn.com.belnovio.ware.util.HttpUtil;
import cn.com.belnovio.ware.util.LoadingUtil;
import cn.com.belnovio.ware.util.Url;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as page-change listener of the content pager and as editor-action listener of
 * the search box.
 */
public class NewsFm extends Fragment implements ViewPager.OnPageChangeListener, TextView.OnEditorActionListener {
    private ViewPager float_view;
    private FloatPageAdapter floatPageAdapter;
    private RadioGroup rg_;
    private ViewPager vp_;
    private OneFmAdapter adapter;

    private List<HTab> hTabs;
    private ImageView setting, float_img_view;
    private HorizontalScrollView hv_;
    private View view, floatLayout;
    /**
     * True while the floating panel is expanded to 170dp with its image shown, false while it is
     * collapsed to 20dp; the float button flips it.
     */
    private boolean viewClicked = false;
    /**
     * One page fragment per tab, added in the same order as hTabs.
     */
    private List<Fragment> newsList = new ArrayList<>();
    /**
     * Backing list of FloatPageAdapter; addPage appends to it.
     */
    private List<View> viewList = new ArrayList<>();
    private EditText mSearch;
    private Context context;
    /**
     * Read from the arguments and sent to the server as columnFatherType to choose which columns
     * to list.
     */
    private int bottom_tab_id;

    private LayoutInflater inflater;
    private ImageLoader loader;
    private Button button;
    /**
     * Taken from the notice reply: a non-empty url wins, otherwise articleId is passed to
     * DetailActivity.
     */
    private int articleId;
    private String url;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // The inflated view is cached, so a later onCreateView on the same instance reuses the
        // built tabs and pages and does not request them again.
        if (view == null) {
            // Bundle.getInt yields 0 when the key is absent.
            bottom_tab_id = getArguments().getInt("bottom_tab_id");
            view = inflater.inflate(R.layout.fm_one, container, false);
            rg_ = (RadioGroup) view.findViewById(R.id.one_rg);
            vp_ = (ViewPager) view.findViewById(R.id.one_view);
            mSearch = (EditText) view.findViewById(R.id.search_et_input);
            // The field only launches SearchActivity, so no cursor is shown.
            mSearch.setCursorVisible(false);
            // Focus and click both open SearchActivity with id 1, so a tap opens it whether or not
            // the field already has focus.
            mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", 1);
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            });
            mSearch.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               Bundle bundle = new Bundle();
                                               bundle.putInt("id", 1);
                                               Intent intent = new Intent(getActivity(), SearchActivity.class);
                                               intent.putExtras(bundle);
                                               startActivity(intent);
                                           }
                                       }
            );

            float_view = (ViewPager) view.findViewById(R.id.float_view);
            // The adapter shares viewList, so addPage only has to append a view and notify.
            floatPageAdapter = new FloatPageAdapter(viewList);
            float_view.setAdapter(floatPageAdapter);
            hv_ = (HorizontalScrollView) view.findViewById(R.id.one_hv);
            rg_.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId equals the tab index because initTab sets each button's id to its
                    // position; the third tab has id 2 and shows page 2.
                    vp_.setCurrentItem(checkedId);
                }
            });

            // Kept because the asynchronous tab reply inflates the RadioButtons later.
            this.inflater = inflater;
            initTab();
        }
        // A reused view may still be attached to its previous container; detaching it avoids
        // Android's "child already has a parent" error when the caller adds it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Runs only from initTab's success path, after hTabs is filled and the buttons exist.
     */
    private void initView() {
        // The search key takes effect only once tabs have loaded, because the listener is attached
        // here.
        mSearch.setOnEditorActionListener(this);
        for (int i = 0; i < hTabs.size(); i++) {
            NewsPageFragment newsPageFragment = new NewsPageFragment();
            Bundle bundle = new Bundle();
            // Each page receives its column id and type through its arguments.
            bundle.putInt("columnId", hTabs.get(i).getColumnID());
            bundle.putInt("columnType", hTabs.get(i).getColumnType());
            newsPageFragment.setArguments(bundle);
            newsList.add(newsPageFragment);
        }

        adapter = new OneFmAdapter(getChildFragmentManager(), newsList);
        vp_.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive.
        vp_.setOffscreenPageLimit(2);
        vp_.setCurrentItem(0);
        // Its onPageSelected keeps the tab strip in step with swipes.
        vp_.setOnPageChangeListener(this);

        initNotice();

        // initNotice only starts an asynchronous request; its reply uses floatLayout, button and
        // float_img_view, which this call sets up.
        addPage("1");
        setting = (ImageView) view.findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           Bundle bundle = new Bundle();

                                           Intent intent = new Intent(getActivity(), SettingActivity.class);
                                           intent.putExtras(bundle);
                                           startActivity(intent);
                                       }
                                   }
        );
    }

    /**
     * Each call inflates a new floating panel and points floatLayout, button and float_img_view at
     * the newest one.
     */
    public void addPage(String s) {
        floatLayout = LayoutInflater.from(getActivity()).inflate(R.layout.float_layout, null);
        button = (Button) floatLayout.findViewById(R.id.float_id);
        float_img_view = (ImageView) floatLayout.findViewById(R.id.float_img);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) float_view.getLayoutParams();
                // Toggles the panel. Starting collapsed, the first click widens it to 170dp and
                // shows the image, and the second click hides the image and shrinks it back to
                // 20dp.
                if (!viewClicked) {
                    viewClicked = true;
                    params.width = DisplayUtils.dp2px(context, 170f);
                    float_img_view.setVisibility(View.VISIBLE);
                } else {
                    viewClicked = false;
                    float_img_view.setVisibility(View.GONE);
                    params.width = DisplayUtils.dp2px(context, 20f);
                }
                // Setting the params back makes the pager lay out again with the new width.
                float_view.setLayoutParams(params);
            }
        });

        viewList.add(floatLayout);
        // Without this the pager would not show the appended view.
        floatPageAdapter.notifyDataSetChanged();
    }


    /*
   * 初始化公告栏信息
   * */
    private void initNotice() {
        // ImageLoader is a singleton, configured here with default settings before displayImage is
        // used.
        loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        RequestParams params = new RequestParams();
        params.put("tp", "none");
        JSONObject param = new JSONObject();
        param.put("url", "getNotice");
        // The body is a fixed JSON envelope whose "params" slot is the token TOCHANGEDATA,
        // replaced with the serialized param object, here {"url":"getNotice"}.
        params.put("data", ("{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"customsapp\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"}," +
                "\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": " +
                "TOCHANGEDATA" + ",\"actionname\": \"customsUtail\"}," +
                "\"serviceid\": \"umCommonService\"," +
                "\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}").replace("TOCHANGEDATA", param.toJSONString()));
        // Posted asynchronously; the fragment carries on and the handler deals with the reply
        // later.
        HttpUtil.getAsyncHttpClient().post("http://agentzshg.chinaport.gov.cn/umserver/core", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the error is only logged, and the floating panel keeps its current
                // state.
                Log.i("异常：", responseString + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("返回：", responseString);
                // The reply is unwrapped in layers: the outer "data" string, then its "resultctx",
                // then Url.printResonJson, and a status_code of "200" is required before the
                // notice is read.
                String data = JSON.parseObject(responseString).getString("data");
                data = JSON.parseObject(data).getString("resultctx");

                data = Url.printResonJson(data);
                JSONObject responseJson = JSON.parseObject(data);
                String status_code = responseJson.getString("status_code");
                if ("200".equals(status_code)) {
                    String json = responseJson.getString("data");
                    NoticeModel noticeModel = JSONObject.parseObject(json, NoticeModel.class);
                    // With a notice present, the panel is shown and button is clicked in code;
                    // since viewClicked starts false, that click expands the panel to 170dp and
                    // shows the image.
                    if (noticeModel != null) {
                        floatLayout.setVisibility(View.VISIBLE);
                        button.callOnClick();
                        articleId = noticeModel.getColumnID();
                        url = noticeModel.getLinkUrl();
                        float_img_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A non-empty link opens in whatever app handles ACTION_VIEW;
                                // otherwise the notice's column ID opens DetailActivity.
                                if (url != null && !"".equals(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", articleId);
                                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });
                        // The image loads asynchronously; the bitmap is set on the view again once
                        // loading completes.
                        loader.displayImage(noticeModel.getImgPath(), float_img_view, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                Log.i("info", "onLoadingStarted");
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                Log.i("info", "onLoadingFailed");

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                Log.i("info", "onLoadingComplete");
                                float_img_view.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                Log.i("info", "onLoadingCancelled");
                            }
                        });
                    } else {
                        // A reply without a notice hides the panel; a status other than "200"
                        // leaves it unchanged.
                        floatLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Requests the top-level columns (higherColumnID 0) under bottom_tab_id through the same
     * envelope as initNotice, showing a loading dialog that each handled path of the callback
     * hides again.
     */
    private void initTab() {
        RequestParams params = new RequestParams();
        params.put("tp", "none");
        JSONObject param = new JSONObject();
        param.put("url", "getColumnList");
        param.put("columnFatherType", bottom_tab_id);
        param.put("higherColumnID", 0);

        params.put("data", ("{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"customsapp\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"}," +
                "\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": " + "TOCHANGEDATA" + ",\"actionname\": \"customsUtail\"}," +
                "\"serviceid\": \"umCommonService\"," +
                "\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}").replace("TOCHANGEDATA", param.toJSONString()));
        LoadingUtil.showLoadIng(getActivity(), "内容加载中，请稍候……");
        HttpUtil.getAsyncHttpClient().post("http://agentzshg.chinaport.gov.cn/umserver/core", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure clears hTabs, so a later success with no data stops at the empty check
                // below.
                hTabs = null;
                LoadingUtil.hideLoadIng();
                Log.i("异常：", responseString + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Log.i("返回：", responseString);
                String data = JSON.parseObject(responseString).getString("data");
                data = JSON.parseObject(data).getString("resultctx");

                data = Url.printResonJson(data);
                JSONObject responseJson = JSON.parseObject(data);
                String status_code = responseJson.getString("status_code");
                if ("200".equals(status_code)) {
                    // Here the payload "data" holds another object, and the tab array is that
                    // object's own "data" field.
                    String json = responseJson.getString("data");
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    Log.i("返回：", jsonObject.getString("data"));
                    List<HTab> hTablist = JSONObject.parseArray(jsonObject.getString("data"), HTab.class);
                    hTabs = hTablist;
                }

                // 没有取到tab数据或已离开界面时不再构建界面
                if (hTabs == null || hTabs.isEmpty() || getActivity() == null) {
                    LoadingUtil.hideLoadIng();
                    return;
                }
                // The font is loaded once and applied to every tab button.
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PingFang Heavy.ttf");
                for (int i = 0; i < hTabs.size(); i++) {
                    RadioButton rb = (RadioButton) inflater.inflate(R.layout.tab_rb, null);
                    // Ids match positions, so three tabs get ids 0, 1 and 2; the checked listener,
                    // check(0), getChildAt and setTab all rely on this.
                    rb.setId(i);
                    rb.setText(hTabs.get(i).getColumnName());
                    rb.setTypeface(typeface);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rg_.addView(rb, params);
                }
                // The first tab starts checked and at 22sp, matching how setTab styles the
                // selected tab.
                rg_.check(0);
                RadioButton rb1 = (RadioButton) rg_.getChildAt(0);
                rb1.setTextSize(22);
                LoadingUtil.hideLoadIng();
                // Called last because the pages are built from hTabs and the buttons already
                // added.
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
     * 设置tab栏的变化
     */
    private void setTab(int position) {

        // The selected tab is drawn at 22sp and every other tab at 14sp, and the floating panel is
        // shown only on the first page.
        for (int i = 0; i < hTabs.size(); i++) {
            if (i != position) {
                RadioButton rb = (RadioButton) rg_.getChildAt(i);
                rb.setTextSize(14);
            }
        }
        RadioButton rb = (RadioButton) rg_.getChildAt(position);
        if (position == 0) {
            float_view.setVisibility(View.VISIBLE);
        } else {
            float_view.setVisibility(View.GONE);
        }
        // Checking the button keeps the radio group in step after a swipe; the listener's
        // setCurrentItem then targets the page already shown.
        rb.setChecked(true);
        rb.setTextSize(22);
        Log.i("tab_change", rb.getText().toString());
        // 设置tab显示居中
        int move = rb.getLeft();
        int width = rb.getMeasuredWidth();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;
        // Scrolls so the tab's centre meets the screen's centre: a tab at left 600px, 200px wide,
        // on a 1080px screen gives 600 + 100 - 540 = 160. A negative result, as for the first tab,
        // stops at the start.
        move = move + width / 2 - screenWidth / 2;
        hv_.smoothScrollTo(move, 0);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {    //判断是否是搜索键
            // The typed text is URI-encoded, appended as the q parameter of a fixed search
            // address, and opened in an external viewer.
            Uri uri = Uri.parse("http://search.customs.gov.cn/dig/search.action?ty=&dr=true&w=true&f=&rp=szns&sr=score+desc&lmq=false&q=" + Uri.encode(v.getText().toString()));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) mSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Returning true consumes the search action; any other action returns false and gets
            // the default handling.
            return true;
        }
        return false;
    }
}
