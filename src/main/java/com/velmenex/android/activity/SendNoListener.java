package com.velmenex.android.activity;

import android.app.Dialog;

import com.velmenex.android.model.AreaInfo;

/** The one-key match prompt: the matched goods open without sending the car source. */
class SendNoListener extends SendYesListener {
	SendNoListener(MainActivity activity, AreaInfo area, Dialog dialog) {
		super(activity, area, dialog);
	}

	@Override
	boolean send() {
		return false;
	}
}
