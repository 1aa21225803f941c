/*
 * Covers screens outside the four tabs. The share callback screen must finish during setup, and a
 * NewsPageFm added to a bare host must show the name from its arguments. A detail screen for an id
 * that the server answers with a non-200 status code must leave every field empty.
 */
package cn.com.belnovio.ware;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.com.belnovio.ware.fragment.NewsPageFm;
import cn.com.belnovio.ware.ui.NavigationDetailActivity;
import cn.com.belnovio.ware.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppTestBase {

    @Test
    public void shareCallbackScreenStartsAndCloses() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void newsPageShowsItsName() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsPageFm page = new NewsPageFm();
        Bundle args = new Bundle();
        args.putString("name", "要闻");
        page.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's view exists without idling the
        // looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("要闻", shown(host, R.id.fm_text));
    }

    // 回复的 status_code 不是 200（未知文章 404）：什么都不显示，不崩溃，地址点了也不跳转
    @Test
    public void officeDetailOfUnknownIdShowsNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDetailActivity.class);
        intent.putExtra("id", 9999);
        intent.putExtra("name", "未知");
        NavigationDetailActivity nav = open(NavigationDetailActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the recorded server requests until one mentions 9999. This shows the
                // detail was requested before settle lets the reply be handled.
                return server.requests.toString().contains("9999");
            }
        });
        settle();
        assertEquals("未知", shown(nav, R.id.list_header));
        // Each of the five detail fields must read as empty text, while the header keeps the name
        // from the Intent.
        for (int id : new int[]{R.id.navigation_tel, R.id.navigation_web, R.id.navigation_add, R.id.navigation_num, R.id.navigation_detail}) {
            assertEquals("", shown(nav, id));
        }
        tap(nav.findViewById(R.id.navigation_add));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
