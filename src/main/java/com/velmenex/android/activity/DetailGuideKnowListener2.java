package com.velmenex.android.activity;

/** PeihuoDetailActivity's guide: understood. */
class DetailGuideKnowListener2 extends GuideClickListener {

    DetailGuideKnowListener2(PeihuoDetailActivity screen) {
        super(screen.guideDialog, screen.prefsEditor, "clickPageInfo", null);
    }
}
