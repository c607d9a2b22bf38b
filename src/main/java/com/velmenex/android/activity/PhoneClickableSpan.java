package com.velmenex.android.activity;

/** PeihuoDetailActivity: the company's phone dials. */
class PhoneClickableSpan extends DialSpan {

    PhoneClickableSpan(PeihuoDetailActivity screen) {
        super(screen);
    }
}
