/*
 * Configures OldClick for ToolMapSearchActivity's guideDialog with a seen key, a seen field and
 * the title view as the view to tap.
 */
package com.velmenex.android.activity;

import com.velmenex.android.R;

/** ToolMapSearchActivity's guide: to the kinds of place. */
class TitleClickListener extends OldClick {

    TitleClickListener(ToolMapSearchActivity screen) {
        super(screen, "guideDialog");
        seenKey = "clickPageFujinSearch";
        seenField = "clickedSearchGuide";
        thenTap = R.id.rl_tv_title;
    }
}
