package com.velmenex.android.activity;

import com.velmenex.android.R;

/** SearchPeihuoActivity's area picker: back steps back a level. */
class PeihuoAreaKeyListener extends BackKeyListener {

    PeihuoAreaKeyListener(SearchPeihuoActivity screen) {
        super(screen, R.id.btn_dialog_back);
    }
}
