/*
 * Links another vehicle account to the signed-in user. The user enters that account's user name
 * and password, and onClick checks that neither is empty. It then posts the name, the MD5Utils.MD5
 * hash of the password and the current user's id to AddData.ashx. Every HttpRequest callback is
 * passed to mHandler, which onCreate creates on the main thread, so the toast and the finish run
 * on the UI thread.
 */
package com.velmenex.android.ui.SinglePersonSingleVehicle;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 关联车辆
 *
 */
public class BindingCarActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPassword;
    private TextView tvTitle;
    private EditText etUserName;
    private ImageButton imBack;
    private Button btnBinding;
    private CheckBox cbPwdState;
    /**
     * Created in initData during onCreate, so it belongs to the main thread's looper; all three
     * request callbacks depend on it.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_car);
        initview();
        initData();
        initListener();
    }

    @Override
    public int initContentID() {
        return 0;
    }

    private void initview() {
        cbPwdState = (CheckBox) findViewById(R.id.cb_login_password_state);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imBack = (ImageButton) findViewById(R.id.im_back);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnBinding = (Button) findViewById(R.id.btn_binding);
    }

    private void initData() {
        tvTitle.setText("关联车辆");
        mHandler = new Handler();
        cbPwdState.setChecked(false);
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The checks use equals(""), so a name or password made only of spaces passes and is
            // sent.
            case R.id.btn_binding:
//                关联
                if (etUserName.getText().toString().equals("")) {
                    ToastUtils.showToast("请输入用户名");
                    return;
                }
                if (etPassword.getText().toString().equals("")) {
                    ToastUtils.showToast("请输入密码");
                    return;
                }

                String pwd = MD5Utils.MD5(String.valueOf(etPassword.getText()));

                Map<String, String> param = new HashMap<>();
                param.put("type", "RelevanceCar");
                param.put("operating", "AddRelevanceCar");
                param.put("reluserName", String.valueOf(etUserName.getText()));
                // Only the hash is sent, so the server checks the linked account against a stored
                // hash of the same form.
                param.put("reluserPasswd", String.valueOf(pwd));
                // huiyuan_id is the current user's id, and the vehicle account is linked to that
                // user.
                param.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));

                HttpRequest.instance().sendPost("https://android.freight.example/AddData.ashx", param, this, new StringCallBack() {
                    @Override
                    public void onError(int errorRet, final String errorMsg) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("" + errorMsg);
                            }
                        });
                    }

                    // The body is not read: any response that reaches onResponse shows 关联成功 and
                    // closes the screen. Server errors show up only through onError, whose message
                    // goes straight into the toast.
                    @Override
                    public void onResponse(final String response) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                ToastUtils.showToast("关联成功");
                                finish();

                            }
                        });
                    }

                    // onNetError shows a fixed network message and keeps the screen open, so the
                    // user can try again with the same input.
                    @Override
                    public void onNetError(Exception e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("网络错误，请稍后再试");
                            }
                        });
                    }
                });
                break;
            case R.id.im_back:
                finish();
                break;
            default:
                break;
        }
    }


}
