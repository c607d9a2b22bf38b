package com.velmenex.android.activity;

/** PeihuoDetailActivity: the company's mobile dials. */
class MobileClickableSpan extends DialSpan {

    MobileClickableSpan(PeihuoDetailActivity screen) {
        super(screen);
    }
}
