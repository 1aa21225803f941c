/*
 * Downloads a URL to a file path on a new thread and reports to one listener on the main thread.
 * The worker writes to a .tmp file beside the target and posts connect, then whole-percent
 * progress. It then renames the file and posts completion with the path. Any exception is posted
 * as an error. post maps a numeric code to a listener method, so callbacks arrive in the order
 * they were posted.
 */
package cn.com.belnovio.ware.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台线程下载文件，回调在主线程执行，完成时的结果为文件路径
 */
public class DownLoadUtils {

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read when each callback runs, not when it is posted, so setting or clearing the listener
     * mid-download affects pending events.
     */
    private OnDownloadListener listener;

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts its own thread; two calls with the same path write the same .tmp file.
     */
    public void download(final String url, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    int total = conn.getContentLength();
                    // Connect is reported only after the response stream opens, so connection
                    // failures go straight to the error callback.
                    post(0, 0, null);
                    File file = new File(path);
                    // Creates missing parent directories. A path with no parent gives a
                    // NullPointerException here, which ends as an error callback.
                    file.getParentFile().mkdirs();
                    File temp = new File(path + ".tmp"); // 下载完成后再改名，避免读到不完整的文件
                    OutputStream out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int len, done = 0, progress = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Progress is posted only when the whole percentage rises, so at most 100
                        // updates; with no Content-Length, total is -1 and none are posted.
                        // Example: total 200,000 and one 8192-byte buffer give 4. The 100L keeps
                        // the product long, so it does not overflow once done passes about 21 MB.
                        if (total > 0 && done * 100L / total > progress) {
                            progress = (int) (done * 100L / total);
                            post(1, progress, null);
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    // renameTo reports failure by returning false, so it is turned into an
                    // exception to reach the error callback.
                    if (!temp.renameTo(file)) throw new IOException("rename failed: " + path);
                    post(2, 100, path);
                } catch (Exception e) {
                    // Any failure, including a failed rename, ends with one error callback and no
                    // completion callback.
                    post(3, 0, e);
                }
            }
        }).start();
    }

    private void post(final int what, final int progress, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Events that arrive with no listener set are dropped, not queued.
                if (listener == null) return;
                switch (what) {
                    case 0:
                        listener.onDownloadConnect(DownLoadUtils.this);
                        break;
                    case 1:
                        listener.onDownloadUpdate(DownLoadUtils.this, progress);
                        break;
                    case 2:
                        listener.onDownloadComplete(DownLoadUtils.this, result);
                        break;
                    default:
                        // Code 3, like any unmatched code, goes here, so result must be an
                        // Exception.
                        listener.onDownloadError(DownLoadUtils.this, (Exception) result);
                }
            }
        });
    }

    /**
     * All four methods are called on the main thread.
     */
    public interface OnDownloadListener {
        void onDownloadConnect(DownLoadUtils downLoadUtils);

        void onDownloadUpdate(DownLoadUtils downLoadUtils, int progress);

        void onDownloadComplete(DownLoadUtils downLoadUtils, Object result);

        void onDownloadError(DownLoadUtils downLoadUtils, Exception error);
    }
}
