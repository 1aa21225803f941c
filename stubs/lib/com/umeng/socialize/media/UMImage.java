// 友盟分享 UMImage 的替身，为本应用编写：分享用的图片（资源图）
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Context context;
    private final int resId;

    /**
     * Resource ids only; Umeng's UMImage also takes URLs, files and bitmaps.
     */
    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
