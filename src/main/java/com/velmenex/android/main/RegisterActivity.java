/*
 * Runs the sign-up screen. It checks phone, password, name, picked area, verification code and
 * agreement, then posts them through wtUserModule. On success it opens CarPublishOrAlterActivity
 * with the new user and logs in automatically when that screen returns RESULT_OK. Network and
 * timer callbacks post Messages to mHandler, whose switch closes the progress dialog and updates
 * the views. A code request first passes through AliActivity (request 20); only a true "flag"
 * result calls getAuthCode, and its success starts a 60-second countdown on cbCodeState. With
 * READ_SMS granted, an SMS observer reports codes to mHandler, which fills the field only when one
 * equals strCode.
 */
package com.velmenex.android.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.Address;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.SMSBroadcastReceiver;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.CarPublishOrAlterActivity;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.IWtUserModule;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.ui.RegisterDialog;
import com.velmenex.android.ui.SelectAreaNewActivity;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.view.SampleDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, whose getView, showShortString, showProgressDialog, dismissProgressDialog
 * and showDialog helpers are used throughout; initContentID reports the same layout that onCreate
 * sets.
 */
public class RegisterActivity extends BaseActivity {

    private TextView tvTitle; //标题
    private ImageButton imbBack;

    private EditText etPhone;
    private EditText etPassword;
    private CheckBox cbPwdState;
    private CheckBox cbPwdStateRe;
    private EditText etConfirmPwd;
    private EditText etName;
    private TextView tvAddress;
    private EditText etVerifyCode;
    private CheckBox cbCodeState;
    private TextView tvReferee;
    private LinearLayout llReferee;
    private EditText etReferee;
    private Button btnAccept;

    private CheckBox cbProtocol;
    /**
     * Stays null unless READ_SMS was granted, either at start-up or in onRequestPermissionsResult;
     * onDestroy unregisters it only when it is non-null.
     */
    private SMSBroadcastReceiver mObserver;
    /**
     * Message code the SMS observer is given; 101 keeps it apart from the small handler codes
     * declared further down, which run from 0x00 to 0x0C.
     */
    private static final int MSG_RECEIVED_CODE = 101;
    private static final int REQUEST_READ_SMS_PERMISSION = 102;

    private MyApplication myApplication;
    private IWtUserModule wtUserModule;

    /**
     * Set from the REGISTER_SUCCESS message and read by autoLogin when request 1 returns, so it is
     * null until a registration has succeeded.
     */
    private WtUser wtUser;

    /**
     * Set by PhoneChangeListener once three characters are typed; picks between the voice and text
     * labels of cbCodeState and the toast shown after a code is sent.
     */
    private boolean isVoiceNumber = false;
    /**
     * Seconds left in the resend countdown; the timer thread writes it and the CHANGE_TIME case
     * reads it on the main thread.
     */
    private int moreTime = 60;
    /**
     * Code taken from the getAuthCode reply; stays empty until a reply parses, and an incoming SMS
     * code is filled in only when it equals this value.
     */
    private String strCode = "";

    /**
     * Area returned by SelectAreaNewActivity; doRegister refuses to submit while it is null and
     * sends its id as the area field.
     */
    private Area areaAddress;
    /**
     * Located address read once in onCreate; when present it becomes CurrentPosition instead of
     * the picked area's text.
     */
    private Address nowAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        myApplication = (MyApplication) getApplicationContext();
        wtUserModule = new WtUserImpl(this);
        initView();
        initData();
        // setListener runs after initView because it attaches listeners to the widgets initView
        // looks up.
        setListener();
        // 注册监听短信
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            // Passing true for notifyForDescendants lets changes under any sms sub-URI reach the
            // observer, which reports them to mHandler with what set to MSG_RECEIVED_CODE.
            mObserver = new SMSBroadcastReceiver(this, mHandler, MSG_RECEIVED_CODE);
            Uri uri = Uri.parse("content://sms");
            getContentResolver().registerContentObserver(uri, true, mObserver);
        }
        // Location is read only here, so a location that becomes available later is not used;
        // doRegister still checks both the location and nowAddress before building the address
        // text.
        if (MyApplication.getBdLocation() != null) {
            nowAddress = MyApplication.getBdLocation().getAddress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 comes from the address picker, 1 from CarPublishOrAlterActivity after
        // registration, and 20 from AliActivity started by the code checkbox.
        switch (requestCode) {
            case 0://地址选择
                if (resultCode == RESULT_OK) {
                    // The picker returns the area as JSON under selectedArea; the getSheng, getShi
                    // and getXian values are joined with spaces before AreaUtils.formatAreaInfo
                    // builds the label.
                    String areaStr = data.getStringExtra("selectedArea");
                    areaAddress = new Gson().fromJson(areaStr, Area.class);
                    tvAddress.setText(AreaUtils.formatAreaInfo(areaAddress.getSheng() + " " + areaAddress.getShi() + " " + areaAddress.getXian()));
                }
                break;
            case 1://注册成功
                if (resultCode == RESULT_OK) {
                    // Only a RESULT_OK return logs in; wtUser was stored by the REGISTER_SUCCESS
                    // case that started that screen.
                    autoLogin(wtUser);
                }
                break;
            case 20://阿里滑动验证
                // Any outcome other than a returned flag of true, including a screen closed with
                // no data, unchecks cbCodeState so it can be tapped again; true marks it checked
                // and requests the code.
                if (data != null) {
                    boolean isAli = data.getBooleanExtra("flag", false);
                    LogUtils.LogEInfo("dev_ali", "ali = " + isAli);
                    if (isAli) {
                        cbCodeState.setChecked(true);
                        getAuthCode();
                    } else {
                        cbCodeState.setChecked(false);
                    }
                } else {
                    cbCodeState.setChecked(false);
                }
                break;
        }
    }

    /**
     * Looks up every widget through getView; the phone watcher is attached here so
     * PhoneChangeListener sees every change to the field.
     */
    private void initView() {
        tvTitle = (TextView) getView(R.id.tv_title);
        imbBack = (ImageButton) getView(R.id.im_back);
        etPhone = (EditText) getView(R.id.et_register_phone);
        etPhone.addTextChangedListener(new PhoneChangeListener());
        etPassword = (EditText) getView(R.id.et_register_password);
        cbPwdState = (CheckBox) getView(R.id.cb_register_password_state);
        cbPwdStateRe = (CheckBox) getView(R.id.cb_register_password_state_re);
        etConfirmPwd = (EditText) getView(R.id.et_register_confirm_password);
        etName = (EditText) getView(R.id.et_register_name);
        tvAddress = (TextView) getView(R.id.tv_register_address);
        etVerifyCode = (EditText) getView(R.id.et_register_verify_code);
        cbCodeState = (CheckBox) getView(R.id.cb_register_verify_code);
        tvReferee = (TextView) getView(R.id.tv_register_referee);
        llReferee = (LinearLayout) getView(R.id.ll_register_referee);
        etReferee = (EditText) getView(R.id.et_register_referee);
        btnAccept = (Button) getView(R.id.btn_register_accept);
        cbProtocol = (CheckBox) getView(R.id.cb_register_agree);
    }

    private void initData() {
        tvTitle.setText("注册");
    }

    /**
     * Logs in with the registered user's userName and the password still typed in etPassword,
     * hashed by MD5Utils.MD5 as at registration, so that field must keep its text until request 1
     * returns. Success saves the user with writeToShare, makes it current in WTUserManager and
     * posts LOGIN_SUCCESS; failure posts LOGIN_FAILED carrying the failure text.
     */
    private void autoLogin(WtUser wtUser) {
        String phone = wtUser.userName;
        String pwd = MD5Utils.MD5(etPassword.getText().toString().trim());
        showProgressDialog();
        wtUserModule.getUserFromServer(phone, pwd, new WtUserImpl.OnGetUserInfoListener() {
            @Override
            public void onGetUserInfoSuccess(WtUser wtUser) {
                wtUserModule.writeToShare(wtUser);
                WTUserManager.INSTANCE.setCurrentUser(wtUser);
                Message msg = new Message();
                msg.what = LOGIN_SUCCESS;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onGetUserInfoFailed(String msg) {
                Message mg = new Message();
                mg.what = LOGIN_FAILED;
                mg.obj = msg;
                mHandler.sendMessage(mg);
            }
        });
    }

    /**
     * Has the single View-parameter signature that an XML onClick attribute needs; it undoes the
     * tvReferee click by hiding the referee row and showing the link again.
     */
    public void hideParent(View view) {
        llReferee.setVisibility(View.GONE);
        tvReferee.setVisibility(View.VISIBLE);
    }

    /**
     * Opens PhxxbMainViewActivity and finishes this screen so Back does not lead back to sign-up.
     */
    private void toMain() {
        Intent intent = new Intent();
        intent.setClass(this, PhxxbMainViewActivity.class);
        startActivity(intent);
        this.finish();
    }

    private void setListener() {
        imbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        // The checkbox state is read after the click has toggled it: checked shows the password as
        // plain text, unchecked masks it again.
        cbPwdState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbPwdState.isChecked()) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        // Same toggle for the confirmation field, driven by its own checkbox.
        cbPwdStateRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbPwdStateRe.isChecked()) {
                    etConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, SelectAreaNewActivity.class);
                RegisterActivity.this.startActivityForResult(intent, 0);
            }
        });
        // A valid phone is needed first; an invalid one unchecks the box again. READ_SMS is
        // requested when missing, but AliActivity starts at once without waiting for that answer,
        // and its result under request 20 decides whether a code is requested.
        cbCodeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneStr = etPhone.getText().toString();
                if (REUtils.isMobilePhoneNum(phoneStr)) {
                    //请求获取验证码
                    if (ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.READ_SMS}, REQUEST_READ_SMS_PERMISSION);
                    }
                    Intent aliIntent = new Intent(RegisterActivity.this, AliActivity.class);
                    startActivityForResult(aliIntent, 20);
                } else {
                    showShortString("请填写正确的手机号");
                    cbCodeState.setChecked(false);
                }
            }
        });
        // Reveals the optional referee input; doRegister reads etReferee and sends it as
        // tuijianren whether the row is shown or not.
        tvReferee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llReferee.setVisibility(View.VISIBLE);
                tvReferee.setVisibility(View.GONE);
            }
        });
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });

        // Both agreement links open in the device browser through ACTION_VIEW.
        findViewById(R.id.tv_register_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://android.app.example/AppShare/html/fuWu.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_privacy_statement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://android.app.example/AppShare/html/baoMi.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first failure with one toast. The trimmed
     * password must be 6 to 16 characters, for example abc12 (5) is refused and abc123 (6) passes,
     * and it must equal the trimmed confirmation.
     */
    private void doRegister() {
        String userPhone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone) || !REUtils.isMobilePhoneNum(userPhone)) {
            showShortString("请填写正确的手机号");
            return;
        }
        String pwd = etPassword.getText().toString().trim();
        if (pwd.length() < 6 || pwd.length() > 16) {
            showShortString("填写正确的密码");
            return;
        }
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        if (!pwd.equals(confirmPwd)) {
            showShortString("两次填写不一致");
            return;
        }
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortString("请填写您的大名");
            return;
        }
        if (areaAddress == null) {
            showShortString("请选择地址");
            return;
        }
        String authCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            showShortString("请输入验证码");
            return;
        }

        if (!cbProtocol.isChecked()) {
            showShortString("请勾选已阅读用户协议");
            return;
        }
        // Appending an empty string turns the numeric area id into text for the form map.
        String area = areaAddress.getId() + "";
        String referee = etReferee.getText().toString().trim();
        String currPosition;
        // Prefers the located address, joining province, city, district, street and streetNumber
        // with no separators; otherwise it falls back to the picked area, here joined without the
        // spaces used for the tvAddress label.
        if (MyApplication.getBdLocation() != null && nowAddress != null) {
            currPosition = nowAddress.province + nowAddress.city + nowAddress.district + nowAddress.street + nowAddress.streetNumber;
        } else {
            currPosition = AreaUtils.formatAreaInfo(areaAddress.getSheng() + areaAddress.getShi() + areaAddress.getXian());
        }
        String IMEI = WtHeader.getIMEI(this);
        // Keys are the field names the server reads; the password goes out through MD5Utils.MD5
        // and company_name is always sent empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("huiyuanType", "1");//会员类型
        map.put("login_name", userPhone);//登录名
        map.put("login_passwd", MD5Utils.MD5(pwd));//登录密码
        map.put("username", name);//姓名
        map.put("authCode", authCode);//验证码
        map.put("IMEI", IMEI);//设备号
        map.put("company_name", "");//公司名称
        map.put("area", area);//区域
        map.put("tuijianren", referee);//推荐人
        map.put("CurrentPosition", currPosition);//当前地址
        showProgressDialog();
        // Both outcomes are posted to mHandler, which closes the progress dialog; on success the
        // user object travels in msg.obj.
        wtUserModule.registerNewUser(map, new WtUserImpl.OnGetUserInfoListener() {
            @Override
            public void onGetUserInfoSuccess(WtUser wtUser) {
                Message msg = new Message();
                msg.what = REGISTER_SUCCESS;
                msg.obj = wtUser;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onGetUserInfoFailed(String msg) {
                Message mg = new Message();
                mg.what = REGISTER_FAILED;
                mg.obj = msg;
                mHandler.sendMessage(mg);
            }
        });
    }

    /**
     * Called only after AliActivity returns true. Re-checks the trimmed phone, posts it as
     * phoneGetAuthCode, and keeps the authCode from the reply in strCode so the SMS observer's
     * code can be matched against it.
     */
    private void getAuthCode() {
        //获取验证码
        String phoneStr = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr) || !REUtils.isMobilePhoneNum(phoneStr)) {
            showShortString("请填写正确的手机号");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phoneGetAuthCode", phoneStr);
        showProgressDialog();
        HttpRequest.instance().sendPost("https://android.app.example/Reg_do.ashx", map, RegisterActivity.class, new StringCallBack() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Message msg = new Message();
                msg.what = GET_CODE_FAILED;
                msg.obj = errorMsg;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onNetError(Exception e) {
                Message msg = new Message();
                msg.what = GET_CODE_FAILED;
                msg.obj = getString(R.string.error_network);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String json) {
                // A reply that does not parse, or has no authCode, leaves strCode unchanged, yet
                // GET_CODE_SUCCESS is still posted below and the countdown starts.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    strCode = jsonObject.getString("authCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = GET_CODE_SUCCESS;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Resets moreTime to 60 and locks cbCodeState, then a background thread runs 60 rounds of one
     * second each. The finally block posts CHANGE_TIME every round, so an interrupted sleep still
     * updates the label. Trace: the first round lowers 60 to 59 before sleeping, so the label
     * reads 59S; after the 60th round moreTime is 0 and the CHANGE_TIME case unlocks the checkbox.
     */
    private void startTimer() {
        moreTime = 60;
        cbCodeState.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 60; i++) {
                    try {
                        if (moreTime > 0) {
                            moreTime = moreTime - 1;
                        }
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        Message msg = new Message();
                        msg.what = CHANGE_TIME;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();

    }

    /**
     * What codes for mHandler messages; each must differ from the others and from
     * MSG_RECEIVED_CODE, because one switch handles them all.
     */
    private final int CHANGE_TIME = 0x00;
    private final int GET_CODE_SUCCESS = 0x02;
    private final int GET_CODE_FAILED = 0x03;
    private final int REGISTER_SUCCESS = 0x04;
    private final int REGISTER_FAILED = 0x05;
    private final int LOGIN_SUCCESS = 0x0C;
    private final int LOGIN_FAILED = 0x0B;
    /**
     * Built with the no-argument Handler constructor while the activity is created, so it runs on
     * the main thread's looper; worker threads and network callbacks post here before any view is
     * touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECEIVED_CODE://监听到短信
                    //自动填充到输入框
                    String code = (String) msg.obj;
                    LogUtils.LogEInfo("dev_code", "code = " + code);
                    // The SMS code fills the field only after a code has been fetched and only on
                    // an exact match; any other incoming code is ignored.
                    if (!TextUtilWT.isEmpty(strCode)) {
                        if (strCode.equals(code)) {
                            etVerifyCode.setText(code);
                        }
                    }
                    break;
                case GET_CODE_SUCCESS://获取验证码成功
                    dismissProgressDialog();

                    // The countdown starts only after the code request succeeded; the toast
                    // wording follows isVoiceNumber.
                    startTimer();
                    if (isVoiceNumber) {
                        showShortString("语音验证码已发送成功，请注意接听电话");
                    } else {
                        showShortString("耐心等待验证码");
                    }
                    break;
                case GET_CODE_FAILED:
                    dismissProgressDialog();

                    // Unlocks and unchecks the checkbox and restores the idle label chosen by
                    // isVoiceNumber, so a new request can be made at once.
                    cbCodeState.setClickable(true);
                    cbCodeState.setChecked(false);
                    if (isVoiceNumber) {
                        cbCodeState.setText("语音验证");
                    } else {
                        cbCodeState.setText("获取验证码");
                    }
                    String failedGetCode = (String) msg.obj;
                    showShortString(failedGetCode);
                    break;
                case CHANGE_TIME: //改变页面的值
                    // Above zero the label shows the seconds left; at zero the checkbox gets its
                    // idle label back and becomes clickable.
                    if (moreTime > 0) {
                        cbCodeState.setText(moreTime + "S后重新发送");
                    } else {
                        cbCodeState.setClickable(true);
                        cbCodeState.setChecked(false);
                        if (isVoiceNumber) {
                            cbCodeState.setText("语音验证");
                        } else {
                            cbCodeState.setText("获取验证码");
                        }
                    }
                    break;
                case REGISTER_SUCCESS:
                    // Records a regist statistics event, then opens CarPublishOrAlterActivity for
                    // request 1 with the typed password and the new user; its RESULT_OK return
                    // triggers autoLogin.
                    StatService.onEvent(getApplicationContext(), "regist", null, 1);
                    dismissProgressDialog();
                    showShortString("注册成功");
                    wtUser = (WtUser) msg.obj;
                    Intent intent = new Intent(getApplication(), CarPublishOrAlterActivity.class);
                    intent.putExtra("type", "Register");
                    intent.putExtra("addCar", "addCar");
                    intent.putExtra("password", etPassword.getText().toString().trim());
                    intent.putExtra("wtUser", wtUser);
                    startActivityForResult(intent, 1);
                    break;
                case REGISTER_FAILED:
                    dismissProgressDialog();

                    String failedRegister = (String) msg.obj;
                    showShortString(failedRegister);
                    break;
                case LOGIN_FAILED:
                    dismissProgressDialog();

                    String failedLogin = (String) msg.obj;
                    // Both buttons only dismiss the dialog, leaving the user on this screen with
                    // the fields still filled.
                    showDialog("", failedLogin, 0, "取消", "确认", new SampleDialog.OnClickListener() {
                        @Override
                        public void onPositive() {
                            dismissDialog();
                        }

                        @Override
                        public void onNegative() {
                            dismissDialog();
                        }
                    });
                    break;
                case LOGIN_SUCCESS:
                    dismissProgressDialog();

                    toMain();
                    break;

            }
        }
    };

    /**
     * Watches the phone field. At exactly three characters it chooses the voice or text variant
     * through PhoneUtils.isVoiceNumber, and from eleven characters on it asks checkUsability
     * whether the number can be used.
     */
    private class PhoneChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a length of exactly 3 triggers the choice, so deleting back to three characters
            // re-evaluates it while longer edits keep the earlier choice.
            if (s.length() == 3) {
                if (PhoneUtils.isVoiceNumber(s.toString())) {
                    isVoiceNumber = true;
                    cbCodeState.setText("语音验证");
                } else {
                    isVoiceNumber = false;
                    cbCodeState.setText("获取验证码");
                }
            }

            // Runs on every change while the length is at least 11, so each further keystroke
            // starts another check and another progress dialog.
            if (s.length() >= 11) {
                showProgressDialog();
                //查询手机号是否存在
                wtUserModule.checkUsability(s.toString(), new IWtUserModule.OnOperateListener() {
                    @Override
                    public void Success() {
                        // Dialog work is posted to mHandler so it runs on the main thread whatever
                        // thread the callback arrives on.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void Failed() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // On Failed, RegisterDialog receives the current number as
                                // phoneStr and offers the three actions handled below.
                                RegisterDialog dialog = new RegisterDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneStr", etPhone.getText().toString());
                                dialog.setArguments(bundle);
                                dialog.setOnClickListener(new RegisterDialog.OnClickListener() {
                                    @Override
                                    public void Login() {
                                        // Hands the number back to the caller under result with
                                        // RESULT_OK and closes sign-up.
                                        Intent intent = new Intent();
                                        intent.putExtra("result", etPhone.getText().toString());
                                        RegisterActivity.this.setResult(RESULT_OK, intent);
                                        RegisterActivity.this.finish();
                                    }

                                    @Override
                                    public void Forget() {
                                        // Opens ForgetPassWordActivity on top; this screen and the
                                        // dialog stay behind it.
                                        RegisterActivity.this.startActivity(new Intent().setClass(RegisterActivity.this, ForgetPassWordActivity.class));
                                    }

                                    @Override
                                    public void Change() {
                                        // Closes the dialog and empties the field; the cleared
                                        // text is shorter than 11 characters, so no new check
                                        // runs.
                                        dialog.dismiss();
                                        etPhone.setText("");
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), "Register");
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Registers the SMS observer once READ_SMS has been granted, checking the grant again with
     * checkSelfPermission rather than reading grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_SMS_PERMISSION) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                mObserver = new SMSBroadcastReceiver(this, mHandler, MSG_RECEIVED_CODE);
                Uri uri = Uri.parse("content://sms");
                getContentResolver().registerContentObserver(uri, true, mObserver);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer so the content resolver stops delivering SMS changes to this
        // finished activity.
        if (mObserver != null) {
            getContentResolver().unregisterContentObserver(mObserver);
        }
    }

    /**
     * Returns the same layout that onCreate passes to setContentView; the two must be changed
     * together.
     */
    @Override
    public int initContentID() {
        return R.layout.activity_register;
    }
}
