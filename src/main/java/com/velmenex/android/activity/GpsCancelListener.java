package com.velmenex.android.activity;

/** SearchWuliuActivity's GPS dialog: "cancel" closes it. */
class GpsCancelListener extends DialogCancelListener {

    GpsCancelListener(SearchWuliuActivity screen) {
    }
}
