// 百度地图 OverlayOptions 的替身，为本应用编写：覆盖物选项的基类
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
