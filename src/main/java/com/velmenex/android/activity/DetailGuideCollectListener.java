package com.velmenex.android.activity;

import android.app.Activity;

/** HuoDetail's guide: its collect button closes it and opens the menu that collects. */
class DetailGuideCollectListener extends OldClick {
    DetailGuideCollectListener(Activity screen) {
        super(screen, "guideDialog");
        thenTap = com.velmenex.android.R.id.btn_title_right;
    }
}
