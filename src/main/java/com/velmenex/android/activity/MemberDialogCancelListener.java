package com.velmenex.android.activity;

import android.app.Activity;

/** CheList's members-only prompt: 取消 closes it. */
class MemberDialogCancelListener extends OldClick {
    MemberDialogCancelListener(Activity screen) {
        super(screen, "memberDialog");
    }
}
