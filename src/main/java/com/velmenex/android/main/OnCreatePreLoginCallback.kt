/*
 * Handles the pre-login result started by OnCreateObserver. On success it opens the authorization
 * page and passes the token to jOneClickLogin, and every outcome dismisses the progress dialog
 * shown before preLogin.
 */
package com.velmenex.android.main

import com.velmenex.android.utils.JOneKeyLogin

class OnCreatePreLoginCallback(private val observer: OnCreateObserver) :
    JOneKeyLogin.PreLoginCallback() {

    override fun onPreLoginSuccess() {

        //执行loginAuth，拉起授权页
        JOneKeyLogin.getInstance().loginAuth(object : JOneKeyLogin.LoginCallback() {
            override fun onLoginSuccess(loginToken: String) {
                observer.activity.run {
                    dismissProgressDialog()
                    mViewModel.jOneClickLogin(loginToken) //再去调用登录接口
                }
            }

            override fun onLoginFail() {
                observer.activity.run {
                    dismissProgressDialog()
                }
            }
        })
    }

    override fun onPreLoginFail() {
        //执行失败，不拉起授权页
        observer.activity.run {
            dismissProgressDialog()
        }
    }
}
