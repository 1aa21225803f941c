// 百度地图 BitmapDescriptor 的替身，为本应用编写：标注图标（资源图）
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    /**
     * Keeps only the resource id; Baidu's class holds a bitmap.
     */
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
