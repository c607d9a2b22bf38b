package com.velmenex.android.activity;

import android.app.Activity;

/** ManagerHuoyuan's long-press menu (edit, send again). */
class SpinnerOptionAdapter extends OldOptions {
    SpinnerOptionAdapter(Activity activity, String[] items, Activity screen) {
        super(activity, items);
    }
}
