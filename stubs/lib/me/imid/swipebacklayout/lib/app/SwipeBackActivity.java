// SwipeBackLayout 库 SwipeBackActivity 的替身，为本应用编写：可侧滑返回页面的基类
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;

public class SwipeBackActivity extends Activity {
}
