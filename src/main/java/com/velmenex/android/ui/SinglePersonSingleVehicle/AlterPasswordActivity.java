/*
 * Lets the signed-in user change their password in one of two modes, toggled by isExchange:
 * confirm the current password, or confirm a one-time code texted to the account phone. onClick
 * checks the fields, hashes the passwords with MD5Utils.MD5 and posts them to the UpdatePwd
 * endpoint; a success status leads to loginOut, which wipes the local session and restarts at the
 * login screen. Getting a code goes through AliActivity first, then onActivityResult calls
 * getCode, which starts the shared 60-second timer that onDestroy cancels. With the MUST_EDIT
 * extra, finishSelf shows a dialog instead of closing, so the user cannot leave.
 */
package com.velmenex.android.ui.SinglePersonSingleVehicle;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.EditPwdResult;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.fragment.main.UpdateHomeFragment;
import com.velmenex.android.main.AliActivity;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.push.PushUtils;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.KeyboardUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改/更改  密码
 *
 */
public class AlterPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPassword;
    private EditText et_code;
    private EditText etPassword2;
    private TextView tv_get_code, tv_sj3, tv_phone;
    private EditText etPassword3;
    private TextView tvTitle;
    private TextView etUserName;
    private ImageButton imBack;
    private Button btnBinding;
    private CheckBox cbPwdState;
    private CheckBox cbPwdState2;
    private CheckBox cbPwdState3;
    private Handler mHandler;
    /**
     * False means the current-password mode (request type "2"); true means the SMS-code mode
     * (request type "1"). It starts false, so the current-password mode shows first.
     */
    private boolean isExchange;
    private LinearLayout ll_mm1, ll_mm2, ll_sj1, ll_sj2;
    private View v_mm3;
    /**
     * Read once from the MUST_EDIT intent extra; when true, finishSelf and onBackPressed show the
     * forced-change dialog instead of finishing.
     */
    private boolean isMustEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_pwd);
        isMustEdit = getIntent().getBooleanExtra("MUST_EDIT", false);
        initview();
        initData();
        initListener();
        // In forced mode the explanatory dialog appears as soon as the screen opens, because
        // finishSelf shows it rather than finishing.
        if (isMustEdit) finishSelf();
    }

    @Override
    public int initContentID() {
        return 0;
    }

    private void initview() {
        ll_mm1 = (LinearLayout) findViewById(R.id.ll_mm1);
        ll_mm2 = (LinearLayout) findViewById(R.id.ll_mm2);
        ll_sj1 = (LinearLayout) findViewById(R.id.ll_sj1);
        ll_sj2 = (LinearLayout) findViewById(R.id.ll_sj2);
        v_mm3 = findViewById(R.id.v_mm3);
        tv_sj3 = (TextView) findViewById(R.id.tv_sj3);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        cbPwdState = (CheckBox) findViewById(R.id.cb_login_password_state);
        cbPwdState2 = (CheckBox) findViewById(R.id.cb_login_password_state2);
        cbPwdState3 = (CheckBox) findViewById(R.id.cb_login_password_state3);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imBack = (ImageButton) findViewById(R.id.im_back);
        etUserName = (TextView) findViewById(R.id.et_user_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPassword2 = (EditText) findViewById(R.id.et_password2);
        etPassword3 = (EditText) findViewById(R.id.et_password3);
        btnBinding = (Button) findViewById(R.id.btn_binding);
    }

    /**
     * Fills the phone label, which is the number the SMS path uses, and the read-only user name
     * from the current user. It also starts all three fields masked with their boxes unchecked, so
     * each box's state matches its field.
     */
    private void initData() {
        tv_phone.setText(WTUserManager.INSTANCE.getCurrentUser().getZcrtel());
        etUserName.setText(WTUserManager.INSTANCE.getCurrentUser().getUserName());
        etUserName.setClickable(false);
        tvTitle.setText("修改密码");
        cbPwdState.setChecked(false);
        cbPwdState2.setChecked(false);
        cbPwdState3.setChecked(false);
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPassword3.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Each checkbox listener reads the box's state after the click has toggled it. Checked shows
     * its own field as plain text and unchecked masks it again.
     */
    private void initListener() {
        imBack.setOnClickListener(this);
        btnBinding.setOnClickListener(this);
        cbPwdState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbPwdState.isChecked()) {
                    //未选中状态--隐藏密码
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //选中状态--显示明文
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        cbPwdState2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbPwdState2.isChecked()) {
                    //未选中状态--隐藏密码
                    etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //选中状态--显示明文
                    etPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        cbPwdState3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbPwdState3.isChecked()) {
                    //未选中状态--隐藏密码
                    etPassword3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //选中状态--显示明文
                    etPassword3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Checks run in a fixed order and the first failure shows a toast and returns without
            // a request. The mode decides whether the current password or the SMS code must be
            // filled in; the new password must then be non-empty, pass REUtils.checkPassword,
            // match the confirmation and differ from the current-password field.
            case R.id.btn_binding:
                if (!isExchange) {
                    if (TextUtils.isEmpty(etPassword.getText().toString())) {
                        ToastUtils.showToast("请输入当前密码");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(et_code.getText().toString())) {
                        ToastUtils.showToast("验证码不能为空");
                        return;
                    }
                }

                if (TextUtils.isEmpty(etPassword2.getText().toString())) {
                    ToastUtils.showToast("请输入新密码");
                    return;
                }
                if (!REUtils.checkPassword(etPassword2.getText().toString())) {
                    ToastUtils.showToast("密码由8-20位字母+数字组成");
                    return;
                }
                if (!TextUtils.equals(etPassword2.getText().toString(), etPassword3.getText().toString())) {
                    ToastUtils.showToast("两次新密码不一致");
                    return;
                }
                // In SMS mode the current-password field is hidden and usually empty, so this
                // comparison only rejects a new password that equals whatever that field still
                // holds.
                if (etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                    ToastUtils.showToast("新密码和原密码不能一样");
                    return;
                }

                // SMS mode sends type "1" with the account phone and the typed code, plus only the
                // hashed new password.
                if (isExchange) {
                    String pwd2 = MD5Utils.MD5(String.valueOf(etPassword2.getText()));
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("source", "android");
                    map.put("phone", WTUserManager.INSTANCE.getCurrentUser().getZcrtel());
                    map.put("verifyCode", et_code.getText().toString());
                    map.put("newEncryptPassword", pwd2);
                    showProgressDialog();
                    HttpUtils.loadUrlNew("https://webapi.freight.example/aegisapi/api/Token/UpdatePwd", map, new HttpUtils.CallBack3() {
                        @Override
                        public void success(String result) throws Exception {
                            dismissProgressDialog();
                            EditPwdResult data = JSON.parseObject(result, EditPwdResult.class);
                            // An updateStatus of 1 means the change was accepted and the user is
                            // logged out. Any other value shows the server's updatePwdMsg and
                            // leaves the form as it is for another try.
                            if (data.getUpdateStatus() == 1) {
                                loginOut();
                            } else {
                                ToastUtils.showToast(data.getUpdatePwdMsg());
                            }
                        }

                        // On failure the progress dialog is only dismissed; no message is shown
                        // here.
                        @Override
                        public void fail(String msg) {
                            dismissProgressDialog();
                        }
                    });
                } else {
                    // Current-password mode sends type "2" with both the old and new passwords
                    // hashed the same way, so the server compares hashes.
                    String pwd = MD5Utils.MD5(String.valueOf(etPassword.getText()));
                    String pwd2 = MD5Utils.MD5(String.valueOf(etPassword2.getText()));
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "2");
                    map.put("source", "android");
                    map.put("oldEncryptPassword", pwd);
                    map.put("newEncryptPassword", pwd2);
                    showProgressDialog();
                    HttpUtils.loadUrlNew("https://webapi.freight.example/aegisapi/api/Token/UpdatePwd", map, new HttpUtils.CallBack3() {
                        @Override
                        public void success(String result) throws Exception {
                            dismissProgressDialog();
                            EditPwdResult data = JSON.parseObject(result, EditPwdResult.class);
                            if (data.getUpdateStatus() == 1) {
                                loginOut();
                            } else {
                                ToastUtils.showToast(data.getUpdatePwdMsg());
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            dismissProgressDialog();
                        }
                    });
                }

                break;
            case R.id.im_back:
                finishSelf();
                break;
            // Flips the mode and swaps which rows are shown: the password rows and v_mm3 in one
            // mode, the phone and code rows and tv_sj3 in the other. The link text then names the
            // mode the next tap will switch to.
            case R.id.tv_exchange:
                isExchange = !isExchange;
                if (isExchange) {
                    ((TextView) v).setText("原密码验证>>");
                    ll_mm1.setVisibility(View.GONE);
                    ll_mm2.setVisibility(View.GONE);
                    v_mm3.setVisibility(View.GONE);
                    ll_sj1.setVisibility(View.VISIBLE);
                    ll_sj2.setVisibility(View.VISIBLE);
                    tv_sj3.setVisibility(View.VISIBLE);
                } else {
                    ((TextView) v).setText("手机号验证>>");
                    ll_sj1.setVisibility(View.GONE);
                    ll_sj2.setVisibility(View.GONE);
                    tv_sj3.setVisibility(View.GONE);
                    ll_mm1.setVisibility(View.VISIBLE);
                    ll_mm2.setVisibility(View.VISIBLE);
                    v_mm3.setVisibility(View.VISIBLE);
                }
                break;
            // Request code 768 ties the AliActivity check to the branch in onActivityResult that
            // sends the SMS.
            case R.id.tv_get_code:
                KeyboardUtils.hide(this);
                Intent intent = new Intent(this, AliActivity.class);
                startActivityForResult(intent, 768);
                break;
            default:
                break;
        }
    }

    /**
     * After a successful change, clears the stored token, turns off auto-login and marks the app
     * as first launch, so the old session is not reused.
     */
    private void loginOut() {
        ToastUtils.showToast("修改成功，请重新登录");
        PermissionUtils.setToken("");
        UpdateHomeFragment.isNote = false;
        MyApplication.getInstance().setFirstLaunch((true));
        ActivityUtils.setAutoLogin(false);
        WtUser user = WTUserManager.INSTANCE.getCurrentUser();
        // With a current user, it sets the user id to 0 and saves that before deleting all stored
        // users. It then cancels every notification, unregisters push and records a logOut event.
        if (user != null) {
            user.setUserId(0);

            WTUserManager.INSTANCE.updateCurrentUser(user);

            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancelAll(); // 取消所有通知显示

            WTUserManager.INSTANCE.deleteAllUser();

            PushUtils.unregisterPush();
            StatService.onEvent(getApplicationContext(), "logOut", "", 1);
        }

        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen cannot
        // return to pages of the old session.
        Intent intent = new Intent().setClass(AlterPasswordActivity.this, LoginNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * In forced mode this shows a dialog with no second button text and a null callback instead of
     * finishing; otherwise it just closes the screen.
     */
    private void finishSelf() {
        if (isMustEdit) {
            DialogUtils.showDialog(this, "", "您的密码过于简单,为了保障信息安全，请按照提示要求修改", "立即修改",
                    "", true, null);
        } else {
            finish();
        }
    }

    /**
     * Routing Back through finishSelf keeps the forced-change screen from being dismissed with the
     * system Back key.
     */
    @Override
    public void onBackPressed() {
        finishSelf();
    }

    /**
     * Cancelling the timer stops onTick and onFinish from updating tv_get_code after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Counts down 60 s in 1 s steps, showing whole seconds left. For example, 59000 ms left gives
     * 59000 / 1000 = 59, shown as "59s". When it ends, the button reads 重新获取 and can be clicked
     * again.
     */
    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tv_get_code.setText("重新获取");
            tv_get_code.setClickable(true);
        }
    };


    /**
     * Disables the get-code button before sending, so repeat taps cannot send several texts. Type
     * "3" with captchaType "0" asks for a code to the account phone. Success starts the countdown,
     * which re-enables the button when it ends; failure re-enables it at once.
     */
    private void getCode() {
        tv_get_code.setClickable(false);
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneNum", WTUserManager.INSTANCE.getCurrentUser().getZcrtel());
        map.put("captchaType", "0");
        map.put("nvcVal", "");
        map.put("type", "3");
        HttpUtils.loadUrlNew("https://webapi.freight.example/aegisapi/api/Sms", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String data) throws Exception {
                dismissProgressDialog();
                timer.start();

            }

            @Override
            public void fail() {
                dismissProgressDialog();
                tv_get_code.setClickable(true);
            }
        });
    }

    /**
     * A null result Intent returns early; that happens when AliActivity closes without setting a
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.LogEInfo("zhefu_ali", "ALI_BY_NAME：flag == $flag===" + (data == null));
        if (data == null) {
            return;
        }
        // 人机验证通过后再发送验证码
        if (requestCode == 768) {
            boolean flag = data.getBooleanExtra("flag", false);
            LogUtils.LogEInfo("zhefu_ali", "ALI_BY_NAME：flag == $flag");
            // A code is sent only when AliActivity returns flag true; a missing flag counts as
            // false.
            if (flag) {
                getCode();
            }
        }
    }
}
