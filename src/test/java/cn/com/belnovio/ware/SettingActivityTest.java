/*
 * Tests the settings screen reached from the news tab, covering cache clearing, the collection
 * list and the local DAOs behind them. confirm reads the newest alert dialog's message and presses
 * its positive button, so each call handles the dialog that the previous tap opened. fill makes a
 * file of an exact size to give the cache a known size. article builds a minimal DetailModel of
 * the kind stored when an article is collected.
 */
package cn.com.belnovio.ware;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Date;

import cn.com.belnovio.ware.dao.ArticleDao;
import cn.com.belnovio.ware.dao.CleanDao;
import cn.com.belnovio.ware.dao.SearchDao;
import cn.com.belnovio.ware.model.DetailModel;
import cn.com.belnovio.ware.ui.CollectionActivity;
import cn.com.belnovio.ware.ui.DetailActivity;
import cn.com.belnovio.ware.ui.MainActivity;
import cn.com.belnovio.ware.ui.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {
    private static final String TITLE = "海关总署发布进一步优化营商环境十六条措施";

    /** 从新闻页的设置图标打开设置页 */
    private static SettingActivity openSettings() throws Exception {
        MainActivity main = startMain();
        waitText(main, "要闻");
        tap(main.findViewById(R.id.setting));
        Intent intent = nextStarted();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return open(SettingActivity.class, intent);
    }

    private static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return message;
    }

    private static void fill(File dir, int bytes) throws Exception {
        dir.mkdirs();
        // setLength gives the file that length without writing data.
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, "cached.img"), "rw")) {
            f.setLength(bytes);
        }
    }

    private static DetailModel article(int id, String title) {
        DetailModel m = new DetailModel();
        m.setColumnID(id);
        m.setColumnTitle(title);
        m.setColumnSonTitleA("副标题");
        return m;
    }

    @Test
    public void showsVersionClearsCacheAndGoesBack() throws Exception {
        SettingActivity s = openSettings();
        assertEquals("1.0", ((TextView) s.findViewById(R.id.num_t)).getText().toString());
        // 内外缓存各 512K（另有图片库的几 K 缓存）
        File inner = new File(s.getCacheDir(), "img");
        fill(inner, 512 * 1024);
        fill(s.getExternalCacheDir(), 512 * 1024);
        tap(s.findViewById(R.id.clear));
        // The two files make 512K + 512K = 1,048,576 bytes, which is shown as 1.0MB.
        assertEquals("当前缓存共：1.0MB，确认清理?", confirm());
        // The first confirm starts clearing, and a second dialog reports success.
        assertEquals("清理成功", confirm());
        assertFalse(inner.exists());
        // The external cache folder itself stays but is left empty, while the inner img folder is
        // removed.
        assertEquals(0, s.getExternalCacheDir().list().length);
        tap(s.findViewById(R.id.back_icon));
        assertTrue(s.isFinishing());
    }

    @Test
    public void collectionListsOpensAndDeletes() throws Exception {
        SettingActivity s = openSettings();
        // 文章页收藏时的本地保存
        new ArticleDao(s).insert(article(1001, TITLE));
        tap(s.findViewById(R.id.collection));
        CollectionActivity c = open(CollectionActivity.class, nextStarted());
        TextView title = waitText(c, TITLE);
        tap(title);
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getExtras().getInt("id"));
        // The delete icon is found under the title's grandparent, the list row.
        tap(((View) title.getParent().getParent()).findViewById(R.id.imageView));
        assertNull(findText(c.getWindow().getDecorView(), TITLE));
        // Deleting from the list removes both the row and the stored article.
        assertNull(new ArticleDao(c).queryById(1001));
    }

    @Test
    public void localStoreKeepsNewestAndDeletes() {
        Context ctx = RuntimeEnvironment.getApplication();
        ArticleDao articles = new ArticleDao(ctx);
        int first = articles.insert(article(1001, "旧"));
        // Inserting the same id again returns an id one higher. queryById then returns the newer
        // title, so the newest copy wins.
        assertEquals(first + 1, articles.insert(article(1001, "新")));
        articles.insert(article(1002, "另一篇"));
        assertEquals("新", articles.queryById(1001).getColumnTitle());
        // deleteById returns 2, meaning both rows stored for 1001 are removed.
        assertEquals(2, articles.deleteById(1001));
        assertNull(articles.queryById(1001));
        // After the delete, only one stored article is listed.
        assertEquals(1, articles.queryMsg(0).size());

        SearchDao search = new SearchDao(ctx);
        search.insert("冻品");
        search.insert("海关");
        // History comes back newest first.
        assertEquals(Arrays.asList("海关", "冻品"), search.queryAll());
        search.deleteAll();
        assertTrue(search.queryAll().isEmpty());

        CleanDao clean = new CleanDao(ctx);
        long before = new Date().getTime();
        clean.insert();
        long time = clean.queryLastTime();
        // The stored clean time must fall between the clock readings taken before and after
        // insert.
        assertTrue(time >= before && time <= new Date().getTime());
        clean.deleteAll();
        // With no rows, queryLastTime gives 0.
        assertEquals(0, clean.queryLastTime());
    }
}
