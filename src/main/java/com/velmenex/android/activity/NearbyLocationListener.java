package com.velmenex.android.activity;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.GeoPoint;
import com.velmenex.android.listener.AppListener;

/** SearchHuo's location: a screen opened without a fix takes the first one as the centre of its nearby goods. */
class NearbyLocationListener implements AppListener {
    private final SearchHuoActivity screen;

    NearbyLocationListener(SearchHuoActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onLocationChanged(BDLocation location) {
        if (!screen.hasLocation && location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            screen.centerPoint = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
            screen.hasLocation = true;
            screen.mapController.animateTo(screen.centerPoint);
        }
    }
}
