package com.velmenex.android.activity;

import com.velmenex.android.R;

/** SearchWuliuActivity's area picker: back steps back a level. */
class AreaDialogKeyListener extends BackKeyListener {

    AreaDialogKeyListener(SearchWuliuActivity screen) {
        super(screen, R.id.btn_dialog_back);
    }
}
