// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.MapController): moves and zooms its MapView (levels
// 3 to 18, as the v1 engine); a change is reported to the view's MKMapViewListener.
package com.baidu.mapapi;

public class MapController {
    private final MapView view;

    MapController(MapView view) {
        this.view = view;
    }

    public int setZoom(int level) {
        int zoom = Math.max(3, Math.min(18, level));
        if (zoom != view.zoom) {
            view.zoom = zoom;
            view.moved();
        }
        return zoom;
    }

    public void setCenter(GeoPoint point) {
        if (point != null && !point.equals(view.center)) {
            view.center = point;
            view.moved();
        }
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /** Zooms in as far as a span of these microdegrees still fits the view. */
    public void zoomToSpan(int latSpanE6, int lngSpanE6) {
        int zoom = 18;
        while (zoom > 3 && !Projection.fits(latSpanE6, lngSpanE6, view.center, zoom,
                Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1))) {
            zoom--;
        }
        setZoom(zoom);
    }
}
