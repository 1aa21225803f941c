/*
 * Shared base for Robolectric app tests. A local content server is started once per class, and the
 * http.proxyHost and http.proxyPort properties point HTTP traffic at it. answer moves the proxy
 * port to a temporary server that replies with a fixed status_code 500 body, and useServer, which
 * also runs after each test, moves it back. The other helpers idle the main looper until
 * asynchronous replies land, find visible text in view trees, filter the requests the content
 * server received, and rebuild a column fragment through an activity recreate.
 */
package cn.com.belnovio.ware;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.com.belnovio.ware.ui.MainActivity;
import umserver.ContentServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试公用部分：本测试类的内容服务替身（经代理设置指向它）或报错的临时服务，等待异步回调，按文字找界面上的控件，跟随界面跳转，重建后的栏目页。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ContentServer server;
    private static HttpServer other;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentServer(0);
        // These standard Java proxy properties redirect clients that honour them to the local
        // server, whatever host a request names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** 之后的请求改由临时服务作答：HTTP 状态 code，内容是 status_code 500 的答复 */
    protected void answer(final int code) throws IOException {
        // Stops any earlier temporary server first, so at most one exists. Port 0 lets the system
        // choose a free port.
        useServer();
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            // Every path gets this same body with the given HTTP status. Code 500 therefore
            // exercises a failed request, and code 200 exercises a successful request whose
            // payload reports status_code 500.
            byte[] body = "{\"data\":{\"resultctx\":{\"status_code\":\"500\",\"data\":\"\"}}}".getBytes("UTF-8");
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        // Only the port changes; the proxy host stays 127.0.0.1.
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
    }

    /** 请求重新发给内容服务替身 */
    @After
    public void useServer() {
        // Because this also runs after every test, a temporary server started by one test never
        // answers requests from the next.
        if (other != null) {
            other.stop(0);
            other = null;
        }
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** 等到加载对话框关掉 */
    protected static void loadingHidden() throws Exception {
        // Checks only the most recently shown dialog, which is taken to be the loading dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static Bundle columnArgs(int columnId, int columnType) {
        Bundle args = new Bundle();
        args.putInt("columnId", columnId);
        args.putInt("columnType", columnType);
        return args;
    }

    /** 栏目页放进一个空界面，像系统那样重建界面后取回它，再让它可见（开始加载） */
    protected static Fragment restored(Fragment page, Bundle args) {
        page.setArguments(args);
        // setup drives the host activity through to resumed. commitNow adds the page
        // synchronously, so it exists before recreate.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // recreate rebuilds the activity from saved state, so the returned fragment is the
        // restored instance, not the object passed in. get(0) takes it to be the only fragment.
        page = c.recreate().get().getSupportFragmentManager().getFragments().get(0);
        page.setUserVisibleHint(true);
        return page;
    }

    /** 空转主线程直到条件成立，最多 10 秒 */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round drains the main looper, checks the condition, and then sleeps 20 ms so
        // replies from other threads can arrive. fail throws, which ends the loop after about 10
        // s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** 空转主线程一段时间，让已发出的请求都回来 */
    protected static void settle() throws Exception {
        // 25 rounds of 20 ms, about half a second, with no condition to stop on.
        for (int i = 0; i < 25; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static MainActivity startMain() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** 在界面上找显示着这段文字（开头）的可见控件 */
    protected static TextView findText(View root, String text) {
        // Hidden subtrees are skipped, so text in a hidden tab is not found. The search is
        // depth-first and returns the first match in child order.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 等到文字出现在该界面上 */
    protected static TextView waitText(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
        // Searches once more after the wait to return the control itself.
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** 点一下，并让主线程处理完 */
    protected static void tap(View v) {
        v.performClick();
        // Idling after the click runs work the click posted, such as committed fragment
        // transactions.
        shadowOf(getMainLooper()).idle();
    }

    /** 界面上某个文字控件显示的内容 */
    protected static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 内容服务替身收到的某个 action 的请求，按到达顺序 */
    protected static List<JSONObject> requests(String action) {
        List<JSONObject> list = new ArrayList<>();
        // Scans an array snapshot of server.requests and keeps the entries whose url field equals
        // the action name, in arrival order.
        for (JSONObject p : server.requests.toArray(new JSONObject[0])) {
            if (action.equals(p.getString("url"))) {
                list.add(p);
            }
        }
        return list;
    }

    /** 重建后的栏目页（102）列出自己的条目；翻过一页后刷新，还能再翻到第 2 页 */
    protected static XRecyclerView.LoadingListener pagesAgainAfterRefresh(Fragment fresh) throws Exception {
        // Column 102 with type 2 must list a row with this title on the content server.
        Fragment page = restored(fresh, columnArgs(102, 2));
        waitText(page.getActivity(), "海关助力春季农产品出口");
        XRecyclerView.LoadingListener list = (XRecyclerView.LoadingListener) page;
        // The sequence is load page 2, refresh, then load more again. Refresh must reset paging,
        // or the last request would ask for page 3 instead of 2.
        list.onLoadMore();
        loadingHidden();
        list.onRefresh();
        loadingHidden();
        list.onLoadMore();
        loadingHidden();
        assertEquals(2, lastPageNum());
        return list;
    }

    /** 最后一次列表请求的页码 */
    protected static int lastPageNum() {
        List<JSONObject> list = requests("getColumnDetailList");
        // Throws if no list request has arrived yet.
        return list.get(list.size() - 1).getIntValue("pageNum");
    }

    /** 应用刚刚要打开的界面 */
    protected static Intent nextStarted() {
        // getNextStartedActivity removes the Intent it returns, so each call yields the next one
        // started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** 像系统一样用这个 Intent 打开界面 */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
