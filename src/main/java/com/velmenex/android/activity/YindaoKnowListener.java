package com.velmenex.android.activity;

/** BiddingActivity's guide: understood. */
class YindaoKnowListener extends GuideClickListener {

    YindaoKnowListener(BiddingActivity screen) {
        super(screen.guideDialog, screen.prefsEditor, "clickPageJingjia", null);
    }
}
