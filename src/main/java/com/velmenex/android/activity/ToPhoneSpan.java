package com.velmenex.android.activity;

/** SpeLineDetailActivity: the destination's phone dials. */
class ToPhoneSpan extends DialSpan {

    ToPhoneSpan(SpeLineDetailActivity screen) {
        super(screen);
    }
}
