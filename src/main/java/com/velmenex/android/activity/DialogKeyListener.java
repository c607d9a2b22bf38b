package com.velmenex.android.activity;

import com.velmenex.android.R;

/** QueryWlKdActivity's company picker: back closes it. */
class DialogKeyListener extends BackKeyListener {

    DialogKeyListener(QueryWlKdActivity screen) {
        super(screen, R.id.btn_dialog_back);
    }
}
