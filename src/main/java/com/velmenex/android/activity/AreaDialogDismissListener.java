package com.velmenex.android.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** SearchWuliuActivity's and the join form's area picker closed: the area buttons open it again. */
class AreaDialogDismissListener implements DialogInterface.OnDismissListener {

    private final Activity screen;

    AreaDialogDismissListener(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (screen instanceof SearchWuliuActivity) {
            ((SearchWuliuActivity) screen).isSelecting = false;
        } else {
            ((JoinVelmenexActivity) screen).loading = false;
        }
    }
}
