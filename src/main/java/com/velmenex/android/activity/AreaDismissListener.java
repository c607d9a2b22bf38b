package com.velmenex.android.activity;

import android.content.DialogInterface;

/** A screen's area dialog closed: another area picker may open. */
class AreaDismissListener implements DialogInterface.OnDismissListener {
    private final AddBxOrderActivity act;

    AreaDismissListener(AddBxOrderActivity act) {
        this.act = act;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        act.areaPickerBusy = false;
    }
}
