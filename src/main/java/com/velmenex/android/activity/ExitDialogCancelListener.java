package com.velmenex.android.activity;

import android.app.Activity;

/** HuoList's members-only prompt: 取消 closes it. */
class ExitDialogCancelListener extends OldClick {
    ExitDialogCancelListener(Activity screen) {
        super(screen, "exitDialog");
    }
}
