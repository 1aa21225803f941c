/*
 * Tests the interact tab of the main screen against the local content server. It checks which
 * screen each interview or reply row opens and with what extras, and the chat screen's counts and
 * questions with answers. It also covers the web screen, closing the loading dialog when the tab
 * request fails or is refused, paging on a restored column page, and the end-of-list toast. The
 * helpers open the tab and a column, scroll to a list's last row, and reach a row's picture.
 */
package cn.com.belnovio.ware;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.belnovio.ware.fragment.InteractPageFragment;
import cn.com.belnovio.ware.ui.DetailActivity;
import cn.com.belnovio.ware.ui.MainActivity;
import cn.com.belnovio.ware.ui.WebActivity;
import cn.com.belnovio.ware.ui.WeixinChatDemoActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InteractTabTest extends AppTestBase {

    /** 打开互动tab，点栏目tab，等到该行出现 */
    private static MainActivity column(String column, String row) throws Exception {
        MainActivity main = startMain();
        tap(findText(main.getWindow().getDecorView(), "互动"));
        tap(waitText(main, column));
        waitText(main, row);
        return main;
    }

    /** 列表滑到底（访谈行较高，第二行起初不在屏上），返回该行的标题 */
    private static View last(MainActivity main, String first, String title) {
        // The title's grandparent is taken to be the list: title, then row, then RecyclerView.
        RecyclerView list = (RecyclerView) findText(main.getWindow().getDecorView(), first).getParent().getParent();
        // Scrolling brings the last row into view, and idling lets layout run before the search,
        // because findText sees only shown views.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        return findText(main.getWindow().getDecorView(), title);
    }

    /** 访谈行的图片 */
    private static View picture(View title) {
        // The picture is found by id iv inside the title's parent row.
        return ((View) title.getParent()).findViewById(R.id.iv);
    }

    @Test
    public void interviewAndReplyRowsOpenTheirScreens() throws Exception {
        MainActivity main = column("在线访谈", "关长谈优化口岸营商环境");
        tap(findText(main.getWindow().getDecorView(), "关长谈优化口岸营商环境"));
        Intent chat = nextStarted();
        assertEquals(WeixinChatDemoActivity.class.getName(), chat.getComponent().getClassName());
        // An interview row opens the chat screen with an int id and the counts as string extras.
        assertEquals(3001, chat.getIntExtra("id", 0));
        assertEquals("1280", chat.getStringExtra("visitNum"));
        assertEquals("2", chat.getStringExtra("answerNum"));
        // The last interview row opens WebActivity with a url extra instead of the chat screen.
        tap(last(main, "关长谈优化口岸营商环境", "跨境电商政策解读访谈"));
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example.com/interview/2002.html", web.getStringExtra("url"));

        tap(findText(main.getWindow().getDecorView(), "咨询回复"));
        View reply = waitText(main, "出境旅客携带现金限额咨询");
        // Reply rows are tapped through the title's parent. This one opens DetailActivity with id
        // 2201, and the next opens its link with ACTION_VIEW.
        tap((View) reply.getParent());
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2201, detail.getIntExtra("id", 0));
        tap((View) findText(main.getWindow().getDecorView(), "进口化妆品备案咨询").getParent());
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.example.com/reply/2202.html", link.getDataString());
    }

    @Test
    public void interviewShowsCountsQuestionsAndAnswers() throws Exception {
        MainActivity main = column("在线访谈", "关长谈优化口岸营商环境");
        // Tapping the picture opens the same chat screen as tapping the title.
        tap(picture(findText(main.getWindow().getDecorView(), "关长谈优化口岸营商环境")));
        WeixinChatDemoActivity chat = open(WeixinChatDemoActivity.class, nextStarted());
        // The counts line must show visits, participants, questions and answers from the content
        // server.
        waitText(chat, "访问 1280  参与 356  提问 3  回答 2");
        waitText(chat, "请问如何查询报关单状态？");
        waitText(chat, "可通过国际贸易单一窗口查询。");
        waitText(chat, "个人邮寄物品的免税额度是多少？");
        waitText(chat, "应税额在50元以下的予以免征。");
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndGoesBack() throws Exception {
        MainActivity main = column("在线访谈", "关长谈优化口岸营商环境");
        tap(picture(last(main, "关长谈优化口岸营商环境", "跨境电商政策解读访谈")));
        WebActivity web = open(WebActivity.class, nextStarted());
        // The web screen's header shows the column name it was opened from.
        assertEquals("在线访谈", ((TextView) web.findViewById(R.id.list_header)).getText().toString());
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals("http://www.example.com/interview/2002.html", shadowOf(view).getLastLoadedUrl());
        tap(web.findViewById(R.id.back_icon));
        assertTrue(web.isFinishing());
    }

    @Test
    public void failedOrRefusedTabRequestHidesLoading() throws Exception {
        // HTTP 500：请求失败；HTTP 200 而 status_code 为 500：服务端不给栏目
        for (int code : new int[]{500, 200}) {
            // Each round uses a fresh main screen and waits for the news list first, so the
            // switched server answers only the interact tab's request.
            MainActivity main = startMain();
            waitText(main, "海关总署发布进一步");
            answer(code);
            tap(findText(main.getWindow().getDecorView(), "互动"));
            loadingHidden();
            // Points requests back at the content server before the next round.
            useServer();
        }
    }

    @Test
    public void restoredPageKeepsItsColumnPagesAgainAfterRefreshAndHidesLoadingOnFailure() throws Exception {
        XRecyclerView.LoadingListener page = pagesAgainAfterRefresh(new InteractPageFragment());
        // Once paging works, a refresh that fails must still close the loading dialog.
        answer(500);
        page.onRefresh();
        loadingHidden();
    }

    @Test
    public void shortListSaysNoMoreDataAtTheEnd() throws Exception {
        MainActivity main = column("咨询回复", "出境旅客携带现金限额咨询");
        // The idle scroll callback below is fired directly at the end of the short list to trigger
        // load-more.
        View row = last(main, "出境旅客携带现金限额咨询", "进口化妆品备案咨询");
        ((RecyclerView) row.getParent().getParent()).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }
}
