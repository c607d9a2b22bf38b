package com.velmenex.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the order form's option dialog closes it. */
class OptionKeyListener implements DialogInterface.OnKeyListener {
    private final AddBxOrderActivity act;

    OptionKeyListener(AddBxOrderActivity act) {
        this.act = act;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        act.optionPickerBusy = false;
        dialog.dismiss();
        return true;
    }
}
