package com.velmenex.android.activity;

/** SearchWuliuActivity's GPS dialog: "OK" opens the location settings. */
class GpsConfirmListener extends LocationSettingsListener {

    GpsConfirmListener(SearchWuliuActivity screen) {
        super(screen);
    }
}
