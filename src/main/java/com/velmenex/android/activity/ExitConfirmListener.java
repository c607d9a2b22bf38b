package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** An exit dialog's confirm: the dialog closes and the screen with it (the home grid ends the older screens' task). */
class ExitConfirmListener implements View.OnClickListener {
	private final Activity activity;
	private final Dialog dialog;

	ExitConfirmListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finishAffinity();
	}
}
