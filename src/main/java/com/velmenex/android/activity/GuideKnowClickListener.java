/*
 * Closes the screen's guideDialog, then marks the weather guide seen in FirstConfig and in the
 * screen's flag.
 */
package com.velmenex.android.activity;

/** ToolWeatherActivity's guide: understood. */
class GuideKnowClickListener extends OldClick {

    GuideKnowClickListener(ToolWeatherActivity screen) {
        super(screen, "guideDialog");
        seenKey = "clickPageWeather";
        seenField = "hasClickedWeatherPage";
    }
}
