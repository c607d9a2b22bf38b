package com.velmenex.android.activity;

import android.app.Activity;

/** A screen's first-visit guide (goods board, my cars): its buy button closes it and opens the 物信通 membership screen (nothing is paid there by itself). */
class YindaoBuyListener extends OldClick {
    YindaoBuyListener(Activity screen) {
        super(screen, "guideDialog");
        thenOpen = "OpenWuxintongActivity";
    }
}
