package com.velmenex.android.activity;

import android.app.Activity;

/** A manage screen's first-visit guide: its buy button closes it and opens the 物信通 membership screen (nothing is paid there by itself). */
class ManagerYindaoBuyListener extends OldClick {
    ManagerYindaoBuyListener(Activity screen) {
        super(screen, "guideDialog");
        thenOpen = "OpenWuxintongActivity";
    }
}
