// 百度地图 MapStatusUpdateFactory 的替身，为本应用编写：创建地图状态变更
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
