package com.velmenex.android.activity;

import android.app.Dialog;
import android.view.View;

/** The home grid's log-out dialog: cancel closes it. */
class LogoutCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	LogoutCancelListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
