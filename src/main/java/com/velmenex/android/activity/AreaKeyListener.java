package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.velmenex.android.R;

/** Back on an older screen's area dialog goes up a level as the dialog's back button does; without one it closes. */
class AreaKeyListener implements DialogInterface.OnKeyListener {
    AreaKeyListener(Activity screen) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            View back = ((Dialog) dialog).findViewById(R.id.btn_dialog_back);
            if (back != null && back.getVisibility() == View.VISIBLE) {
                back.performClick();
            } else {
                dialog.dismiss();
            }
        }
        return true;
    }
}
