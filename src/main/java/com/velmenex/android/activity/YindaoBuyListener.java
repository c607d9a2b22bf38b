package com.velmenex.android.activity;

import com.velmenex.android.R;

/** BiddingActivity's guide: buy coins. */
class YindaoBuyListener extends GuideClickListener {

    YindaoBuyListener(BiddingActivity screen) {
        super(screen.guideDialog, screen.prefsEditor, "clickPageJingjia", screen.findViewById(R.id.manager_purchase));
    }
}
