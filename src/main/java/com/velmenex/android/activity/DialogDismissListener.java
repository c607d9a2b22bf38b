package com.velmenex.android.activity;

import android.content.DialogInterface;

/** SearchPeihuoActivity's area picker closed: the area buttons open it again. */
class DialogDismissListener implements DialogInterface.OnDismissListener {

    private final SearchPeihuoActivity screen;

    DialogDismissListener(SearchPeihuoActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.isLoadingArea = false;
    }
}
