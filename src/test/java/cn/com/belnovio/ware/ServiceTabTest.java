/*
 * Tests the service tab, where each column's rows must start the matching screen: an article
 * detail, a browser link, a WebActivity page or a sub-list, or nothing. tapRow works on the main
 * field and only switches column when given a name. It returns the Intent Robolectric recorded for
 * the row tap. Other tests check that a failed column request hides the loading dialog and that a
 * reply arriving after the screen is destroyed is handled. One test passes ServicePageFragment to
 * pagesAgainAfterRefresh.
 */
package cn.com.belnovio.ware;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.belnovio.ware.fragment.ServicePageFragment;
import cn.com.belnovio.ware.ui.DetailActivity;
import cn.com.belnovio.ware.ui.ListActivity;
import cn.com.belnovio.ware.ui.MainActivity;
import cn.com.belnovio.ware.ui.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ServiceTabTest extends AppTestBase {
    /**
     * Each test sets this before calling tapRow, which reads it.
     */
    private MainActivity main;

    /** 点栏目tab（null 为默认的第一栏），等到该行出现并点它所在的行 */
    private Intent tapRow(String column, String title) throws Exception {
        if (column != null) {
            tap(findText(main.getWindow().getDecorView(), column));
        }
        // waitText waits for the row title, so the column's reply has arrived before the tap.
        tap(row(waitText(main, title)));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 标题所在的可点行 (R.id.tv_layout) */
    private static View row(View v) {
        // Climbs to the tv_layout ancestor, the row that takes the tap.
        while (v.getId() != R.id.tv_layout) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void assertOpens(Class<? extends Activity> cls, int id, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", 0));
    }

    private static void assertLink(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** WebActivity 用此 Intent 打开，加载了该网址 */
    private static void assertWebPage(String url, Intent intent) {
        assertEquals(url, intent.getStringExtra("url"));
        WebActivity web = open(WebActivity.class, intent);
        // The shadow WebView records the last URL passed to loadUrl, which proves the page loaded
        // its url extra.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void columnRowsOpenArticleLinkWebPageOrSubList() throws Exception {
        main = startMain();
        tap(findText(main.getWindow().getDecorView(), "服务"));
        // 办事指南 (type 1)、通关服务 (type 2)：文章或链接
        assertOpens(DetailActivity.class, 4101, tapRow(null, "进出口货物收发货人备案指南"));
        assertLink("http://www.example.com/guide/4103.html", tapRow(null, "海关行政许可办理指南"));
        assertOpens(DetailActivity.class, 4201, tapRow("通关服务", "提前申报操作说明"));
        assertLink("http://www.example.com/clearance/", tapRow(null, "通关时效查询"));
        // 网上办事 (type 6)：网页
        Intent web = tapRow("网上办事", "互联网+海关");
        assertOpens(WebActivity.class, 4301, web);
        assertWebPage("http://online.example.com/", web);
        assertLink("http://www.example.com/singlewindow/", tapRow(null, "国际贸易单一窗口"));
        // 便民查询 (type 3)：下级列表、不跳转、columnType 6 的网页、文章、链接
        Intent sub = tapRow("便民查询", "税率查询");
        assertOpens(ListActivity.class, 4403, sub);
        assertEquals("税率查询", sub.getStringExtra("name"));
        // The sub-list Intent carries the row's name, and the opened list must load its 进口税则税率
        // row.
        waitText(open(ListActivity.class, sub), "进口税则税率");
        assertNull(tapRow(null, "查询服务（建设中）"));
        Intent query = tapRow(null, "报关单查询");
        assertOpens(WebActivity.class, 4404, query);
        assertWebPage("http://query.example.com/entry", query);
        assertOpens(DetailActivity.class, 4401, tapRow(null, "海关办公时间"));
        assertLink("http://www.example.com/report/", tapRow(null, "举报电话"));
    }

    @Test
    public void failedTabRequestHidesLoadingAndReplyAfterLeavingIsDropped() throws Exception {
        main = startMain();
        waitText(main, "海关总署发布进一步");
        // The main screen's news column has loaded before failures are switched on, so only the
        // service columns get 500.
        answer(500);
        tap(findText(main.getWindow().getDecorView(), "服务"));
        loadingHidden();
        useServer();
        // A second main screen loads its news column again after useServer.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitText(c.get(), "海关总署发布进一步");
        // The tap requests the service columns, and the activity is torn down at once, so the
        // reply comes after the screen is gone. The test passes if handling it during settle
        // throws nothing.
        findText(c.get().getWindow().getDecorView(), "服务").performClick();
        c.pause().stop().destroy();
        settle();
    }

    @Test
    public void restoredPageKeepsItsColumnAndPagesAgainAfterRefresh() throws Exception {
        pagesAgainAfterRefresh(new ServicePageFragment());
    }
}
