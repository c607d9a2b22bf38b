package com.velmenex.android.activity;

import android.app.Activity;

/** A manage screen's first-visit guide: 知道了 closes it. */
class ManagerYindaoKnowListener extends OldClick {
    ManagerYindaoKnowListener(Activity screen) {
        super(screen, "guideDialog");
    }
}
