package com.velmenex.android.activity;

import android.app.Activity;

/** A screen's first-visit guide (goods board, my cars): 知道了 closes it. */
class YindaoKnowListener extends OldClick {
    YindaoKnowListener(Activity screen) {
        super(screen, "guideDialog");
    }
}
