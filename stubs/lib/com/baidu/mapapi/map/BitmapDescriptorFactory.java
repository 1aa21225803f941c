// 百度地图 BitmapDescriptorFactory 的替身，为本应用编写：由资源创建标注图标
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
