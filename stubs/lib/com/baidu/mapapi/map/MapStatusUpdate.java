// 百度地图 MapStatusUpdate 的替身，为本应用编写：一次地图状态变更
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
