package com.velmenex.android.activity;

import android.app.Activity;

/** CheDetail's fixed phone: a tap dials it. */
class PhoneClickSpan extends DialSpan {
    PhoneClickSpan(Activity activity) {
        super(activity);
    }
}
