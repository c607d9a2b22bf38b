package com.velmenex.android.activity;

/** ToolWeatherActivity's guide: understood. */
class GuideKnowClickListener extends GuideClickListener {

    GuideKnowClickListener(ToolWeatherActivity screen) {
        super(screen.guideDialog, screen.prefsEditor, "clickPageWeather", null);
    }
}
