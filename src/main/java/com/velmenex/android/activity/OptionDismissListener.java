package com.velmenex.android.activity;

import android.content.DialogInterface;

/** The order form's option dialog closed: another picker may open. */
class OptionDismissListener implements DialogInterface.OnDismissListener {
    private final AddBxOrderActivity act;

    OptionDismissListener(AddBxOrderActivity act) {
        this.act = act;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        act.optionPickerBusy = false;
    }
}
