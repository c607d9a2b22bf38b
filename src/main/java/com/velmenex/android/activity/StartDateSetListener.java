package com.velmenex.android.activity;

/** The picked start date goes onto the order form. */
class StartDateSetListener extends DateListener {
    StartDateSetListener(AddBxOrderActivity act) {
        super(act::setStartDate);
    }
}
