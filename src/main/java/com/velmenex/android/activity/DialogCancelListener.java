package com.velmenex.android.activity;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog. */
class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
