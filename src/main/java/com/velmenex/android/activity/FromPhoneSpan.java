package com.velmenex.android.activity;

/** SpeLineDetailActivity: the start's phone dials. */
class FromPhoneSpan extends DialSpan {

    FromPhoneSpan(SpeLineDetailActivity screen) {
        super(screen);
    }
}
