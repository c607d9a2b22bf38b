package com.velmenex.android.activity;

/** FabuCar's leave prompt: 确定 drops the form and closes the screen. */
class ExitConfirmListener extends OldClick {
    ExitConfirmListener(FabuCarActivity screen) {
        super(screen, "exitDialog");
        thenFinish = true;
    }
}
