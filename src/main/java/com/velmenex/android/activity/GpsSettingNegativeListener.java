package com.velmenex.android.activity;

import android.content.DialogInterface;

/** The settings' "GPS is off" prompt: cancel closes it. */
class GpsSettingNegativeListener implements DialogInterface.OnClickListener {
	GpsSettingNegativeListener(UserSetActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
