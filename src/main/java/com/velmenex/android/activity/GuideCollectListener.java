package com.velmenex.android.activity;

import android.app.Activity;

/** CheDetail's guide: its collect button closes it and opens the menu that collects. */
class GuideCollectListener extends OldClick {
    GuideCollectListener(Activity screen) {
        super(screen, "dialog");
        thenTap = com.velmenex.android.R.id.btn_title_right;
    }
}
