package com.velmenex.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on a screen's area dialog closes it. */
class AreaKeyListener implements DialogInterface.OnKeyListener {
    private final AddBxOrderActivity act;

    AreaKeyListener(AddBxOrderActivity act) {
        this.act = act;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        act.areaPickerBusy = false;
        dialog.dismiss();
        return true;
    }
}
