/*
 * Same flow as OnCreatePreLoginCallback, but reached from OneKeyLoginClickListener. A successful
 * pre-login opens the authorization page and sends the token to jOneClickLogin, while each failure
 * path only dismisses the progress dialog.
 */
package com.velmenex.android.main

import com.velmenex.android.utils.JOneKeyLogin

class OneKeyLoginPreLoginCallback(private val listener: OneKeyLoginClickListener) :
    JOneKeyLogin.PreLoginCallback() {

    override fun onPreLoginSuccess() {
        //执行loginAuth，拉起授权页
        JOneKeyLogin.getInstance().loginAuth(object : JOneKeyLogin.LoginCallback() {
            override fun onLoginSuccess(loginToken: String) {
                listener.activity.run {
                    dismissProgressDialog()
                    mViewModel.jOneClickLogin(loginToken) //再去调用登录接口
                }
            }

            override fun onLoginFail() {
                listener.activity.run {
                    dismissProgressDialog()
                }
            }
        })
    }

    override fun onPreLoginFail() {
        //执行失败，不拉起授权页
        listener.activity.run {
            dismissProgressDialog()
        }
    }
}
