/*
 * Configures OldClick for the same dialog, seen key and seen field as
 * PeihuoDetailGuideCollectListener, with no follow-up tap.
 */
package com.velmenex.android.activity;

/** PeihuoDetailActivity's guide: understood. */
class PeihuoDetailGuideKnowListener extends OldClick {

    PeihuoDetailGuideKnowListener(PeihuoDetailActivity screen) {
        super(screen, "guideDialog");
        seenKey = "clickPageInfo";
        seenField = "clickedPageinfo";
    }
}
