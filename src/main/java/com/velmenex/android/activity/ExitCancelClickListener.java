package com.velmenex.android.activity;

/** FabuHuoyuan's leave prompt: 取消 keeps editing. */
class ExitCancelClickListener extends OldClick {
    ExitCancelClickListener(FabuHuoyuanActivity screen) {
        super(screen, "exitDialog");
    }
}
