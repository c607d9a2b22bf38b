package com.velmenex.android.activity;

import android.app.Dialog;
import android.view.View;

import com.velmenex.android.model.AreaInfo;

/** The one-key match prompt: the dialog closes and the matched goods open, the car source sent along (is_send). */
class SendYesListener implements View.OnClickListener {
	private final MainActivity activity;
	private final AreaInfo area;
	private final Dialog dialog;

	SendYesListener(MainActivity activity, AreaInfo area, Dialog dialog) {
		this.activity = activity;
		this.area = area;
		this.dialog = dialog;
	}

	boolean send() {
		return true;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		MainActivity.startOneKeyPeihuo(activity, area, send());
	}
}
