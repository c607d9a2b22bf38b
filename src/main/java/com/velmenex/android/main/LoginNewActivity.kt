/*
 * Runs a login screen with two modes, phone number plus an SMS or voice code and username plus
 * password, on top of LoginActivityViewModel. The radio group writes selectPhone, and the
 * selectPhone observer rebuilds labels, input types, length limits and the login button's
 * position. Results the view model publishes (code sent, login outcome, stored local users, chosen
 * location, one-click login) are handled by observers registered in onCreate and initData. A
 * password login or a code request first opens AliActivity for a result, and onActivityResult
 * continues only when it returns a true flag. initView must run before initData, because the
 * selectPhone observer assigns the layout params that initParams builds at the end of initView.
 */
package com.velmenex.android.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.velmenex.android.AgentWebActivity
import com.velmenex.android.BaseActivity
import com.velmenex.android.R
import com.velmenex.android.adapter.AccountRecyclerAdapter
import com.velmenex.android.bean.LocalUser
import com.velmenex.android.bean.RegisterProtocol
import com.velmenex.android.databinding.ActivityNewLoginLayoutBinding
import com.velmenex.android.db.Area
import com.velmenex.android.main.viewmodel.LoginActivityViewModel
import com.velmenex.android.popup.BasePopup
import com.velmenex.android.popup.PopupAgreeXieYi
import com.velmenex.android.ui.SelectCityNewActivity
import com.velmenex.android.utils.ActivityUtils
import com.velmenex.android.utils.AreaUtils
import com.velmenex.android.utils.ClickUtils
import com.velmenex.android.utils.DensityUtil
import com.velmenex.android.utils.KeyboardUtils
import com.velmenex.android.utils.LogUtils
import com.velmenex.android.utils.MD5Utils
import com.velmenex.android.utils.PhoneUtils
import com.velmenex.android.utils.REUtils
import com.velmenex.android.utils.RunOnThreadSwitchUtils
import com.velmenex.android.utils.TextUtilWT
import com.velmenex.android.utils.TextUtilsWT
import com.velmenex.android.utils.Tools
import com.velmenex.android.view.SampleNewDialog

import java.io.Serializable

/**
 * Handles every registered click in onClick and shares the agreement state, the countdown flag and
 * the history popup between the click handlers, the observers and onActivityResult.
 */
class LoginNewActivity : BaseActivity(), View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult tells the password login (105),
     * the code request (106) and the city picker (107) apart by these values.
     */
    private val ALI_BY_NAME = 105
    val ALI_BY_PHONE = 106
    private val SELECT_USER_LOCATION = 107
    /**
     * Read from the "canBack" intent extra. When it is true and no route applies, toMainActivity
     * only finishes and starts no main screen.
     */
    private var canBack = false

    /**
     * Set in initCountDownTimer during initView and cancelled in onDestroy, so both run after
     * onCreate has built it.
     */
    private lateinit var mCountDownTimer: CountDownTimer
    /**
     * Replaced on every tap of the history icon. The adapter callbacks dismiss whichever instance
     * this field holds at that moment.
     */
    private lateinit var popupWindow: PopupWindow

    /**
     * Holds the flow that started the last user check, ALI_BY_NAME or ALI_BY_PHONE, set in
     * checkUser just before checkUserType is called.
     */
    var checkType = 0

    lateinit var binding: ActivityNewLoginLayoutBinding

    /**
     * Created lazily on first access. onCreate hands it to the binding before any observer is
     * registered.
     */
    val mViewModel by lazy { ViewModelProvider(this).get(LoginActivityViewModel::class.java) }

    /**
     * Taken from the "ROUTE" intent extra in initData. toMainActivity follows it instead of
     * opening the main screen.
     */
    private var route: String? = ""

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout comes from data binding here, which is why initContentID returns 0.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_login_layout)

        binding.mViewModel = mViewModel
        binding.lifecycleOwner = this

        // initView runs first so that the listeners, the countdown timer and the layout params
        // exist before initData posts values and registers observers that use them.
        initView()
        initData()

        // The check is requested before its observer is attached. LiveData still hands the latest
        // value to an observer that is added later, once the lifecycle is active.
        mViewModel.checkUser()
        mViewModel.checkUserData.observe(this, OnCreateObserver(this))

        // Expects a JSON string with userName and password fields. It logs in by name only when
        // both are non-empty, and it passes the password as received, without the MD5 step that
        // the slider path applies.
        mViewModel.jOneClickLoginResult.observe(this) {
            if (!TextUtilWT.isEmpty(it)) {
                val parseObject = JSON.parseObject(it)
                val name = parseObject?.getString("userName")
                val pwd = parseObject?.getString("password")

                if (!TextUtilWT.isEmpty(name) && !TextUtilWT.isEmpty(pwd)) {
                    mViewModel.loginUserWithName(name!!, pwd!!)
                }
            }
        }
    }

    fun initView() {

        // Only the mobile button maps to true. Any other checked id, including the username
        // button, switches to password mode through the selectPhone observer.
        binding.rgLoginType.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_login_mobile -> {
                    mViewModel.selectPhone.postValue(true)
                }
                else -> {
                    mViewModel.selectPhone.postValue(false)
                }
            }
        }

        // Checked shows the password as plain text, and unchecked masks it again.
        binding.cbLoginPasswordState.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.etLoginPassword.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                binding.etLoginPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }

        binding.etLoginUsername.addTextChangedListener(PhoneCheckWatcher())

        // On losing focus in username mode with a non-empty field, it starts a user check for the
        // name flow, the same check the code button starts for the phone flow.
        binding.etLoginUsername.onFocusChangeListener = OnFocusChangeListener { view, b ->
            if (!b) {
                if (binding.rbLoginUsername.isChecked) {
                    if (TextUtilsWT.isEmptyWT(binding.etLoginUsername.text.toString())) {
                        return@OnFocusChangeListener
                    }

                    checkUser(ALI_BY_NAME)
                }
            }

        }

        // Opens the soft keyboard on the username field 500 ms after setup instead of at once.
        binding.etLoginUsername.postDelayed(Runnable {
            KeyboardUtils.show(binding.etLoginUsername)
        }, 500)

        binding.tvInputInvitationCode.setOnClickListener(this)
        binding.imgInvitationCode.setOnClickListener(this)
        binding.btnLogin.setOnClickListener(this)
        binding.tvForgetPwd.setOnClickListener(this)
        binding.imBack.setOnClickListener(this)
        binding.imgAgree.setOnClickListener(this)
        binding.tvAgree.setOnClickListener(this)
        binding.callService.setOnClickListener(this)
        binding.tvVerificationCode.setOnClickListener(this)
        binding.llUserLocation.setOnClickListener(this)
        binding.imgHistory.setOnClickListener(this)
        binding.tvCallService.setOnClickListener(this)
        // Builds the timer and leaves the code button disabled until the phone watcher or onFinish
        // enables it.
        initCountDownTimer()

        val registerProtocolList = ArrayList<RegisterProtocol>()
        val registerProtocol1 = RegisterProtocol()
        registerProtocol1.name = "《网站服务协议》"
        registerProtocol1.url = "http://m.logistics.example/Register/AgreeMentForIOS/"
        registerProtocolList.add(registerProtocol1)
        val registerProtocol2 = RegisterProtocol()
        registerProtocol2.name = "《用户信息保密协议》"
        registerProtocol2.url = Tools.getXieYi()
        registerProtocolList.add(registerProtocol2)

        // Two protocols are passed, and initProtocol picks each title by index, 0 for the first
        // and the second title for every later one.
        initProtocol(registerProtocolList)

        val spBuilder = SpannableStringBuilder()
        spBuilder.append(binding.tvCallService.text)
        val greenSpan = ForegroundColorSpan(Color.parseColor("#0D79FF"))
        // Colours from index 5 to the end of the layout text. The text must be at least 5
        // characters, because setSpan rejects a start past the end.
        spBuilder.setSpan(
            greenSpan,
            5,
            binding.tvCallService.text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvCallService.text = spBuilder

        // Appends ".0" to the app's version name, so a version name "3.2" is shown as v3.2.0.
        val currentVersion = WtHeader.getVersionName(this) + ".0"
        binding.tvVersion.text = "版本号：v$currentVersion"
        // Must stay in initView. The selectPhone observer in initData assigns layoutParamsPhone
        // and layoutParamsUser, and both are lateinit.
        initParams()

        binding.ivOneKeyLogin.setOnClickListener(OneKeyLoginClickListener(this))

        binding.tvOneKeyLogin.setOnClickListener(OneKeyLoginClickListener(this))
    }


    private lateinit var layoutParamsPhone: ConstraintLayout.LayoutParams;
    private lateinit var layoutParamsUser: ConstraintLayout.LayoutParams;

    /**
     * Builds two full-width parameter sets with 24 dp start, end and top margins. In phone mode
     * the button sits under the invitation-code link, and in username mode it sits under the
     * forgot-password link.
     */
    fun initParams() {
        val dpValue: Int = DensityUtil.dp2px(this, 24f)
        layoutParamsPhone = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParamsPhone.topToBottom = R.id.tv_input_invitation_code
        layoutParamsPhone.marginStart = dpValue
        layoutParamsPhone.marginEnd = dpValue
        layoutParamsPhone.topMargin = dpValue

        layoutParamsUser = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParamsUser.topToBottom = R.id.tv_forget_pwd
        layoutParamsUser.marginStart = dpValue
        layoutParamsUser.marginEnd = dpValue
        layoutParamsUser.topMargin = dpValue
    }

    fun initData() {
        // These posts run before the observers below are attached. LiveData delivers the latest
        // values once the activity is active, so the UI starts in phone mode with agreement unset.
        // Until they are dispatched, checkAgree.value and newUserRegister.value are null, and the
        // !! reads in onClick, gotoLogin and onActivityResult would throw.
        mViewModel.checkAgree.postValue(false)
        mViewModel.newUserRegister.postValue(false)
        mViewModel.selectPhone.postValue(true)
        mViewModel.textVerification.postValue("获取验证码")
        mViewModel.etAccountText.postValue("")
        mViewModel.initLocation()
        mViewModel.initAccountText()

        canBack = intent.getBooleanExtra("canBack", false)
        route = intent.getStringExtra("ROUTE")

        // Any emission closes the progress dialog, whatever the value is.
        mViewModel.progressDialog.observe(this) {
            dismissProgressDialog()
        }

        // false switches to username/password mode and true to phone/code mode. Each switch clears
        // the password field and resets the length filter on the account field, 18 characters for
        // names and 11 for phone numbers.
        mViewModel.selectPhone.observe(this) {
            if (!it) {
                binding.tvLabelAccount.text = "用户名:"
                binding.tvLabelPwd.text = "密　码:"
                binding.etLoginUsername.hint = "请输入用户名/手机号"
                binding.etLoginPassword.hint = "请输入密码"
                binding.btnLogin.layoutParams = layoutParamsUser
                binding.etLoginUsername.inputType = InputType.TYPE_CLASS_TEXT
                binding.etLoginPassword.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                binding.etLoginUsername.filters = arrayOf<InputFilter>(
                    LengthFilter(18)
                )
                binding.etLoginPassword.setText(null as CharSequence?)
                // A remembered account text is restored in username mode whatever its form. In
                // phone mode it is restored only if REUtils accepts it as a mobile number,
                // otherwise the field is cleared.
                if (!TextUtilsWT.isEmptyWT(mViewModel.etAccountText.value)) {
                    binding.etLoginUsername.setText(mViewModel.etAccountText.value)
                }
                // For a new user, username mode hides both the invitation box and its link, while
                // phone mode shows the link so a code can still be entered.
                if (mViewModel.newUserRegister.value != null) {
                    if (mViewModel.newUserRegister.value!!) {
                        binding.llInvitationCode.visibility = View.GONE
                        binding.tvInputInvitationCode.visibility = View.GONE
                    }
                }
            } else {
                binding.tvLabelAccount.text = "手机号:"
                binding.tvLabelPwd.text = "验证码:"
                binding.etLoginUsername.hint = "请输入手机号"
                binding.etLoginPassword.hint = "请输入验证码"
                binding.btnLogin.layoutParams = layoutParamsPhone
                binding.etLoginUsername.inputType =
                    InputType.TYPE_CLASS_PHONE or InputType.TYPE_CLASS_NUMBER
                binding.etLoginPassword.inputType = InputType.TYPE_CLASS_NUMBER
                binding.etLoginUsername.filters = arrayOf<InputFilter>(
                    LengthFilter(11)
                )
                binding.etLoginPassword.text = null
                if (!TextUtilsWT.isEmptyWT(mViewModel.etAccountText.value) && REUtils.isMobilePhoneNum(
                        mViewModel.etAccountText.value
                    )
                ) {
                    binding.etLoginUsername.setText(mViewModel.etAccountText.value)
                } else {
                    binding.etLoginUsername.text = null
                }
                if (mViewModel.newUserRegister.value != null) {
                    if (mViewModel.newUserRegister.value!!) {
                        binding.llInvitationCode.visibility = View.GONE
                        binding.tvInputInvitationCode.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Hides the invitation box on every emission, true or false.
        mViewModel.newUserRegister.observe(this) {
            binding.llInvitationCode.visibility = View.GONE
        }
        mViewModel.checkUser.observe(this, InitDataObserver(this))

        // A non-empty authCode means the code was sent. The timer then starts, the button is
        // disabled, and the toast depends on whether the number's first three digits are a
        // voice-code prefix. Otherwise the error message is shown.
        mViewModel.verificationCode.observe(this, Observer {
            dismissProgressDialog()
            if (!TextUtilsWT.isEmptyWT(it.authCode)) {
                mCountDownTimer.start()
                isTimerRunning = true
                binding.tvVerificationCode.isEnabled = false
                val phoneNum = binding.etLoginUsername.text.toString()
                val phoneTop = phoneNum.take(3)
                if (PhoneUtils.isVoiceNumber(phoneTop)) {
                    showShortString("语音验证码已发送成功，请注意接听电话")
                } else {
                    showShortString("验证码已发送，请注意查收")
                }
            } else {
                showShortString(it.errorMsg)
            }
        })
        // An error message wins over everything else. Without one, userType 1 goes straight to the
        // main screen and any other type opens the identity dialog.
        mViewModel.loginUser.observe(this, Observer {
            dismissProgressDialog()
            if (!TextUtilsWT.isEmptyWT(it.errorMsg)) {
                showShortString(it.errorMsg)
            } else {
                if (it.userType != 1) {
                    showSelectDialog(it.userType)
                } else {
                    toMainActivity()
                }
            }
        })

        mViewModel.newUserLocation.observe(this, Observer {
            // The text is built only when sheng is set. shi and xian are put in as they are, so a
            // null one would appear as the text "null".
            if (it.sheng != null) {
                binding.etUserLocation.text = "${it.sheng} ${it.shi} ${it.xian}"
            }
        })

        mViewModel.localUserList.observe(this, Observer {
            if (!it.isEmpty()) {
                val size = it.size
                // The last entry of the list fills the account field and sets the code label from
                // its first three characters, or fewer when the name is shorter.
                mViewModel.etAccountText.postValue(it[size - 1].userName.toString())
                val phoneNum = it[size - 1].userName.toString()
                val phoneTop = phoneNum.take(3)
                if (PhoneUtils.isVoiceNumber(phoneTop)) {
                    mViewModel.textVerification.postValue("语音验证")
                } else {
                    mViewModel.textVerification.postValue("获取验证码")
                }
                // Checking the mobile button fires the radio group listener, which posts
                // selectPhone(true) and lets the selectPhone observer fill in the remembered
                // number.
                binding.rbLoginMobile.isChecked = (true)
            }
        })
        // Carries the result of loginUserByHistory. true leaves the screen, and false asks for the
        // password again.
        mViewModel.loginLocalUser.observe(this, Observer {
            if (it) {
                toMainActivity()
            } else {
                showShortString("自动登录失败，请重新输入密码登录")
            }
        })



    }

    override fun initContentID(): Int {
        return 0
    }

    /**
     * Maps userType 1 to 4 to a message and title. 0 and any other value leave both empty and
     * still open the dialog. Within this class it is only called with a type other than 1.
     */
    fun showSelectDialog(userType: Int) {
        var message = ""
        var title = ""
        when (userType) {
            0 -> {}
            1 -> {
                message = "您已注册车主版\n同一手机号只能注册一个身份"
                title = "登录车主版"
            }
            2 -> {
                message = "您已注册货主版\n同一手机号只能注册一个身份"
                title = "登录货主版"
            }
            3 -> {
                message = "您已注册物流公司版\n同一手机号只能注册一个身份"
                title = "登录物流公司版"
            }
            4 -> {
                message = "您已注册配货经纪人版\n同一手机号只能注册一个身份"
                title = "登录配货经纪人版"
            }
        }
        showDialogNew(message, title, object : SampleNewDialog.OnClickListener {
            override fun onChange() {
                // Choosing to change account closes the dialog and clears the username. toLogin
                // passes the type on to ActivityUtils.lunchApp.
                dismissDialog()
                binding.etLoginUsername.setText("")
            }

            override fun toLogin() {
                // 身份选取
                ActivityUtils.lunchApp(userType, this@LoginNewActivity)
            }
        })
    }

    override fun onClick(v: View?) {
        // Taps that ClickUtils counts as a double click are dropped before any branch runs.
        if (ClickUtils.isDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.img_agree -> {
                // postValue applies the change later on the main thread, so checkAgree.value keeps
                // the old state until then, while the icon changes at once.
                if (mViewModel.checkAgree.value!!) {
                    mViewModel.checkAgree.postValue(false)
                    binding.imgAgree.setImageResource(R.drawable.ic_radio_button_off)
                } else {
                    mViewModel.checkAgree.postValue(true)
                    binding.imgAgree.setImageResource(R.drawable.ic_radio_button_on)
                }
            }
            R.id.tv_input_invitation_code -> {
                binding.llInvitationCode.visibility = View.VISIBLE
                binding.tvInputInvitationCode.visibility = View.GONE
            }
            R.id.img_invitation_code -> {
                binding.llInvitationCode.visibility = View.GONE
                binding.tvInputInvitationCode.visibility = View.VISIBLE
            }
            R.id.btn_login -> {
                // Without agreement a popup asks for it. Its callback marks the agreement, updates
                // the icon and continues into gotoLogin, so one tap can both agree and log in.
                if (mViewModel.checkAgree.value!!) {
                    gotoLogin()
                } else {
                    //同意协议
                    PopupAgreeXieYi.getInstance().create(this)
                        .setCallBack(object : BasePopup.CallBack {
                            override fun clickListener(v: View) {
                                mViewModel.checkAgree.postValue(true)
                                binding.imgAgree.setImageResource(R.drawable.ic_radio_button_on)
                                gotoLogin()
                            }
                        }).show()
                }
            }

            R.id.tv_forget_pwd -> {
                startActivity(Intent().setClass(this, ForgetPassWordActivity::class.java))
            }
            R.id.im_back -> {
                toMainActivity()
            }
            // The icon and the text link both start a phone call through PhoneUtils.
            R.id.call_service, R.id.tv_call_service -> {
                PhoneUtils.callPhone(this, "4000123456")
            }
            R.id.tv_verification_code -> {
                // While the countdown runs, taps do nothing. Otherwise the user check for the
                // phone flow starts, and the code itself is requested in onActivityResult.
                if (!isTimerRunning) {
                    checkUser(ALI_BY_PHONE)
                }
            }
            R.id.ll_user_location -> {
                // Passes the current area only if it is Serializable. Otherwise the extra is null.
                // The picker's answer comes back under SELECT_USER_LOCATION.
                startActivityForResult(
                    Intent(this, SelectCityNewActivity::class.java).putExtra(
                        "AREA", (mViewModel.newUserLocation.value as? Serializable)
                    ), SELECT_USER_LOCATION
                )
            }
            R.id.img_history -> {
                KeyboardUtils.hide(this)
                val contentView = LayoutInflater.from(this)
                    .inflate(R.layout.pop_account_history, null)
                val rv_account: RecyclerView = contentView.findViewById(R.id.rv_account)
                rv_account.layoutManager = (LinearLayoutManager(this))
                val recyclerAdapter = AccountRecyclerAdapter(this)
                recyclerAdapter.setItemOperateListener(object :
                    AccountRecyclerAdapter.ItemOperateListener {
                    override fun OnAccountClick(localUser: LocalUser) {
                        // A saved entry needs both a name and a password to log in again. The
                        // popup closes in either case.
                        if (!TextUtilsWT.isEmptyWT(localUser.userName) && !TextUtilsWT.isEmptyWT(
                                localUser.userPwd
                            )
                        ) {
                            mViewModel.loginUserByHistory(localUser)
                            mViewModel.etAccountText.postValue(localUser.userName)
                        } else {
                            showShortString("请重新输入密码登录")
                        }
                        popupWindow.dismiss()
                    }

                    override fun OnDeleteClick() {
                        popupWindow.dismiss()
                    }
                })
                rv_account.adapter = recyclerAdapter
                // A focusable popup, full width and 340 px high, with a transparent background so
                // that a tap outside closes it.
                popupWindow =
                    PopupWindow(contentView, ConstraintLayout.LayoutParams.MATCH_PARENT, 340, true)
                popupWindow.setTouchInterceptor(NoOpOnTouchListener)
                popupWindow.setTouchable(true)
                popupWindow.setBackgroundDrawable(resources.getDrawable(R.color.transparent)) // 点击空白处隐藏
                // Shown under the history icon after a 300 ms delay, which follows the keyboard
                // being hidden above.
                RunOnThreadSwitchUtils.getInstance().postDelayed(object : Runnable {
                    override fun run() {
                        popupWindow.showAsDropDown(binding.imgHistory)
                    }
                }, 300)
            }

        }
    }

    /**
     * Set by the code observer and by every onTick, and cleared in onFinish. While it is true, the
     * code button ignores taps and the phone watcher leaves the button's enabled state alone.
     */
    private var isTimerRunning = false
    private fun gotoLogin() {
        // Each branch checks its fields in order and stops at the first failure with a toast.
        // Trimming with it <= ' ' strips spaces and control characters from both ends.
        when (binding.rgLoginType.checkedRadioButtonId) {
            R.id.rb_login_mobile -> {
                val username: String =
                    binding.etLoginUsername.getText().toString().trim { it <= ' ' }
                if (TextUtilsWT.isEmptyWT(username)) {
                    showShortString("请输入手机号")
                    return
                }
                val password: String =
                    binding.etLoginPassword.getText().toString().trim { it <= ' ' }
                if (TextUtilsWT.isEmptyWT(password)) {
                    showShortString("请输入验证码")
                    return
                }
                val phoneNum = binding.etLoginUsername.text.toString().trim { it <= ' ' }
                if (!REUtils.isMobilePhoneNum(phoneNum)) {
                    showShortString("手机号不正确")
                    return
                }
                val authCode = binding.etLoginPassword.text.toString().trim { it <= ' ' }
                // Accepts any code of 4 or more characters after trimming. "123" is rejected and
                // "1234" is accepted.
                if (authCode.length < 4) {
                    showShortString("验证码不正确")
                    return
                }
                // newUserRegister.value!! decides between registering and logging in. Registration
                // falls back to AreaUtils.noArea() when no location was chosen, and passes the
                // invitation code trimmed, possibly empty.
                if (mViewModel.newUserRegister.value!!) {
                    //注册账号
                    val area: Area = (
                            if (mViewModel.newUserLocation.value != null) mViewModel.newUserLocation.value
                            else AreaUtils.noArea())!!
                    //注册新用户
                    showProgressDialog()
                    val phone = binding.etLoginUsername.text.toString().trim { it <= ' ' }
                    val invitionCode = binding.etInvitationCode.text.toString().trim { it <= ' ' }
                    mViewModel.regUserWithMobile(phone, authCode, area, invitionCode)
                } else {
                    //登录账号
                    showProgressDialog()
                    val phone = binding.etLoginUsername.text.toString().trim { it <= ' ' }
                    mViewModel.loginUserWithMobile(phone, authCode)
                }
            }
            R.id.rb_login_username -> {
                if (
                    !TextUtilsWT.isEmptyWT(
                        binding.etLoginUsername.text.toString().trim { it <= ' ' }
                    )
                ) {
                    if (!TextUtilsWT.isEmptyWT(
                            binding.etLoginPassword.text.toString().trim { it <= ' ' }
                        )
                    ) {
                        // The length is measured on the untrimmed text, so "  abcd" (6 characters)
                        // passes, while "abcde" (5) is rejected.
                        if (binding.etLoginPassword.text.toString().length <= 5) {
                            showShortString("密码过短，请检查后重新输入~")
                        } else {
                            // No request is sent here. The login happens in onActivityResult after
                            // AliActivity returns under ALI_BY_NAME.
                            goAliActivity(ALI_BY_NAME)
                        }
                    } else {
                        showShortString("请输入密码")
                    }
                } else {
                    showShortString("请输入用户名/手机号")
                }
            }
        }
    }

    /**
     * Saves the typed account so a later mode switch can restore it, then asks the view model for
     * the user type. checkType tells which flow asked.
     */
    @SuppressLint("SetTextI18n")
    private fun checkUser(type: Int) {
        checkType = type
        showProgressDialog()
        mViewModel.etAccountText.postValue(binding.etLoginUsername.text.toString())
        mViewModel.checkUserType(binding.etLoginUsername.text.toString())
    }

    private fun toMainActivity() {
        // Auto-login is switched on only when ActivityUtils reports a logged-in user.
        if (!ActivityUtils.noUserLogin()) {
            ActivityUtils.setAutoLogin(true)
        }
        // The route is followed only when a user is logged in.
        if (!TextUtils.isEmpty(route) && !ActivityUtils.noUserLogin()) {
            ActivityUtils.startRoute(this, route)
        } else if (!canBack) {
            startActivity(Intent(this, PhxxbMainViewActivity::class.java))
        }
        finish()
    }


    /**
     * The back key goes through toMainActivity and is consumed. Every other key returns false
     * without calling super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                toMainActivity()
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        // Stops the timer so onTick and onFinish no longer write to this activity's views after it
        // is destroyed.
        mCountDownTimer.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The login or the code request below runs only when the slider check passed (flag true).
        if (requestCode == ALI_BY_NAME && data?.getBooleanExtra("flag", false) == true) {
            LogUtils.LogEInfo(
                "login_ali",
                "ALI_BY_NAME：flag == " + data?.getBooleanExtra("flag", false)
            )
            //用户名登陆
            val name: String = binding.etLoginUsername.text.toString().trim { it <= ' ' }
            val pwd: String = binding.etLoginPassword.text.toString().trim { it <= ' ' }
            showProgressDialog()
            // The trimmed password goes to loginUserWithName as an MD5 hash. The one-click path
            // passes its password unchanged.
            mViewModel.loginUserWithName(name, MD5Utils.MD5(pwd))
        } else if (requestCode == ALI_BY_PHONE && data?.getBooleanExtra("flag", false) == true) {
            LogUtils.LogEInfo(
                "login_ali",
                "ALI_BY_PHONE：flag == " + data?.getBooleanExtra("flag", false)
            )
            //手机号登录
            showProgressDialog()
            val name: String = binding.etLoginUsername.text.toString().trim { it <= ' ' }
            // newUserRegister.value!! tells the view model whether the code is for registration or
            // for login.
            val newUserRegister = mViewModel.newUserRegister.value!!
            mViewModel.getVerificationCode(name, newUserRegister)
        } else if (requestCode == SELECT_USER_LOCATION && resultCode == -1) {
            val gson = Gson()
            val areaJson: String? = data?.getStringExtra("selectedArea")
            val area: Area = gson.fromJson(areaJson, Area::class.java)
            mViewModel.newUserLocation.postValue(area)
        }
    }

    /**
     * 跳入阿里认证
     */
    fun goAliActivity(code: Int) {
        KeyboardUtils.hide(this)
        startActivityForResult(Intent(this, AliActivity::class.java), code)
        overridePendingTransition(0, 0)
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * 检查手机号
     */
    fun checkPhone(phone: String?): Boolean {
        return phone!!.length == 11 && REUtils.isMobilePhoneNum(
            phone
        )
    }

    /**
     * 获取短信验证码倒计时
     */
    private fun initCountDownTimer() {
        // The code button starts disabled and is enabled later by the phone watcher or by
        // onFinish, once the number is valid.
        binding.tvVerificationCode.isEnabled = false
        // Runs 60 s and ticks every 1000 ms. The label shows the whole seconds left, so 42500 ms
        // remaining reads as 42.
        mCountDownTimer = object : CountDownTimer((1000 * 60).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvVerificationCode.text = String.format(
                    "%ss后重发",
                    millisUntilFinished / 1000
                )
                isTimerRunning = true
            }

            override fun onFinish() {
                // Restores the label from textVerification, which the watcher and the local-user
                // observer set to the voice or SMS wording. The button is re-enabled only if the
                // current number passes checkPhone.
                binding.tvVerificationCode.text = (mViewModel.textVerification.value)
                if (this@LoginNewActivity.checkPhone(
                        binding.etLoginUsername.text.toString().trim { it <= ' ' })
                ) {
                    binding.tvVerificationCode.isEnabled = true
                }
                mCountDownTimer.cancel()
                isTimerRunning = false
            }
        }
    }

    /**
     * 请输入特定内容的提示，设置协议点击事件及颜色
     */
    private fun initProtocol(registerProtocolList: List<RegisterProtocol>) {
        if (!registerProtocolList.isEmpty()) {
            val protocolList = ArrayList<String>()
            for (registerProtocol in registerProtocolList) {
                protocolList.add(registerProtocol.name!!)
            }
            val join = TextUtils.join("和", protocolList)
            val registerTip =
                String.format("首次登录即自动注册会员账号，且已阅读并同意%s", join)

            val spBuilder = SpannableStringBuilder()
            spBuilder.append(registerTip)
            val clickableSpanLength = 21
            spBuilder.setSpan(
                ProtocolClickableSpan(this),
                0,
                clickableSpanLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Names start right after the prefix, and each following name starts one character
            // later for the 和 separator. With the two names here, 《网站服务协议》 (8 characters) covers
            // 21 to 29 and 《用户信息保密协议》 (10) covers 30 to 40.
            var match_index = clickableSpanLength
            for (registerProtocol in registerProtocolList.indices) {
                val protocolName = registerProtocolList[registerProtocol].name!!
                val url = registerProtocolList[registerProtocol].url
                val title = if (registerProtocol == 0) "网站服务协议" else "网络用户信息保密协议"
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Opens the protocol's url in AgentWebActivity, with a title chosen by
                        // index rather than by the protocol's name.
                        startActivity(
                            Intent(
                                this@LoginNewActivity,
                                AgentWebActivity::class.java
                            ).putExtra("url", url).putExtra("title", title)
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                spBuilder.setSpan(
                    clickableSpan,
                    match_index,
                    match_index + protocolName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val greenSpan = ForegroundColorSpan(Color.parseColor("#0D79FF"))
                spBuilder.setSpan(
                    greenSpan,
                    match_index,
                    match_index + protocolName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                match_index += protocolName.length + 1
            }
            // LinkMovementMethod is what makes the ClickableSpans in this text respond to taps.
            binding.tvAgree.movementMethod = LinkMovementMethod.getInstance()
            binding.tvAgree.text = spBuilder
        }
    }

    /**
     * 监听手机输入框
     */
    inner class PhoneCheckWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            try {
                if (s.isNotEmpty()) {
                    for (i in 0 until s.length) {
                        val c = s[i]
                        // Deleting from the Editable inside afterTextChanged notifies the watchers
                        // again, so the method also runs on the shortened text.
                        if (c in '\u4E00'..'\u9FFF') {
                            s.delete(i, i + 1)
                        }
                    }
                }
                // The voice or SMS wording is chosen only when the length is exactly 3, so it
                // follows the number's first three digits.
                if (s.length == 3) {
                    if (PhoneUtils.isVoiceNumber(s.toString())) {
                        mViewModel.textVerification.postValue("语音验证")
                    } else {
                        mViewModel.textVerification.postValue("获取验证码")
                    }
                }
                if (!isTimerRunning) {
                    binding.tvVerificationCode.isEnabled = checkPhone(s.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
