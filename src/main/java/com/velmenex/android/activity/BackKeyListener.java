package com.velmenex.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/** Back pressed in a picker dialog does what the dialog's back button does (the screen's onClick for it). */
class BackKeyListener implements DialogInterface.OnKeyListener {

    private final View.OnClickListener screen;
    private final int backId;

    BackKeyListener(View.OnClickListener screen, int backId) {
        this.screen = screen;
        this.backId = backId;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            screen.onClick(((Dialog) dialog).findViewById(backId));
        }
        return true;
    }
}
