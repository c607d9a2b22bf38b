package com.velmenex.android.activity;

import android.os.Handler;
import android.os.Looper;

/** HuoPan's board: runs its scrolling steps on the main thread. */
class ScrollHandler extends Handler {
    ScrollHandler(HuoPanActivity screen) {
        super(Looper.getMainLooper());
    }
}
