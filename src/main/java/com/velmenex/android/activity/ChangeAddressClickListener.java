package com.velmenex.android.activity;

import android.app.Dialog;

/** The one-key match prompt's "change the resident area" link: as LocateSettingsListener. */
class ChangeAddressClickListener extends LocateSettingsListener {
	ChangeAddressClickListener(MainActivity activity, Dialog dialog) {
		super(activity, dialog);
	}
}
