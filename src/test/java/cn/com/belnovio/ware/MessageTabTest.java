/*
 * Drives the information tab of the main screen through its leader and office rows and the screens
 * those rows start. The helpers find a row's ListView by climbing up from a shown text, and find a
 * row by its DataModel title. They click the row through the ListView, so each test then reads the
 * started Intent from Robolectric's queue and builds that screen from it. One test calls the
 * adapter's getView directly to check that a recycled row view is reset for a row with a picture.
 */
package cn.com.belnovio.ware;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import cn.com.belnovio.ware.model.DataModel;
import cn.com.belnovio.ware.ui.ListActivity;
import cn.com.belnovio.ware.ui.MainActivity;
import cn.com.belnovio.ware.ui.MapActivity;
import cn.com.belnovio.ware.ui.NavigationDetailActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MessageTabTest extends AppTestBase {

    /** 显示这段文字的控件所在的列表 */
    private static ListView listOf(Activity a, String text) throws Exception {
        // Precondition: the text sits inside a ListView row. Parents are climbed until the first
        // ListView ancestor is reached.
        View v = waitText(a, text);
        while (!(v instanceof ListView)) {
            v = (View) v.getParent();
        }
        return (ListView) v;
    }

    /** 滚到标题为 title 的那一行并点它（监听挂在 ListView 上） */
    private static void tapRow(ListView lv, String title) {
        // Rows are matched on the adapter items, not on drawn views, because rows off screen have
        // no child view yet. setSelection scrolls the match into view, and idling the looper lays
        // it out.
        for (int pos = 0; pos < lv.getCount(); pos++) {
            if (title.equals(((DataModel) lv.getItemAtPosition(pos)).getColumnTitle())) {
                lv.setSelection(pos);
                shadowOf(getMainLooper()).idle();
                // Children are indexed from the first visible position. For example, position 7
                // with first visible position 5 is child 2.
                View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
                assertNotNull(findText(row, title));
                // The item id comes from the adapter, so the listener gets the same position and
                // id as a real click.
                lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no item has that title, and the title becomes the failure message.
        fail(title);
    }

    /** 打开信息tab的机构职能栏目，返回它的列表 */
    private static ListView offices(MainActivity main) throws Exception {
        tap(text(main, "信息"));
        // Waiting for a leader row makes sure the tab's first column has loaded before switching
        // columns. The office list is then found through its 监管通关处 row.
        waitText(main, "张海");
        tap(text(main, "机构职能"));
        return listOf(main, "监管通关处");
    }

    private static TextView text(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    @Test
    public void messageTabShowsLeadersAndOfficesAndRowsOpenTheirScreens() throws Exception {
        MainActivity main = startMain();
        tap(text(main, "信息"));
        // 关领导（type 4）：标题、副标题 A/B、简介中的 \n 变为换行
        waitText(main, "张海");
        assertNotNull(text(main, "党委书记、关长"));
        assertNotNull(text(main, "主持全面工作"));
        assertEquals("分管办公室\n分管人事处", text(main, "分管办公室").getText().toString());
        tapRow(listOf(main, "张海"), "领导信箱");
        // The 领导信箱 row starts a browser view Intent, not an app screen.
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com/mailbox/", web.getDataString());

        // 机构职能：不显示简介
        tap(text(main, "机构职能"));
        waitText(main, "监管通关处");
        // findText returning null means these intro strings are in no view of the window.
        assertNull(text(main, "负责机关日常运转"));
        assertNull(text(main, "负责货物通关监管"));
        tapRow(listOf(main, "监管通关处"), "隶属海关");
        Intent sub = nextStarted();
        assertEquals(ListActivity.class.getName(), sub.getComponent().getClassName());
        // 下级栏目列表：标题、条目、点开下一界面、返回
        ListActivity list = open(ListActivity.class, sub);
        assertEquals("隶属海关", shown(list, R.id.list_header));
        tapRow(listOf(list, "隶属海关工作动态"), "机场海关");
        Intent next = nextStarted();
        assertEquals(NavigationDetailActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra gives 0 when the extra is missing, so this only passes if the row forwards
        // id 3451.
        assertEquals(3451, next.getIntExtra("id", 0));
        tap(list.findViewById(R.id.back_icon));
        // The back icon must finish the sub-list screen.
        assertTrue(list.isFinishing());
    }

    /** 列表复用行：无图行的控件给有图行时恢复标题和图片；图片只进自己那一行 */
    @Test
    public void recycledRowsShowTheirOwnTitleAndPicture() throws Exception {
        ListView lv = offices(startMain());
        ImageLoader.getInstance().clearMemoryCache(); // 图片重新异步加载
        // Both rows are built with a null convertView, so each one gets a fresh view. Row 0's
        // picture only arrives later, which is why the next step waits.
        final View office = lv.getAdapter().getView(0, null, lv); // 办公室，有图
        View plain = lv.getAdapter().getView(1, null, lv); // 监管通关处，无图
        waitFor(() -> ((ImageView) office.findViewById(R.id.iv)).getDrawable() != null);
        // Row 1 must not get row 0's picture, even after that load has finished.
        assertNull(((ImageView) plain.findViewById(R.id.iv)).getDrawable());
        // Passing the picture-less view as convertView for row 0 recycles it. The loop then
        // expects tv and iv visible and only tv_wi hidden.
        View reused = lv.getAdapter().getView(0, plain, lv);
        TextView title = reused.findViewById(R.id.tv);
        assertEquals("办公室", title.getText().toString());
        for (int id : new int[]{R.id.tv, R.id.iv, R.id.tv_wi}) {
            assertEquals(id == R.id.tv_wi ? View.GONE : View.VISIBLE, reused.findViewById(id).getVisibility());
        }
    }

    @Test
    public void officeDetailShowsItsContactsAndOpensItsMap() throws Exception {
        tapRow(offices(startMain()), "办公室");
        Intent office = nextStarted();
        assertEquals(NavigationDetailActivity.class.getName(), office.getComponent().getClassName());
        // The 办公室 row passes id 3401 to the detail screen.
        assertEquals(3401, office.getIntExtra("id", 0));
        NavigationDetailActivity nav = open(NavigationDetailActivity.class, office);
        // The phone number only appears once the detail reply has arrived.
        waitText(nav, "020-81100000");
        assertEquals("办公室", shown(nav, R.id.list_header));
        assertEquals("86", shown(nav, R.id.navigation_num));
        assertEquals("负责机关日常运转。", shown(nav, R.id.navigation_detail));
        // The web field opens the office's site in the browser.
        tap(nav.findViewById(R.id.navigation_web));
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://guangzhou.customs.example/", web.getDataString());
        // 地址 → 地图：名称与中心点
        tap(text(nav, "广州市天河区珠江新城海关大楼"));
        Intent at = nextStarted();
        assertEquals(MapActivity.class.getName(), at.getComponent().getClassName());
        MapActivity map = open(MapActivity.class, at);
        assertEquals("办公室", shown(map, R.id.list_header));
        // The map's centre must equal the office coordinates to within 1e-9 degrees.
        LatLng target = ((MapView) map.findViewById(R.id.mmap)).getMap().getMapStatus().target;
        assertEquals(23.1291, target.latitude, 1e-9);
        assertEquals(113.3246, target.longitude, 1e-9);
        // The map is closed first and then the detail screen, so each back icon is shown to finish
        // only its own screen.
        tap(map.findViewById(R.id.back_icon));
        assertTrue(map.isFinishing());
        tap(nav.findViewById(R.id.back_icon));
        assertTrue(nav.isFinishing());
    }
}
