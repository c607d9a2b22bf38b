package com.velmenex.android.activity;

import android.app.Activity;

/** HuoDetail's guide: 知道了 closes it. */
class DetailGuideKnowListener extends OldClick {
    DetailGuideKnowListener(Activity screen) {
        super(screen, "guideDialog");
    }
}
