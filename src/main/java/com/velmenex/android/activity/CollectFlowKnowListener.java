/*
 * Hands the screen and its guide dialog to OldClick and gives it the key and field names for this
 * guide.
 */
package com.velmenex.android.activity;

import android.app.Dialog;

/** PeihuoDetailActivity's guide to collecting: understood. */
class CollectFlowKnowListener extends OldClick {

    CollectFlowKnowListener(PeihuoDetailActivity screen, Dialog guide) {
        super(screen, guide);
        seenKey = "clickFlowCollect";
        seenField = "clickedFlowCollect";
    }
}
