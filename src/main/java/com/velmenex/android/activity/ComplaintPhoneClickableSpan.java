package com.velmenex.android.activity;

/** PeihuoDetailActivity: the company's complaint number dials. */
class ComplaintPhoneClickableSpan extends DialSpan {

    ComplaintPhoneClickableSpan(PeihuoDetailActivity screen) {
        super(screen);
    }
}
