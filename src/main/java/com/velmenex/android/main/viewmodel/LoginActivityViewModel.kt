/*
 * Runs the login screen's network flows and reports their results by posting to MutableLiveData
 * fields that the screen observes. These flows are checking a phone number's account type,
 * requesting a code, registering, and logging in by password, code, saved account or one-click
 * token. Each request goes through HttpUtils with a CallBack2. Its success handler builds a bean
 * or user and posts it, while its failure handler posts false to progressDialog. Registration
 * chains into loginUserWithName with the credentials the server returns. Logins whose userType is
 * 1 also become WTUserManager's current user and are saved, with push-service preferences, before
 * loginUser is posted.
 */
package com.velmenex.android.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.velmenex.android.MyApplication
import com.velmenex.android.WTUserManager
import com.velmenex.android.bean.LocalUser
import com.velmenex.android.bean.LoginCheckBean
import com.velmenex.android.bean.VerificationCodeBean
import com.velmenex.android.bean.WtUser
import com.velmenex.android.biz.AreaImpl
import com.velmenex.android.biz.IWtUserModule
import com.velmenex.android.biz.WtUserImpl
import com.velmenex.android.db.Area
import com.velmenex.android.push.PushUtils
import com.velmenex.android.utils.DeviceIdUtils
import com.velmenex.android.utils.HttpUtils
import com.velmenex.android.utils.LogUtils
import com.velmenex.android.utils.PhoneUtils
import com.velmenex.android.utils.PreferenceUtils
import com.velmenex.android.utils.TextUtilWT
import com.velmenex.android.utils.Tools

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

/**
 * Every update uses postValue, which may be called from any thread and delivers the value to
 * observers on the main thread.
 */
class LoginActivityViewModel : ViewModel() {

    // 公用对象
    var progressDialog = MutableLiveData<Boolean>()
    var checkAgree = MutableLiveData<Boolean>()

    var selectPhone = MutableLiveData<Boolean>(true)
    var newUserRegister = MutableLiveData<Boolean>(false)
    var checkUser = MutableLiveData<LoginCheckBean>()
    var strCode = MutableLiveData<String>()
    val textVerification = MutableLiveData<String>()
    val verificationCode = MutableLiveData<VerificationCodeBean>()
    val newUserLocation = MutableLiveData<Area>()
    val loginUser = MutableLiveData<WtUser>()

    val localUserList = MutableLiveData<ArrayList<LocalUser>>()
    val etAccountText = MutableLiveData<String>()
    val loginLocalUser = MutableLiveData<Boolean>()

    /**
     * Created on first use and shared by both login paths for writeToShare.
     */
    private val wtUserModule: IWtUserModule by lazy { WtUserImpl() }

    /**
     * 根据手机号判断用户类型
     */
    fun checkUserType(userName: String) {
        // An empty response means the phone has no account; any non-empty body is parsed as JSON
        // to pick a userType.
        HttpUtils.loadUrlGetCheckNew("https://webapi.logistics.example/aegisapi/api/Customer/verification", HashMap<String, String>().apply {
            put("Phone", userName)
        }, object : HttpUtils.CallBack2 {
            override fun success(response: String?) {
                val bean = LoginCheckBean()

                if (TextUtilWT.isEmpty(response)) {
                    bean.isHasRegistered = false
                } else {

                    bean.isHasRegistered = true

                    // A missing custkind yields the default empty string, which falls to the else
                    // branch and gives userType 2.
                    val custKind = response?.let { JSONObject(it) }?.optString("custkind", "")

                    // The three named kinds map to 1, 3 and 4, and anything else maps to 2. The
                    // login methods below persist only userType 1.
                    when (custKind) {
                        "车主" -> {
                            bean.userType = 1
                        }

                        "物流公司" -> {
                            bean.userType = 3
                        }

                        "配货信息部" -> {
                            bean.userType = 4
                        }

                        else -> {
                            bean.userType = 2
                        }
                    }
                }

                checkUser.postValue(bean)
            }

            override fun fail() {
                // Failure only hides the progress dialog; checkUser gets no value, so its
                // observers see nothing for this call.
                progressDialog.postValue(false)
            }
        })
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode(phoneNum: String, isReg: Boolean) {
        // The first three digits pick the voice endpoint when PhoneUtils.isVoiceNumber accepts
        // them, otherwise the SMS one; substring(0, 3) throws for inputs shorter than three
        // characters.
        val url = "https://webapi.logistics.example${if (PhoneUtils.isVoiceNumber(phoneNum.substring(0, 3))) {
            "/aegisapi/api/Sms/yuyin"
        } else "/aegisapi/api/Sms"
        }"


        val mapParams = HashMap<String, String>()
        mapParams["phoneNum"] = phoneNum
        mapParams["captchaType"] = "0"
        mapParams["nvcVal"] = ""
        mapParams["sessionId"] = ""
        mapParams["sig"] = ""
        mapParams["token"] = ""
        mapParams["scene"] = ""
        // Type 1 marks a registration request and 2 a login request.
        mapParams["type"] = if (isReg) "1" else "2"

        HttpUtils.loadUrlNew(url, mapParams, object : HttpUtils.CallBack2 {
            override fun success(response: String?) {
                val bean = VerificationCodeBean()
                // The body is ignored, so any success posts a new bean with authCode set to "1".
                bean.authCode = "1"
                verificationCode.postValue(bean)
            }

            override fun fail() {
                progressDialog.postValue(false)
            }
        })
    }

    /**
     * 初始化定位信息
     */
    fun initLocation() {
        // Without a cached location nothing is posted, and newUserLocation keeps its earlier
        // value.
        MyApplication.getBdLocation()?.let {
            newUserLocation.postValue(AreaImpl().convertLocation2Area(it))
        }
    }

    /**
     * 初始化信息
     */
    fun initAccountText() {
        // Uses a separate WtUserImpl built with the application context rather than wtUserModule.
        val userListFromShare = WtUserImpl(MyApplication.getContext()).userListFromShare
        userListFromShare?.let {
            localUserList.postValue(it)
        }
    }

    /**
     * 根据用户名进行登陆
     */
    fun loginUserWithName(userName: String, password: String) {
        wtUserModule.getUserFromServer(userName, password, object : WtUserImpl.OnGetUserInfoListener {
            override fun onGetUserInfoSuccess(wtUser: WtUser?) {
                wtUser?.let {
                    // A server user with a blank password takes the typed one, so the saved copy
                    // and push preference hold a password.
                    if (TextUtilWT.isEmpty(it.password)) it.password = password
                    // Users of any other type are still posted to loginUser but are neither made
                    // current nor saved.
                    if (it.userType == 1) {
                        WTUserManager.INSTANCE.setCurrentUser(it)
                        wtUserModule.writeToShare(it)

                        // The id goes under key "userId" and the password under the id's text, so
                        // userId 42 stores its password under key "42".
                        PreferenceUtils.setPrefInt(MyApplication.getContext(), "pushService", "userId", it.userId)
                        PreferenceUtils.setPrefString(MyApplication.getContext(), "pushService", it.userId.toString(), it.password)
                    }

                    loginUser.postValue(it)
                }
            }

            override fun onGetUserInfoFailed(msg: String?) {
                progressDialog.postValue(false)
            }
        })
    }

    /**
     * 根据手机号注册
     */
    fun regUserWithMobile(phone: String, authCode: String, area: Area, trim: String) {
        val params = HashMap<String, String>()
        // Registration always sends the first account kind and fills the fields this screen does
        // not collect with empty strings.
        params["custKind"] = "车主"
        params["source"] = "android"
        params["comName"] = ""
        params["linkman"] = ""
        params["pro"] = Tools.getString(area.sheng)
        params["city"] = Tools.getString(area.shi)
        params["county"] = Tools.getString(area.xian)
        params["lat"] = area.lat
        params["lng"] = area.lng
        params["phone"] = phone
        params["verifyCode"] = authCode
        params["inviteCode"] = trim
        params["unionid"] = ""
        params["headpic"] = ""
        val deviceID = DeviceIdUtils.getDeviceId()
        params["imei"] = deviceID
        params["entrance"] = ""

        HttpUtils.loadUrlNew("https://webapi.logistics.example/aegisapi/api/Customer/register", params, object : HttpUtils.CallBack2 {
            override fun success(response: String?) {

                // The new account's custName and custPass drive a password login, so registration
                // ends in loginUser or a hidden dialog from loginUserWithName.
                val jsonObject = JSONObject(response)
                val userName = jsonObject.optString("custName")
                val pwd = jsonObject.optString("custPass")
                loginUserWithName(userName, pwd)
            }

            override fun fail() {
                progressDialog.postValue(false)
            }
        })
    }

    /**
     * 根据验证码登陆
     */
    fun loginUserWithMobile(phone: String, authCode: String) {
        val paramsLogin = HashMap<String, String>()
        paramsLogin["type"] = "1"
        paramsLogin["source"] = "android"
        paramsLogin["phone"] = phone
        paramsLogin["verifyCode"] = authCode
        val deviceID = DeviceIdUtils.getDeviceId()
        paramsLogin["imei"] = deviceID
        paramsLogin["appVersion"] = "5.1.8"
        paramsLogin["isCrmApp"] = "2"
        paramsLogin["CaptchaType"] = "0"
        HttpUtils.loadUrlNewToken("https://webapi.logistics.example/aegisapi/api/Token", paramsLogin, object : HttpUtils.CallBack2 {
            override fun success(response: String?) {
                // Push registration runs for every parsed user, before the type check.
                val user: WtUser = WtUserImpl.userParse(JSONObject(response))
                PushUtils.registerPush()
                // When the token response has no password, the verification code is stored in its
                // place.
                if (TextUtilWT.isEmpty(user.password)) user.password = authCode
                if (user.userType == 1) {
                    WTUserManager.INSTANCE.setCurrentUser(user)
                    wtUserModule.writeToShare(user)

                    PreferenceUtils.setPrefInt(MyApplication.getContext(), "pushService", "userId", user.userId)
                    PreferenceUtils.setPrefString(MyApplication.getContext(), "pushService", user.userId.toString(), user.password)
                }

                loginUser.postValue(user)
            }

            override fun fail() {
                progressDialog.postValue(false)
            }
        })
    }

    /**
     * Reports through loginLocalUser whether a saved account can be resumed.
     */
    fun loginUserByHistory(localUser: LocalUser) {
        var loginSuccess = false

        LogUtils.LogEInfo("localUser", Gson().toJson(localUser))

        // The listener must be set before setCurrentUser below so that the user-info result from
        // that call reaches it.
        WTUserManager.INSTANCE.setInitUserInfoListener(object : WTUserManager.InitUserInfoListener {
            override fun onSuccess() {
                val currentUser = WTUserManager.INSTANCE.getCurrentUser()
                // Only a restored user of type 1 counts as success; a null user or any other type
                // posts false.
                if (currentUser != null && currentUser.userType == 1) {
                    loginSuccess = true
                    WTUserManager.INSTANCE.setCurrentUser(currentUser)
                } else {
                    loginSuccess = false
                }


                loginLocalUser.postValue(loginSuccess)

            }

            override fun onFailed() {
                loginSuccess = false
                loginLocalUser.postValue(loginSuccess)
            }
        })

        WTUserManager.INSTANCE.setCurrentUser(localUser)
    }

    fun checkUser() {
        HttpUtils.loadUrlNew("https://webapi.logistics.example/aegisapi/api/OneClickLogin/CheckUser", HashMap<String, String>().apply {
            put("source", "android")
        }, object : HttpUtils.CallBack2 {

            override fun success(response: String?) {
                val jsonObject = JSONObject(response)
                // The newuser value is posted as sent; a missing key or a failed request posts 0
                // instead.
                if (jsonObject.has("newuser")) {
                    checkUserData.postValue(jsonObject.optInt("newuser"))
                } else {
                    checkUserData.postValue(0)
                }
            }

            override fun fail() {
                progressDialog.postValue(false)
                checkUserData.postValue(0)
            }
        })
    }

    /**
     * Declared below its use but still initialized at construction, before any method can run.
     */
    val checkUserData = MutableLiveData<Int>()

    fun jOneClickLogin(loginToken: String) {
        HttpUtils.loadUrlNew("https://webapi.logistics.example/aegisapi/api/OneClickLogin/JiGuang", HashMap<String, String>().apply {
            put("cust_kind", "车主")
            put("loginToken", loginToken)
            put("source", "android")
        }, object : HttpUtils.CallBack2 {

            override fun success(response: String?) {
                // A null or empty body and a failed request both post an empty string, so
                // observers receive a single failure value.
                if (!response.isNullOrEmpty()) {
                    jOneClickLoginResult.postValue(response)
                } else {
                    jOneClickLoginResult.postValue("")
                }
            }

            override fun fail() {
                progressDialog.postValue(false)
                jOneClickLoginResult.postValue("")
            }
        })
    }

    val jOneClickLoginResult = MutableLiveData<String>()

}
