package com.velmenex.android.activity;

/** FabuHuoyuan's leave prompt: 确定 drops the form and closes the screen. */
class ExitSureClickListener extends OldClick {
    ExitSureClickListener(FabuHuoyuanActivity screen) {
        super(screen, "exitDialog");
        thenFinish = true;
    }
}
