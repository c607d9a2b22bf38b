package com.velmenex.android.activity;

/** SearchHuo's nearby-goods guide: 知道了 closes it. */
class FujinKnowListener extends OldClick {
    FujinKnowListener(SearchHuoActivity screen) {
        super(screen, "guideDialog");
    }
}
