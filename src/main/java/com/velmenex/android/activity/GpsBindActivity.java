/*
 * Shows whether this device's IMEI is bound for GPS tracking and lets the user bind or unbind it.
 * onCreate wires the views, the GpsBindHandler and the FirstConfig preferences, and onResume
 * redraws the state text and image from the user's bind state (0–3) on every return. Tapping the
 * bind image either opens OpenGpsmonitorActivity (state 3) or sends a bind or unbind request with
 * the showing progress dialog to GpsBindHandler. handleBindResult applies an outcome: it updates
 * the views, the user's bind state and the IsGpsBind/IsPostGps flags, and starts or stops the GPS
 * upload service. Two title buttons switch between a left panel and a right panel.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.handler.GpsBindHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpsBindActivity extends Activity implements OnClickListener {
	
	// 主界面
	private Button btn_home, btn_right, btn_left;
	//切换
	private RelativeLayout rl_left;
	private LinearLayout li_right;
	private TextView tv_imei, tv_imei_state, tv_username;
	/**
	 * FirstConfig holds the IsGpsBind and IsPostGps flags written by handleBindResult. The editor
	 * is created once in onCreate and reused for every commit.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private ProgressDialog progressDialog;
	private GpsBindHandler gpsBindHandler;	
	private ImageView img_bind;
	private App app;
	
	//获取屏幕的宽度
	private Display display;  
	/**
	 * display supplies the screen width that showExitDialog uses to size its dialog.
	 */
	private WindowManager windowManager;
	
	
	@SuppressWarnings("deprecation")
	public final void showExitDialog(String msg) {
		Dialog dialog = new Dialog(GpsBindActivity.this, R.style.exit_dialog);
		View view = getLayoutInflater().inflate(R.layout.v1_exit_dialog, null);
		TextView txt_one = (TextView)view.findViewById(R.id.txt_one);
		TextView txt_two = (TextView)view.findViewById(R.id.txt_two);
		Button btn_sure = (Button)view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new GpsBindDialogListener(GpsBindActivity.this, dialog));
		
		Button btn_cancle = (Button)view.findViewById(R.id.btn_cancle);
		btn_cancle.setVisibility(View.GONE);
		
		txt_one.setVisibility(View.GONE);
		txt_two.setText(msg);

		dialog.setContentView(view);
		
		//获取对话框当前的参数值
		Window dialogWindow = dialog.getWindow();  
		LayoutParams lp = dialogWindow.getAttributes();  
		//设置位置
		dialogWindow.setGravity(Gravity.CENTER);  
		//设置高度
		lp.height = LayoutParams.WRAP_CONTENT; 
		//设置宽度
		lp.width = (int) (display.getWidth() * 0.8);
		//设置生效
		dialogWindow.setAttributes(lp); 
		
		//点击屏幕外Dialog消失
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();
	}
	
	/**
	 * For type "bind", state 0 sets bind state 2 and any other state sets 3, which shows the
	 * payment image. Any type other than "bind" counts as an unbind and resets the state to 0.
	 * Both paths keep the views, the user's bind state and the two preference flags in step.
	 */
	public final void handleBindResult(String type, int state) {
		if (type.equals("bind")) {
			if (state == 0) {
				tv_imei_state.setText(R.string.bind_imei_state2);
				img_bind.setImageResource(R.drawable.v1_unbind);
				app.getUserInfo().setBindState(2);
				Toast.makeText(GpsBindActivity.this, "绑定成功!", Toast.LENGTH_SHORT).show();
			} else {
				tv_imei_state.setText(R.string.bind_imei_state3);
				img_bind.setImageResource(R.drawable.v1_bindgps_zhifu);
				app.getUserInfo().setBindState(3);
				Toast.makeText(GpsBindActivity.this, "申请成功!", Toast.LENGTH_SHORT).show();
			}
			
			// 保存绑定信息
			preferencesEditor.putBoolean("IsGpsBind", true);
			
			// 准备上传轨迹
			preferencesEditor.putBoolean("IsPostGps", true);
			// commit writes both flags together before the upload service is started.
			preferencesEditor.commit();
			
			//打开gps上传服务			
			ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE); 
			List<RunningServiceInfo> runningService = activityManager.getRunningServices(Integer.MAX_VALUE); 							
			boolean serviceRunning = false;							
			// Every running service is compared by class name, and the service is started only
			// when none matches, so binding again does not start it a second time.
			for(int i = 0 ; i<runningService.size();i++){ 
				ComponentName serviceName = runningService.get(i).service; 
				if(("com.velmenex.android.VelmenexService".equals(serviceName.getClassName()))){ 
					serviceRunning = true;
				} 				
			}				
			if(!serviceRunning) {
				startService(app.gpsServiceIntent);				
			}
			
		} else {
			tv_imei_state.setText(R.string.bind_imei_state0);
			img_bind.setImageResource(R.drawable.v1_bind);
			app.getUserInfo().setBindState(0);
			Toast.makeText(GpsBindActivity.this, "解绑成功!", Toast.LENGTH_SHORT).show();
			
			// 保存绑定信息
			preferencesEditor.putBoolean("IsGpsBind", false);
			
			
			// 禁止上传轨迹
			preferencesEditor.putBoolean("IsPostGps", false);
			preferencesEditor.commit();
			
			//停止gps上传service服务
			stopService(app.gpsServiceIntent);
		
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Opens MainActivity and finishes this one, so Back does not return here.
		case R.id.btn_bind_zhuye: //返回主界面
			Intent intent = new Intent(GpsBindActivity.this, MainActivity.class);
			startActivity(intent);
			finish();				
			break;
		
		// Restyles the two tab buttons as selected and unselected. The panels are swapped only
		// when the left one is hidden, so tapping the same tab again just reapplies the styles.
		case R.id.btn_bind_left: //切换左边
			btn_left.setBackgroundResource(R.drawable.v1_top_left);
			btn_left.setTextColor(getResources().getColor(R.color.white));
			btn_left.setTextSize(17);
			btn_left.setPadding(15,10,0,0);
			btn_left.setGravity(Gravity.CENTER);
			
			btn_right.setBackgroundResource(R.drawable.v1_top_normol);
			btn_right.setTextColor(getResources().getColor(R.color.top_title_text2));
			btn_right.setTextSize(17);
			btn_right.setPadding(0,10,15,0);
			btn_right.setGravity(Gravity.CENTER);
			
			if(rl_left.getVisibility() == View.GONE)
			{
				rl_left.setVisibility(View.VISIBLE);
				li_right.setVisibility(View.GONE);
			}	
			
			break;	
			
		case R.id.btn_bind_right: //切换右边
			btn_left.setBackgroundResource(R.drawable.v1_top_normol);
			btn_left.setTextColor(getResources().getColor(R.color.top_title_text2));
			btn_left.setTextSize(17);
			btn_left.setPadding(15,10,0,0);
			btn_left.setGravity(Gravity.CENTER);
						
			btn_right.setBackgroundResource(R.drawable.v1_top_right);
			btn_right.setTextColor(getResources().getColor(R.color.white));
			btn_right.setTextSize(17);
			btn_right.setPadding(0,10,15,0);
			btn_right.setGravity(Gravity.CENTER);
			
			if(li_right.getVisibility() == View.GONE)
			{
				rl_left.setVisibility(View.GONE);
				li_right.setVisibility(View.VISIBLE);
			}	
			
			break;	
			
		case R.id.img_btn_bind:
			// State 3 opens OpenGpsmonitorActivity instead of contacting the server. This branch
			// reads user info without a null check, so it relies on a logged-in user.
			if (app.getUserInfo().getBindState() == 3) {
				Intent intent1 = new Intent(GpsBindActivity.this, OpenGpsmonitorActivity.class);
				startActivity(intent1);
			} else {
				if (app.getNetworkHelper().isConnected()) {
					
					progressDialog.show();
					// As in the feedback screen, the custom layout is applied after show().
					progressDialog.setContentView(R.layout.v1_dialog_progressbar);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("progressDialog", progressDialog);
					
					// State 0 requests a bind, and states 1 and 2 both request an unbind.
					if (app.getUserInfo().getBindState() == 0) {
						map.put("type", "bind");
					} else {
						map.put("type", "unbind");
					}
					
					Message message = Message.obtain();
					// GpsBindHandler receives the request under this what code, together with the
					// dialog for the receiving side to end.
					message.what = 1901;
					message.obj = map;
					gpsBindHandler.sendMessage(message);
				} else {
					Toast.makeText(GpsBindActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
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
		setContentView(R.layout.v1_gps_bind);
		app = (App)getApplication();
		app.addActivity(this);
		gpsBindHandler = new GpsBindHandler(GpsBindActivity.this);
		
		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		
		// The file is private to this app, and its edits are kept through the shared editor below.
		preferences = getSharedPreferences("FirstConfig", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		
		progressDialog = new ProgressDialog(GpsBindActivity.this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		tv_imei = (TextView)findViewById(R.id.tv_imei);
		tv_imei_state = (TextView)findViewById(R.id.tv_imei_state);
		tv_username = (TextView)findViewById(R.id.tv_username);
		img_bind = (ImageView)findViewById(R.id.img_btn_bind);
		
		rl_left = (RelativeLayout)findViewById(R.id.rl_bind_left);
		li_right = (LinearLayout)findViewById(R.id.li_bind_right);
		
		btn_home = (Button)findViewById(R.id.btn_bind_zhuye); //主界面
		btn_left = (Button)findViewById(R.id.btn_bind_left); //左切换
		btn_right = (Button)findViewById(R.id.btn_bind_right);  //右切换
		
		img_bind.setOnClickListener(this);
		
		btn_home.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		
		// These sizes and paddings match what the tab clicks apply, so the first tab tap does not
		// shift the text.
		btn_left.setTextSize(17);
		btn_left.setPadding(15,10,0,0);		
		btn_left.setGravity(Gravity.CENTER);
		
		btn_right.setTextSize(17);
		btn_right.setPadding(0,10,15,0);		
		btn_right.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing the dialog here keeps a request still in progress from leaving its dialog
		// attached to a destroyed window.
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
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		
		// This runs on every resume, so changes made to the user's name, IMEI or bind state while
		// away show on return.
		if (app.getUserInfo() != null && app.getUserInfo().getUsername() != null) {
			tv_username.setText(app.getUserInfo().getUsername());
		}
		
		if (app.getImei() != null) {
			tv_imei.setText(app.getImei());
		}
		
		// States 1 and 2 share the unbind image but use different text. A value outside 0–3 leaves
		// the views as they were.
		if (app.getUserInfo() != null) {
			if (app.getUserInfo().getBindState() == 0) {
				tv_imei_state.setText(R.string.bind_imei_state0);
				img_bind.setImageResource(R.drawable.v1_bind);
			} else if (app.getUserInfo().getBindState() == 1) {
				tv_imei_state.setText(R.string.bind_imei_state1);
				img_bind.setImageResource(R.drawable.v1_unbind);
			} else if (app.getUserInfo().getBindState() == 2) {
				tv_imei_state.setText(R.string.bind_imei_state2);
				img_bind.setImageResource(R.drawable.v1_unbind);
			} else if (app.getUserInfo().getBindState() == 3) {
				tv_imei_state.setText(R.string.bind_imei_state3);
				img_bind.setImageResource(R.drawable.v1_bindgps_zhifu);
			}
		}
	}
}
