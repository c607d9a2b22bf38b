package com.velmenex.android.main

import android.view.View
import com.velmenex.android.utils.JOneKeyLogin

class OneKeyLoginClickListener2(val activity: LoginNewActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The dialog is dismissed by every OneKeyLoginPreLoginCallback2 outcome.
        activity.showProgressDialog()
        JOneKeyLogin.getInstance().preLogin(OneKeyLoginPreLoginCallback2(this))
    }
}
