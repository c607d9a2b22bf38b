/*
 * Login screen that prefills the username from the first stored user, plus the password and
 * auto-login when that user saved them, and offers a dropdown of stored users. The remember and
 * auto-login checkboxes are kept linked so auto-login never stays checked without remember. Login
 * checks the network and non-empty fields, records both flags on App, and sends message 600 with
 * the credentials and progress dialog to LoginHandler. The username icon has four backgrounds,
 * chosen by whether the dropdown is shown and whether the field has focus, and every place that
 * changes either one picks the icon again.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.CacheDao;
import com.velmenex.android.dao.ContactDao;
import com.velmenex.android.dao.HistoryDao;
import com.velmenex.android.dao.ProfileDao;
import com.velmenex.android.dao.SessionDao;
import com.velmenex.android.dao.SettingsDao;
import com.velmenex.android.dao.UserDao;
import com.velmenex.android.handler.LoginHandler;
import com.velmenex.android.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登陆界面
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	/** 用户数据访问类 */
	UserDao userDao;
	ContactDao contactDao;
	SettingsDao settingsDao;
	HistoryDao historyDao;
	ProfileDao profileDao;
	SessionDao sessionDao;
	CacheDao cacheDao;
	// 用户列表
	List userList;

	// 用户列表
	ListView userListView;
	// 下拉用户按钮
	Button userIconButton;
	// 用户Edit
	EditText usernameEdit;
	// 密码Edit
	EditText passwordEdit;
	// 记住密码复选框
	CheckBox rememberCheck;
	// 自动登录复选框
	CheckBox autoLoginCheck;

	// 取消按钮
	private Button cancelButton;
	// 登陆按钮
	private Button loginButton;
	// 登陆消息处理句柄
	private LoginHandler loginHandler;
	// 进度对话框
	private ProgressDialog progressDialog;
	// 用户Name列表Adapter
	UsernameAdapter usernameAdapter;
	// 判断列表是否展开
	boolean dropdownShown = false;

	/**
	 * Builds the DAOs, handler, progress dialog and views, wires the listeners, then prefills from
	 * the stored users. The listeners are attached before the prefill, so the prefill's setChecked
	 * calls run through onCheckedChanged.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_login);
		app = (App) getApplication();
		app.addActivity(this);
		// 初始化数据库
		userDao = new UserDao(this);
		contactDao = new ContactDao(this);
		settingsDao = new SettingsDao(this);
		historyDao = new HistoryDao(this);
		profileDao = new ProfileDao(this);
		sessionDao = new SessionDao(this);
		cacheDao = new CacheDao(this);
		this.loginHandler = new LoginHandler(LoginActivity.this);

		userList = new ArrayList();
		// Built on the activity; it is attached to the list each time the dropdown is opened.
		usernameAdapter = new UsernameAdapter(this, this);

		this.progressDialog = new ProgressDialog(LoginActivity.this, R.style.progress_dialog);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(false);

		userListView = (ListView) findViewById(R.id.list_username);
		userListView.setOnItemClickListener(this);
		userListView.setDivider(null);
		userIconButton = (Button) findViewById(R.id.img_username);
		userIconButton.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.et_username);
		usernameEdit.setOnFocusChangeListener(this);
		usernameEdit.addTextChangedListener(new UsernameWatcher(this));

		passwordEdit = (EditText) this.findViewById(R.id.et_userpasswd);
		rememberCheck = (CheckBox) this.findViewById(R.id.cb_rememberpasswd);
		autoLoginCheck = (CheckBox) this.findViewById(R.id.cb_autologin);
		cancelButton = (Button) this.findViewById(R.id.btn_cancle);
		loginButton = (Button) this.findViewById(R.id.btn_login);
		cancelButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		this.autoLoginCheck.setOnCheckedChangeListener(this);
		this.rememberCheck.setOnCheckedChangeListener(this);

		// userList is reloaded from a fresh UserDao, and its first entry fills the form.
		// onItemClick looks up the tapped row by position in this same list, so the dropdown rows
		// must follow its order. An empty list leaves the form blank.
		userList = new UserDao(this).getUsers();
		if (userList.size() != 0) {
			UserInfo user = (UserInfo) userList.get(0);
			usernameEdit.setText(user.getUsername());
			// The password and remember box are filled only when that user saved the password, and
			// auto-login is looked at only in that case.
			if (user.getRememberPassword() == 1) {
				passwordEdit.setText(user.getPassword());
				rememberCheck.setChecked(true);
				if (user.getAutoLogin() == 1) {
					autoLoginCheck.setChecked(true);
				}
			}
		}

	}

	/**
	 * Icon backgrounds: username4 for list hidden and field focused, username2 for hidden and
	 * unfocused, username1 for shown and focused, username3 for shown and unfocused.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_username:
			if (userListView.getVisibility() == View.GONE) {
				if (hasFocus) {
					userIconButton.setBackgroundResource(R.drawable.v1_img_username4);
				} else {
					userIconButton.setBackgroundResource(R.drawable.v1_img_username2);
				}
			} else {
				if (hasFocus) {
					userIconButton.setBackgroundResource(R.drawable.v1_img_username1);
				} else {
					userIconButton.setBackgroundResource(R.drawable.v1_img_username3);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_username:
			// dropdownShown mirrors the list's visibility. Opening re-attaches the adapter and
			// picks a shown icon, while closing picks a hidden one.
			if (dropdownShown) {
				dropdownShown = false;
				userListView.setVisibility(View.GONE);
				if (usernameEdit.isFocused()) {
					this.userIconButton.setBackgroundResource(R.drawable.v1_img_username4);
				} else {
					this.userIconButton.setBackgroundResource(R.drawable.v1_img_username2);
				}
			} else {
				dropdownShown = true;
				userListView.setVisibility(View.VISIBLE);
				userListView.setAdapter(usernameAdapter);
				if (usernameEdit.isFocused()) {
					this.userIconButton.setBackgroundResource(R.drawable.v1_img_username1);
				} else {
					this.userIconButton.setBackgroundResource(R.drawable.v1_img_username3);
				}
			}
			break;

		case R.id.btn_cancle:
			finish();
			break;

		case R.id.btn_login:
			// Offline taps only show a toast. Spaces are stripped from both fields before the
			// empty checks and before sending, so a password typed with spaces is sent without
			// them.
			if (app.getNetworkChecker().isConnected()) {
				String username = this.usernameEdit.getText().toString().replace(" ", "");
				String userpasswd = this.passwordEdit.getText().toString().replace(" ", "");
				if (username.equals("")) {
					Toast.makeText(this, R.string.no_username, Toast.LENGTH_SHORT).show();
				} else {
					if (userpasswd.equals("")) {
						Toast.makeText(this, R.string.no_userpasswd, Toast.LENGTH_SHORT).show();
					} else {
						// 显示进度提示
						this.progressDialog.show();
						this.progressDialog.setContentView(R.layout.v1_dialog_progressbar);
						// Both flags are written to App as 1 or 0 from the boxes before the
						// request is sent.
						if (autoLoginCheck.isChecked()) {
							app.setAutoLogin(1);
						} else {
							app.setAutoLogin(0);
						}
						if (rememberCheck.isChecked()) {
							app.setRememberPassword(1);
						} else {
							app.setRememberPassword(0);
						}

						Map loginParams = new HashMap();
						loginParams.put("username", username);
						loginParams.put("userpasswd", userpasswd);
						// The dialog travels with the credentials so whatever handles message 600
						// can reach it; nothing in this class dismisses it until onDestroy.
						loginParams.put("progressDialog", this.progressDialog);

						Message message = Message.obtain();
						message.what = 600;
						message.obj = loginParams;
						this.loginHandler.sendMessage(message);
					}
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Fills the form from the tapped user and closes the dropdown. When that user did not save a
	 * password, only remember is unchecked, and onCheckedChanged then unchecks auto-login as well;
	 * the password field keeps whatever it held.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		UserInfo user = (UserInfo) userList.get(position);
		this.usernameEdit.setText(user.getUsername());
		if (user.getRememberPassword() == 1) {
			this.passwordEdit.setText(user.getPassword());
			rememberCheck.setChecked(true);
			if (user.getAutoLogin() == 1) {
				autoLoginCheck.setChecked(true);
			} else {
				autoLoginCheck.setChecked(false);
			}
		} else {
			rememberCheck.setChecked(false);
		}
		userListView.setVisibility(View.GONE);
		dropdownShown = false;
		if (this.usernameEdit.isFocused()) {
			this.userIconButton.setBackgroundResource(R.drawable.v1_img_username4);
		} else {
			this.userIconButton.setBackgroundResource(R.drawable.v1_img_username2);
		}
	}

	/**
	 * Unchecking remember unchecks auto-login, and checking auto-login checks remember. The nested
	 * setChecked calls re-enter this method but stop there: for example, unchecking remember sets
	 * auto-login to false, and the auto-login branch ignores false.
	 */
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (button.getId()) {
		case R.id.cb_rememberpasswd:
			if (!isChecked) {
				this.autoLoginCheck.setChecked(isChecked);
			}
			break;

		case R.id.cb_autologin:
			if (isChecked) {
				this.rememberCheck.setChecked(isChecked);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed if still showing, so the dialog does not outlive the activity's window.
		if (this.progressDialog != null) {
			if (this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
			this.progressDialog = null;
		}

	}

	/**
	 * Set in onCreate and used for the network check and for storing the remember and auto-login
	 * flags.
	 */
	private App app;

	@Override
	public void onPause() {
		super.onPause();
		// Paired calls to the statistics library on every pause and resume.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
