// 百度地图 SDKInitializer 的替身，为本应用编写：记下应用的 Context
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        // Only keeps the application context; Baidu's SDK also starts its map engine here.
        appContext = context.getApplicationContext();
    }
}
