package com.velmenex.android.activity;

import android.content.DialogInterface;

import com.velmenex.android.R;

/** Back in the saved areas' picker steps up a level as its back button does (from the provinces it closes). */
class LocateKeyListener extends BackKeyListener {
	private final SetLocateActivity activity;

	LocateKeyListener(SetLocateActivity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	void back(DialogInterface dialog) {
		activity.dialog.findViewById(R.id.btn_setloc_back).performClick();
	}
}
