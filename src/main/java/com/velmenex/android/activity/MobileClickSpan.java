package com.velmenex.android.activity;

import android.app.Activity;

/** CheDetail's owner mobile: a tap dials it. */
class MobileClickSpan extends DialSpan {
    MobileClickSpan(Activity activity) {
        super(activity);
    }
}
