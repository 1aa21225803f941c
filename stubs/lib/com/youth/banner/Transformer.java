// banner 库 Transformer 的替身，为本应用编写：翻页动画的类
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    /**
     * Only Default exists here; the banner library offers many more transformers.
     */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    //普通平移翻页：页面保持原样
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1);
            page.setScaleX(1);
            page.setScaleY(1);
        }
    }
}
