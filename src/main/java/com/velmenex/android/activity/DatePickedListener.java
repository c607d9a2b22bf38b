package com.velmenex.android.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** FabuHuoyuan's deadline picker: the picked day becomes the goods' deadline. */
class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    private final FabuHuoyuanActivity screen;

    DatePickedListener(FabuHuoyuanActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        screen.setPickedDate(year, month, day);
    }
}
