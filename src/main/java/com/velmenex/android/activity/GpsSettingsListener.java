/*
 * Closes the prompt, then opens the system's location settings from the activity the listener was
 * built with.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** SearchHuo's "turn on GPS?" dialog: 确定 opens the system's location settings. */
class GpsSettingsListener implements DialogInterface.OnClickListener {
    private final Activity screen;

    GpsSettingsListener(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before leaving, so it is not still showing when the user comes
        // back from settings.
        dialog.dismiss();
        screen.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
