package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;

/** HuoDetail's collect guide: 知道了 closes it for good. */
class FlowGuideKnowListener extends OldClick {
    FlowGuideKnowListener(Activity screen, Dialog dialog) {
        super(screen, dialog);
        seenKey = "clickFlowCollect";
        seenField = "flowCollectClicked";
    }
}
