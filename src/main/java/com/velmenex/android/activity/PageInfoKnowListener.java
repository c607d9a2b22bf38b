package com.velmenex.android.activity;

/** SpeLineDetailActivity's guide: understood. */
class PageInfoKnowListener extends GuideClickListener {

    PageInfoKnowListener(SpeLineDetailActivity screen) {
        super(screen.pageInfoDialog, screen.prefsEditor, "clickPageInfo", null);
    }
}
