package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;

/** The OK of the screen's one-button notice closes it. */
class WuxintongDialogDismissListener extends GpsDialogDismissListener {
    WuxintongDialogDismissListener(Activity act, Dialog dialog) {
        super(act, dialog);
    }
}
