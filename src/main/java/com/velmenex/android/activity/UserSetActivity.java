/*
 * Presents a settings screen with two toggles. One persists "IsPostGps" and starts or stops the
 * service behind app.gpsServiceIntent; the other persists "IsPushNotification" and starts or stops
 * PushService. onCreate reads both flags from the "FirstConfig" preferences, paints each switch to
 * match, routes every clickable view to the single onClick handler, and locks the GPS toggle when
 * "IsGpsBind" is set. onClick writes the new value before flipping the in-memory flag, so the
 * flag, the stored preference and the switch image stay aligned.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.PushService;
import com.velmenex.android.R;

/**
 * 我的设置
 */
public class UserSetActivity extends Activity implements View.OnClickListener {

	/** 标题栏返回键 */
	private Button titleLeftButton;
	/** 标题View */
	private TextView titleView;
	/** 标题栏右按钮 */
	private Button titleRightButton;
	/** GPS开关 */
	Button gpsSwitch;
	/** push开关 */
	private Button pushSwitch;
	/**返回主页*/
	private Button zhuyeButton;
	/**GPS开关锁*/
	private ImageView gpsLockImage;

	/** PostGPS设置 */
	private LinearLayout gpsLayout;
	/** Push推送设置 */
	private LinearLayout pushLayout;
	/** Locate设置 */
	private LinearLayout locateLayout;

	/**
	 * Mirrors the stored preference. onClick reads it to choose a branch and then negates it, so
	 * it must start equal to the saved value, which onCreate loads.
	 */
	Boolean gpsEnabled = false;
	private Boolean pushEnabled = false;
	
	/** 打开GPS需要的变量 */
	private WindowManager windowManager;
	/**
	 * Set in onCreate. showGpsTipDialog sizes its window from this display, so the tip dialog can
	 * only be built after onCreate has run.
	 */
	private Display display;
	/**
	 * Configured once in onCreate. A new AlertDialog is created from it each time GPS is switched
	 * on while the GPS provider is off.
	 */
	AlertDialog.Builder alertBuilder;
	App app;

	private SharedPreferences preferences;
	/**
	 * Shared by both toggles. Each write is committed at once, so the stored flag already matches
	 * the switch when the service call that follows it runs.
	 */
	SharedPreferences.Editor editor;

	/**
	 * push第一次开启GPS的提示框
	 */
	private void showGpsTipDialog() {

		// The dialog is kept in a field, so it stays reachable after this method returns.
		dialog = new Dialog(this,R.style.exit_dialog);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.v1_exit_dialog, null);
		TextView txtOne = (TextView) layout.findViewById(R.id.txt_one);
		TextView txtTwo = (TextView) layout.findViewById(R.id.txt_two);
		Button sure = (Button) layout.findViewById(R.id.btn_sure);
		sure.setOnClickListener(new GpsDialogSureListener(this));
		Button cancle = (Button) layout.findViewById(R.id.btn_cancle);
		cancle.setOnClickListener(new GpsDialogCancelListener(this));
        //设置提示内容
		txtOne.setVisibility(View.GONE);
		txtTwo.setText("开启【发送Gps坐标】，可获得系统推送的一手货源");
        
		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
		// The width is 80% of the display width, so a 720 px display gives 576 px. The height
		// follows the content.
		lp.width = (int) (display.getWidth() * 0.8);// 宽度
		dialogWindow.setAttributes(lp);
		// Touching outside dismisses the dialog without running either button's listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * GPS提示框
	 */
	Dialog dialog = null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// “返回键”按钮监听
		case R.id.btn_title_left:
			finish();
			break;

		// 主页按钮
		case R.id.btn_us_zhuye:
			startActivity(new Intent(UserSetActivity.this, MainActivity.class));
			// Finishing after starting MainActivity removes this screen from the back stack,
			// unlike the location case below.
			this.finish();
			break;
			
		case R.id.btn_gps_switch:
		// The switch button and its whole row share this branch, so tapping either one toggles the
		// same setting.
		case R.id.li_us_postgps:
			if (gpsEnabled) {
				gpsSwitch.setBackgroundResource(R.drawable.v1_userset_close);
				//Gps开关
				editor.putBoolean("IsPostGps", false);
				editor.commit();
				//关闭发送GPS的服务
				stopService(app.gpsServiceIntent);
				
			} else {
				// When the GPS provider is off, the settings prompt is shown. The switch is still
				// turned on and the service started in the same click, without waiting for an
				// answer.
				if(!app.locationHelper.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)){
					alertBuilder.create().show();
				}
					gpsSwitch
							.setBackgroundResource(R.drawable.v1_userset_open);
					//Gps开关
					editor.putBoolean("IsPostGps", true);
					editor.commit();
					//开启发送GPS的服务
					startService(app.gpsServiceIntent);
				
			}
			// Flipped after both branches, so the next click takes the opposite path.
			gpsEnabled = !gpsEnabled;
			break;
		case R.id.btn_push_switch:
		case R.id.li_us_pushnotification:
			if (pushEnabled) {
				pushSwitch.setBackgroundResource(R.drawable.v1_userset_close);
				//Push开关 false
				editor.putBoolean("IsPushNotification", false);
				editor.commit();
				//关闭PUSH服务
				PushService.stop(app);
				
			} else {
				pushSwitch.setBackgroundResource(R.drawable.v1_userset_open);
				//Push开关 true
				editor.putBoolean("IsPushNotification", true);
				editor.commit();
				//开启PUSHL服务
				PushService.start(app);
				//GPS开关
				if(!gpsEnabled){
					showGpsTipDialog();
				}
			}
			pushEnabled = !pushEnabled;
			break;
			
		case R.id.li_us_setlocation:
			// No finish() follows, so this screen stays underneath SetLocateActivity.
			startActivity(new Intent(UserSetActivity.this, SetLocateActivity.class));
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_userset);
		
		app = (App)this.getApplication();
		app.addActivity(this);
		//window是获取加载当前界面窗口
		windowManager = getWindowManager();
		// 获取屏幕的高宽
		display = windowManager.getDefaultDisplay();
		//打开GPS弹出框
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(R.string.startGPSTitle);
		alertBuilder.setMessage(R.string.GPSTipMessage);
		alertBuilder.setNegativeButton(
				getResources().getString(R.string.exit_cancle),
				new GpsSettingNegativeListener(this)).setPositiveButton(
				getResources().getString(R.string.exit_sure),
				new GpsSettingPositiveListener(this));
		
		
		// This private file holds both toggle flags and the "IsGpsBind" lock. Missing keys default
		// to false, so on a first run both switches show closed and the GPS toggle is unlocked.
		preferences = getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		editor = preferences.edit();
		gpsEnabled = preferences.getBoolean("IsPostGps", false);
		pushEnabled = preferences.getBoolean("IsPushNotification", false);
		
		// gps/push开关及定位界面
		gpsLayout = (LinearLayout) findViewById(R.id.li_us_postgps);
		pushLayout = (LinearLayout) findViewById(R.id.li_us_pushnotification);
		locateLayout = (LinearLayout) findViewById(R.id.li_us_setlocation);

		// 初始化标题栏组件
		titleView = (TextView) findViewById(R.id.textview_title);
		titleRightButton = (Button) findViewById(R.id.btn_title_right);
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		gpsSwitch = (Button) findViewById(R.id.btn_gps_switch);
		pushSwitch = (Button) findViewById(R.id.btn_push_switch);
		
		zhuyeButton = (Button)findViewById(R.id.btn_us_zhuye);
		//GPS绑定时显示的锁
		gpsLockImage = (ImageView) findViewById(R.id.img_gps_switch_suo);
		
		
		// 注册监听事件
		zhuyeButton.setOnClickListener(this);
		titleLeftButton.setOnClickListener(this);
		gpsSwitch.setOnClickListener(this);
		gpsLayout.setOnClickListener(this);
		pushSwitch.setOnClickListener(this);
		pushLayout.setOnClickListener(this);
		locateLayout.setOnClickListener(this);
		
		// 设置标题
		titleView.setText(R.string.user_set);
		// 设置标题栏右按钮不可见
		titleRightButton.setVisibility(View.INVISIBLE);
	
		if (gpsEnabled) {
			gpsSwitch
			.setBackgroundResource(R.drawable.v1_userset_open);}
		else
{gpsSwitch
			.setBackgroundResource(R.drawable.v1_userset_close);}
		
		if (pushEnabled) {
			pushSwitch
			.setBackgroundResource(R.drawable.v1_userset_open);}
		else {
			pushSwitch
			.setBackgroundResource(R.drawable.v1_userset_close);}
		
		//判断是否绑定GPS
		if (preferences.getBoolean("IsGpsBind", false)) {
			gpsSwitch.setEnabled(false);
			gpsLayout.setEnabled(false);
			gpsLockImage.setVisibility(View.VISIBLE);
		}else {
			gpsSwitch.setEnabled(true);
			gpsLayout.setEnabled(true);
			gpsLockImage.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause of this screen to Baidu Mobile Statistics. It is paired with the
		// matching call in onResume, so the two should be kept together.
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
