package com.velmenex.android.activity;

/** SpeLineDetailActivity: the start's mobile dials. */
class FromMobilePhoneSpan extends DialSpan {

    FromMobilePhoneSpan(SpeLineDetailActivity screen) {
        super(screen);
    }
}
