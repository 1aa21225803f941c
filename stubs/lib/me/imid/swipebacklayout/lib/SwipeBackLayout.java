// SwipeBackLayout 库的替身，为本应用编写：侧滑返回的容器
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Does no swipe handling, unlike the library's edge-drag layout.
 */
public class SwipeBackLayout extends FrameLayout {
    public SwipeBackLayout(Context context) {
        super(context);
    }
}
