package com.velmenex.android.activity;

import android.app.Activity;

/** HuoDetail's fixed phone of open goods: a tap dials it. */
class FixedPhoneSpanListener extends DialSpan {
    FixedPhoneSpanListener(Activity activity) {
        super(activity);
    }
}
