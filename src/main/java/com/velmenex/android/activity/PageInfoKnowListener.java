/*
 * Configures OldClick for the same guide dialog, seen key and seen field as
 * PageInfoCollectListener, with no follow-up tap.
 */
package com.velmenex.android.activity;

/** SpeLineDetailActivity's guide: understood. */
class PageInfoKnowListener extends OldClick {

    PageInfoKnowListener(SpeLineDetailActivity screen) {
        super(screen, "pageInfoDialog");
        seenKey = "clickPageInfo";
        seenField = "pageInfoClicked";
    }
}
