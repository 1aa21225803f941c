/*
 * 启动程序：本机没有安卓设备，由 Robolectric 充当宿主。
 * 启动内容服务替身（stubs/server），用标准代理设置把应用的请求指向它，
 * 打开启动界面 MainActivity，等首屏加载完后打印屏幕上显示的文字。
 * 运行：mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.belnovio.ware.ui.MainActivity;
import umserver.ContentServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 首屏稳定（一秒内不再变化）或十秒后打印
        String shown = "", last = null;
        long stable = System.currentTimeMillis(), end = stable + 10000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stable < 1000) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
            StringBuilder sb = new StringBuilder();
            texts(activity.getWindow().getDecorView(), sb);
            shown = sb.toString();
            if (!shown.equals(last)) {
                last = shown;
                stable = System.currentTimeMillis();
            }
        }
        System.out.println("=== MainActivity 首屏 ===\n" + shown);
        server.stop();
    }

    // 按界面顺序收集可见的文字
    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            sb.append(v.getClass().getSimpleName()).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
