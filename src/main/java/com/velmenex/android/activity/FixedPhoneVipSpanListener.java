package com.velmenex.android.activity;

import android.app.Activity;

/** HuoDetail's fixed phone, shown to a member: a tap dials it. */
class FixedPhoneVipSpanListener extends DialSpan {
    FixedPhoneVipSpanListener(Activity activity) {
        super(activity);
    }
}
