package com.velmenex.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velmenex.android.R;

/** Back in the saved areas' picker steps up a level as its back button does (from the provinces it closes). */
class LocateKeyListener implements DialogInterface.OnKeyListener {
	private final SetLocateActivity activity;

	LocateKeyListener(SetLocateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			activity.dialog.findViewById(R.id.btn_setloc_back).performClick();
		}
		return true;
	}
}
