package com.velmenex.android.activity;

import android.content.DialogInterface;

/** The registration's area dialog closed: the area buttons work again. */
class RegisterAreaDismissListener implements DialogInterface.OnDismissListener {
	private final RegisterActivity activity;

	RegisterAreaDismissListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.busy = false;
	}
}
