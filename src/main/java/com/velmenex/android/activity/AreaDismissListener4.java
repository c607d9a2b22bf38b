package com.velmenex.android.activity;

import android.content.DialogInterface;

/** The registration's area dialog closed: the area buttons work again. */
class AreaDismissListener4 implements DialogInterface.OnDismissListener {
	private final RegisterActivity activity;

	AreaDismissListener4(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.busy = false;
	}
}
