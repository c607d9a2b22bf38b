package com.velmenex.android.activity;

import android.app.Dialog;

/** FabuCar's leave prompt: 确定 drops the form and closes the screen; the home grid's exit prompt: 确定 closes it. */
class ExitConfirmListener extends OldClick {
    ExitConfirmListener(FabuCarActivity screen) {
        super(screen, "exitDialog");
        thenFinish = true;
    }

    ExitConfirmListener(MainActivity screen, Dialog dialog) {
        super(screen, dialog);
        thenFinish = true;
    }
}
