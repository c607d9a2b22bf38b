package com.velmenex.android.activity;

/** SearchPeihuoActivity's GPS dialog: "cancel" closes it. */
class NegativeCancelListener2 extends DialogCancelListener {

    NegativeCancelListener2(SearchPeihuoActivity screen) {
    }
}
