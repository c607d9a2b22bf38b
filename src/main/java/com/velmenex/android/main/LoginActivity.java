/*
 * Runs the login screen, which has two tabs: user name with password, and phone number with a
 * verification code. A login or a code request first opens AliActivity for a result.
 * onActivityResult then passes the entered fields to the presenter, using request code 20 for
 * login and 30 for sending a code. The presenter calls back through the ILoginView methods to read
 * fields, start or reset the 60-second resend countdown, store the expected code, open the main
 * screen or launch another app. When READ_SMS is granted, a content observer on the SMS store
 * posts codes to mHandler, which fills the code field only if the code matches the one the
 * presenter stored.
 */
package com.velmenex.android.main;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.AgentWebActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.SMSBroadcastReceiver;
import com.velmenex.android.WTActivityManager;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.adapter.AccountRecyclerAdapter;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.LoginCheckBean;
import com.velmenex.android.biz.IWtUserModule;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.main.presenter.LoginPresenter;
import com.velmenex.android.main.view.ILoginView;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.SoftKeyboardUtil;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.VerifyPopWindow;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录界面
 */

public class LoginActivity extends WTBaseActivity<ILoginView, LoginPresenter> implements ILoginView {

    /**
     * Request code for CALL_PHONE; onRequestPermissionsResult dials the service line once this is
     * granted.
     */
    private static final int REQUEST_CALL_PERMISSION = 2;
    /**
     * Request code for READ_SMS; when it is granted, onRequestPermissionsResult registers the SMS
     * observer that onCreate could not register.
     */
    private static final int REQUEST_READ_SMS_PERMISSION = 102;
    /**
     * The what value handed to SMSBroadcastReceiver for posting codes into mHandler; the handler
     * ignores any other value.
     */
    private static final int MSG_RECEIVED_CODE = 101;
    /**
     * True when the first three characters of the account pass PhoneUtils.isVoiceNumber. It
     * chooses between the voice and SMS labels of the code button whenever no countdown is
     * running.
     */
    private boolean isVoiceNumber = false;
    private IWtUserModule wtUserModule;

    private MyApplication app;
    private EditText etAccount, etPwd;
    private CheckBox cbAutoLogin, cbPassWordState;
    private TextView tvVersionCode, tvCustomerPhone;
    private View imgHistory;
    PopupWindow popupWindow;
    /**
     * Set by Login from the checked tab and read after verification, in onActivityResult and the
     * pop window callback, to choose which presenter login to call.
     */
    private boolean isUserNameLogin = true;
    private RadioGroup rgLoginType;
    private TextView tvLabelAccount, tvLabelPwd, tvVerificationCode, tvForgetPwd;
    private RadioButton rbUserName, rbPhone;

    private CountDownTimer mCountDownTimer;
    /**
     * Set by onTick and by setVCCWidget(false), and cleared by setVCCWidget(true). The watcher
     * reads it so it does not overwrite the countdown text, and checkUser reads it before asking
     * for READ_SMS.
     */
    private boolean isTimerRunning;

    private VerifyPopWindow verifyPopWindow;
    private SMSBroadcastReceiver mObserver;
    /**
     * The code last reported through getCodeSuccess. It stays empty until then, so the SMS handler
     * fills nothing before a code has been requested.
     */
    private String strCode = "";
    /**
     * Read from the "canBack" extra. When true, a back button is shown, Back only finishes this
     * screen, and toMain finishes instead of opening the main screen.
     */
    private boolean canBack;

    /**
     * Toggled by the agreement row. Login refuses both tabs while it is false, and it starts
     * false.
     */
    private boolean checkAgree = false;//阅读协议
    private TextView tvtishi;//登录提示

    private LinearLayout llAgree;
    private ImageView imgAgree;
    private TextView tvCallService;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RECEIVED_CODE) {
                String strCodeCur = (String) msg.obj;
                // Comparing against strCode keeps numbers from unrelated messages out of the
                // field.
                if (!TextUtilWT.isEmpty(strCode) && strCode.equals(strCodeCur)) {
                    etPwd.setText(strCodeCur);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // ADJUST_PAN pans the window to keep the focused field above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // checkUser uses this module to look up the entered account before verification is opened.
        wtUserModule = new WtUserImpl(this);

        canBack = getIntent().getBooleanExtra("canBack", false);

        if (canBack) {
            View backView = findViewById(R.id.im_back);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // initView must run first, because initData writes into the etAccount and
        // tvVerificationCode views that initView looks up.
        initView();
        initData();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            mObserver = new SMSBroadcastReceiver(this, mHandler, MSG_RECEIVED_CODE);
            Uri uri = Uri.parse("content://sms");
            getContentResolver().registerContentObserver(uri, true, mObserver);
        }
    }

    private void initView() {

        TextView tvProtocol = findViewById(R.id.tv_protocol);
        TextView tvStatement = findViewById(R.id.tv_statementtwo);
        // Both agreement links open AgentWebActivity with a fixed page address and title passed as
        // extras.
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, AgentWebActivity.class)
                        .putExtra("url", "http://m.logistics-portal.example/Register/AgreeMentForIOS/")
                        .putExtra("title", "网站服务协议"));
            }
        });

        tvCallService = getView(R.id.call_service);
        tvCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials directly if CALL_PHONE is held. Otherwise it asks for it, and
                // onRequestPermissionsResult dials once the permission is granted.
                if (PhoneUtils.checkPermissionCall(LoginActivity.this)) {
                    PhoneUtils.callPhone(LoginActivity.this, "4000000000");
                } else {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                }
            }
        });

        tvStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, AgentWebActivity.class)
                        .putExtra("url", "http://m.logistics-portal.example/Register/SecrecyAgreeMentForIOS?type=cz")
                        .putExtra("title", "网络用户信息保密协议"));
            }
        });

        app = (MyApplication) getApplicationContext();

        etAccount = getView(R.id.et_login_username);
        etPwd = getView(R.id.et_login_password);
        cbAutoLogin = getView(R.id.cb_auto_login);

        llAgree = findViewById(R.id.ll_agree);
        imgAgree = findViewById(R.id.img_agree);

        tvtishi = getView(R.id.tv_tishi);


        // Each tap flips checkAgree and swaps the icon to match, so the icon always shows the
        // current flag.
        llAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAgree) {
                    checkAgree = false;
                    imgAgree.setImageResource(R.drawable.icon_check_false);
                } else {
                    checkAgree = true;
                    imgAgree.setImageResource(R.drawable.icon_check_true);
                }
            }
        });

        // When the pop window reports onFinish, login goes the same way as after a successful
        // verification result in onActivityResult.
        verifyPopWindow = new VerifyPopWindow(this);
        verifyPopWindow.setOnClickListener(new VerifyPopWindow.onChanged() {
            @Override
            public void onFinish() {
                // isUserNameLogin is set by Login: true for the user name tab and false for the phone
                // tab. It is still true if Login has not run yet.
                if (isUserNameLogin) {
                    // The presenter reads the fields itself through getUserName, getPassWord and
                    // getAutoLogin.
                    mPresenter.loginNewUser();
                } else {
                    String phone = etAccount.getText().toString().trim();
                    String code = etPwd.getText().toString().trim();
                    mPresenter.loginNewUserWithMobile(phone, code);
                }
            }
        });

        cbPassWordState = getView(R.id.cb_login_password_state);
        // The click listener runs after the box has toggled, so checked shows plain text and
        // unchecked masks it.
        cbPassWordState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbPassWordState.isChecked()) {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        rgLoginType = findViewById(R.id.rg_login_type);
        // Every tab change resets labels, hints, input types, length limits and visible controls
        // through switchLoginMethod.
        rgLoginType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchLoginMethod(checkedId);
            }
        });
        tvLabelAccount = getView(R.id.tv_label_account);
        tvLabelPwd = getView(R.id.tv_label_pwd);
        tvVerificationCode = getView(R.id.tv_verification_code);
        tvForgetPwd = getView(R.id.tv_forget_pwd);

        imgHistory = getView(R.id.img_history);

        // The watcher strips Han characters, updates the code button label and enables the button
        // only for a valid mobile number.
        etAccount.addTextChangedListener(new PhoneCheckWatcher());

        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only runs when focus leaves the account field on the user name tab and the text
                // is an 11-character phone number.
                if (!hasFocus && rbUserName.isChecked()) {
                    String account = etAccount.getText().toString();
                    if (rbUserName.isChecked() && account.length() == 11 && PhoneUtils.isTelPhoneNumber(account)) {
                        // With request code 20 on this tab, a user type of 1 opens nothing. Any
                        // other type ends in LoginFailed, because the phone tab is not checked. A
                        // failed check does nothing.
                        checkUser(20);
                    }
                }
            }
        });

        tvVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 30: after the account check, verification opens, and a passed
                // result leads to getVerificationCode.
                checkUser(30);
            }
        });

        rbUserName = getView(R.id.rb_login_username);
        rbPhone = getView(R.id.rb_login_mobile);
        tvVersionCode = (TextView) findViewById(R.id.tv_login_version_code);
        tvCustomerPhone = (TextView) findViewById(R.id.tv_login_customer_phone);

        tvCustomerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same dial-or-ask flow as the service link above.
                if (PhoneUtils.checkPermissionCall(LoginActivity.this)) {
                    PhoneUtils.callPhone(LoginActivity.this, "4000000000");
                } else {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                }
            }
        });

        // Builds the countdown and disables the code button until a valid number has been typed.
        initCountDownTimer();
    }

    /**
     * 登录切换，密码登录/手机登录
     *
     * @param checkedId
     */
    private void switchLoginMethod(int checkedId) {
        switch (checkedId) {
            case R.id.rb_login_mobile:
                tvLabelAccount.setText("手机号:");
                tvLabelPwd.setText("验证码:");

                etAccount.setHint("请输入手机号");
                etPwd.setHint("请输入验证码");

                etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                etPwd.setInputType(InputType.TYPE_CLASS_NUMBER);

                // On the phone tab the account is limited to 11 characters.
                InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                etAccount.setFilters(filters);
                // A valid mobile number typed under the other tab is kept; any other text is
                // cleared.
                if (!REUtils.isMobilePhoneNum(etAccount.getText().toString())) {
                    etAccount.setText(null);
                }

                // The code field is cleared on every switch, so a password never carries over as a
                // code.
                etPwd.setText(null);
                imgHistory.setVisibility(View.GONE);
                cbPassWordState.setVisibility(View.GONE);
                tvVerificationCode.setVisibility(View.VISIBLE);

                tvForgetPwd.setVisibility(View.GONE);
                tvtishi.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_login_username:
                tvLabelAccount.setText("用户名:");
                tvLabelPwd.setText("密　码:");

                etAccount.setHint("请输入您的用户名/手机号");
                etPwd.setHint("请输入您的密码");

                etAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

                // The user name tab allows up to 18 characters.
                filters = new InputFilter[]{new InputFilter.LengthFilter(18)};
                etAccount.setFilters(filters);
                etPwd.setText(null);
                // setChecked does not fire the click listener. The mask comes from the password
                // input type set above, and this only brings the checkbox into line with it.
                cbPassWordState.setChecked(false);

                imgHistory.setVisibility(View.VISIBLE);
                cbPassWordState.setVisibility(View.VISIBLE);
                tvVerificationCode.setVisibility(View.GONE);
                tvForgetPwd.setVisibility(View.VISIBLE);
                tvtishi.setVisibility(View.GONE);
                break;
        }
    }

    private void initData() {
        // The label is the web_version string followed by the version name from WtHeader.
        tvVersionCode.setText(getResources().getText(R.string.web_version) + WtHeader.getVersionName(this));

        ArrayList<LocalUser> listUser = new WtUserImpl(this).getUserListFromShare();
        if (!listUser.isEmpty()) {
            // The last stored user is taken as the most recent one. Up to three leading characters
            // of its name pick the voice or SMS label.
            LocalUser localUser = listUser.get(listUser.size() - 1);
            etAccount.setText(localUser.getUserName());
            //初始化获取验证码按钮文字
            String name = localUser.getUserName();
            // For a 2-character name, only those 2 characters are passed to isVoiceNumber.
            if (PhoneUtils.isVoiceNumber(name.substring(0, Math.min(3, name.length())))) {
                this.isVoiceNumber = true;
                tvVerificationCode.setText(getString(R.string.login_getCode_byVoice));
            } else {
                this.isVoiceNumber = false;
                tvVerificationCode.setText(getString(R.string.login_getCode));
            }
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_login;
    }

    @Override
    public String getUserName() {
        return etAccount.getText().toString();
    }

    @Override
    public String getPassWord() {
        return etPwd.getText().toString();
    }

    @Override
    public int getAutoLogin() {
        // The checkbox is turned into 1 or 0 for the presenter.
        return cbAutoLogin.isChecked() ? 1 : 0;
    }

    /**
     * The phone tab passes the trimmed fields straight to the presenter without opening
     * verification. The user name tab needs both fields non-empty and then opens verification with
     * request code 20. Both tabs are refused while the agreement is unchecked.
     */
    @Override
    public void Login(View v) {
        String phone, code;
        switch (rgLoginType.getCheckedRadioButtonId()) {
            case R.id.rb_login_mobile:
                // Set before the agreement check, so the flag follows the tab even when login is
                // refused.
                isUserNameLogin = false;
                if (checkAgree) {
                    phone = etAccount.getText().toString().trim();
                    code = etPwd.getText().toString().trim();
                    mPresenter.loginNewUserWithMobile(phone, code);
                } else {
                    showShortString("请阅读协议并勾选接受");
                }
                break;
            case R.id.rb_login_username:
                isUserNameLogin = true;
                if (checkAgree) {
                    // The emptiness checks use untrimmed text, so a field holding only spaces
                    // passes.
                    if (!etAccount.getText().toString().equals("")) {
                        if (!etPwd.getText().toString().equals("")) {
                            goAliActivity(20);
                        } else {
                            ToastUtils.showToast("请输入您的密码");
                        }
                    } else {
                        ToastUtils.showToast("请输入您的用户名/手机号");
                    }
                } else {
                    showShortString("请阅读协议并勾选接受");
                }
                break;
        }
    }

    /**
     * 验证用户
     */
    private void checkUser(int requestCode) {
        // Shows a progress dialog and dismisses it in both callbacks. The lookup result decides
        // whether AliActivity opens for the given request code.
        showProgressDialog();
        wtUserModule.checkUsabilityNew(etAccount.getText().toString(), new IWtUserModule.onLoginCheck() {
            @Override
            public void Success(LoginCheckBean code) {
                dismissProgressDialog();
                // Type 1 with request code 30: READ_SMS is requested if no countdown is running
                // and the permission is missing. The request does not wait for the answer;
                // verification opens right after it.
                if (code.getUserType() == 1) {
                    if (requestCode == 30) {
                        if (!isTimerRunning && ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_SMS}, REQUEST_READ_SMS_PERMISSION);
                        }
                        goAliActivity(requestCode);
                    }
                } else if (code.getUserType() == 0 && rbPhone.isChecked()) {
                    goAliActivity(requestCode);
                } else {
                    // Every other case reports the type as text to the presenter, for example type
                    // 2 becomes "2".
                    mPresenter.LoginFailed(code.getUserType() + "");
                }
            }

            @Override
            public void Failed(String msg) {
                dismissProgressDialog();
                // When the lookup fails, a code request still goes on to verification, while a
                // login check (20) stops silently.
                if (requestCode == 30) {
                    goAliActivity(requestCode);
                }
            }
        });
    }

    /**
     * Hides the keyboard and starts AliActivity for a result. The result comes back in
     * onActivityResult under the same request code. overridePendingTransition(0, 0) removes the
     * opening animation.
     */
    private void goAliActivity(int requestCode) {
        SoftKeyboardUtil.hideSoftKeyboard(LoginActivity.this);
        //跳转到阿里验证
        Intent aliIntent = new Intent(this, AliActivity.class);
        startActivityForResult(aliIntent, requestCode);
        overridePendingTransition(0, 0);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(LoginActivity.this.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void setUserName(String code) {
        etAccount.setText(code);
    }

    @Override
    public void toMain() {
        // With canBack set, the screen returns to its caller. Otherwise it opens the main screen
        // and removes itself through WTActivityManager.
        if (canBack) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, PhxxbMainViewActivity.class);
            startActivity(intent);
            WTActivityManager.INSTANCE.popOneActivity(this);
        }
    }
    private void initCountDownTimer() {
        tvVerificationCode.setEnabled(false);
        // Runs for 60 s and ticks every second. Integer division shows whole seconds, so 42500 ms
        // remaining is shown as 42s.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isTimerRunning = true;
                tvVerificationCode.setText(String.format("%ss后重发", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, setVCCWidget(true) restores the button.
                setVCCWidget(true);
            }
        };
    }

    /**
     * true stops the countdown, re-enables the button only for a valid mobile number, and restores
     * the voice or SMS label from isVoiceNumber. false starts the countdown and disables the
     * button.
     */
    @Override
    public void setVCCWidget(boolean isSet) {
        if (isSet) {
            mCountDownTimer.cancel();
            isTimerRunning = false;
            if (checkPhone(etAccount.getText().toString().trim())) {
                tvVerificationCode.setEnabled(true);
            }
            if (isVoiceNumber) {
                tvVerificationCode.setText(getString(R.string.login_getCode_byVoice));
            } else {
                tvVerificationCode.setText(getString(R.string.login_getCode));
            }
        } else {
            // start on a running timer begins again from 60 s.
            mCountDownTimer.start();
            isTimerRunning = true;
            tvVerificationCode.setEnabled(false);
        }
    }

    @Override
    public void toRegister(View v) {
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        // Request code 0: onActivityResult puts the returned "result" extra into the account field
        // and moves focus to the password.
        startActivityForResult(intent, 0);
    }

    @Override
    public void getCodeSuccess(String strCode) {
        // Kept so the SMS handler can match incoming codes against it.
        this.strCode = strCode;
    }

    /**
     * 跳转分支app
     */
    @Override
    public void lunchApp(int type) {
        // Types 2, 3 and 4 each start the launcher activity of a fixed package in a new task. If
        // startActivity throws, for example when that app is not installed, a fixed mobile web
        // page is opened with ACTION_VIEW instead. Any other type does nothing.
        switch (type) {
            case 2:
                try {
                    Intent mainActivity = new Intent();
                    mainActivity.setAction(Intent.ACTION_MAIN);
                    mainActivity.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK starts the other app in its own task. RESET_TASK_IF_NEEDED lets a
                    // task it already has be brought forward.
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ComponentName componentName = new ComponentName("com.velmenex.asproject.wutonghuozhu", "com.velmenex.asproject.wutonghuozhu.businessandfunction.aboutinit.LoadingActivity");
                    mainActivity.setComponent(componentName);
                    startActivity(mainActivity);
                } catch (Exception ex) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse("https://m.logistics-portal.example/mobile/default.aspx");
                    intent.setData(content_uri_browsers);
                    startActivity(intent);
                }
                break;
            case 3:
                try {
                    Intent logisticsIntent = new Intent();
                    logisticsIntent.setAction(Intent.ACTION_MAIN);
                    logisticsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    logisticsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ComponentName componentName = new ComponentName("com.velmenex.asproject.wutonglogics", "com.velmenex.asproject.wutonglogics.businessandfunction.init.LoadingActivity");
                    logisticsIntent.setComponent(componentName);
                    startActivity(logisticsIntent);
                } catch (Exception ex) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse("https://m.logistics-portal.example/mobile/default.aspx");
                    intent.setData(content_uri_browsers);
                    startActivity(intent);
                }
                break;
            case 4:
                try {
                    Intent brokerIntent = new Intent();
                    brokerIntent.setAction(Intent.ACTION_MAIN);
                    brokerIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    brokerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ComponentName componentName = new ComponentName("com.velmenex.asproject.wutongphxxb", "com.velmenex.asproject.wutongphxxb.main.LoadingActivity");
                    brokerIntent.setComponent(componentName);
                    startActivity(brokerIntent);
                } catch (Exception ex) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse("https://m.logistics-portal.example/mobile/default.aspx");
                    intent.setData(content_uri_browsers);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }

    }

    /**
     * 清空账号和密码
     */
    @Override
    public void clearUserName() {
        // Both fields are cleared together so no password stays next to an empty account.
        etAccount.setText("");
        etPwd.setText("");
    }

    @Override
    public void toForgetPassWord(View v) {
        Intent intent = new Intent().setClass(this, ForgetPassWordActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With canBack, Back only finishes this screen. Otherwise a second Back within 2 s exits
        // the app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canBack) {
                finish();
                return true;
            }
            // The first press sets isExit, and a Timer thread clears it after 2000 ms. A second
            // press inside that window cancels a notification by its fixed id and finishes every
            // activity. Back always returns true here.
            if (!isExit) {
                isExit = true;
                showShortString("再按一次退出程序");
                Timer tExit = new Timer();
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            } else {
                //关闭通知栏
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(111123);

                WTActivityManager.INSTANCE.finishAllActivity();
            }
            return true;
        }
        return false;
    }

    /**
     * Static, so every LoginActivity instance shares it. The Timer thread resets it.
     */
    private static Boolean isExit = false;

    /**
     * Shows the stored accounts in a popup below the tapped view. Picking an account hands it to
     * loginHistoryUser, and both item actions close the popup.
     */
    public void clickHistory(View view) {
        View popupView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.pop_account_history, null);
        RecyclerView rvAccount = popupView.findViewById(R.id.rv_account);
        rvAccount.setLayoutManager(new LinearLayoutManager(LoginActivity.this));
        AccountRecyclerAdapter adapter = new AccountRecyclerAdapter(LoginActivity.this);
        adapter.setItemOperateListener(new AccountRecyclerAdapter.ItemOperateListener() {
            @Override
            public void OnAccountClick(LocalUser localUser) {
                mPresenter.loginHistoryUser(localUser);
                popupWindow.dismiss();
            }

            @Override
            public void OnDeleteClick() {
                popupWindow.dismiss();
            }
        });
        rvAccount.setAdapter(adapter);

        // The popup is 340 px high and focusable, so it takes key input and closes on an outside
        // tap.
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, 340, true);

        // Returning false lets every touch reach the popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setTouchable(true);
        popupWindow
                .setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        //showAsDropDown(View anchor)   相对某个控件的位置
        popupWindow.showAsDropDown(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 is the registration result. Codes 20 and 30 are results from AliActivity.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    etAccount.setText(data.getStringExtra("result"));
                    etPwd.setFocusable(true);
                    etPwd.requestFocus();
                }
                break;
            case 20://登录拖动结果
                if (data != null) {
                    // A missing "flag" extra counts as false, so nothing is sent.
                    boolean ali = data.getBooleanExtra("flag", false);
                    LogUtils.LogEInfo("tag_ali", "ali = " + ali);
                    if (ali) {
                        // Same choice as in the pop window callback: the user name tab calls
                        // loginNewUser, and the phone tab sends the trimmed phone and code.
                        if (isUserNameLogin) {
                            mPresenter.loginNewUser();
                        } else {
                            String phone = etAccount.getText().toString().trim();
                            String code = etPwd.getText().toString().trim();

                            mPresenter.loginNewUserWithMobile(phone, code);
                        }
                    }
                }
                break;
            case 30://发送验证码拖动结果
                if (data != null) {
                    boolean ali = data.getBooleanExtra("flag", false);
                    LogUtils.LogEInfo("tag_ali", "ali = " + ali);
                    if (ali) {
                        // Only a passed verification for code 30 asks the presenter to send a
                        // code.
                        mPresenter.getVerificationCode();
                    }
                }
                break;
        }
    }

    private boolean checkPhone(String phone) {
        // Both tests must pass. A 10-digit string fails on length before REUtils is called.
        return phone.length() == 11 && REUtils.isMobilePhoneNum(phone);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so no tick writes to views after destroy. The observer is
        // unregistered only if it was registered.
        mCountDownTimer.cancel();
        if (mObserver != null) {
            getContentResolver().unregisterContentObserver(mObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_SMS_PERMISSION:
                // Permission is checked again instead of reading grantResults, and the observer is
                // registered only if READ_SMS is now held.
                if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                    mObserver = new SMSBroadcastReceiver(this, mHandler, MSG_RECEIVED_CODE);
                    Uri uri = Uri.parse("content://sms");
                    getContentResolver().registerContentObserver(uri, true, mObserver);
                }
                break;
            case REQUEST_CALL_PERMISSION:
                // Dials only if every requested permission was granted.
                if (hasAllPermissionGranted(grantResults)) {
                    PhoneUtils.callPhone(this, "4000000000");
                }
                break;
        }
    }

    /**
     * Runs on every edit of the account field and does its work in afterTextChanged.
     */
    private class PhoneCheckWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                for (int i = 0; i < s.length(); i++) {
                    char temp = s.charAt(i);
                    // Characters from U+4E00 to U+9FFF (CJK Unified Ideographs) are deleted.
                    // s.delete edits the field's text directly, which runs this watcher again for
                    // the shorter text.
                    if ((temp >= '\u4E00' && temp <= '\u9FFF')) {//判断是否汉字
                        s.delete(i, i + 1);
                    }
                }
            }
            String str = s.toString();
            // The label is chosen only when the length is exactly 3. Typing "1", "12", "123" tests
            // "123" once, and later characters leave the label as it is.
            if (s.length() == 3) {
                if (PhoneUtils.isVoiceNumber(str)) {
                    isVoiceNumber = true;
                    if (!isTimerRunning) {
                        tvVerificationCode.setText(getString(R.string.login_getCode_byVoice));
                    }
                } else {
                    isVoiceNumber = false;
                    if (!isTimerRunning) {
                        tvVerificationCode.setText(getString(R.string.login_getCode));
                    }
                }
            }
            // Enabled only when no countdown is running and the text is an 11-character text that
            // REUtils accepts as a mobile number.
            tvVerificationCode.setEnabled(!isTimerRunning && checkPhone(s.toString()));
        }
    }
}
