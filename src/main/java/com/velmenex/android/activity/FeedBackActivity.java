/*
 * Collects a contact phone number and an error description, checks them, and hands the report to
 * ErrorReporter as a message. onCreate builds the views, reads the app's version name, creates the
 * progress dialog and fills the phone field from the logged-in user. onClick then validates the
 * form, puts device and user details into a map, and sends the map together with the showing
 * dialog. onDestroy dismisses that dialog, and onPause/onResume report screen visits to the Baidu
 * stats library.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.handler.ErrorReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FeedBackActivity extends Activity implements OnClickListener {
	
	private Button btn_back, btn_reset;
	private EditText edit_tell, edit_content;
	private TextView tv_title;
	private ImageView img_feedback;
	private ErrorReporter errorHandler;
	private ProgressDialog progressDialog;
	/**
	 * Stays empty if the package lookup in onCreate fails, and the report then carries "version="
	 * with no value.
	 */
	private String currentVersion = "";
	private App app;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_feedback_up:
			
			// The checks run in order and stop at the first failure, so one tap shows at most one
			// toast: an empty phone first, then the phone format, then an empty description.
			Boolean isValid = true;
			
			if ("".equals(edit_tell.getText().toString().replace(" ", ""))){
				isValid = false;
				Toast.makeText(FeedBackActivity.this, "请填写您的联系方式", Toast.LENGTH_SHORT).show();
			} else {
				// Accepts 11 digits, or a 7–8 digit number with an optional 3–4 digit area code
				// and hyphen before it and an optional hyphen and 1–4 digit extension after it,
				// e.g. 010-12345678-123. The pattern is matched against the raw text, so a number
				// typed with spaces is rejected even though the emptiness check ignores spaces.
				if (!Pattern.compile("^\\d{11}$|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$").matcher(edit_tell.getText().toString()).matches()){
					isValid = false;
					Toast.makeText(FeedBackActivity.this, "请填写正确的电话号码", Toast.LENGTH_SHORT).show();
				} else {
					if ("".equals(edit_content.getText().toString().replace(" ", ""))){
						isValid = false;
						Toast.makeText(FeedBackActivity.this, "请填写错误描述", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			// When offline a valid form is not sent and a message is shown.
			if (isValid && !app.getNetworkHelper().isConnected()) {
				Toast.makeText(FeedBackActivity.this, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
			} else if (isValid) {
				
				progressDialog.show();
				// The custom layout is set after show() so that the dialog's own layout, built on
				// its first show, does not replace it.
				progressDialog.setContentView(R.layout.v1_dialog_progressbar);
				Map<String, Object> feedbackMap = new HashMap<String, Object>();
				
				// 收集硬件信息
				String url = "version="+ currentVersion + ";imei=" + app.getImei() + ";mobile_model=" + app.getMobileModel() + ";system_version=" + app.getSystemVersion();
				feedbackMap.put("url", url);
				
				// info becomes a run of key=value; pairs. A logged-in user adds a name and an
				// account before the contact and the description, and both of those are sent with
				// their spaces removed.
				String info = "";
				// 获取用户信息
				if (app.getUserInfo() != null) {
					feedbackMap.put("sender", app.getUserInfo().getUsername());
					
					if (app.getUserInfo().getRealName() != null && !"".equals(app.getUserInfo().getRealName())) {
						info += "(用户姓名=" + app.getUserInfo().getRealName() + ";";
					}
					if (app.getUserInfo().getUsername() != null && !"".equals(app.getUserInfo().getUsername())) {
						info += "用户账号=" + app.getUserInfo().getUsername() + ";";
					}
				} else {
					feedbackMap.put("sender", "android");
				}
				
				//反馈内容
				info += "联系方式=" + edit_tell.getText().toString().replace(" ", "") + ";错误描述=" + edit_content.getText().toString().replace(" ", "") + ";)";
				// The dialog travels with the data to the receiver, and nothing in this class
				// dismisses it before onDestroy.
				feedbackMap.put("progressDialog", progressDialog);
				feedbackMap.put("info", info);
				Message msg = Message.obtain();
				// ErrorReporter receives the map under this what code.
				msg.what = 1301;
				msg.obj = feedbackMap;
				errorHandler.sendMessage(msg);
			}		
			break;
		
		case R.id.btn_title_left:
			finish();
			break;
			
		// Reset clears both fields and then restores the phone from the user profile, the same
		// prefill that onCreate applies.
		case R.id.btn_title_right:
			edit_tell.setText("");
			edit_content.setText("");
			
			if (app.getUserInfo() != null && app.getUserInfo().getPhone() != null && !"".equals(app.getUserInfo().getPhone())) {
				edit_tell.setText(app.getUserInfo().getPhone());
			}
			break;
			
		default:
			break;	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_feedback);
		app = (App)getApplication();
		app.addActivity(this);
		//应用,活动 当前版本
		PackageManager packageManager = getPackageManager();
    	PackageInfo packageInfo;
		// If the lookup fails, the exception is only printed and currentVersion keeps its empty
		// default.
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			currentVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
		tv_title = (TextView)findViewById(R.id.textview_title);
		btn_back = (Button)findViewById(R.id.btn_title_left);
		btn_reset = (Button)findViewById(R.id.btn_title_right);
		img_feedback = (ImageView)findViewById(R.id.img_feedback_up);
		
		btn_back.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		btn_reset.setBackgroundResource(R.drawable.btn_reset);
		tv_title.setText(R.string.feedback);
		img_feedback.setOnClickListener(this);
		
		edit_tell = (EditText)findViewById(R.id.feedback_tell);
		edit_content = (EditText)findViewById(R.id.feedback_content);
		
		errorHandler = new ErrorReporter(this);
		
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		// The dialog cannot be cancelled, so the user cannot dismiss it while the report is being
		// handled.
		progressDialog.setCancelable(false);
		
		if (app.getUserInfo() != null && app.getUserInfo().getPhone() != null && !"".equals(app.getUserInfo().getPhone())) {
			edit_tell.setText(app.getUserInfo().getPhone());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing the dialog here keeps a dialog that is still showing from outliving the
		// activity's window.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// This call is paired with the one in onResume, so the stats library can time each visit
		// to this screen.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
