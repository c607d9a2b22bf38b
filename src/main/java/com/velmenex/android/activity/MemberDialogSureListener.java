package com.velmenex.android.activity;

import android.app.Activity;

/** CheList's members-only prompt: 确定 closes it and opens the 物信通 membership screen (nothing is paid there by itself). */
class MemberDialogSureListener extends OldClick {
    MemberDialogSureListener(Activity screen) {
        super(screen, "memberDialog");
        thenOpen = "OpenWuxintongActivity";
    }
}
