package com.velmenex.android.activity;

/** FabuCar's leave prompt: 取消 keeps editing. */
class ExitCancelListener extends OldClick {
    ExitCancelListener(FabuCarActivity screen) {
        super(screen, "exitDialog");
    }
}
