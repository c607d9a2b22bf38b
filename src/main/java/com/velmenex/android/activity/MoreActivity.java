/*
 * Shows a menu of service rows and routes each tap to another screen, a toast, an update report or
 * an about dialog. onCreate binds every row to onClick. onResume reads five boolean flags from the
 * "FirstConfig" preferences, shows or hides each row's "new" badge, and copies each flag into a
 * matching field. onClick writes a row's flag the first time that row is tapped, so its badge
 * stays hidden on later visits. Back and the title's left button both leave the screen; Back also
 * brings MainActivity forward.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.handler.ReportHandler;
import com.velmenex.android.ui.SearchIDCardActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 更多
 * 
 */
public class MoreActivity extends Activity implements OnClickListener {

	/**
	 * Title bar views. The right button is hidden in onCreate and is never given a listener.
	 */
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	/**
	 * Clickable rows. Each is found by the same id that onClick switches on, so a row's layout id
	 * and its case label must match.
	 */
	private LinearLayout historyLayout;
	private LinearLayout taskLayout;
	private LinearLayout joinLayout;
	private LinearLayout rechargeLayout;
	private LinearLayout wuxintongLayout;
	private LinearLayout gpsLayout;
	private LinearLayout idcardLayout;
	private LinearLayout recommendLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout linkLayout;
	private LinearLayout upgradeLayout;
	private LinearLayout aboutLayout;
	private LinearLayout userSetLayout;

	/**
	 * "New" badges, made invisible in onResume once the matching preference flag is true.
	 */
	private ImageView newWuxintongImage;
	private ImageView newGpsImage;
	private ImageView newIdcardImage;
	private ImageView newTaskImage;
	private ImageView newRecommendImage;

	private App app;
	/**
	 * Filled from the package info only when an upgrade report is sent. If the lookup fails, it
	 * keeps its previous value.
	 */
	private String versionName = "";
	/**
	 * Private "FirstConfig" preferences that hold the badge flags. The editor is created once in
	 * onCreate and reused for every commit.
	 */
	private SharedPreferences preferences;
	private Editor preferencesEditor;

	/**
	 * In-memory copies of the badge flags, reset from preferences in every onResume; while a copy
	 * is true, a tap skips the preference write. Example: the first tap on task with no stored
	 * flag writes clickWtTask=true and sets taskClicked, so a second tap in the same visit does
	 * not commit again.
	 */
	private boolean wuxintongClicked = false;
	private boolean gpsClicked = false;
	private boolean idcardClicked = false;
	private boolean taskClicked = false;
	private boolean recommendClicked = false;

	/**
	 * Dispatches by view id. History, task, recommend, wuxintong, GPS, recharge and user settings
	 * need a logged-in user (app.getUserInfo() non-null); without one, LoginActivity opens instead.
	 * Join, recharge, feedback, upgrade and user settings first need a network, otherwise the
	 * no_network toast shows. ID card query, contact and about need neither.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;

		case R.id.more_my_history:
			if (app.getUserInfo() != null) {
				startActivity(new Intent(MoreActivity.this, MyHistoryActivity.class));
			} else {
				startActivity(new Intent(MoreActivity.this, LoginActivity.class));
			}
			break;
		case R.id.more_my_task:
			if (app.getUserInfo() != null) {
				// The badge is not hidden here. It disappears in onResume when the user comes back
				// from MyTaskActivity.
				if (!taskClicked) {
					preferencesEditor.putBoolean("clickWtTask", true);
					preferencesEditor.commit();
					taskClicked = true;
				}
				startActivity(new Intent(MoreActivity.this, MyTaskActivity.class));
			} else {
				startActivity(new Intent(MoreActivity.this, LoginActivity.class));
			}
			break;
		case R.id.more_recommend_to:
			if (app.getUserInfo() != null) {
				if (!recommendClicked) {
					preferencesEditor.putBoolean("clickWtRecommend", true);
					preferencesEditor.commit();
					recommendClicked = true;
				}
				startActivity(new Intent(MoreActivity.this, RecommendToActivity.class));
			} else {
				startActivity(new Intent(MoreActivity.this, LoginActivity.class));
			}
			break;
		case R.id.more_join_velmenex:
			if (app.getNetworkHelper().isNetworkAvailable()) {
				startActivity(new Intent(MoreActivity.this, JoinVelmenexActivity.class));
			} else {
				Toast.makeText(MoreActivity.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.more_recharge_wuliubi:
			// The network is checked before login, so an offline user with no login gets the toast
			// rather than the login screen.
			if (app.getNetworkHelper().isNetworkAvailable()) {
				if (app.getUserInfo() != null) {
					startActivity(new Intent(MoreActivity.this, PurchaseWuliubiActivity.class));
				} else {
					startActivity(new Intent(MoreActivity.this, LoginActivity.class));
				}
			} else {
				Toast.makeText(MoreActivity.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.more_open_wuxintong:
			if (app.getUserInfo() != null) {
				if (!wuxintongClicked) {
					preferencesEditor.putBoolean("clickWtVipService", true);
					preferencesEditor.commit();
					wuxintongClicked = true;
				}
				startActivity(new Intent(MoreActivity.this, OpenWuxintongActivity.class));
			} else {
				startActivity(new Intent(MoreActivity.this, LoginActivity.class));
			}
			break;
		case R.id.more_open_gpsmonitor:
			if (app.getUserInfo() != null) {
				if (!gpsClicked) {
					preferencesEditor.putBoolean("clickWtGpsService", true);
					preferencesEditor.commit();
					gpsClicked = true;
				}
				startActivity(new Intent(MoreActivity.this, OpenGpsmonitorActivity.class));
			} else {
				startActivity(new Intent(MoreActivity.this, LoginActivity.class));
			}
			break;
		case R.id.more_query_idcard:
			// Unlike the other badge rows, the ID-card row records its flag even when no user is
			// logged in.
			if (!idcardClicked) {
				preferencesEditor.putBoolean("clickWtIdcard", true);
				preferencesEditor.commit();
				idcardClicked = true;
			}
			startActivity(new Intent(MoreActivity.this, SearchIDCardActivity.class));
			break;
		case R.id.more_feedback:
			if (app.getNetworkHelper().isNetworkAvailable()) {
				startActivity(new Intent(MoreActivity.this, FeedBackActivity.class));
			} else {
				Toast.makeText(MoreActivity.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.more_link_we:
			startActivity(new Intent(MoreActivity.this, LinkOurActivity.class));
			break;
		case R.id.more_upgrade:
			if (app.getNetworkHelper().isNetworkAvailable()) {
				// Reads the static hasNewVersion field on ReportHandler as it stands at tap time.
				// When it is false, a short toast is shown instead of a report.
				if (ReportHandler.hasNewVersion) {
					// Looks up this app's own version name to send with the report. A
					// NameNotFoundException is only printed, and sending goes ahead anyway.
					PackageManager manager = this.getPackageManager();
					try {
						PackageInfo info = manager.getPackageInfo(
								this.getPackageName(), 0);
						versionName = info.versionName;
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					// A new ReportHandler bound to this activity is made on each tap. The version
					// travels in a map under "version", carried as the message obj with what set
					// to 400.
					ReportHandler reportHandler = new ReportHandler(
							MoreActivity.this);
					Map<String, String> mipReportDataMap = new HashMap<String, String>();
					mipReportDataMap.put("version", versionName);
					Message reportMessage = Message.obtain();
					reportMessage.obj = mipReportDataMap;
					reportMessage.what = 400;
					reportHandler.sendMessage(reportMessage);
				} else {
					Toast.makeText(MoreActivity.this, "当前已是最新版本",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MoreActivity.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.more_about: {
			// The dialog width is 90% of the default display's width, truncated to an int; on a
			// 1080-pixel-wide display that gives 972.
			Display display = this.getWindowManager().getDefaultDisplay();
			LinearLayout layout;

			Dialog aboutDialog;
			aboutDialog = new Dialog(this, R.style.Dialog);
			layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.about, null);

			// 定义对话框中的返回按钮，解除返回对话框
			ImageView btn_back = (ImageView) layout
					.findViewById(R.id.img_back);
			// The back image gets a DismissDialogListener built with this activity and the dialog.
			// A touch outside the dialog also cancels it.
			btn_back.setOnClickListener(new DismissDialogListener(this, aboutDialog));
			// 以下对话框样式的设置

			aboutDialog.setContentView(layout);
			// Window attributes are changed after setContentView and before show, so the centered
			// gravity and the width apply when the dialog first appears.
			Window dialogWindow = aboutDialog.getWindow();
			LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			// 根据屏幕大小计算出对话框
			lp.width = (int) (display.getWidth() * 0.9);
			dialogWindow.setAttributes(lp);
			aboutDialog.setCanceledOnTouchOutside(true);
			aboutDialog.show();
		}
			break;
		case R.id.more_user_set:
			// As with recharge, the network check comes before the login check.
			if (app.getNetworkHelper().isNetworkAvailable()) {
				if (app.getUserInfo() != null) {
					startActivity(new Intent(this, UserSetActivity.class));
				} else {
					startActivity(new Intent(MoreActivity.this, LoginActivity.class));
				}

			} else {
				Toast.makeText(MoreActivity.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, because Android rejects window features requested
		// after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_morescreen);
		app = (App) this.getApplication();
		app.registerActivity(this);
		preferences = getSharedPreferences("FirstConfig", MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		titleView = (TextView) findViewById(R.id.textview_title);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		historyLayout = (LinearLayout) findViewById(R.id.more_my_history);
		taskLayout = (LinearLayout) findViewById(R.id.more_my_task);
		recommendLayout = (LinearLayout) findViewById(R.id.more_recommend_to);
		joinLayout = (LinearLayout) findViewById(R.id.more_join_velmenex);
		rechargeLayout = (LinearLayout) findViewById(R.id.more_recharge_wuliubi);
		wuxintongLayout = (LinearLayout) findViewById(R.id.more_open_wuxintong);
		gpsLayout = (LinearLayout) findViewById(R.id.more_open_gpsmonitor);
		idcardLayout = (LinearLayout) findViewById(R.id.more_query_idcard);
		feedbackLayout = (LinearLayout) findViewById(R.id.more_feedback);
		linkLayout = (LinearLayout) findViewById(R.id.more_link_we);
		upgradeLayout = (LinearLayout) findViewById(R.id.more_upgrade);
		aboutLayout = (LinearLayout) findViewById(R.id.more_about);
		userSetLayout = (LinearLayout) findViewById(R.id.more_user_set);

		newWuxintongImage = (ImageView) findViewById(R.id.img_new_open_wuxintong);
		newGpsImage = (ImageView) findViewById(R.id.img_new_open_gpsmonitor);
		newIdcardImage = (ImageView) findViewById(R.id.img_new_query_idcard);
		newTaskImage = (ImageView) findViewById(R.id.img_new_my_task);
		newRecommendImage = (ImageView) findViewById(R.id.img_new_recommend_to);

		// Each row and the left button share this activity as their listener; onClick tells them
		// apart by view id.
		leftButton.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);

		joinLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		wuxintongLayout.setOnClickListener(this);
		gpsLayout.setOnClickListener(this);
		idcardLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		linkLayout.setOnClickListener(this);
		upgradeLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		userSetLayout.setOnClickListener(this);

		rightButton.setVisibility(View.INVISIBLE);

		titleView.setText("物通服务");
	}

	/**
	 * On Back, starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities
	 * above an existing MainActivity in the task. The super call still runs afterwards, so default
	 * Back handling is not suppressed. Other keys pass straight through.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainIntent = new Intent(this, MainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with StatService.onResume in onResume, so each visit to this screen is reported
		// with a start and an end.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Each of the five blocks sets both the field and the badge. If a flag is false or absent,
		// the badge shows again and the field is reset, so the next tap writes the flag once more.
		if (preferences.getBoolean("clickWtVipService", false)) {
			wuxintongClicked = true;
			newWuxintongImage.setVisibility(View.INVISIBLE);
		} else {
			wuxintongClicked = false;
			newWuxintongImage.setVisibility(View.VISIBLE);
		}

		if (preferences.getBoolean("clickWtGpsService", false)) {
			gpsClicked = true;
			newGpsImage.setVisibility(View.INVISIBLE);
		} else {
			gpsClicked = false;
			newGpsImage.setVisibility(View.VISIBLE);
		}

		if (preferences.getBoolean("clickWtIdcard", false)) {
			idcardClicked = true;
			newIdcardImage.setVisibility(View.INVISIBLE);
		} else {
			idcardClicked = false;
			newIdcardImage.setVisibility(View.VISIBLE);
		}
		if (preferences.getBoolean("clickWtTask", false)) {
			taskClicked = true;
			newTaskImage.setVisibility(View.INVISIBLE);
		} else {
			taskClicked = false;
			newTaskImage.setVisibility(View.VISIBLE);
		}
		if (preferences.getBoolean("clickWtRecommend", false)) {
			recommendClicked = true;
			newRecommendImage.setVisibility(View.INVISIBLE);
		} else {
			recommendClicked = false;
			newRecommendImage.setVisibility(View.VISIBLE);
		}
	}

}
