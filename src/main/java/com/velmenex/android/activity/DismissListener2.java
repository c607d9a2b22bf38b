package com.velmenex.android.activity;

import android.content.DialogInterface;

/** ToolWeatherActivity's city picker closed: the city opens it again. */
class DismissListener2 implements DialogInterface.OnDismissListener {

    private final ToolWeatherActivity screen;

    DismissListener2(ToolWeatherActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.isLocateOpen = false;
    }
}
