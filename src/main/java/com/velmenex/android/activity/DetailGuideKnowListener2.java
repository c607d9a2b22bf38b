package com.velmenex.android.activity;

/** PeihuoDetailActivity's guide: understood. */
class DetailGuideKnowListener2 extends OldClick {

    DetailGuideKnowListener2(PeihuoDetailActivity screen) {
        super(screen, "guideDialog");
        seenKey = "clickPageInfo";
        seenField = "clickedPageinfo";
    }
}
