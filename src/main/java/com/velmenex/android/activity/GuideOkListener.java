package com.velmenex.android.activity;

import android.app.Activity;

/** CheDetail's guide: 知道了 closes it. */
class GuideOkListener extends OldClick {
    GuideOkListener(Activity screen) {
        super(screen, "dialog");
    }
}
