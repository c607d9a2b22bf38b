package com.velmenex.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velmenex.android.R;

/** SearchChe's area dialog: back goes up a level as the dialog's back button does, closing it at a province. */
class KeyListener implements DialogInterface.OnKeyListener {
    KeyListener(SearchCheActivity screen) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            ((Dialog) dialog).findViewById(R.id.btn_dialog_back).performClick();
        }
        return true;
    }
}
