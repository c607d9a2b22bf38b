package com.velmenex.android.activity;

import android.app.Dialog;

/** SpeLineDetailActivity's guide to collecting: understood. */
class CollectFlowKnowListener2 extends GuideClickListener {

    CollectFlowKnowListener2(SpeLineDetailActivity screen, Dialog guide) {
        super(guide, screen.prefsEditor, "clickFlowCollect", null);
    }
}
