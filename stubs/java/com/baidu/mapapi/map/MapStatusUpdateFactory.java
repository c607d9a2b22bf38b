// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdateFactory): builds the map
// changes the app asks for (centre, zoom, fit to a box).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate(current -> MapStatusUpdate.with(current, latLng, current.zoom));
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new MapStatusUpdate(current -> MapStatusUpdate.with(current, latLng, zoom));
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate(current -> MapStatusUpdate.with(current, null, zoom));
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(current -> MapStatusUpdate.with(current, null, current.zoom + 1));
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(current -> MapStatusUpdate.with(current, null, current.zoom - 1));
    }

    /**
     * Centres on the box and picks the largest zoom at which it fits width x height pixels (256-pixel
     * tiles, zoom z shows 360 / 2^z degrees of longitude per tile).
     */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate(current -> {
            double lngSpan = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
            double latSpan = Math.max(1e-6, bounds.northeast.latitude - bounds.southwest.latitude);
            double w = Math.max(1, width), h = Math.max(1, height);
            double zoomLng = Math.log(360.0 * w / 256.0 / lngSpan) / Math.log(2);
            double zoomLat = Math.log(180.0 * h / 256.0 / latSpan) / Math.log(2);
            return MapStatusUpdate.with(current, bounds.getCenter(), (float) Math.floor(Math.min(zoomLng, zoomLat)));
        });
    }
}
