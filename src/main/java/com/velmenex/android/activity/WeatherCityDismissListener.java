package com.velmenex.android.activity;

import android.content.DialogInterface;

/** ToolWeatherActivity's city picker closed: the city opens it again. */
class WeatherCityDismissListener implements DialogInterface.OnDismissListener {

    private final ToolWeatherActivity screen;

    WeatherCityDismissListener(ToolWeatherActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.isLocateOpen = false;
    }
}
