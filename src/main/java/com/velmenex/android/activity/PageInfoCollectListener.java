/*
 * Configures the shared OldClick base for a button on SpeLineDetailActivity's "pageInfoDialog"
 * guide, giving it a seen key, a seen field and a view to tap next.
 */
package com.velmenex.android.activity;

import com.velmenex.android.R;

/** SpeLineDetailActivity's guide: to the collect menu. */
class PageInfoCollectListener extends OldClick {

    PageInfoCollectListener(SpeLineDetailActivity screen) {
        super(screen, "pageInfoDialog");
        seenKey = "clickPageInfo";
        seenField = "pageInfoClicked";
        // Sets thenTap to the title bar's right button; PageInfoKnowListener sets the same key and
        // field but leaves thenTap unset.
        thenTap = R.id.btn_title_right;
    }
}
