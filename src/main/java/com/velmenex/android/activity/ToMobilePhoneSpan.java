package com.velmenex.android.activity;

/** SpeLineDetailActivity: the destination's mobile dials. */
class ToMobilePhoneSpan extends DialSpan {

    ToMobilePhoneSpan(SpeLineDetailActivity screen) {
        super(screen);
    }
}
