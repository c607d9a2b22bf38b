package com.velmenex.android.activity;

import android.app.Activity;

/** HuoDetail's company phone, shown to a member: a tap dials it. */
class CompanyPhoneVipSpanListener extends DialSpan {
    CompanyPhoneVipSpanListener(Activity activity) {
        super(activity);
    }
}
