package com.velmenex.android.activity;

import android.app.Activity;

/** HuoList's members-only prompt: 确定 closes it and opens the 物信通 membership screen (nothing is paid there by itself). */
class ExitDialogSureListener extends OldClick {
    ExitDialogSureListener(Activity screen) {
        super(screen, "exitDialog");
        thenOpen = "OpenWuxintongActivity";
    }
}
