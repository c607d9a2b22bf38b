package com.velmenex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** The settings' "GPS is off" prompt: opens the system's location settings. */
class GpsSettingPositiveListener implements DialogInterface.OnClickListener {
	private final UserSetActivity activity;

	GpsSettingPositiveListener(UserSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
