package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** An exit dialog's cancel: the dialog closes and the screen stays. */
class ExitCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	ExitCancelListener(Activity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
