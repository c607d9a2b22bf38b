package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** Closes its dialog (the services menu's about box). */
class DismissDialogListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissDialogListener(Activity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
