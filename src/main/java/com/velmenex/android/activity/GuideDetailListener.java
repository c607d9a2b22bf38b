package com.velmenex.android.activity;

import android.app.Activity;

/** CheList's advanced-search guide: its button closes it and opens the advanced search. */
class GuideDetailListener extends OldClick {
    GuideDetailListener(Activity screen) {
        super(screen, "guideDialog");
        thenTap = com.velmenex.android.R.id.btn_title_right;
    }
}
