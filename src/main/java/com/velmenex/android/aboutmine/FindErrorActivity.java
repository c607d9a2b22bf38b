/*
 * Lets the current user send a bug report or suggestion together with a contact phone. The submit
 * button runs paramIllegal, which also stores the trimmed advice and phone in fields. initMsg then
 * builds an ErrorMsg from those fields plus device and app-version details, and sendAdvice hands
 * it to ErrorMsgBiz. The result arrives through a listener that posts a message to mHandler, which
 * either closes the screen on success or shows a retry toast on failure.
 */
package com.velmenex.android.aboutmine;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.crash.bean.ErrorMsg;
import com.velmenex.android.crash.biz.ErrorMsgBiz;
import com.velmenex.android.crash.biz.IErrorMsgBiz;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.DateUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.REUtils;

public class FindErrorActivity extends BaseActivity {

	private EditText etAdvice;
	private EditText etLink;
	private WtUser user;
	private TextView tvTitle;

	private IErrorMsgBiz errorMsgBiz;
	private ErrorMsg errorMsg;

	/**
	 * Filled by paramIllegal and read by initMsg, so validation must run before the message is
	 * built.
	 */
	private String advice;
	private String phone;

	/**
	 * Message codes that the send listener posts to mHandler.
	 */
	private final int SEND_ADVICE_SUCCESS = 0;
	private final int SEND_ADVICE_FAILED = 1;

	@Override
	public int initContentID() {
		return R.layout.activity_find_error;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_error);
		errorMsgBiz = new ErrorMsgBiz(this);
		user = WTUserManager.INSTANCE.getCurrentUser();
		initView();
		initData();
	}

	private void initView() {
		((TextView) getView(R.id.tv_find_error_link_velmenex)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneUtils.callPhone(FindErrorActivity.this, "4000000000");
			}
		});
		tvTitle = (TextView) getView(R.id.tv_title);
		((ImageButton) getView(R.id.im_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etAdvice = (EditText) getView(R.id.et_find_error_advice);
		etLink = (EditText) getView(R.id.et_find_error_link);
		((Button) getView(R.id.btn_find_error_submit)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// initMsg runs only after paramIllegal has validated the input and stored it in
				// advice and phone.
				if(!paramIllegal()) {
					initMsg();
					sendAdvice();
				}
			}
		});
	}

	private void initData() {
		tvTitle.setText("挑错有礼");
		// Pre-fills the contact field with the account's phone, which the user may edit.
		etLink.setText(WTUserManager.INSTANCE.getCurrentUser().getPhone());
	}
	
	/**
	 * 组装反馈信息
	 */
	private void initMsg() {
    	String mobile_model = android.os.Build.MODEL;   
    	String system_version = android.os.Build.VERSION.RELEASE;
    	String version="";
    	PackageManager pm =getPackageManager();
    	// If the package lookup fails, version stays empty and the report is still built.
    	try {
			version = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        errorMsg = new ErrorMsg();
        errorMsg.setImei(WtHeader.getIMEI(this));
        // Packs the user name, account, contact and description into one semicolon-separated
        // string.
        errorMsg.setMsg("(用户姓名="+user.getCompany_person_name()+";用户账号="+user.userName+";联系方式="+phone+";错误描述="+advice+";)");
        errorMsg.setTime(DateUtils.getyMdhmsDateString());
        errorMsg.setUrl("version="+version+";imei="+WtHeader.getIMEI(this)+";mobile_model="+mobile_model+";system_version="+system_version );
        errorMsg.setSender(user.userName);
	}
	
	/**
	 * 发送建议
	 */
	private void sendAdvice() {
		showProgressDialog();
		errorMsgBiz.sendAdviceToServer(errorMsg, new ErrorMsgBiz.OnSendErrorMsgListener() {
			
			@Override
			public void onSendErrorMsgSuccess() {
				// The listener posts a message instead of touching views, so UI updates run on the
				// thread whose looper the handler was created on.
				Message msg = new Message();
				msg.what = SEND_ADVICE_SUCCESS;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onSendErrorMsgFailed() {
				Message msg = new Message();
				msg.what = SEND_ADVICE_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SEND_ADVICE_SUCCESS:
					dismissProgressDialog();
					showShortString("感谢您的建议!");
					FindErrorActivity.this.finish();
					break;
				case SEND_ADVICE_FAILED:
					dismissProgressDialog();
					showShortString("操作失败，请重试");
					break;
				default:
					break;
			}
		}

	};
	
	/**
	 * Returns true when the input is invalid, showing a toast for the first problem found: empty
	 * advice first, then a phone number that fails isMobilePhoneNum.
	 */
	private boolean paramIllegal() {
		advice = etAdvice.getText().toString().trim();
		phone = etLink.getText().toString().trim();
		if (advice.equals("")) {
			showShortString("请填写您的建议");
			return true;
		}else{
			if(!REUtils.isMobilePhoneNum(phone)){
				showShortString("请输入正确的联系方式");
				return true;
			}
		}
		return false;
	}
}
