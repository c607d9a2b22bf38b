// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdate): a change of centre and/or zoom,
// applied by BaiduMap.setMapStatus / animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current);
    }

    private final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        return change.apply(current);
    }

    static float clampZoom(float zoom) {
        return Math.max(4f, Math.min(21f, zoom));
    }

    static MapStatus with(MapStatus current, LatLng target, float zoom) {
        return new MapStatus(target != null ? target : current.target, clampZoom(zoom));
    }
}
