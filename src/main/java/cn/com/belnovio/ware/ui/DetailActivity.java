/*
 * Shows one article, fetched from a remote service by the integer "id" extra, with a swipe-back
 * gesture, an upvote toggle, a local favorite, sharing and a text-size picker. init wires the
 * views, then posts a getDocDetail request. Its success callback fills the title, subtitle,
 * optional header table, HTML body and vote badge, and stores the state the button handlers read
 * later (titleString, shareUrl, shareString, voteNumber, voted, sText). Every server call wraps a
 * small JSON request in the same fixed envelope, posts it to one endpoint and unwraps a nested
 * reply. Sharing goes through a bottom dialog whose share-library callback reports successful
 * shares back to the server.
 */
package cn.com.belnovio.ware.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.LayoutRes;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.dao.ArticleDao;
import cn.com.belnovio.ware.handler.URLTagHandler;
import cn.com.belnovio.ware.model.BadgeView;
import cn.com.belnovio.ware.model.DetailModel;
import cn.com.belnovio.ware.model.URLImageGetter;
import cn.com.belnovio.ware.util.DeviceUtil;
import cn.com.belnovio.ware.util.DownLoadUtils;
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

import java.io.File;
import java.util.Date;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Implements OnTouchListener so that touches on the scroll view reach the fling detector through
 * onTouch.
 */
public class DetailActivity extends SwipeBackActivity implements View.OnTouchListener{
    private TextView title;
    private TextView subTitle;
    private TextView content;
    private ImageView imgView,starImgView;
    /**
     * Text sizes in pixels as first laid out. The size picker offsets both from these baselines,
     * never from the current size.
     */
    private float titleSize;
    private float contentSize;
    private TextView con_date,cont1,cont2,cont3,cont4,cont5,cont6,cont7,cont8;
    private ImageView d_date_img;
    /**
     * type holds the code of the last share target tapped in the share dialog; shareListener reads
     * it when reporting a successful share.
     */
    private String titleString,subTitleString,shareString,shareUrl,type;
    private RelativeLayout table;
    private Context context;
    private ArticleDao articleDao;
    /**
     * Local favorite record for this id from ArticleDao, null when the article is not favorited.
     * The load callback uses its own local variable, so server data never overwrites this field.
     */
    private DetailModel detail;
    /**
     * width is the screen width in pixels, used to size inline images.
     */
    private int id,voteNumber,width;
    private Dialog dialog;
    private SeekBar seekBar;
    private BadgeView badgeView;
    /**
     * After loading, true means the next accepted upvote reply adds a vote and false means it
     * removes one; each accepted reply flips it.
     */
    private boolean voted ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // ArticleDao and context must be set before init, which reads both.
        articleDao = new ArticleDao(this);
        context = this;
        init();
    }

    private void init() {
        width = getResources().getDisplayMetrics().widthPixels;
        // The detector is fed every touch on the scroll view by onTouch.
        mGestureDetector = new GestureDetector(this, myGestureListener);
        MyScrollView scrollView = (MyScrollView) findViewById(R.id.SCROLLER_ID);
        scrollView.setGestureDetector(mGestureDetector);
        scrollView.setOnTouchListener(this);
        scrollView.setLongClickable(true);
        //下载图片存储目录
        File file = new File(path);
        file.mkdirs();
        Typeface mtypeface = Typeface.createFromAsset(getAssets(),"fonts/PingFang Heavy.ttf");
        Typeface smalltypeface = Typeface.createFromAsset(getAssets(),"fonts/PingFang Medium.ttf");
        title = (TextView) findViewById(R.id.d_header);
        title.setTypeface(mtypeface);
        subTitle = (TextView) findViewById(R.id.d_header_sub);
        subTitle.setTypeface(smalltypeface);
        // Captured before any resize, so every later size step is measured from the original size.
        titleSize =  title.getTextSize();
        // vote_view and imgView both refer to foot_iv2, so the badge and the thumb icon sit on the
        // same view.
        ImageView vote_view = (ImageView) findViewById(R.id.foot_iv2);
        content = (TextView) findViewById(R.id.d_detail);
        content.setTypeface(smalltypeface);
        contentSize =  content.getTextSize();
        con_date = (TextView) findViewById(R.id.d_date);
        d_date_img = (ImageView) findViewById(R.id.d_date_img);
        imgView = (ImageView) findViewById(R.id.foot_iv2);
        table = (RelativeLayout) findViewById(R.id.table);
        cont1 = (TextView) findViewById(R.id.cont1);
        cont2 = (TextView) findViewById(R.id.cont2);
        cont3 = (TextView) findViewById(R.id.cont3);
        cont4 = (TextView) findViewById(R.id.cont4);
        cont5 = (TextView) findViewById(R.id.cont5);
        cont6 = (TextView) findViewById(R.id.cont6);
        cont7 = (TextView) findViewById(R.id.cont7);
        cont8 = (TextView) findViewById(R.id.cont8);
        // The caller must pass the article id as an int extra named "id"; it drives every server
        // request here and the favorite lookup.
        id = getIntent().getExtras().getInt("id");
        Log.i("接收",id+"");
        detail = articleDao.queryById(id);
        starImgView = (ImageView)findViewById(R.id.foot_iv3);
        // The empty star means not favorited locally; star1 means a record exists.
        if (detail == null) {
            starImgView.setImageResource(R.drawable.star);
        } else {
            starImgView.setImageResource(R.drawable.star1);
        }
        RequestParams params = new RequestParams();
        params.put("tp", "none");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", "getDocDetail");
        jsonObject.put("columnID", id);
        jsonObject.put("jpushID", DeviceUtil.getIMEI(this));
        // The request object is spliced into the fixed envelope by replacing the TOCHANGEDATA
        // token with its JSON, so {"url":"getDocDetail","columnID":12,"jpushID":...} becomes the
        // value of "params". The upvote, collection and share requests below build their envelopes
        // the same way.
        params.put("data", "{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID_PLACEHOLDER\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}".replace("TOCHANGEDATA",jsonObject.toJSONString()));
        // The loading indicator is hidden in both callbacks, so each outcome must reach
        // hideLoadIng.
        LoadingUtil.showLoadIng(this,"内容加载中，请稍候……");
        HttpUtil.getAsyncHttpClient().post("http://service.example/umserver/core", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On failure only the indicator is hidden; the views keep their layout defaults.
                Log.i("异常：", s + i);
                LoadingUtil.hideLoadIng();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("返回：", s);
                // The reply is nested: the root's "data" string is parsed again, its "resultctx"
                // goes through Url.printResonJson, and the result carries status_code and the
                // payload as a string under "data".
                JSONObject rootJson = JSON.parseObject(s);
                JSONObject dataJson = JSON.parseObject(rootJson.getString("data"));
                JSONObject responseJson = JSON.parseObject(Url.printResonJson(dataJson.getString("resultctx")));
                // Any other status leaves the page unfilled, apart from hiding the loader.
                if ("200".equals(responseJson.getString("status_code"))) {
                    Log.i("返回：",responseJson.getString("data"));
                    // This local shadows the detail field, so the favorite record keeps what
                    // ArticleDao returned.
                    DetailModel detail = JSONObject.parseObject(responseJson.getString("data"), DetailModel.class);
                    titleString= detail.getColumnTitle();
                    subTitleString = detail.getColumnSonTitleA();
                    shareUrl= detail.getUrl();
                    shareString= detail.getShareurl();
                    // Turns literal backslash-n pairs from the server into real line breaks: the
                    // text A, backslash, n, B becomes "A", a newline, then "B".
                    if (!TextUtils.isEmpty(titleString)&&titleString.indexOf("\\n")>=0){

                        titleString = titleString.replace("\\n","\n");

                    }
                    title.setText(titleString);
                    // A blank subtitle hides the view; the text is still set below but stays
                    // hidden.
                    if (subTitleString == null || "".equals(subTitleString.trim())) {
                        subTitle.setVisibility(View.GONE);
                    }
                    String showHeadTable = detail.getShowHeadTable();
                    // Only the string "1" shows the eight-cell header table. The ext fields go
                    // into the cells in a fixed, non-sequential order.
                    if ("1".equals(showHeadTable)) {
                        table.setVisibility(View.VISIBLE);
                        cont1.setText(detail.getExtStr2());
                        cont2.setText(detail.getExtStr3());
                        cont3.setText(detail.getExtStr1());
                        cont4.setText(detail.getExtStr5());
                        cont5.setText(detail.getExtStr7());
                        cont6.setText(detail.getExtStr8());
                        cont7.setText(detail.getExtStr6());
                        cont8.setText(detail.getExtStr4());
                    } else {
                        table.setVisibility(View.GONE);
                    }
                    subTitle.setText("——" + subTitleString);
                    // downLoadUtils is created here, so imageGetter, which calls it, can only work
                    // after a successful load.
                    downLoadUtils = new DownLoadUtils();
                    downLoadUtils.setOnDownloadListener(onDownloadListener);
                    // sText keeps the HTML so that onDownloadComplete can render it again later.
                    sText = detail.getColumnContent();
                    if (sText != null) {
                        // Every "<img" gets a width attribute equal to the screen width; on a
                        // 1080-pixel screen "<img src=..." becomes "<img width='1080' src=...".
                        sText = detail.getColumnContent().replace("<img","<img width='"+width+"'");
                        content.setText(Html.fromHtml(sText,new URLImageGetter(content,context),new URLTagHandler(context)));
                        // Must run after setText, because it rewrites the link spans of the text
                        // now in the view.
                        textHtmlClick(context,content);
                    }

                    // The date icon is shown only when a creation time is present.
                    if (detail.getCreateTime() == null || "".equals(detail.getCreateTime())) {
                        d_date_img.setVisibility(View.GONE);
                    } else {
                        d_date_img.setVisibility(View.VISIBLE);
                    }
                    voteNumber=detail.getVoteNumber();
                    // The badge is created once and reused by the upvote handler.
                    if (badgeView == null) badgeView = new BadgeView(context,vote_view);

                    // A count of zero leaves the badge unshown.
                    if (voteNumber > 0) {
                        badgeView.setText(voteNumber + "");
                        badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                        badgeView.show();
                    }
                    con_date.setText(detail.getCreateTime());
                    // voted is inverted to describe what the next upvote does. If the article is
                    // already voted (1), good1 is shown and voted becomes false, so the next
                    // accepted tap removes the vote. Otherwise good is shown and voted becomes
                    // true, so the next accepted tap adds one.
                    voted =detail.getVoted()==1;
                    if (voted) {
                        imgView.setClickable(true);
                        imgView.setImageResource(R.drawable.good1);
                        voted=false;
                    } else {
                        imgView.setClickable(true);
                        imgView.setImageResource(R.drawable.good);
                        voted=true;
                    }
                }
                LoadingUtil.hideLoadIng();
            }
        });

        //返回
        findViewById(R.id.foot_iv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //点赞
        findViewById(R.id.foot_iv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same envelope as the load request, with url "upvote"; the reply only says
                // whether the server accepted it.
                RequestParams params = new RequestParams();
                params.put("tp", "none");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", "upvote");
                jsonObject.put("columnID", id);
                jsonObject.put("jpushID",DeviceUtil.getIMEI(context));
                params.put("data", "{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID_PLACEHOLDER\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}".replace("TOCHANGEDATA",jsonObject.toJSONString()));
                HttpUtil.getAsyncHttpClient().post("http://service.example/umserver/core", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        Log.i("异常：", s + i);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        Log.i("返回：", s);
                        JSONObject rootJson = JSON.parseObject(s);
                        JSONObject dataJson = JSON.parseObject(rootJson.getString("data"));
                        JSONObject responseJson = JSON.parseObject(Url.printResonJson(dataJson.getString("resultctx")));
                        if ("200".equals(responseJson.getString("status_code"))) {

                            // Only a payload of "1" changes the local count and icon; any other
                            // reply leaves them as they are.
                            if ("1".equals(responseJson.getString("data"))) {
                                if (badgeView == null) badgeView = new BadgeView(context, imgView);
                                // Adding a vote: a count of 4 becomes 5, the badge shows 5 and the
                                // filled icon is set.
                                if (voted) {
                                    badgeView.setText((voteNumber+1) + "");
                                    voteNumber = voteNumber +1;
                                    badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                                    badgeView.show();
                                    imgView.setImageResource(R.drawable.good1);
                                    voted=false;
                                } else {
                                    // Removing a vote never goes below zero. A count of 1 or less
                                    // becomes 0 and hides the badge, while 5 becomes 4 and stays
                                    // shown.
                                    if (voteNumber<=1) {
                                        voteNumber =0;
                                        badgeView.hide();

                                    } else {
                                        badgeView.setText((voteNumber - 1) + "");
                                        voteNumber = voteNumber - 1;
                                        badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                                        badgeView.show();
                                    }
                                    imgView.setImageResource(R.drawable.good);
                                    voted=true;
                                }
                            }
                        }
                    }
                });

            }
        });

        //收藏
        findViewById(R.id.foot_iv3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when no local record exists, so a second tap after favoriting does
                // nothing.
                if (detail == null) {
                    RequestParams params = new RequestParams();
                    params.put("tp", "none");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", "addCollection");
                    jsonObject.put("columnID", id);
                    params.put("data", "{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID_PLACEHOLDER\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}".replace("TOCHANGEDATA",jsonObject.toJSONString()));
                    HttpUtil.getAsyncHttpClient().post("http://service.example/umserver/core", params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            Log.i("异常：", s + i);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            Log.i("返回：", s);
                            // The toast appears on any successful HTTP reply; the server status is
                            // not read.
                            Toast.makeText(context,"已收藏",Toast.LENGTH_LONG).show();
                        }
                    });

                    // The local record is written and the star switched at once, without waiting
                    // for or checking the server reply. The record holds only the title, subtitle
                    // and id.
                    detail = new DetailModel();
                    detail.setColumnTitle(titleString);
                    detail.setColumnSonTitleA(subTitleString);
                    detail.setColumnID(id);
                    articleDao.insert(detail);
                    starImgView.setImageResource(R.drawable.star1);
                }
            }
        });

        //分享
        findViewById(R.id.foot_iv4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(context, R.layout.share);
            }
        });
    }

    /**
     * dialog holds whichever of the two bottom dialogs was created last.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Bottom dialog with a seek bar that snaps to four steps, each applying the same pixel offset
     * to the title and the content.
     */
    private void showTextSizeDialog(Context context, @LayoutRes int layout) {
        View view = View.inflate(context, layout, null);
        seekBar = (SeekBar) view.findViewById(R.id.progress);
        // Reads the current offset back into a position: −10 px gives 0, no offset gives 50, +10
        // px gives 100, and anything else, including +20 px, gives 150.
        if(title.getTextSize()-titleSize==-10){
            seekBar.setProgress(0);
        } else if (title.getTextSize()==titleSize) {
            seekBar.setProgress(50);
        } else if (title.getTextSize()-titleSize==10){
            seekBar.setProgress(100);
        } else {
            seekBar.setProgress(150);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            //触度条变化时激发该方法
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("------------", Integer.toString(progress));
                // Progress snaps to its bucket's step: below 40 gives 0 and −10 px, 40–79 gives 50
                // and no offset, 80–119 gives 100 and +10 px, 120 and up gives 150 and +20 px.
                // Offsets are added to the saved baselines, so repeated picks don't build on each
                // other. Setting the progress here calls this method again with the snapped value,
                // which lands in the same bucket, e.g. 63 → 50 → 50.
                if (progress<40) {
                    seekBar.setProgress(0);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize-10);
                    content.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentSize-10);
                } else if (progress<80&&progress>=40){
                    seekBar.setProgress(50);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
                    content.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentSize);
                } else if (progress<120&&progress>=80){
                    seekBar.setProgress(100);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize+10);
                    content.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentSize+10);
                } else {
                    seekBar.setProgress(150);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize+20);
                    content.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentSize+20);
                }
            }

            //触度条开始拖动时激发该方法
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("------------", "开始滑动！");
            }

            //触度条结束拖动时激发该方法
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("------------", "停止滑动！");
            }
        });

        //点击取消
        view.findViewById(R.id.cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        // Full-width dialog anchored to the bottom with the AnimBottom animation; showDialog sets
        // up its dialog the same way.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialog.show();
    }
    /**
     * 功能：展示dialog
     */

    private void showDialog(Context context, @LayoutRes int layout) {
        View view = View.inflate(context, layout, null);

        UMImage image = new UMImage(this, R.mipmap.launcher);
        // An empty title falls back to a fixed label; this also sets titleString, which the email
        // subject then uses.
        if (titleString==null||"".equals(titleString)) {
            titleString = "海关发布";
        }
        String title = titleString;
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(titleString);//标题
        web.setThumb(image);  //缩略图
        // The description repeats the title.
        web.setDescription(title);//描述
        //微信好友
        view.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type codes are 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 WEIXIN_FAVORITE, 4 QQ, 6 SINA, 7 SMS
                // and 8 email.
                type="1";
                new ShareAction(DetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        });

        //微信朋友圈

        view.findViewById(R.id.wechat_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="2";
                new ShareAction(DetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        });

        //微信收藏

        view.findViewById(R.id.wechat_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="3";
                new ShareAction(DetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        });

        //QQ

        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="4";
                new ShareAction(DetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        });


        //新浪
        view.findViewById(R.id.sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="6";
                new ShareAction(DetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        });

        //点击短信
        view.findViewById(R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="7";
                // SMS and email bypass the share library, so they set type but shareListener never
                // reports them. Both send shareString as the message body.
                Uri uri = Uri.parse("smsto:");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                //短信内容
                it.putExtra("sms_body", shareString);
                context.startActivity(it);
            }
        });

//      邮件
        view.findViewById(R.id.emaill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="8";
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/plain");
                //收件人
                it.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                //主题
                it.putExtra(Intent.EXTRA_SUBJECT, titleString);
                //正文
                it.putExtra(Intent.EXTRA_TEXT, shareString);
                context.startActivity(Intent.createChooser(it, "Choose Email Client"));
            }
        });

//      字体大小
        view.findViewById(R.id.emaill2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                showTextSizeDialog(context, R.layout.progress);
            }
        });

        //点击取消
        view.findViewById(R.id.cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialog.show();
    }
    /**
     * Callbacks from the share library for the ShareAction targets started in showDialog.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // On success, sends an addShare request with the id and the type set by the tapped
            // target; the reply is only logged.
            Toast.makeText(DetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            RequestParams params = new RequestParams();
            params.put("tp", "none");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", "addShare");
            jsonObject.put("columnID",id);
            jsonObject.put("type", type);
            params.put("data", "{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID_PLACEHOLDER\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}".replace("TOCHANGEDATA",jsonObject.toJSONString()));
            HttpUtil.getAsyncHttpClient().post("http://service.example/umserver/core", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Log.i("异常：", s + i);
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    Log.i("返回：", s);

                }
            });


        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DetailActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
          UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

       }
    /**
     * Link span that hands its URL to the system DownloadManager instead of opening it.
     */
    private static class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private Context mContext;

        MyURLSpan(String url,Context context) {
            mContext = context;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Toast.makeText(mContext,"已加入下载列表",Toast.LENGTH_SHORT).show();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));

            // The saved name is the current time in milliseconds plus the extension of the URL's
            // last path segment: ".../files/report.pdf" gives ".pdf" and "<millis>.pdf". A URL
            // without a path gives "null", which has no dot, so the file gets no extension.
            String name = String.valueOf(Uri.parse(mUrl).getLastPathSegment());
            String extention = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,  new Date().getTime() + extention);

            DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        }
    }
    /**
     * Makes links in the TextView clickable and routes each one to MyURLSpan; text that is not
     * Spannable is left untouched.
     */
    public static void textHtmlClick(Context context,TextView textView) {
        //设置超链接可以点击，同时也设置文本可以滚动
        textView .setMovementMethod(LinkMovementMethod.getInstance());
//获取文本内容
        CharSequence text = textView .getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan. class);
            // Works on a copy, so spans can be removed and added while looping over the array
            // taken from the original.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
//去掉原有的超链接样式（图片等其他样式保留），然后重新设置超链接的点击相应事件
            for ( URLSpan span : urlSpans) {
                style.removeSpan(span);
                MyURLSpan myURLSpan = new MyURLSpan(span.getURL(),context);
                // Each new span keeps its link's start and end from the original text; other
                // spans, such as images, carry over in the copy.
                style.setSpan(myURLSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable. SPAN_EXCLUSIVE_INCLUSIVE);
            }
//最后将重新赋值后的内容赋值给TextView
            textView .setText(style);
        }
    }
    private MyScrollView mScrollView;
    private GestureDetector mGestureDetector;
    /**
     * Cache directory for images fetched by imageGetter; init creates it.
     */
    private final String path = "/mnt/sdcard/downimg/";
    private SwipeBackLayout mSwipeBackLayout;
    /**
     * HTML of the body from the last successful load, rendered again after each image download.
     */
    String sText = "";
    /**
     * Closes the page on a rightward fling.
     */
    GestureDetector.SimpleOnGestureListener myGestureListener = new GestureDetector.SimpleOnGestureListener() {
        private MotionEvent mLastOnDownEvent = null;

        //手指按下的时候回调
        @Override
        public boolean onDown(MotionEvent e) {
            mLastOnDownEvent = e;
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.e("<--滑动测试-->", "开始滑动" + e2.getX() + velocityX + velocityY);
            // The detector can pass a null first event, so the last event recorded in onDown is
            // used.
            if (e1 == null) {
                e1 = mLastOnDownEvent;
            }
            try {
                //向右滑动超过300像素时关闭页面
                if (e2.getX() - e1.getX() > (600 / 2)) {
                    finish();
                }
            } catch (Exception e) {

            }
            return false;
        }
    };

    // 图片已下载到本地时直接显示，否则先下载，下载完成后重新渲染正文
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // The cache file name is path plus source.hashCode(), so a hash of -12345 gives
            // "/mnt/sdcard/downimg/-12345".
            String filename = path+ String.valueOf(source.hashCode());
            Log.i("DEBUG",""+filename);
            Log.i("DEBUG",""+source);
            File file = new File(filename);
            if (file.exists()) {
                Log.i("DEBUG",filename + "  eixts");
                drawable = Drawable.createFromPath(filename);
                // Scales the image to the screen width and keeps its aspect ratio: 400×300 on a
                // 1080 px screen becomes 1080×810.
                drawable.setBounds(0, 0, width,drawable.getIntrinsicHeight()*width/drawable.getIntrinsicWidth());
                content.setMovementMethod(LinkMovementMethod.getInstance());
                return drawable;
            } else {
                Log.i("DEBUG",filename + " Do not eixts");
                // Starts a download to the same hashed name and returns null, so this render has
                // no image for that tag. onDownloadComplete then renders sText again, and that
                // render finds the file.
                downLoadUtils.download(source, path + String.valueOf(source.hashCode()));
                content.setMovementMethod(LinkMovementMethod.getInstance());
                return null;
            }
        }
    };
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the scroll view goes to the detector, and its result decides whether the
        // event is consumed.
        return mGestureDetector.onTouchEvent(event);
    }
    /**
     * Set only by a successful load and null before that.
     */
    private DownLoadUtils downLoadUtils;
    DownLoadUtils.OnDownloadListener onDownloadListener = new DownLoadUtils.OnDownloadListener() {

        @Override
        public void onDownloadComplete(DownLoadUtils formLoader, Object result) {
            // 加载完成的回调
            Log.i("DEBUG",result.toString());
            // Renders the stored HTML again with imageGetter and no tag handler. textHtmlClick is
            // not called here, so links keep their default URLSpans.
            content.setText(Html.fromHtml(sText, imageGetter, null));
        }

        @Override
        public void onDownloadConnect(DownLoadUtils formLoader) {
            //正在加载的回调
            Log.i("DEBUG","Start  //////");
        }

        @Override
        public void onDownloadUpdate(DownLoadUtils formLoader, int progress) {
            //更新进度条
            Log.i("DEBUG",""+progress);
        }

        @Override
        public void onDownloadError(DownLoadUtils formLoader, Exception error) {
            //发生异常的回调
        }
    };
}
