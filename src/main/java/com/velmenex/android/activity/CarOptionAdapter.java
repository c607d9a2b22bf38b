package com.velmenex.android.activity;

import android.app.Activity;

/** FabuCar's picker (car types or bodies: the screen's currentOptions) and ManagerCar's long-press menu. */
class CarOptionAdapter extends OldOptions {
    CarOptionAdapter(Activity activity, String[] options, Activity screen) {
        super(activity, options, () -> screen instanceof FabuCarActivity ? ((FabuCarActivity) screen).currentOptions : null,
                () -> screen instanceof FabuCarActivity ? ((FabuCarActivity) screen).selectedOptionText : null);
    }
}
