/*
 * Starts the main screen and checks that all four bottom tabs are drawn. It then taps each tab in
 * turn and waits for one column title from that tab, which shows that the tab's column request
 * finished.
 */
package cn.com.belnovio.ware;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.belnovio.ware.ui.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithFourBottomTabsEachLoadingItsColumns() throws Exception {
        MainActivity main = startMain();
        for (String tab : new String[]{"新闻", "互动", "信息", "服务"}) {
            assertNotNull(tab, findText(main.getWindow().getDecorView(), tab));
        }
        // The news columns must finish loading first, so any start launched during loading would
        // already be recorded when the queue is checked.
        waitText(main, "要闻");
        // 启动时不打开别的界面（搜索框不抢焦点）
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(findText(main.getWindow().getDecorView(), "互动"));
        waitText(main, "在线访谈");
        tap(findText(main.getWindow().getDecorView(), "信息"));
        waitText(main, "机构职能");
        tap(findText(main.getWindow().getDecorView(), "服务"));
        waitText(main, "办事指南");
    }
}
