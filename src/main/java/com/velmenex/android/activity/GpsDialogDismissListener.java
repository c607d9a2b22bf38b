/*
 * Keeps the dialog it was given and dismisses it on any click; GpsBindDialogListener inherits this
 * unchanged.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** The OK of a one-button notice closes it. */
class GpsDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    GpsDialogDismissListener(Activity act, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
