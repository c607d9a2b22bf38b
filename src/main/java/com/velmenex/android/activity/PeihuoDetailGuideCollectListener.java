/*
 * Configures OldClick for a button on PeihuoDetailActivity's "guideDialog", giving it a seen key,
 * a seen field and a view to tap next.
 */
package com.velmenex.android.activity;

import com.velmenex.android.R;

/** PeihuoDetailActivity's guide: to the collect menu. */
class PeihuoDetailGuideCollectListener extends OldClick {

    PeihuoDetailGuideCollectListener(PeihuoDetailActivity screen) {
        super(screen, "guideDialog");
        seenKey = "clickPageInfo";
        seenField = "clickedPageinfo";
        // Its seen field is "clickedPageinfo", spelled differently from SpeLineDetailActivity's;
        // the follow-up tap is the title bar's right button.
        thenTap = R.id.btn_title_right;
    }
}
