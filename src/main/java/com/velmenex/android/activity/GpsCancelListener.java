package com.velmenex.android.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** An older screen's "turn on GPS?" dialog: 取消 closes it. */
class GpsCancelListener implements DialogInterface.OnClickListener {
    GpsCancelListener(Activity screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
