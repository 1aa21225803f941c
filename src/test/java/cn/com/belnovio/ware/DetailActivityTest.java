/*
 * Drives the article detail screens against the local content server. It opens an article from the
 * main screen, then checks the header table, rich body, link download, image tap, voting,
 * collecting, sharing, font resizing and closing. It also covers the web-body variant, an unknown
 * article, and a vote that persists across reopening. Server actions are confirmed by comparing
 * per-action request counts before and after, then waiting for the screen to reflect the reply.
 */
package cn.com.belnovio.ware;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.com.belnovio.ware.dao.ArticleDao;
import cn.com.belnovio.ware.model.BadgeView;
import cn.com.belnovio.ware.ui.DetailActivity;
import cn.com.belnovio.ware.ui.DetailWebActivity;
import cn.com.belnovio.ware.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailActivityTest extends AppTestBase {
    /**
     * Title of article 1001; it is used both to wait for loading and to check the share subject.
     */
    private static final String T1001 = "海关总署发布进一步优化营商环境十六条措施";
    private static final String LINK = "http://www.example.com/article/1001.html";

    @Test
    public void articleShowsBodyVotesCollectsSharesAndResizes() throws Exception {
        // Opens the Intent the main screen actually produced, so the extras under test are the
        // real ones.
        DetailActivity d = open(DetailActivity.class, fromMain("要闻", T1001, DetailActivity.class));
        waitText(d, T1001);
        assertEquals("——海关总署新闻发布会", shown(d, R.id.d_header_sub));
        // The header table must be visible, and head[i] pairs with ids[i] for all eight fields.
        assertEquals(View.VISIBLE, d.findViewById(R.id.table).getVisibility());
        String[] head = {"海关总署", "2024-03-18", "署令第264号", "营商环境", "公告", "海关总署办公厅", "2024-04-01", "现行有效"};
        int[] ids = {R.id.cont1, R.id.cont2, R.id.cont3, R.id.cont4, R.id.cont5, R.id.cont6, R.id.cont7, R.id.cont8};
        for (int i = 0; i < ids.length; i++) assertEquals(head[i], shown(d, ids[i]));
        assertEquals("2024-03-18", shown(d, R.id.d_date));
        // 正文：文字、链接、两张图片（经替身服务器加载）
        final TextView body = (TextView) d.findViewById(R.id.d_detail);
        assertTrue(body.getText().toString().contains("十六条措施"));
        Spanned sp = (Spanned) body.getText();
        // 链接改为下载：点"政策原文"加入下载列表
        assertEquals(0, sp.getSpans(0, sp.length(), URLSpan.class).length);
        int at = sp.toString().indexOf("政策原文");
        // at + 4 spans the four characters of the link text.
        sp.getSpans(at, at + 4, ClickableSpan.class)[0].onClick(body);
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager dm = shadowOf((DownloadManager) d.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        assertEquals("http://www.example.com/policy/2024-16.html", shadowOf(dm.getRequest(0)).getUri().toString());
        // Images load asynchronously. The wait ends only when exactly two ImageSpans exist and
        // each drawable has a non-zero bounds width.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Spanned s = (Spanned) body.getText();
                for (ImageSpan img : s.getSpans(0, s.length(), ImageSpan.class)) {
                    if (img.getDrawable().getBounds().width() == 0) return false;
                }
                return s.getSpans(0, s.length(), ImageSpan.class).length == 2;
            }
        });
        // 点图片打开它的地址
        sp = (Spanned) body.getText();
        // sp is re-read from body above, because the earlier copy was taken before the images
        // arrived.
        ImageSpan img = sp.getSpans(0, sp.length(), ImageSpan.class)[0];
        // The clickable span covering the first image's range opens that image's address.
        sp.getSpans(sp.getSpanStart(img), sp.getSpanEnd(img), ClickableSpan.class)[0].onClick(body);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://img.example/pic/1.png", view.getDataString());

        // 点赞与取消：角标 5 → 6 → 5
        assertEquals("5", badge(d));
        vote(d, "6", R.drawable.good1);
        vote(d, "5", R.drawable.good);

        // 收藏：服务器、本地库、星标
        assertEquals(R.drawable.star, resId(d, R.id.foot_iv3));
        // Taking a count before the tap separates this request from any earlier addCollection
        // requests.
        int n = count("addCollection");
        tap(d.findViewById(R.id.foot_iv3));
        // 等服务器的回复到达（提示"已收藏"）
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已收藏".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(n + 1, count("addCollection"));
        // Collecting also stores the article locally under id 1001.
        assertNotNull(new ArticleDao(d).queryById(1001));
        assertEquals(R.drawable.star1, resId(d, R.id.foot_iv3));

        // 分享：微信（其他平台同一路径）→ 系统分享，再 addShare type 1
        tap(d.findViewById(R.id.foot_iv4));
        Dialog share = ShadowDialog.getLatestDialog();
        n = count("addShare");
        tap(share.findViewById(R.id.wechat));
        Intent send = chosen(Intent.ACTION_SEND);
        assertEquals(T1001, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(LINK, send.getStringExtra(Intent.EXTRA_TEXT));
        // addShare is awaited separately after the chooser starts, and its type must be 1 for this
        // share path.
        waitCount("addShare", n + 1);
        assertEquals("1", requests("addShare").get(n).getString("type"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // 短信、邮件
        tap(share.findViewById(R.id.message));
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(LINK, sms.getStringExtra("sms_body"));
        // Email goes through a chooser with the same subject and text as the first share path.
        tap(share.findViewById(R.id.emaill));
        Intent mail = chosen(Intent.ACTION_SEND);
        assertEquals(T1001, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(LINK, mail.getStringExtra(Intent.EXTRA_TEXT));

        // 字号：进度拉到 100，标题大 10px
        resize(d, share);

        // foot_iv1 finishes the screen.
        tap(d.findViewById(R.id.foot_iv1));
        assertTrue(d.isFinishing());
    }

    @Test
    public void webArticleShowsBodyVotesCollectsAndResizes() throws Exception {
        // In the web variant, the body is HTML data in a WebView, the article id is 1601, and
        // there is no badge at first, so one vote shows 1.
        DetailWebActivity d = open(DetailWebActivity.class, fromMain("图解海关", "一图读懂跨境电商零售进口监管", DetailWebActivity.class));
        waitText(d, "一图读懂跨境电商零售进口监管");
        // Checking the tail of the data passed to loadDataWithBaseURL confirms the whole body
        // reached the WebView.
        assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.d_detail)).getLastLoadDataWithBaseURL().data.contains("清单核放，汇总申报。</p></body></html>"));
        assertEquals("2024-03-25", shown(d, R.id.d_date));
        assertNull(badge(d));
        vote(d, "1", R.drawable.good1);
        int n = count("addCollection");
        tap(d.findViewById(R.id.foot_iv3));
        // Here only the request count is awaited, not a toast.
        waitCount("addCollection", n + 1);
        assertNotNull(new ArticleDao(d).queryById(1601));
        assertEquals(R.drawable.star1, resId(d, R.id.foot_iv3));
        tap(d.findViewById(R.id.foot_iv4));
        // The latest dialog after tapping foot_iv4 is the share dialog that resize needs.
        resize(d, ShadowDialog.getLatestDialog());
    }

    /** 服务器不认识的文章：不崩溃，标题空，无角标；点赞也不出错。请求失败时加载框也关掉 */
    @Test
    public void unknownArticleStaysEmpty() throws Exception {
        // The first open runs with every request answered by HTTP 500, to confirm the loading
        // dialog closes on failure.
        answer(500);
        open(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", 1001));
        loadingHidden();
        // Switching back before the second open sends id 999999 to the content server, which has
        // no such article.
        useServer();
        DetailActivity d = open(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", 999999));
        // The dialog is captured right after open, so a later dialog cannot be mistaken for this
        // one.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing(); // 回复已处理
            }
        });
        assertEquals("", shown(d, R.id.d_header));
        assertNull(badge(d));
        // Voting on the unknown article must still send upvote. settle then lets the reply land
        // before the check that no badge appears.
        int n = count("upvote");
        tap(d.findViewById(R.id.foot_iv2));
        waitCount("upvote", n + 1);
        settle();
        assertNull(badge(d));
    }

    /** 本设备的点赞存在服务器上：重新打开仍是已赞状态和新的数 */
    @Test
    public void voteSurvivesReopening() throws Exception {
        // The same Intent is reused, so both opens ask for id 1001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", 1001);
        DetailActivity d = open(DetailActivity.class, intent);
        waitText(d, T1001);
        vote(d, "6", R.drawable.good1);
        tap(d.findViewById(R.id.foot_iv1));
        DetailActivity again = open(DetailActivity.class, intent);
        waitText(again, T1001);
        assertEquals("6", badge(again));
        assertEquals(R.drawable.good1, resId(again, R.id.foot_iv2));
        // Voting on the reopened screen undoes the vote, bringing the count back to 5.
        vote(again, "5", R.drawable.good);
    }

    /** 从首页新闻栏点开栏目中的一行，返回应用要打开的 Intent */
    private static Intent fromMain(String column, String row, Class<?> target) throws Exception {
        MainActivity main = startMain();
        tap(waitText(main, column));
        // From the title text, the loop below climbs to the ancestor with id tv_layout, which is
        // the view that gets tapped.
        View v = waitText(main, row);
        while (v.getId() != R.id.tv_layout) v = (View) v.getParent();
        tap(v);
        Intent intent = nextStarted();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void vote(final Activity d, final String count, int icon) throws Exception {
        // The baseline is taken before the tap, so the wait is for this vote's request.
        final int before = count("upvote");
        tap(d.findViewById(R.id.foot_iv2));
        waitCount("upvote", before + 1);
        // The badge text changes only after the reply, so it is polled. The icon is checked once
        // the count matches.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count.equals(badge(d));
            }
        });
        assertEquals(icon, resId(d, R.id.foot_iv2));
    }

    /**
     * Opens the font dialog from the share dialog's emaill2 control and sets the SeekBar to 100.
     * The title must then be exactly 10 px larger, within 0.01.
     */
    private static void resize(Activity d, Dialog share) {
        TextView title = (TextView) d.findViewById(R.id.d_header);
        float size = title.getTextSize();
        tap(share.findViewById(R.id.emaill2));
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.progress)).setProgress(100);
        assertEquals(size + 10, title.getTextSize(), 0.01);
    }

    /** 点赞按钮上显示着的角标数（没有显示时为 null） */
    private static String badge(Activity d) {
        // The badge is a sibling of foot_iv2 in the same parent. Only a shown BadgeView counts, so
        // a hidden one reads as null.
        ViewGroup p = (ViewGroup) d.findViewById(R.id.foot_iv2).getParent();
        for (int i = 0; i < p.getChildCount(); i++) {
            View b = p.getChildAt(i);
            if (b instanceof BadgeView && b.isShown()) return ((BadgeView) b).getText().toString();
        }
        return null;
    }

    private static Intent chosen(String action) {
        // Share intents arrive wrapped in ACTION_CHOOSER, and the real intent is its EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }

    private static int resId(Activity a, int id) {
        // Identifies the drawable by the resource id Robolectric recorded when creating it.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int count(String action) {
        return requests(action).size();
    }

    /**
     * Using >= rather than == tolerates extra requests for the same action.
     */
    private static void waitCount(final String action, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(action) >= n;
            }
        });
    }
}
