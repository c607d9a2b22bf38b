package com.velmenex.android.activity;

import android.content.DialogInterface;

/** SearchWuliuActivity's area picker closed: the area buttons open it again. */
class AreaDialogDismissListener implements DialogInterface.OnDismissListener {

    private final SearchWuliuActivity screen;

    AreaDialogDismissListener(SearchWuliuActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.isSelecting = false;
    }
}
