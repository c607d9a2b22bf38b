package com.velmenex.android.activity;

import android.app.Activity;

/** A list's advanced-search guide: 知道了 closes it. */
class GuideKnowListener extends OldClick {
    GuideKnowListener(Activity screen) {
        super(screen, "guideDialog");
    }
}
