package com.velmenex.android.activity;

import android.app.Activity;

/** FabuCar's picker (car types or bodies: the screen's currentOptions) and ManagerCar's long-press menu. */
class CarOptionAdapter extends OldOptions {
    private FabuCarActivity fabu;

    CarOptionAdapter(Activity activity, String[] options, Activity screen) {
        super(activity, options);
        if (screen instanceof FabuCarActivity) {
            fabu = (FabuCarActivity) screen;
        }
    }

    @Override
    String[] options() {
        return fabu == null ? super.options() : either(fabu.currentOptions, super.options());
    }

    @Override
    String chosen() {
        return fabu == null ? null : fabu.selectedOptionText;
    }
}
