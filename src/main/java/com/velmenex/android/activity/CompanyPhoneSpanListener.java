package com.velmenex.android.activity;

import android.app.Activity;

/** HuoDetail's company phone of open goods: a tap dials it. */
class CompanyPhoneSpanListener extends DialSpan {
    CompanyPhoneSpanListener(Activity activity) {
        super(activity);
    }
}
