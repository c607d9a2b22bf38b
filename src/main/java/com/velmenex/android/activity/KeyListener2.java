package com.velmenex.android.activity;

import com.velmenex.android.R;

/** ToolWeatherActivity's city picker: back steps back to the provinces, then closes. */
class KeyListener2 extends BackKeyListener {

    KeyListener2(ToolWeatherActivity screen) {
        super(screen, R.id.btn_setloc_back);
    }
}
