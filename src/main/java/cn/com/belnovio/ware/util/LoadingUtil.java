/*
 * Keeps at most one ProgressDialog in a static field. Showing a new one first dismisses the old
 * one. Hiding dismisses it and clears the field, so extra hide calls do nothing.
 */
package cn.com.belnovio.ware.util;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingUtil {

    private static ProgressDialog dialog;

    public static void showLoadIng(Context context, String message) {
        hideLoadIng();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void hideLoadIng() {
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // 所在页面已关闭，对话框已不在窗口上
        }
        dialog = null;
    }
}
