/*
 * Shows one article by its id. On create it checks the local ArticleDao for a saved copy, then
 * posts a getDocDetail request and fills the title, date, HTML body (in a WebView) and a like
 * badge from the reply. Footer buttons close the screen, toggle a like through an upvote request,
 * save the article to the server and locally, and open a bottom share dialog. Every server call
 * wraps a small JSON params object in the same fixed envelope string by replacing the TOCHANGEDATA
 * marker, then posts it as form field "data" with tp=none. Fields such as titleString, shareUrl,
 * voteNumber and voted are set by the detail reply and later read by the like, collect and share
 * handlers. The share dialog stores the chosen channel in type, which the share listener reports
 * after a successful share.
 */
package cn.com.belnovio.ware.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.dao.ArticleDao;
import cn.com.belnovio.ware.model.BadgeView;
import cn.com.belnovio.ware.model.DetailModel;
import cn.com.belnovio.ware.util.DeviceUtil;
import cn.com.belnovio.ware.util.HttpUtil;
import cn.com.belnovio.ware.util.LoadingUtil;
import cn.com.belnovio.ware.util.Url;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import cz.msebera.android.httpclient.Header;

/**
 * Implements OnTouchListener only to hand touches to mGestureDetector through onTouch.
 */
public class DetailWebActivity extends Activity implements View.OnTouchListener {

    private Context context;
    /**
     * Created lazily on the like icon the first time a count must be shown, and reused after that.
     */
    private BadgeView badgeView;
    /**
     * Article id read from the launching Intent and sent as columnID in every request this screen
     * makes.
     */
    private int id;
    private WebView content;
    private TextView title, con_date;
    /**
     * titleSize holds the title's original size in pixels, taken in init; the size dialog steps
     * the title up or down from this base.
     */
    private float titleSize, contentSize;
    private ImageView imgView, starImgView, d_date_img;
    /**
     * After the detail reply this is the inverse of the server flag: true means the next like tap
     * adds a vote, false means it removes one.
     */
    private boolean voted;
    /**
     * Local saved copy from ArticleDao; null means the article is not saved yet, which the collect
     * button and the star icon depend on.
     */
    private DetailModel detail;
    private ArticleDao articleDao;
    /**
     * Holds whichever bottom dialog was created last, so dismissDialog closes only that one.
     */
    private Dialog dialog;
    private LinearLayout linear;
    private SeekBar seekBar;
    private GestureDetector mGestureDetector;
    private int voteNumber;           //点赞数
    private String type;              //1-微信好友、2-朋友圈、3-微信收藏、4-QQ好友、6-新浪微博、7-短信、8-邮件
    private String titleString;       //标题
    private String subTitleString;    //副标题
    private String shareUrl;          //分享地址
    private String shareString;          //分享内容

    /**
     * Gesture callbacks; onDown keeps the last down event so onFling has a start point when the
     * framework passes a null e1.
     */
    GestureDetector.SimpleOnGestureListener myGestureListener = new GestureDetector.SimpleOnGestureListener() {
        private MotionEvent mLastOnDownEvent = null;

        @Override
        public boolean onDown(MotionEvent e) {
            // Kept so that onFling can fall back to it.
            mLastOnDownEvent = e;
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.e("<--滑动测试-->", "开始滑动" + e2.getX() + velocityX + velocityY);
            MotionEvent start = e1;
            MotionEvent end = e2;
            // Some devices deliver a null first event to onFling; the stored down event is used in
            // its place.
            if (e1 == null) {
                start = mLastOnDownEvent;
            }
            try {
                float x = end.getX();
                float y = start.getX();
            } catch (Exception e) {
            }
            // Returning false leaves the fling unconsumed, so it still reaches other handlers.
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context and articleDao must be assigned before init, because init queries the DAO and
        // its callbacks use context.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_web);
        articleDao = new ArticleDao(this);
        context = this;
        init();
    }

    /**
     * 界面基本布局初始化
     */
    private void init() {
        //字体初始化
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PingFang Heavy.ttf");
        title = (TextView) findViewById(R.id.d_header);
        title.setTypeface(typeface);
        // getTextSize returns pixels, which is why the size dialog later sets sizes with
        // COMPLEX_UNIT_PX.
        titleSize = title.getTextSize();
        ImageView iv2 = (ImageView) findViewById(R.id.foot_iv2);
        content = (WebView) findViewById(R.id.d_detail);
        WebSettings webSettings = content.getSettings();
        // JavaScript, file access and pinch zoom are enabled so the article HTML can run scripts
        // and be zoomed; the on-screen zoom buttons stay hidden.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);//手势缩放
        webSettings.setSupportZoom(true);
        //缩放比例 （根据屏幕密度来设置）
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);    // 获取屏幕密度
        // Picks the default zoom from screen density: 120 dpi gives CLOSE, 160 gives MEDIUM, and
        // 213, 240 and 320 give FAR. Any other value, for example 480, falls through to MEDIUM.
        int logDensity = metrics.densityDpi;
        if (logDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (logDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (logDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (logDensity == 320) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (logDensity == 213) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            //默认缩放
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // NARROW_COLUMNS reflows text columns to fit the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        con_date = (TextView) findViewById(R.id.d_date);
        d_date_img = (ImageView) findViewById(R.id.d_date_img);
        imgView = (ImageView) findViewById(R.id.foot_iv2);
        // The starter must put an int extra "id" in the Intent; when the key is absent, getInt
        // yields 0.
        id = this.getIntent().getExtras().getInt("id");
        Log.i("接收", "" + id);
        // A non-null result means the article was saved earlier, so the filled star is shown.
        detail = articleDao.queryById(id);
        starImgView = (ImageView) findViewById(R.id.foot_iv3);
        //判断之前是否有收藏
        if (detail == null) {
            starImgView.setImageResource(R.drawable.star);
        } else {
            starImgView.setImageResource(R.drawable.star1);
        }
        // Builds the request: a params object with url, columnID and jpushID is put into the
        // envelope in place of TOCHANGEDATA, without quotes, so it becomes a nested JSON object.
        RequestParams params = new RequestParams();
        params.put("tp", "none");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", "getDocDetail");
        jsonObject.put("columnID", id);
        jsonObject.put("jpushID", DeviceUtil.getIMEI(this));
        // The envelope is identical in every request here; only the params object put at
        // TOCHANGEDATA changes.
        String body = "{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"customsapp\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"10000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"DEVICE_ID_PLACEHOLDER\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}"
                .replace("TOCHANGEDATA", jsonObject.toJSONString());
        params.put("data", body);
        // The loading indicator is hidden again in both onFailure and onSuccess.
        LoadingUtil.showLoadIng(this, "内容加载中，请稍候……");
        HttpUtil.getAsyncHttpClient().post("http://app-server.example/umserver/core", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Log.i("异常：", responseString + statusCode);
                        LoadingUtil.hideLoadIng();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        Log.i("返回：", responseString);
                        // The reply is nested: the root's "data" is itself a JSON string, its
                        // "resultctx" is passed through Url.printResonJson, and that result is
                        // parsed again to reach status_code and data.
                        JSONObject rootJson = JSON.parseObject(responseString);
                        String dataString = rootJson.getString("data");
                        JSONObject data = JSON.parseObject(dataString);
                        JSONObject responseJson = JSON.parseObject(Url.printResonJson(data.getString("resultctx")));

                        //200 请求成功
                        if ("200".equals(responseJson.getString("status_code"))) {
                            Log.i("返回：", responseJson.getString("data"));
                            // The inner "data" string maps onto DetailModel; these fields are read
                            // later by the share and collect handlers.
                            DetailModel model = JSONObject.parseObject(responseJson.getString("data"), DetailModel.class);
                            titleString = model.getColumnTitle();
                            subTitleString = model.getColumnSonTitleA();
                            shareUrl = model.getUrl();
                            // shareString comes from getShareurl and becomes the SMS and email
                            // text, while shareUrl becomes the link of the share card.
                            shareString = model.getShareurl();
                            //设置标题及正文
                            title.setText(titleString);
                            // A null base URL means the HTML is loaded without an origin, so
                            // relative links in it have nothing to resolve against.
                            content.loadDataWithBaseURL(null, model.getColumnContent(), "text/html", "UTF-8", null);
                            //使WebView适应网页

                            content.setWebViewClient(new WebViewClient(){
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);

                                    // UNSPECIFIED specs with size 0 let the WebView measure itself
                                    // at its own preferred size, with no limit from its parent.
                                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                                    content.measure(w, h);

                                }

                            } );

                            //控制时间显示
                            if (model.getCreateTime() == null || "".equals(model.getCreateTime())) {
                                d_date_img.setVisibility(View.GONE);
                            } else {
                                d_date_img.setVisibility(View.VISIBLE);
                            }
                            //设置点赞数
                            voteNumber = model.getVoteNumber();
                            // The badge is attached to iv2, which is the same foot_iv2 view as
                            // imgView, so the like handler reuses this badge.
                            if (badgeView == null) badgeView = new BadgeView(context, iv2);//target 为需要添加角标的控件
                            // With zero votes no badge is shown; the like handler shows it after
                            // the first vote.
                            if (voteNumber > 0) {
                                badgeView.setText(voteNumber + "");
                                badgeView.setBadgePosition(BadgeView.POSITION_CENTER);//角标显示的位置
                                badgeView.show();
                            }
                            con_date.setText(model.getCreateTime());
                            //初始点赞图标
                            voted = model.getVoted() == 1;
                            if (voted) {
                                imgView.setClickable(true);
                                imgView.setImageResource(R.drawable.good1);
                                voted = false;
                            } else {
                                imgView.setClickable(true);
                                imgView.setImageResource(R.drawable.good);
                                voted = true;
                            }

                        }

                        // Runs after every successful HTTP reply, whether or not status_code was
                        // "200".
                        LoadingUtil.hideLoadIng();

                    }


                });
        //返回事件
        findViewById(R.id.foot_iv1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes this screen and goes back to the previous one.
                        finish();
                    }
                });
        //点赞
        findViewById(R.id.foot_iv2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The upvote request carries no vote direction; the client flips its own
                        // state only when the server answers "1".
                        RequestParams params = new RequestParams();
                        params.put("tp", "none");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", "upvote");
                        jsonObject.put("columnID", id);
                        jsonObject.put("jpushID", DeviceUtil.getIMEI(context));
                        String body = "{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"customsapp\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"10000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"DEVICE_ID_PLACEHOLDER\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}"
                                .replace("TOCHANGEDATA", jsonObject.toJSONString());
                        params.put("data", body);
                        HttpUtil.getAsyncHttpClient().post("http://app-server.example/umserver/core", params,
                                new TextHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          String responseString, Throwable throwable) {
                                        Log.i("异常：", responseString + statusCode);
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          String responseString) {
                                        Log.i("返回：", responseString);
                                        JSONObject rootJson = JSON.parseObject(responseString);
                                        String dataString = rootJson.getString("data");
                                        JSONObject data = JSON.parseObject(dataString);
                                        JSONObject responseJson = JSON.parseObject(Url.printResonJson(data.getString("resultctx")));

                                        //200 请求成功
                                        if ("200".equals(responseJson.getString("status_code"))) {
                                            String result = responseJson.getString("data");
                                            // Any data value other than "1" leaves the icon, count
                                            // and flag unchanged.
                                            if ("1".equals(result)) {
                                                if (badgeView == null) badgeView = new BadgeView(context, imgView);
                                                // Adding a vote: for example, 3 becomes 4, the badge
                                                // shows "4", the filled icon appears and voted
                                                // becomes false.
                                                if (voted) {
                                                    badgeView.setText((voteNumber + 1) + "");
                                                    voteNumber = voteNumber + 1;
                                                    badgeView.setBadgePosition(BadgeView.POSITION_CENTER);//角标显示的位置
                                                    badgeView.show();
                                                    imgView.setImageResource(R.drawable.good1);
                                                    voted = false;
                                                } else {
                                                    // Removing a vote: at 1 the count drops to 0 and the
                                                    // badge is hidden; at 5 the badge shows "4". The
                                                    // count never goes below 0.
                                                    if (voteNumber - 1 <= 0) {
                                                        voteNumber = 0;
                                                        badgeView.hide();
                                                    } else {
                                                        badgeView.setText((voteNumber - 1) + "");
                                                        voteNumber = voteNumber - 1;
                                                        badgeView.setBadgePosition(BadgeView.POSITION_CENTER);//角标显示的位置
                                                        badgeView.show();
                                                    }
                                                    imgView.setImageResource(R.drawable.good);
                                                    voted = true;
                                                }
                                            }
                                        }
                                    }
                                });
                    }
                });

        //收藏方法
        findViewById(R.id.foot_iv3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when no local copy exists; once saved, further taps do nothing.
                if (detail == null) {
                    RequestParams params = new RequestParams();
                    params.put("tp", "none");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", "addCollection");
                    jsonObject.put("columnID", id);
                    // Unlike the detail and upvote requests, this params object has no jpushID.
                    String body = "{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"customsapp\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"10000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"DEVICE_ID_PLACEHOLDER\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}"
                            .replace("TOCHANGEDATA", jsonObject.toJSONString());
                    params.put("data", body);
                    HttpUtil.getAsyncHttpClient().post("http://app-server.example/umserver/core", params,
                            new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      String responseString, Throwable throwable) {
                                    Log.i("异常：", responseString + statusCode);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers,
                                                      String responseString) {
                                    Log.i("返回：", responseString);
                                    Toast.makeText(context, "已收藏", Toast.LENGTH_LONG).show();
                                }
                            });
                    // The local record is written and the star filled right after the request is
                    // posted, without waiting for the server's reply. The record keeps only the
                    // title, subtitle and id.
                    detail = new DetailModel();
                    detail.setColumnTitle(titleString);
                    detail.setColumnSonTitleA(subTitleString);
                    detail.setColumnID(id);
                    articleDao.insert(detail);
                    starImgView.setImageResource(R.drawable.star1);
                }
            }
        });


        // Opens the bottom share dialog, which also leads to the font size dialog.
        findViewById(R.id.foot_iv4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(context, R.layout.share);
            }
        });

    }


    /**
     * 底部缩放显示框
     */
    private void showTextSizeDialog(Context context, @LayoutRes int resource) {
        //得到自定义对话框
        View dialog_view = View.inflate(context, resource, null);
        seekBar = (SeekBar) dialog_view.findViewById(R.id.progress);
        // Places the thumb from the current title size: 10 px below base gives 0, the base gives
        // 50, 10 px above gives 100, and anything else (such as +20) gives 150.
        if (title.getTextSize() - titleSize == -10) {
            seekBar.setProgress(0);
        } else if (title.getTextSize() == titleSize) {
            seekBar.setProgress(50);
        } else if (title.getTextSize() - titleSize == 10) {
            seekBar.setProgress(100);
        } else {
            seekBar.setProgress(150);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("------------", Integer.toString(progress));
                // Snaps to four stops and resizes only the title. For example, dragging to 95
                // resets progress to 100 and sets the title to base + 10 px. The snap calls this
                // listener again with 100, which falls in the same band, so the same size is
                // applied once more.
                if (progress < 40) {
                    seekBar.setProgress(0);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize - 10);
                } else if (progress < 80 && progress >= 40) {
                    seekBar.setProgress(50);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                } else if (progress < 120 && progress >= 80) {
                    seekBar.setProgress(100);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize + 10);
                } else {
                    seekBar.setProgress(150);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize + 20);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("------------", "开始滑动！");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("------------", "停止滑动！");
            }
        });
        dialog_view.findViewById(R.id.cannel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
        // Replaces the dialog field, so dismissDialog afterwards closes this size dialog.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(dialog_view);//自定义对话框显示的内容
        Window window = dialog.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);// 设置对话框显示的位置
        window.setWindowAnimations(R.style.AnimBottom);// 设置对话框进入,从底部进入
        dialog.show();
    }

    /**
     * 关闭dialog
     */
    private void dismissDialog() {
        // The field is null until a dialog has been created once.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 底部显示框
     */
    private void showDialog(Context context, @LayoutRes int resource) {
        //得到自定义对话框
        View dialog_view = View.inflate(context, resource, null);
        //定义分享图标
        UMImage image = new UMImage(this, R.mipmap.launcher);
        // With no title loaded, a fixed default title fills the share card's title and
        // description.
        if (titleString == null || "".equals(titleString)) {
            titleString = "海关发布";
        }
        // The card links to shareUrl from the detail reply; title and description both use
        // titleString.
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(titleString);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(titleString);//描述

        dialog_view.findViewById(R.id.wechat).setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //微信分享
                        type = "1";
                        new ShareAction(DetailWebActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                    }
                });
        dialog_view.findViewById(R.id.wechat_timeline).setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //朋友圈分享
                        type = "2";
                        new ShareAction(DetailWebActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                    }
                });
        dialog_view.findViewById(R.id.wechat_collection).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //收藏
                        type = "3";
                        new ShareAction(DetailWebActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                    }
                });
        dialog_view.findViewById(R.id.qq).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //来自QQ
                        type = "4";
                        new ShareAction(DetailWebActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                    }
                });
        dialog_view.findViewById(R.id.sina).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //来自微博
                        type = "6";
                        new ShareAction(DetailWebActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                    }
                });
        dialog_view.findViewById(R.id.message).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //来自短信
                        type = "7";
                        // The smsto URI with no number opens a messaging app with shareString as
                        // the body; this path does not go through shareListener, so no addShare
                        // report is sent.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        mIntent.putExtra("sms_body", shareString);
                        context.startActivity(mIntent);
                    }
                });
        dialog_view.findViewById(R.id.emaill).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //来自邮箱
                        type = "8";
                        // Email also goes through a system chooser rather than shareListener, so
                        // its type value is not reported either.
                        Intent data = new Intent(Intent.ACTION_SEND);
                        data.setType("text/plain");
                        data.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                        data.putExtra(Intent.EXTRA_SUBJECT, titleString);
                        data.putExtra(Intent.EXTRA_TEXT, shareString);
                        context.startActivity(Intent.createChooser(data, "Choose Email Client"));
                    }
                });
        dialog_view.findViewById(R.id.emaill2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The share dialog is closed first because the size dialog takes over the
                        // same dialog field.
                        dismissDialog();
                        showTextSizeDialog(context, R.layout.progress);
                    }
                });
        dialog_view.findViewById(R.id.cannel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });


        // Same bottom-anchored, full-width layout as the size dialog.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(dialog_view);//自定义对话框显示的内容
        Window window = dialog.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);// 设置对话框显示的位置
        window.setWindowAnimations(R.style.AnimBottom);// 设置对话框进入,从底部进入
        dialog.show();
    }

    /**
     * 自定义分享监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // On a successful share it reports an addShare request with the article id and the channel
        // code last stored in type. The reply is only logged.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(DetailWebActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            RequestParams params = new RequestParams();
            params.put("tp", "none");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", "addShare");
            jsonObject.put("columnID", id);
            jsonObject.put("type", type);
            String body = "{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"customsapp\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"10000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"DEVICE_ID_PLACEHOLDER\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}"
                    .replace("TOCHANGEDATA", jsonObject.toJSONString());
            params.put("data", body);
            HttpUtil.getAsyncHttpClient().post("http://app-server.example/umserver/core", params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            Log.i("异常：", responseString + statusCode);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Log.i("返回：", responseString);
                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Shows the error message from the share SDK; no request is sent.
            Toast.makeText(DetailWebActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    /**
     * 支持分享自带方法回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the platform apps to the share SDK so that it can call
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 触动事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards every touch to the gesture detector and returns whether it consumed the event.
        return mGestureDetector.onTouchEvent(event);
    }

}
