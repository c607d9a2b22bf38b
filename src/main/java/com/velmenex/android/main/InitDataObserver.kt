/*
 * Reacts to a login-check result by picking the next step: the one-key login screen through
 * goAliActivity, a not-registered dialog, a login-type selection dialog, or focus on the password
 * field. Dialog and keyboard work goes to runnables that reach the activity through this
 * observer's activity property.
 */
package com.velmenex.android.main

import androidx.lifecycle.Observer
import com.velmenex.android.bean.LoginCheckBean
import com.velmenex.android.utils.TextUtilsWT

class InitDataObserver(val activity: LoginNewActivity) : Observer<LoginCheckBean> {

    override fun onChanged(it: LoginCheckBean) {
        activity.run {

            dismissProgressDialog()

            // Any error message skips every check below and goes straight to goAliActivity.
            if (!TextUtilsWT.isEmptyWT(it.errorMsg)) {
                goAliActivity(checkType)
                return
            }

            // A userType of 1 takes the else branch; every other value goes through the
            // registration checks.
            if (it.userType != 1) {
                if (!it.isHasRegistered && binding.rbLoginMobile.isChecked) {
                    mViewModel.newUserRegister.postValue(true)
                    goAliActivity(checkType)
                    return
                }
                if (!it.isHasRegistered && binding.rbLoginUsername.isChecked) {
                    val username = activity.binding.etLoginUsername.text.toString()
                    // A trimmed username that passes checkPhone gets the phone-specific message,
                    // and anything else gets the general prompt.
                    val content =
                            if (checkPhone(username.trim()))
                                "您的手机号未注册"
                            else
                                "您尚未注册\n注册后查看更多货源信息"
                    activity.runOnUiThread(
                        InitDataDialogRunnable(this@InitDataObserver, content)
                    )
                    return
                }
                // 判断选中的登录类型是否匹配，不匹配提示选择对应登录类型
                showSelectDialog(it.userType)
            } else {
                mViewModel.newUserRegister.postValue(false)
                if (checkType == ALI_BY_PHONE) {
                    //一键登录
                    goAliActivity(checkType)
                } else {
                    //账号密码登录
                    binding.etLoginPassword.postDelayed(InitDataFocusRunnable(this@InitDataObserver), 500)
                }
            }
        }
    }

}
