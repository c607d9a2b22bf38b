package com.velmenex.android.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** The picked start date goes onto the order form. */
class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final AddBxOrderActivity act;

    StartDateSetListener(AddBxOrderActivity act) {
        this.act = act;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        act.setStartDate(year, month, day);
    }
}
