package com.velmenex.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/**
 * Back pressed in a picker dialog does what the dialog's back button does (the screen's onClick for it), on the
 * key's release; a subclass may act otherwise in back(), on release or on press and release.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

    private final View.OnClickListener screen;
    private final int backId;
    private final boolean onRelease;

    BackKeyListener(View.OnClickListener screen, int backId) {
        this(screen, backId, true);
    }

    BackKeyListener(boolean onRelease) {
        this(null, 0, onRelease);
    }

    private BackKeyListener(View.OnClickListener screen, int backId, boolean onRelease) {
        this.screen = screen;
        this.backId = backId;
        this.onRelease = onRelease;
    }

    void back(DialogInterface dialog) {
        screen.onClick(((Dialog) dialog).findViewById(backId));
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (!onRelease || event.getAction() == KeyEvent.ACTION_UP) {
            back(dialog);
        }
        return true;
    }
}
