/*
 * Logs in a saved local user and reports the outcome by posting to the view model's
 * loginLocalUser, and also reads the stored user list. loginHistoryUser registers a listener on
 * the user manager before calling setCurrentUser, so the callback is in place when the manager
 * responds. Only a loaded user whose userType is 1 counts as a success.
 */
package com.velmenex.android.main.model

import com.google.gson.Gson
import com.velmenex.android.MyApplication
import com.velmenex.android.WTUserManager
import com.velmenex.android.bean.LocalUser
import com.velmenex.android.bean.WtUser
import com.velmenex.android.biz.IWtUserModule
import com.velmenex.android.biz.WtUserImpl
import com.velmenex.android.main.viewmodel.LoginActivityViewModel
import com.velmenex.android.utils.ActivityUtils
import com.velmenex.android.utils.LogUtils

class LoginActivityModel {
    private val wtUserModule: IWtUserModule by lazy { WtUserImpl() }

    private val mViewModel by lazy { LoginActivityViewModel() }

    /**
     * Reads the list through a new WtUserImpl built with the application context, not through the
     * lazy wtUserModule.
     */
    fun getUserList(): ArrayList<LocalUser> {
        return WtUserImpl(MyApplication.getContext()).userListFromShare
    }

    // The real outcome is posted to loginLocalUser once the listener fires;
    // the returned value only reflects the state at the time of the call.
    fun loginHistoryUser(localUser: LocalUser): Boolean {
        var loginSuccess = false
        LogUtils.LogEInfo("localUser", describeUser(localUser))

        WTUserManager.INSTANCE.setInitUserInfoListener(object : WTUserManager.InitUserInfoListener {
            override fun onSuccess() {
                val user: WtUser? = WTUserManager.INSTANCE.currentUser
                if (user != null) {
                    if (user.userType != 1) {
                        loginSuccess = false
                    } else {
                        loginSuccess = true
                        // Copies the saved password onto the loaded user before storing it back as
                        // the current user.
                        user.password = localUser.userPwd
                        ActivityUtils.setAutoLogin(true)
                        WTUserManager.INSTANCE.currentUser = user
                    }
                } else {
                    loginSuccess = false
                }
                mViewModel.loginLocalUser.postValue(loginSuccess)
            }

            override fun onFailed() {
                loginSuccess = false
                mViewModel.loginLocalUser.postValue(loginSuccess)
            }
        })
        WTUserManager.INSTANCE.setCurrentUser(localUser)
        // This is false unless the listener already ran inside setCurrentUser.
        return loginSuccess
    }

    private fun describeUser(localUser: LocalUser): String {
        // Removes userPwd from the JSON tree so the password is not logged; a tree that is not an
        // object is logged unchanged.
        val tree = Gson().toJsonTree(localUser)
        if (tree.isJsonObject) {
            tree.asJsonObject.remove("userPwd")
        }
        return tree.toString()
    }

}
