package com.velmenex.android.activity;

/** SearchHuo's nearby-goods guide: its button closes it and shows the nearby goods. */
class FujinHuoListener extends OldClick {
    FujinHuoListener(SearchHuoActivity screen) {
        super(screen, "guideDialog");
        thenTap = com.velmenex.android.R.id.btn_fujin_huo;
    }
}
