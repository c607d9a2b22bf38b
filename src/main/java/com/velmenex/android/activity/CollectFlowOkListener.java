package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;

/** CheDetail's collect guide: 知道了 closes it for good. */
class CollectFlowOkListener extends OldClick {
    CollectFlowOkListener(Activity screen, Dialog dialog) {
        super(screen, dialog);
        seenKey = "clickFlowCollect";
        seenField = "flowCollectClicked";
    }
}
