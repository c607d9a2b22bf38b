package com.velmenex.android.activity;

import android.graphics.drawable.Drawable;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.velmenex.android.R;
import com.velmenex.android.listener.AppListener;
import com.velmenex.android.view.PointOverlay;

/**
 * The station and company searches' first fix, when they opened without one: the map gets the user's point and
 * moves there, and the nearby tab can search around it.
 */
class LocationChangeListener implements AppListener {

    private SearchPeihuoActivity stations;
    private SearchWuliuActivity companies;

    LocationChangeListener(SearchPeihuoActivity screen) {
        stations = screen;
    }

    LocationChangeListener(SearchWuliuActivity screen) {
        companies = screen;
    }

    @Override
    public void onLocationChanged(BDLocation location) {
        boolean located = stations != null ? stations.hasLocation : companies.hasLocation;
        if (located || location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
            return;
        }
        GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
        if (stations != null) {
            stations.currentGeoPoint = point;
            stations.hasLocation = true;
            stations.startOverlay = mark(stations.mapView, stations.mapController, point);
        } else {
            companies.centerPoint = point;
            companies.hasLocation = true;
            companies.locationOverlay = mark(companies.mapView, companies.mapController, point);
        }
    }

    private static PointOverlay mark(MapView map, MapController controller, GeoPoint point) {
        Drawable marker = map.getResources().getDrawable(R.drawable.v1_map_point1);
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
        PointOverlay overlay = new PointOverlay(marker, map.getContext(), null, map, null, point);
        map.getOverlays().add(overlay);
        controller.animateTo(point);
        return overlay;
    }
}
