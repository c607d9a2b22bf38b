/*
 * Screen that links a car, whose id arrives as the intent extra "cheId", to a username typed as a
 * phone number, after that number receives an SMS code. Tapping the get-code text validates the
 * number and posts it to the server. The callback's outcome reaches mHandler as a GET_CODE_SUCCESS
 * or GET_CODE_FAILED message. Success starts a Timer that sends what=1 ticks once a second,
 * sharing the time field with the handler. The add button posts username, car id, current user id
 * and code. On a reply it sets RESULT_OK and finishes.
 */
package com.velmenex.android.ui.SinglePersonSingleVehicle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @注释:添加新用户
 */

public class AddNewUserActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageButton imBack;
    private EditText etUserName;
    private EditText etMsgCode;
    private Button btnAdd;
    private TextView tvContent;

    /**
     * Message codes for the code-request outcome; the countdown tick uses the literal 1, which
     * must stay distinct from both.
     */
    private final int GET_CODE_SUCCESS = 2;
    private final int GET_CODE_FAILED = 3;
    /**
     * Seconds left in the countdown. It is set to 60 on the main thread, decremented on the Timer
     * thread, and read by the handler on each tick.
     */
    private int time = 0;

    private LinearLayout llTime;
    private TextView tvTime;
    private TextView tvGetMsg;
    private Timer timer;

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so the view
     * updates below run on the main thread even when the Timer or network code sends the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: the first tick turns 60 into 59 and shows "59"; the tick that
                    // reaches 0 takes the else branch, re-enables the link and cancels the Timer.
                    if (time > 0) {
                        tvGetMsg.setClickable(false);
                        tvTime.setText(time + "");
                        tvGetMsg.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_black));
                    } else {
                        tvGetMsg.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_title_bg));
                        tvGetMsg.setClickable(true);
                        timer.cancel();
                        llTime.setVisibility(View.GONE);
                        tvGetMsg.setVisibility(View.VISIBLE);
                    }
                    break;
                // The get-code link stays hidden while the countdown row is visible, which blocks
                // repeat requests until the countdown ends.
                case GET_CODE_SUCCESS:

                    tvGetMsg.setVisibility(View.GONE);
                    dismissProgressDialog();
                    showShortString("耐心等待验证码");
                    time = 60;
                    llTime.setVisibility(View.VISIBLE);
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    };
                    // A new Timer is made for each successful code request. The tick that
                    // reaches 0 or onDestroy cancels it.
                    timer = new Timer();
                    // The first tick fires after 100 ms and the rest every 1000 ms, so the 60th
                    // tick, which brings time to 0, arrives at about 59.1 s.
                    timer.schedule(timerTask, 100, 1000);
                    break;
                // msg.obj carries the text set by getAuthCode's callbacks: the server's error
                // message or a fixed network-error string.
                case GET_CODE_FAILED:
                    dismissProgressDialog();
                    llTime.setVisibility(View.GONE);
                    tvGetMsg.setVisibility(View.VISIBLE);
                    tvTime.setClickable(true);
                    tvTime.setTextColor(ContextCompat.getColor(getApplication(), R.color.color_title_bg));
                    showShortString((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_user);

        // Order matters: initview fills the view fields that initData and initListener
        // dereference.
        initview();
        initData();
        initListener();
    }

    private void initview() {
        tvTitle = findViewById(R.id.tv_title);
        imBack = findViewById(R.id.im_back);
        etUserName = findViewById(R.id.et_user_name);
        etMsgCode = findViewById(R.id.et_msg_code);
        btnAdd = findViewById(R.id.btn_add);
        tvContent = findViewById(R.id.tv_text);

        llTime = findViewById(R.id.ll_show_time);
        tvTime = findViewById(R.id.tv_show_time);
        tvGetMsg = findViewById(R.id.tv_get_msg);
    }

    private void initData() {
        tvTitle.setText("添加新用户");
        tvContent.setText("业务升级后，\"我的车队\"中未关联的车辆需要重新注册用户名，完成注册后系统将会自动关联此车辆，您就可以车看车辆位置和车辆信息了。");
    }

    private void initListener() {
        imBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tvGetMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            //添加新用户
            case R.id.btn_add:
                // Both inputs must be non-empty before any request. The username field holds the
                // phone number that received the code.
                if (etUserName.getText().toString().equals("")) {
                    ToastUtils.showToast("请输入手机号码");
                    return;
                }
                if (etMsgCode.getText().toString().equals("")) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                // The car id must come from the launching intent. If the extra is missing, trim
                // stays empty and the check below returns without sending.
                String trim = "";
                if (getIntent().getStringExtra("cheId") != null) {
                    trim = getIntent().getStringExtra("cheId");
                }
                if(etUserName.getText().equals("")||etMsgCode.getText().equals("")||trim.equals("")){
                    return;
                }
                // "type" and "operating" both name the same server action. The remaining entries
                // identify the username, the car, the signed-in member and the SMS code.
                Map<String, String> map = new HashMap<>();
                map.put("type", "RelevanceCar");
                map.put("operating", "RelevanceCar");
                map.put("username", String.valueOf(etUserName.getText()));
                map.put("cheid", getIntent().getStringExtra("cheId"));
                // The member id is read from the user currently held by WTUserManager.
                map.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                map.put("authcode", String.valueOf(etMsgCode.getText()));

                HttpRequest.instance().sendPost("https://android.logistics.example/AddData.ashx", map, AddNewUserActivity.this, new StringCallBack() {
                    @Override
                    public void onError(int errorRet, final String errorMsg) {
                        // Each callback wraps its UI work in mHandler.post, so the toasts and
                        // finish() run on the main thread whatever thread delivers the callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(errorMsg + "");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // RESULT_OK tells the launching screen that the car was linked
                                // before this screen closes.
                                setResult(RESULT_OK);
                                ToastUtils.showToast("添加成功");
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onNetError(Exception backException) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("网络错误，请稍后再试");
                            }
                        });
                    }
                });
                break;
            case R.id.tv_get_msg:
                // The number is checked here before the request. getAuthCode checks it again after
                // trimming.
                if (REUtils.isMobilePhoneNum(etUserName.getText().toString())) {
                    getAuthCode();
                }  else{
                    showShortString("请填写正确的手机号");
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getAuthCode() {

        // Trimming removes surrounding spaces before the second validation and before the number
        // is sent.
        String PhoneNumber = etUserName.getText().toString().trim();
        if (TextUtils.isEmpty(PhoneNumber) || !REUtils.isMobilePhoneNum(PhoneNumber)) {
            showShortString("请填写正确的手机号");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneGetAuthCode", PhoneNumber);
        // The dialog is dismissed by the handler in both the GET_CODE_SUCCESS and GET_CODE_FAILED
        // cases.
        showProgressDialog();
        HttpRequest.instance().sendPost("https://android.logistics.example/Reg_do.ashx", params, AddNewUserActivity.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                // These callbacks only build messages, leaving every view change to mHandler on
                // the main thread.
                Message message = new Message();
                message.what = GET_CODE_FAILED;
                message.obj = errorMsg;
                mHandler.sendMessage(message);
            }

            @Override
            public void onNetError(Exception backException) {
                Message message = new Message();
                message.what = GET_CODE_FAILED;
                message.obj = "网络错误";
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                Message message = new Message();
                message.what = GET_CODE_SUCCESS;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // timer stays null until the first successful code request, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        // Dropping queued ticks keeps the handler from touching views after the activity is
        // destroyed.
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public int initContentID() {
        // The layout is set directly in onCreate with setContentView; this override returns 0.
        return 0;
    }
}
