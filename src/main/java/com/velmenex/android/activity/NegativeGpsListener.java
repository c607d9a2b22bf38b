package com.velmenex.android.activity;

/** SearchPeihuoActivity's GPS dialog: "cancel" closes it. */
class NegativeGpsListener extends DialogCancelListener {

    NegativeGpsListener(SearchPeihuoActivity screen) {
    }
}
