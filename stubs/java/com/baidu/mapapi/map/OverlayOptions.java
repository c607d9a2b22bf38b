// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.OverlayOptions): describes something to draw on
// the map; BaiduMap.addOverlay turns it into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
