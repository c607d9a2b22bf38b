package com.velmenex.android.activity;

import android.app.Activity;

/** A screen's first-visit guide (goods board, my cars, bidding): 知道了 closes it; bidding's is then seen. */
class YindaoKnowListener extends OldClick {
    YindaoKnowListener(Activity screen) {
        super(screen, "guideDialog");
        if (screen instanceof BiddingActivity) {
            seenKey = "clickPageJingjia";
            seenField = "guideShown";
        }
    }
}
