package com.velmenex.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** The "turn GPS on" answer of a screen's GPS dialog: the dialog closes and the location settings open. */
class LocationSettingsListener implements DialogInterface.OnClickListener {

    private final Activity screen;

    LocationSettingsListener(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        screen.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
