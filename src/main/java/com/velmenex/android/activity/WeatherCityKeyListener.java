package com.velmenex.android.activity;

import com.velmenex.android.R;

/** ToolWeatherActivity's city picker: back steps back to the provinces, then closes. */
class WeatherCityKeyListener extends BackKeyListener {

    WeatherCityKeyListener(ToolWeatherActivity screen) {
        super(screen, R.id.btn_setloc_back);
    }
}
