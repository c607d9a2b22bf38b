/*
 * Closes the screen's guideDialog and marks the nearby-search guide seen under
 * clickPageFujinSearch and clickedSearchGuide.
 */
package com.velmenex.android.activity;

/** ToolMapSearchActivity's guide: understood. */
class KnowClickListener extends OldClick {

    KnowClickListener(ToolMapSearchActivity screen) {
        super(screen, "guideDialog");
        seenKey = "clickPageFujinSearch";
        seenField = "clickedSearchGuide";
    }
}
