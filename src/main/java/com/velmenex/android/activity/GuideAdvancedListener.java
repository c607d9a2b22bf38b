package com.velmenex.android.activity;

import android.app.Activity;

/** HuoList's advanced-search guide: its button closes it and opens the advanced search. */
class GuideAdvancedListener extends OldClick {
    GuideAdvancedListener(Activity screen) {
        super(screen, "guideDialog");
        thenTap = com.velmenex.android.R.id.btn_title_right;
    }
}
