package com.velmenex.android.activity;

import android.app.Dialog;

/** PeihuoDetailActivity's guide to collecting: understood. */
class CollectFlowKnowListener extends GuideClickListener {

    CollectFlowKnowListener(PeihuoDetailActivity screen, Dialog guide) {
        super(guide, screen.prefsEditor, "clickFlowCollect", null);
    }
}
