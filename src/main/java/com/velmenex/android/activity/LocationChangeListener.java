/*
 * Listens for location updates and, on the first usable fix, marks the point on the screen's map
 * and centres the map there. It serves two screens whose field names differ. It reaches their
 * fields by reflection through OldClick.field, with the station or company names chosen once in
 * the constructor. hasLocation gates the work so later fixes are ignored, and a missing field
 * becomes an IllegalStateException.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.velmenex.android.R;
import com.velmenex.android.listener.AppListener;
import com.velmenex.android.view.PointOverlay;

/**
 * The station and company searches' first fix, when they opened without one (SearchPeihuoActivity's
 * currentGeoPoint and startOverlay, SearchWuliuActivity's centerPoint and locationOverlay): the map gets the
 * user's point and moves there, and the nearby tab can search around it.
 */
class LocationChangeListener implements AppListener {

    private final Activity screen;
    private final boolean stations;

    LocationChangeListener(Activity screen) {
        this.screen = screen;
        // Any screen other than SearchWuliuActivity is treated as the station search and uses its
        // field names.
        this.stations = !(screen instanceof SearchWuliuActivity);
    }

    @Override
    public void onLocationChanged(BDLocation location) {
        try {
            if (OldClick.field(screen, "hasLocation").getBoolean(screen) || location == null
                    || location.getLatitude() == 0 || location.getLongitude() == 0) {
                return;
            }
            // Degrees become the map's integer microdegrees, for example 34.75 × 1e6 → 34750000,
            // with the cast truncating any fraction.
            GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
            MapView map = (MapView) OldClick.field(screen, "mapView").get(screen);
            Drawable marker = screen.getResources().getDrawable(R.drawable.v1_map_point1);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
            PointOverlay overlay = new PointOverlay(marker, screen, null, map, null, point);
            map.getOverlays().add(overlay);
            ((MapController) OldClick.field(screen, "mapController").get(screen)).animateTo(point);
            OldClick.field(screen, stations ? "currentGeoPoint" : "centerPoint").set(screen, point);
            OldClick.field(screen, stations ? "startOverlay" : "locationOverlay").set(screen, overlay);
            // The flag is set last, so if anything above throws, it stays false and the next fix
            // tries again.
            OldClick.field(screen, "hasLocation").setBoolean(screen, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
