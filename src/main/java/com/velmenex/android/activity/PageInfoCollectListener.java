package com.velmenex.android.activity;

import com.velmenex.android.R;

/** SpeLineDetailActivity's guide: to the collect menu. */
class PageInfoCollectListener extends GuideClickListener {

    PageInfoCollectListener(SpeLineDetailActivity screen) {
        super(screen.pageInfoDialog, screen.prefsEditor, "clickPageInfo", screen.findViewById(R.id.btn_title_right));
    }
}
