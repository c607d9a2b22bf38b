/*
 * Turns the platform's date callback into a one-method Setter, so a screen can pass a method
 * reference.
 */
package com.velmenex.android.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** A date picker's picked day handed to the screen's setter. */
class DateListener implements DatePickerDialog.OnDateSetListener {
    interface Setter {
        /**
         * month arrives as DatePicker reports it, zero-based (0 = January).
         */
        void set(int year, int month, int day);
    }

    private final Setter setter;

    DateListener(Setter setter) {
        this.setter = setter;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        setter.set(year, month, day);
    }
}
