package com.velmenex.android.activity;

import android.app.Dialog;
import android.view.View;

/** The home grid's "set your resident area" prompt: cancel closes it. */
class LocateSettingsCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	LocateSettingsCancelListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
