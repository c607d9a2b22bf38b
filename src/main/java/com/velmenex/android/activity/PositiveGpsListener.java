package com.velmenex.android.activity;

/** SearchPeihuoActivity's GPS dialog: "OK" opens the location settings. */
class PositiveGpsListener extends LocationSettingsListener {

    PositiveGpsListener(SearchPeihuoActivity screen) {
        super(screen);
    }
}
