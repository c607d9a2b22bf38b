// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.Overlay): something drawn over the map; the
// MapView draws its overlays in order and hands them a tap, the last one first.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
