/*
 * Exercises the news tab through its ViewPager of column pages, where each page holds a
 * RecyclerView of rows loaded from the test server. The helpers reach the current page through the
 * pager's adapter and scroll its list until a title is drawn. They tap the row's tv_layout
 * ancestor and return the Intent Robolectric recorded, so null means the row started nothing.
 * drain empties the recorded starts before a tap, so an older Intent is never taken for the new
 * one. The list adapter holds one item more than the rows counted.
 */
package cn.com.belnovio.ware;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.com.belnovio.ware.adapter.OneFmAdapter;
import cn.com.belnovio.ware.fragment.NewsPageFm;
import cn.com.belnovio.ware.fragment.NewsPageFragment;
import cn.com.belnovio.ware.ui.DetailActivity;
import cn.com.belnovio.ware.ui.DetailWebActivity;
import cn.com.belnovio.ware.ui.ListActivity;
import cn.com.belnovio.ware.ui.MainActivity;
import cn.com.belnovio.ware.ui.SearchActivity;
import cn.com.belnovio.ware.ui.SettingActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 新闻tab：栏目切换、公告浮窗、搜索与设置入口、各类栏目列表与其规则 */
public class NewsTabTest extends AppTestBase {

    @Test
    public void columnTabsNoticeSearchAndSettings() throws Exception {
        MainActivity main = startMain();
        final ViewPager vp = (ViewPager) main.findViewById(R.id.one_view);
        waitText(main, "要闻");
        // 点栏目tab：翻到该页并加载其条目
        tap(findText(main.getWindow().getDecorView(), "海关动态"));
        // Tapping the second column tab turns the pager to index 1.
        assertEquals(1, vp.getCurrentItem());
        waitText(main, "海关助力春季农产品出口");
        // 滑动翻页：对应tab被选中
        vp.setCurrentItem(3);
        shadowOf(getMainLooper()).idle();
        assertTrue(((RadioButton) findText(main.getWindow().getDecorView(), "政策法规")).isChecked());
        waitText(main, "中华人民共和国海关法");
        // The pager goes back to the first page before the notice checks.
        vp.setCurrentItem(0);
        // 公告浮窗：收到公告即展开，按钮收起再展开，点图片打开公告文章
        final View img = main.findViewById(R.id.float_img);
        // The float image only turns visible after the notice reply arrives, so its state is
        // polled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return img.getVisibility() == View.VISIBLE;
            }
        });
        tap(main.findViewById(R.id.float_id));
        assertEquals(View.GONE, img.getVisibility());
        tap(main.findViewById(R.id.float_id));
        assertEquals(View.VISIBLE, img.getVisibility());
        // Clears earlier starts, so the next nextStarted returns the start made by the image tap.
        drain();
        tap(img);
        // Id 1301 is the same article as the first 通知公告 row.
        Intent intent = opens(nextStarted(), DetailActivity.class, 1301);
        waitText(open(DetailActivity.class, intent), "关于调整进口货物申报项目的公告");
        // 搜索框与设置图标
        drain();
        tap(main.findViewById(R.id.search_et_input));
        waitText(open(SearchActivity.class, opens(nextStarted(), SearchActivity.class, 1)), "搜索历史");
        drain();
        tap(main.findViewById(R.id.setting));
        // Settings is expected with id 0, which getIntExtra also returns when no id extra exists.
        waitText(open(SettingActivity.class, opens(nextStarted(), SettingActivity.class, 0)), "1.0");
    }

    @Test
    public void columnListsOpenBannerAndRows() throws Exception {
        MainActivity main = startMain();
        // 类型0：轮播标题与点击，条目按数据跳转
        waitText(main, "优化营商环境十六条措施");
        ViewPager bp = banner(main);
        drain();
        // Banner page 0 opens article 1001, the same article as the first list row. Page 1 holds a
        // link instead.
        tap(bp.getChildAt(0));
        Intent intent = opens(nextStarted(), DetailActivity.class, 1001);
        waitText(open(DetailActivity.class, intent), "海关总署发布进一步");
        bp.setCurrentItem(1);
        waitText(main, "国际贸易单一窗口");
        tap(bp.getChildAt(1));
        assertEquals("http://www.example.com/singlewindow/", url(nextStarted()));
        opens(tapRow(main, "海关总署发布进一步"), DetailActivity.class, 1001);
        assertEquals("http://www.example.com/news/1002.html", url(tapRow(main, "一季度我国货物")));
        intent = opens(tapRow(main, "专题：智慧海关建设"), ListActivity.class, 1003);
        waitText(open(ListActivity.class, intent), "智慧旅检通道在口岸启用");
        // This row starts nothing, so tapRow returns null.
        assertNull(tapRow(main, "海关系统开展打击走私"));
        // 类型1、2、3、9
        column(main, "海关动态");
        opens(tapRow(main, "海关助力春季农产品出口"), DetailActivity.class, 1201);
        column(main, "通知公告");
        opens(tapRow(main, "关于调整进口货物"), DetailActivity.class, 1301);
        assertEquals("http://www.example.com/notice/1302.html", url(tapRow(main, "关于公布海关行政")));
        column(main, "政策法规");
        opens(tapRow(main, "中华人民共和国海关法"), DetailActivity.class, 1401);
        // Rows marked 整理中 start nothing.
        assertNull(tapRow(main, "行政法规（整理中）"));
        opens(tapRow(main, "海关总署规章"), ListActivity.class, 1403);
        column(main, "图解海关");
        intent = opens(tapRow(main, "一图读懂跨境电商"), DetailWebActivity.class, 1601);
        waitText(open(DetailWebActivity.class, intent), "一图读懂跨境电商");
    }

    @Test
    public void pagingRefreshAndSubColumnSpinner() throws Exception {
        MainActivity main = startMain();
        column(main, "海关动态");
        waitText(main, "海关助力春季农产品出口");
        RecyclerView rv = list(main);
        // 到底加载第2页，再到底提示没有更多
        rows(main, 10);
        toEnd(rv);
        rows(main, 12);
        toEnd(rv);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // 下拉刷新：重新从第1页加载，无重复
        rv.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        // A down-move-up gesture dragging from y 10 to y 400 triggers pull-to-refresh. All three
        // events share one timestamp.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            rv.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        // Getting 10 rows, not 12 or 22, shows the refresh reloaded page 1 in place of the old
        // list.
        rows(main, 10);
        // 类型8：下拉框选子栏目只显示其条目，“全   部”恢复全部
        column(main, "关区风采");
        rows(main, 5);
        // The spinner holds three entries. Item 1 is a sub-column and item 0 is the 全   部 option.
        Spinner sp = (Spinner) page(main).findViewById(R.id.spinner1);
        assertEquals("广州海关", sp.getAdapter().getItem(1));
        // Passing false for animate makes the selection take effect without animation. The
        // sub-column leaves 2 of the 5 rows.
        sp.setSelection(1, false);
        rows(main, 2);
        opens(tapRow(main, "广州海关查获走私冻品"), DetailActivity.class, 1512);
        sp.setSelection(0, false);
        rows(main, 5);
        // Scrolling until a 深圳海关 row is drawn shows that rows from other sub-columns came back.
        show(main, "深圳海关推进大湾区");
        assertEquals(3, sp.getAdapter().getCount());
    }

    @Test
    public void failedOrRefusedTabRequestHidesLoading() throws Exception {
        // HTTP 500：请求失败；HTTP 200 而 status_code 为 500：服务端不给栏目
        answer(500);
        startMain();
        // Both kinds of failure must close the loading dialog.
        loadingHidden();
        answer(200);
        startMain();
        loadingHidden();
    }

    @Test
    public void restoredPagesKeepTheirArguments() throws Exception {
        // Page fragments are passed through restored with their arguments. The column page built
        // with 102 and 2 must still load 海关动态 rows, and NewsPageFm must still show its name.
        waitText(restored(new NewsPageFragment(), columnArgs(102, 2)).getActivity(), "海关助力春季农产品出口");
        Bundle args = new Bundle();
        args.putString("name", "要闻");
        View text = restored(new NewsPageFm(), args).getView().findViewById(R.id.fm_text);
        assertEquals("要闻", ((TextView) text).getText().toString());
    }

    /** 等当前栏目列表加载完并有 n 条，之后也不再增加（无重复加载） */
    private static void rows(final MainActivity main, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the count and a closed loading dialog are required. For n = 10, the adapter
                // must hold 11 items.
                return list(main).getAdapter().getItemCount() == 1 + n && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // settle lets pending work run, and the count is checked again, so a second load that
        // appends duplicates fails the test.
        settle();
        assertEquals(1 + n, list(main).getAdapter().getItemCount());
    }

    private static void column(MainActivity main, String name) {
        tap(findText(main.getWindow().getDecorView(), name));
    }

    private static View page(MainActivity main) {
        ViewPager vp = (ViewPager) main.findViewById(R.id.one_view);
        // The page is looked up by the pager's current index, so it follows both tab taps and
        // swipes.
        return ((OneFmAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) page(main).findViewById(R.id.recyclerview);
    }

    private static ViewPager banner(MainActivity main) {
        // The banner's first child is used as its inner ViewPager.
        return (ViewPager) ((ViewGroup) page(main).findViewById(R.id.banner)).getChildAt(0);
    }

    private static void toEnd(RecyclerView rv) {
        // Scrolling to the last item and then reporting an idle scroll state triggers the list's
        // load-more check. The looper is idled after each step so that layout and callbacks run.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(getMainLooper()).idle();
    }

    /** 点标题所在的条目，返回应用要打开的界面（没有则为 null） */
    private static Intent tapRow(MainActivity main, String title) throws Exception {
        View v = show(main, title);
        // Climbs to the tv_layout ancestor, which is the row view that takes the tap.
        while (v.getId() != R.id.tv_layout) {
            v = (View) v.getParent();
        }
        drain();
        tap(v);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 边滚动当前栏目列表边找这条标题 */
    private static TextView show(final MainActivity main, final String title) throws Exception {
        final int[] i = {0};
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView rv = list(main);
                // Each poll scrolls one position further, wrapping at the item count. With 11
                // items the polls visit positions 0 to 10 and then start again at 0.
                rv.scrollToPosition(i[0]++ % rv.getAdapter().getItemCount());
                shadowOf(getMainLooper()).idle();
                return findText(main.getWindow().getDecorView(), title) != null;
            }
        });
        return findText(main.getWindow().getDecorView(), title);
    }

    /** 要打开的是 cls，带着 id */
    private static Intent opens(Intent intent, Class<?> cls, int id) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Because getIntExtra defaults to 0, expecting 0 also passes when no id was put.
        assertEquals(id, intent.getIntExtra("id", 0));
        return intent;
    }

    /** 用浏览器打开的链接 */
    private static String url(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void drain() {
        // Pops recorded starts until the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }
}
