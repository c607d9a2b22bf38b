/*
 * Configures OldClick for SpeLineDetailActivity's collect guide, passing the Dialog object itself
 * rather than a field name, with its own seen key and seen field.
 */
package com.velmenex.android.activity;

import android.app.Dialog;

/** SpeLineDetailActivity's guide to collecting: understood. */
class SpeLineCollectFlowKnowListener extends OldClick {

    SpeLineCollectFlowKnowListener(SpeLineDetailActivity screen, Dialog guide) {
        super(screen, guide);
        seenKey = "clickFlowCollect";
        seenField = "flowCollectClicked";
    }
}
