// banner 库 ImageLoader 的替身，为本应用编写：由使用者实现的轮播图片加载器
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
