/*
 * Closes guideDialog and records the same weather-guide key and flag as GuideKnowClickListener,
 * then taps li_position to open the city picker.
 */
package com.velmenex.android.activity;

import com.velmenex.android.R;

/** ToolWeatherActivity's guide: to the city picker. */
class GuidePositionClickListener extends OldClick {

    GuidePositionClickListener(ToolWeatherActivity screen) {
        super(screen, "guideDialog");
        seenKey = "clickPageWeather";
        seenField = "hasClickedWeatherPage";
        thenTap = R.id.li_position;
    }
}
