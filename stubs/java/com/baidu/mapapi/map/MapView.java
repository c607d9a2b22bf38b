// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapView), which no registry serves and whose map
// engine is native: a plain FrameLayout usable in layouts, holding a BaiduMap. It draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    /** Length in metres of the scale bar at zoom levels 0..21, as the Baidu map shows it. */
    private static final int[] SCALE_METRES = {10000000, 5000000, 2000000, 1000000, 500000, 200000, 100000,
            50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2};

    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The scale bar's length in metres for the current zoom. */
    public int getMapLevel() {
        int zoom = Math.round(map.getZoom());
        return SCALE_METRES[Math.max(0, Math.min(SCALE_METRES.length - 1, zoom))];
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
