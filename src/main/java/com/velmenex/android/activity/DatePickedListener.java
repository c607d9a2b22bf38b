package com.velmenex.android.activity;

/** FabuHuoyuan's deadline picker: the picked day becomes the goods' deadline. */
class DatePickedListener extends DateListener {
    DatePickedListener(FabuHuoyuanActivity screen) {
        super(screen::setPickedDate);
    }
}
