/*
 * Tests the search screen opened from the news tab's search box. Typing a keyword and pressing the
 * IME search action sends getSearchList requests, and the results fill a RecyclerView. Keywords
 * are kept as tags in the flow layout and stored through SearchDao. An adapter observer counts
 * result refreshes in shown, and loaded waits for one refresh and resets the count, so each wait
 * must follow one search or page request. assertSearched reads the last recorded getSearchList
 * request to check its keyword and page number.
 */
package cn.com.belnovio.ware;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.belnovio.ware.dao.SearchDao;
import cn.com.belnovio.ware.ui.DetailActivity;
import cn.com.belnovio.ware.ui.MainActivity;
import cn.com.belnovio.ware.ui.SearchActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTestBase {
    /**
     * Kept so the history test can open a second search screen from the same Intent.
     */
    private Intent searchIntent;
    private int shown; // 结果列表刷新的次数

    /** 从新闻页的搜索框打开搜索页 */
    private SearchActivity openSearch() throws Exception {
        MainActivity main = startMain();
        waitText(main, "要闻");
        tap(main.findViewById(R.id.search_et_input));
        searchIntent = nextStarted();
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        SearchActivity a = open(SearchActivity.class, searchIntent);
        ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                shown++;
            }
        });
        return a;
    }

    /** 输入关键字并按输入法的搜索键 */
    private static void type(SearchActivity a, String key) {
        EditText input = a.findViewById(R.id.search_et_input);
        input.setText(key);
        input.requestFocus();
        shadowOf(a).setCurrentFocus(input); // 宿主的 getCurrentFocus 只认这里
        // Runs the input's editor action listener, as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
    }

    /** 等这次请求的结果显示出来 */
    private void loaded() throws Exception {
        waitFor(() -> shown > 0);
        // Resetting the count means the next loaded call needs a new refresh.
        shown = 0;
    }

    private static int rows(SearchActivity a) {
        // The adapter holds one item beyond the results, so 1 result gives a count of 2.
        return ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount() - 1;
    }

    private static ViewGroup tags(SearchActivity a) {
        return a.findViewById(R.id.id_flowlayout);
    }

    private static void assertSearched(String key, int page) {
        List<JSONObject> searches = requests("getSearchList");
        // Only the newest request is checked; earlier ones stay in the log.
        JSONObject last = searches.get(searches.size() - 1);
        assertEquals(key, last.getString("keyword"));
        assertEquals(page, last.getIntValue("pageNum"));
    }

    /** 点结果行（标题所在的整行） */
    private static void tapRow(SearchActivity a, String title) throws Exception {
        // The title's direct parent is the clickable result row.
        tap((View) waitText(a, title).getParent());
    }

    @Test
    public void searchKeepsHistoryOpensResultAndClearsHistory() throws Exception {
        SearchActivity a = openSearch();
        type(a, "冻品");
        loaded();
        assertSearched("冻品", 1);
        assertEquals(1, rows(a));
        assertEquals("冻品", ((TextView) tags(a).getChildAt(0)).getText().toString());
        tapRow(a, "广州海关查获走私冻品");
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1512, detail.getExtras().getInt("id"));

        // 清空输入框回到历史，点标签再搜一次：结果不重复
        ((EditText) a.findViewById(R.id.search_et_input)).setText("");
        // Tapping the tag searches page 1 again. Still having one row shows the results were
        // replaced, not appended.
        tap(tags(a).getChildAt(0));
        loaded();
        assertSearched("冻品", 1);
        assertEquals(1, rows(a));

        // 重新打开：历史来自数据库；点清除图标并确认后清空
        SearchActivity b = open(SearchActivity.class, searchIntent);
        TextView history = b.findViewById(R.id.history_btn);
        assertEquals("冻品", ((TextView) tags(b).getChildAt(0)).getText().toString());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            // The touch lands 2 pixels inside history_btn's right edge at half height, which is
            // where the clear icon is hit.
            history.dispatchTouchEvent(MotionEvent.obtain(t, t, action, history.getWidth() - 2, history.getHeight() / 2, 0));
        }
        shadowOf(getMainLooper()).idle();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认清除搜索记录吗？", shadowOf(sure).getMessage().toString());
        tap(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming clears both the tag views and the stored history.
        assertEquals(0, tags(b).getChildCount());
        assertTrue(new SearchDao(b).queryAll().isEmpty());
    }

    @Test
    public void pagesToTheEndThenANewSearchStartsOver() throws Exception {
        SearchActivity a = openSearch();
        type(a, "海关");
        loaded();
        assertEquals(10, rows(a));
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // Each page is loaded by scrolling to the last item and reporting an idle scroll state.
        for (int page = 2; page <= 3; page++) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            shadowOf(getMainLooper()).idle();
            rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            loaded();
            assertSearched("海关", page);
        }
        // Three pages give 25 rows in total, against 10 after page 1, and the next end reach shows
        // the no-more toast.
        assertEquals(25, rows(a));
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        // 新关键字从第一页重新列出；有外链的结果用浏览器打开
        type(a, "行政审批");
        loaded();
        assertSearched("行政审批", 1);
        // The new keyword restarts at page 1 and replaces the 25 rows with 1.
        assertEquals(1, rows(a));
        tapRow(a, "关于公布海关行政审批事项的公告");
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com/notice/1302.html", web.getDataString());
    }

    /** 搜索请求失败：加载框关掉，界面不卡住 */
    @Test
    public void failedSearchHidesTheLoading() throws Exception {
        SearchActivity a = openSearch();
        // The server fails only after the screen has opened, so only the search request gets 500.
        answer(500);
        type(a, "冻品");
        loadingHidden();
    }

    @Test
    public void blankKeywordStartsNoSearch() throws Exception {
        SearchActivity a = openSearch();
        // The request count before typing is the baseline. Empty and whitespace-only keys must add
        // no request, no tag and no stored history.
        int before = requests("getSearchList").size();
        for (String key : new String[]{"", "  "}) {
            type(a, key);
        }
        // settle lets any queued request run before the count is compared.
        settle();
        assertEquals(before, requests("getSearchList").size());
        assertEquals(0, tags(a).getChildCount());
        assertTrue(new SearchDao(a).queryAll().isEmpty());
    }
}
