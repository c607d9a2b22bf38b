package com.velmenex.android.activity;

import android.app.Dialog;

/** SpeLineDetailActivity's guide to collecting: understood. */
class CollectFlowKnowListener2 extends OldClick {

    CollectFlowKnowListener2(SpeLineDetailActivity screen, Dialog guide) {
        super(screen, guide);
        seenKey = "clickFlowCollect";
        seenField = "flowCollectClicked";
    }
}
