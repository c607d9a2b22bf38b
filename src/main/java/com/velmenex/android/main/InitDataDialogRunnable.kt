/*
 * Shows the not-registered prompt built by InitDataObserver, with an empty title and the given
 * message.
 */
package com.velmenex.android.main

import android.app.Activity
import com.velmenex.android.utils.DialogUtils

class InitDataDialogRunnable(private val observer: InitDataObserver, private val msg: String) : Runnable {

    override fun run() {
        DialogUtils.showDialog(
            observer.activity,
            "",
            msg,
            "一键注册登录",
            "取消",
            true,
            object : DialogUtils.CallBack {

                override fun onClickListener(isSelectNegative: Boolean) {
                    // On the negative choice it switches back to mobile login, focuses the
                    // username field and calls the activity's dismissDialog. Other choices do
                    // nothing here.
                    if (isSelectNegative) {
                        observer.activity.binding.rbLoginMobile.isChecked = true
                        observer.activity.binding.etLoginUsername.requestFocus()
                        observer.activity.dismissDialog()
                    }
                }
            })
    }
}
