package com.velmenex.android.activity;

import com.velmenex.android.R;

/** ToolMapSearchActivity's guide: to the kinds of place. */
class TitleClickListener extends GuideClickListener {

    TitleClickListener(ToolMapSearchActivity screen) {
        super(screen.guideDialog, screen.prefsEditor, "clickPageFujinSearch", screen.findViewById(R.id.rl_tv_title));
    }
}
