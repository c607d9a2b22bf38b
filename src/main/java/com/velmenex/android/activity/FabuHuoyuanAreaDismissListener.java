package com.velmenex.android.activity;

import android.content.DialogInterface;

/** FabuHuoyuan's area dialog closed: the area buttons may open it again. */
class FabuHuoyuanAreaDismissListener implements DialogInterface.OnDismissListener {
    private final FabuHuoyuanActivity screen;

    FabuHuoyuanAreaDismissListener(FabuHuoyuanActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.busy = false;
    }
}
