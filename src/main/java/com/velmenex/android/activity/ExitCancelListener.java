package com.velmenex.android.activity;

import android.app.Dialog;

/** FabuCar's leave prompt: 取消 keeps editing; the home grid's exit prompt: 取消 stays. */
class ExitCancelListener extends OldClick {
    ExitCancelListener(FabuCarActivity screen) {
        super(screen, "exitDialog");
    }

    ExitCancelListener(MainActivity screen, Dialog dialog) {
        super(screen, dialog);
    }
}
