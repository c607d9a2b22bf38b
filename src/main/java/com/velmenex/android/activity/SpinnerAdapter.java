package com.velmenex.android.activity;

import android.app.Activity;

/** HuoPan's search kinds (by area, by route) and ManagerCheyuan's long-press menu. */
class SpinnerAdapter extends OldOptions {
    SpinnerAdapter(HuoPanActivity activity, HuoPanActivity screen) {
        super(activity, screen.searchTypes);
    }

    SpinnerAdapter(Activity activity, String[] items, Activity screen) {
        super(activity, items);
    }
}
