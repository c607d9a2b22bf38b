package com.velmenex.android.activity;

/** ToolMapSearchActivity's guide: understood. */
class KnowClickListener extends GuideClickListener {

    KnowClickListener(ToolMapSearchActivity screen) {
        super(screen.guideDialog, screen.prefsEditor, "clickPageFujinSearch", null);
    }
}
