package com.velmenex.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/** The home grid's area prompts: the dialog closes and the saved areas open (SetLocateActivity). */
class LocateSettingsListener implements View.OnClickListener {
	private final MainActivity activity;
	private final Dialog dialog;

	LocateSettingsListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, SetLocateActivity.class));
	}
}
