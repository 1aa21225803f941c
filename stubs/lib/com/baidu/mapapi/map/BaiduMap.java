// 百度地图 BaiduMap 的替身，为本应用编写：记下地图状态与添加的覆盖物
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private MapStatus mapStatus;
    private final List<OverlayOptions> overlays = new ArrayList<>();

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /**
     * Returns void; Baidu's addOverlay returns the added Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }
}
