// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.MapActivity), which no registry serves: the screen
// that hosts a v1 MapView, a plain Activity bound to the map manager.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    private BMapManager mapManager;

    /** The manager this screen was bound to (the stand-in's way for its searches to reach it). */
    public BMapManager getMapManager() {
        return mapManager;
    }

    public boolean initMapActivity(BMapManager manager) {
        mapManager = manager;
        return manager != null;
    }

    protected abstract boolean isRouteDisplayed();
}
