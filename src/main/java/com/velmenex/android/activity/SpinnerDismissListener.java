package com.velmenex.android.activity;

import android.content.DialogInterface;

/** HuoPan's search-kind dialog closed: the board's dialogs may open again. */
class SpinnerDismissListener implements DialogInterface.OnDismissListener {
    private final HuoPanActivity screen;

    SpinnerDismissListener(HuoPanActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.isDialogShowing = false;
    }
}
