package com.velmenex.android.activity;

import android.view.View;

/** The settings' GPS tip: "no" closes it. */
class GpsDialogCancelListener implements View.OnClickListener {
	private final UserSetActivity activity;

	GpsDialogCancelListener(UserSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
