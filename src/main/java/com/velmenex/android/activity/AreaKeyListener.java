package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.velmenex.android.R;

/** Back on an older screen's area dialog goes up a level as the dialog's back button does; without one it closes. */
class AreaKeyListener extends BackKeyListener {
    AreaKeyListener(Activity screen) {
        super(true);
    }

    @Override
    void back(DialogInterface dialog) {
        View back = ((Dialog) dialog).findViewById(R.id.btn_dialog_back);
        if (back != null && back.getVisibility() == View.VISIBLE) {
            back.performClick();
        } else {
            dialog.dismiss();
        }
    }
}
