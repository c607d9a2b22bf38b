package com.velmenex.android.activity;

import android.content.DialogInterface;

/** The saved areas' picker closed: it may open again. */
class LocateDismissListener implements DialogInterface.OnDismissListener {
	private final SetLocateActivity activity;

	LocateDismissListener(SetLocateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.dialogOpen = false;
	}
}
