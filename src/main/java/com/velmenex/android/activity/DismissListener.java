package com.velmenex.android.activity;

import android.content.DialogInterface;

/** SearchChe's area dialog closed (picked, back or outside): the pickers may open again. */
class DismissListener implements DialogInterface.OnDismissListener {
    private final SearchCheActivity screen;

    DismissListener(SearchCheActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.busy = false;
    }
}
