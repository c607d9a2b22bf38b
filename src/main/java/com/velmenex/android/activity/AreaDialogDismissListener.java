package com.velmenex.android.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** The company search's area dialog closed: the area buttons work again. */
class AreaDialogDismissListener implements DialogInterface.OnDismissListener {
	private final Activity activity;

	AreaDialogDismissListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity instanceof SearchWuliuActivity) {
			((SearchWuliuActivity) activity).isSelecting = false;
		}
	}
}
