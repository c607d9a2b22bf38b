package com.velmenex.android.activity;

import android.app.Activity;

/** HuoDetail's contact phone, shown to a member: a tap dials it. */
class ContactVipSpanListener extends DialSpan {
    ContactVipSpanListener(Activity activity) {
        super(activity);
    }
}
