package com.velmenex.android.activity;

import android.content.DialogInterface;

/** Back on the order form's option dialog closes it. */
class OptionKeyListener extends BackKeyListener {
    private final AddBxOrderActivity act;

    OptionKeyListener(AddBxOrderActivity act) {
        super(false);
        this.act = act;
    }

    @Override
    void back(DialogInterface dialog) {
        act.optionPickerBusy = false;
        dialog.dismiss();
    }
}
