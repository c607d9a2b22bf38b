package com.velmenex.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.velmenex.android.R;

/** SearchChe's area dialog: back goes up a level as the dialog's back button does, closing it at a province. */
class KeyListener extends BackKeyListener {
    KeyListener(SearchCheActivity screen) {
        super(true);
    }

    @Override
    void back(DialogInterface dialog) {
        ((Dialog) dialog).findViewById(R.id.btn_dialog_back).performClick();
    }
}
