package com.velmenex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

/** The home grid's register-type list: the picked row of R.array.huiyuan_type is the member type 1..8. */
class RegisterTypeListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	RegisterTypeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, RegisterActivity.class).putExtra("huiyuan_type", which + 1));
	}
}
