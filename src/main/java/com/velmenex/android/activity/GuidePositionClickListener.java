package com.velmenex.android.activity;

import com.velmenex.android.R;

/** ToolWeatherActivity's guide: to the city picker. */
class GuidePositionClickListener extends GuideClickListener {

    GuidePositionClickListener(ToolWeatherActivity screen) {
        super(screen.guideDialog, screen.prefsEditor, "clickPageWeather", screen.findViewById(R.id.li_position));
    }
}
