/*
 * Starts one-key pre-login with a progress dialog whenever the observed value is null or non-zero;
 * zero is ignored.
 */
package com.velmenex.android.main

import androidx.lifecycle.Observer
import com.velmenex.android.utils.JOneKeyLogin

class OnCreateObserver(val activity: LoginNewActivity) : Observer<Int> {

    /**
     * 一键登录触发
     */
    override fun onChanged(alike: Int?) {
        if (alike == null || alike != 0) {
            activity.showProgressDialog()
            JOneKeyLogin.getInstance().preLogin(OnCreatePreLoginCallback(this))
        }
    }
}
