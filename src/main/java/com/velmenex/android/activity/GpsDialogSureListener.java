package com.velmenex.android.activity;

import android.view.View;

/** The settings' GPS tip: "yes" closes it and switches the GPS upload on, as its own switch does. */
class GpsDialogSureListener implements View.OnClickListener {
	private final UserSetActivity activity;

	GpsDialogSureListener(UserSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		if (!activity.gpsEnabled) {
			activity.gpsSwitch.performClick();
		}
	}
}
