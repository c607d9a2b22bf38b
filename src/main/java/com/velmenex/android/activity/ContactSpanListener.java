package com.velmenex.android.activity;

import android.app.Activity;

/** HuoDetail's contact phone of open goods: a tap dials it. */
class ContactSpanListener extends DialSpan {
    ContactSpanListener(Activity activity) {
        super(activity);
    }
}
