package com.velmenex.android.activity;

import android.app.Activity;

import com.velmenex.android.R;

/**
 * A screen's first-visit guide (goods board, my cars): its buy button closes it and opens the 物信通 membership
 * screen (nothing is paid there by itself); bidding's guide leads to buying coins (the screen's own purchase button).
 */
class YindaoBuyListener extends OldClick {
    YindaoBuyListener(Activity screen) {
        super(screen, "guideDialog");
        thenOpen = "OpenWuxintongActivity";
        if (screen instanceof BiddingActivity) {
            thenOpen = null;
            thenTap = R.id.manager_purchase;
        }
    }
}
