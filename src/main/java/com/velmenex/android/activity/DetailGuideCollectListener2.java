package com.velmenex.android.activity;

import com.velmenex.android.R;

/** PeihuoDetailActivity's guide: to the collect menu. */
class DetailGuideCollectListener2 extends GuideClickListener {

    DetailGuideCollectListener2(PeihuoDetailActivity screen) {
        super(screen.guideDialog, screen.prefsEditor, "clickPageInfo", screen.findViewById(R.id.btn_title_right));
    }
}
