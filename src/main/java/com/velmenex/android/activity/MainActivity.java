/*
 * Runs the app's main menu screen: a grid of feature icons, a header that shows login and
 * membership state, and buttons to log in, register and log out. Taps on the grid are routed by
 * the tapped cell's label text; most entries first check that the network is up and that a user is
 * logged in, and otherwise show a toast or open the login screen. onCreate builds the views and
 * the icon lists once, and every onResume rebuilds the lists, trims them for the current user
 * type, refreshes the header, and starts or stops PushService based on counters kept in the
 * "FirstConfig" preferences. The one-key flow reads a cached area and the last known location,
 * then hands the request to a LocateHandler that works with currentArea and showSendChoiceDialog.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.PushService;
import com.velmenex.android.R;
import com.velmenex.android.db.CacheDao;
import com.velmenex.android.model.AreaInfo;
import com.velmenex.android.model.UserInfo;
import com.velmenex.android.handler.FabuCheyuanHandler;
import com.velmenex.android.handler.LocateHandler;
import com.velmenex.android.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener for the header views and buttons, and as the item listener for
 * the grid, so the two callbacks below dispatch on view id and on cell label.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		OnItemClickListener {

	/**
	 * Drawable ids in the same order as the R.array.array_icon labels; onResume pairs them by
	 * index, so both arrays must stay the same length and order.
	 */
	int[] iconResIds = { R.drawable.icon7_fabucheyuan,
			R.drawable.icon8_fabuhuoyuan, R.drawable.icon1_cheyuan,
			R.drawable.icon2_huoyuan, R.drawable.icon3_peihuozhan,
			R.drawable.icon4_wuliu, R.drawable.icon9_manager_cheyuan,
			R.drawable.icon11_manager_cheliang, R.drawable.icon10_manager_huo,
			R.drawable.icon16_bid, R.drawable.icon12_service,
			R.drawable.icon13_onekeypeihuo, R.drawable.icon18_gps_bind,
			R.drawable.icon15_easynavigate, R.drawable.icon17_tool,
			R.drawable.icon19_zaixiantoubao, };
	
	
	@Override
	public void onClick(View v) {
		// The login-state text and the login button share one case, so both open the login screen.
		switch (v.getId()) {
		case R.id.txt_login_state:
		case R.id.btn_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.txt_net_state:
			// Opens the system wireless settings by action string so the user can restore a
			// connection.
			startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
			break;
		case R.id.btn_register:
			// Registration needs the network, so when it is down the user only gets a toast and no
			// type dialog.
			if(!app.getNetworkMonitor().isNetworkAvailable()){
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
				break;
			}
			// Each entry in the huiyuan_type array becomes one choice in the list dialog, and
			// RegisterTypeListener receives the user's pick.
			String[] huiyuan_type = getResources().getStringArray(R.array.huiyuan_type);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择注册类型");
			builder.setItems(huiyuan_type, new RegisterTypeListener(this));
			builder.show();
			break;
		case R.id.btn_logout: {
			// The display is used only to size the dialog to a fraction of the screen width
			// further down.
			Display d = this.getWindowManager().getDefaultDisplay();
			Dialog logoutDialog = new Dialog(this, R.style.exit_dialog);
			View dialogView = getLayoutInflater().inflate(R.layout.v1_exit_dialog, null);
			TextView one = (TextView) dialogView.findViewById(R.id.txt_one);
			TextView two = (TextView) dialogView.findViewById(R.id.txt_two);
			((Button) dialogView.findViewById(R.id.btn_sure)).setOnClickListener(new LogoutConfirmListener(this, logoutDialog));
			((Button) dialogView.findViewById(R.id.btn_cancle)).setOnClickListener(new LogoutCancelListener(this, logoutDialog));
			// Reuses the shared exit-dialog layout: the title line is hidden and only the logout
			// message shows.
			one.setVisibility(View.GONE);
			two.setText(R.string.logout_content);
			logoutDialog.setContentView(dialogView);
			Window dialogWindow = logoutDialog.getWindow();
			LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			// 高度自适应
			lp.height = LayoutParams.WRAP_CONTENT;
			// For example, a 1080 px wide display gives a dialog 864 px wide; the int cast drops
			// any fraction.
			lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度0.8
			dialogWindow.setAttributes(lp);
			// A tap outside the dialog dismisses it without logging out.
			logoutDialog.setCanceledOnTouchOutside(true);
			logoutDialog.show();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Replaces the default Back behaviour with a confirm-exit dialog built the same way as the
	 * logout dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is intercepted; every other key falls through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按对应返回键的处理
			Display d = this.getWindowManager().getDefaultDisplay();
			Dialog exitDialog = new Dialog(this, R.style.exit_dialog);
			View dialogView = getLayoutInflater().inflate(R.layout.v1_exit_dialog, null);
			TextView one = (TextView) dialogView.findViewById(R.id.txt_one);
			TextView two = (TextView) dialogView.findViewById(R.id.txt_two);
			((Button) dialogView.findViewById(R.id.btn_sure)).setOnClickListener(new ExitConfirmListener(this, exitDialog));
			((Button) dialogView.findViewById(R.id.btn_cancle)).setOnClickListener(new ExitCancelListener(this, exitDialog));
			one.setVisibility(View.GONE);
			two.setText(R.string.exit_content);
			exitDialog.setContentView(dialogView);
			Window dialogWindow = exitDialog.getWindow();
			LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			// 高度自适应
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度0.8
			dialogWindow.setAttributes(lp);
			exitDialog.setCanceledOnTouchOutside(true);
			exitDialog.show();
			// 由确认对话框决定是否退出
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds everything that lives for the whole activity; onResume relies on these fields being
	 * set first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects window features requested
		// after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.v1_mainscreen);
		app = (App) getApplication();
		app.addActivity(this);
		// One adapter instance is kept and set on the grid again on every onResume.
		iconAdapter = new IconAdapter(this, this);
		locationQueryHandler = new LocateHandler(this);
		// The same preferences file holds the icon-click flags and the push-service counters that
		// onResume reads.
		prefs = getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		editor = prefs.edit();
		userAreaDao = new CacheDao(this);
		iconIdList = new ArrayList<Integer>();
		iconLabelList = new ArrayList<String>();
		iconLabels = getResources().getStringArray(R.array.array_icon);
		// iconIdList and iconLabelList are built anew on each resume too, so the items that
		// filterMenuByUserType removed for one user come back for the next.
		for (int i = 0; i < iconResIds.length; i++) {
			iconIdList.add(Integer.valueOf(iconResIds[i]));
		}
		for (int i = 0; i < iconLabels.length; i++) {
			iconLabelList.add(iconLabels[i]);
		}
		// A single non-cancellable spinner is shared by the vehicle-publish request and the
		// one-key request.
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		loginStateView = (TextView) this.findViewById(R.id.txt_login_state);
		netStateView = (TextView) this.findViewById(R.id.txt_net_state);
		mainGrid = (GridView) this.findViewById(R.id.gridview_main);
		mainGrid.setOnItemClickListener(this);
		// A transparent selector so grid cells show no highlight when pressed.
		mainGrid.setSelector(new ColorDrawable(0));
		userInfoLayout = (LinearLayout) this.findViewById(R.id.li_userinfo);
		trustIndexLayout = (LinearLayout)this.findViewById(R.id.li_trust_index);
		usernameView = (TextView) this.findViewById(R.id.txt_username);
		trustIndexView = (TextView)this.findViewById(R.id.txt_trust_index);
		userTypeView = (TextView) this.findViewById(R.id.txt_usertype);
		wuxintongImage = (ImageView)this.findViewById(R.id.img_wuxintong);
		commonUserView = (TextView)this.findViewById(R.id.txt_commonuser);
		loginButton = (Button) this.findViewById(R.id.btn_login);
		registerButton = (Button) this.findViewById(R.id.btn_register);
		logoutButton = (Button) this.findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(this);
		loginStateView.setOnClickListener(this);
		netStateView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// Registered here and unregistered in onDestroy, so the monitor holds no listener after
		// the activity is gone.
		networkListener = new NetworkStateListener(MainActivity.this);
		app.getNetworkMonitor().registerListener(networkListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.getNetworkMonitor().unregisterListener(networkListener);
		// Dismisses a spinner that is still showing so its window does not stay attached to a
		// destroyed activity, then drops the reference.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}

	}
	
	/**
	 * Chooses the action by comparing the cell's label text with fixed strings, so renaming a
	 * label in R.array.array_icon silently disables its entry.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Expects each cell to be a FrameLayout whose first child is a LinearLayout with the label
		// TextView at index 1; any other cell layout fails the casts.
		FrameLayout frameLayout = (FrameLayout) view;
		LinearLayout linearLayout = (LinearLayout) frameLayout.getChildAt(0);
		TextView textview = (TextView) linearLayout.getChildAt(1);
		if (textview.getText().equals("找车源")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				// A null user means nobody is logged in, so the tap opens the login screen instead
				// of the feature.
				if(app.getUserInfo() != null){
					startActivity(new Intent(this, SearchCheActivity.class));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("找货源")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					// Records that this icon has been tapped; onResume reads it back into
					// clickedHuo.
					editor.putBoolean("clickIconHuo", true);
					editor.commit();
					startActivity(new Intent(this, SearchHuoActivity.class));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("找配货站")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					startActivity(new Intent(this, SearchPeihuoActivity.class));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("找物流公司")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					startActivity(new Intent(this, SearchWuliuActivity.class));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("发布货源")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					// The fabuType extra of 1 is also used for the vehicle-publish screen below.
					startActivity(new Intent(this,FabuHuoyuanActivity.class).putExtra("fabuType", 1));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("发布车源")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					// cheyuanList is static and shared across instances: while it is empty the
					// data is fetched first through the handler, otherwise the publish screen
					// opens at once.
					if(FabuCheyuanHandler.cheyuanList.size() == 0){
						// 尚无车源数据时先向服务器查询
						fabuCheyuanHandler = new FabuCheyuanHandler(this);
						fabuCheyuanHandler.setFabuType(1);
						Map<String, Object> requestParams = new HashMap<String, Object>();
						requestParams.put("userId", app.getUserInfo().getUserId());
						progressDialog.show();
						// Set after show() because ProgressDialog builds its own content the first
						// time it is shown; setting it afterwards replaces that default view with
						// the custom layout.
						progressDialog.setContentView(R.layout.v1_dialog_progressbar);
						requestParams.put("progressDialog", progressDialog);
						requestParams.put("fromActivity", "MainActivity");
						// The request map carries the user id, the spinner and the caller's name;
						// FabuCheyuanHandler receives it with what code 708.
						Message gotodisplay = Message.obtain();
						gotodisplay.obj = requestParams;
						gotodisplay.what = 708;
						fabuCheyuanHandler.sendMessage(gotodisplay);
					}else{
						startActivity(new Intent(this,FabuCheyuanActivity.class).putExtra("fabuType", 1));
					}
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("管理车源")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					startActivity(new Intent(this, ManagerCheyuanActivity.class));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("管理车辆")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					startActivity(new Intent(this, ManagerCarActivity.class));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("管理货源")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					startActivity(new Intent(this, ManagerHuoyuanActivity.class));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("竞价管理")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					editor.putBoolean("clickIconJingjia", true);
					editor.commit();
					startActivity(new Intent(this, ManagerBidActivity.class));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("物通服务")) {
			// The service, navigation and tool entries open without a network check, and the
			// service and tool entries also record a click flag.
			editor.putBoolean("clickIconService", true);
			editor.commit();
			startActivity(new Intent(this, MoreActivity.class));
		} else if (textview.getText().equals("一键配货")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if (app.getUserInfo() != null) {
					// An area id of 0 means no resident area has been saved for this user, which
					// sends the flow to the set-address dialog below.
					currentArea = userAreaDao.getUserArea(app.getUserInfo().getUserId());
					// Two location sources are tried: the system location first, then the Baidu
					// location as fallback.
					Location loc = null;
					BDLocation aloc = null;
					if(app.locationService != null){
						loc = app.locationService.getLastLocation();
					}
					if(app.bdLocationService != null){
						aloc = app.bdLocationService.getLastBDLocation();
					}
					// Builds lat/lng from the first source with both coordinates non-zero. For
					// example, a system fix of (0, 116.4) is skipped and a Baidu fix of (39.9,
					// 116.4) is used; if neither qualifies, a no-GPS toast is shown and nothing is
					// sent.
					if (currentArea.getAreaId() != 0) {
						Map<String, Object> requestParams = new HashMap<String, Object>();
						if (loc != null) {
							if (loc.getLatitude() != 0 && loc.getLongitude() != 0){
								requestParams.put("lat", loc.getLatitude());
								requestParams.put("lng", loc.getLongitude());
							}else{
								// Each failing path returns before the spinner is shown, so no
								// dialog is left open.
								if(aloc == null){
									Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
									return;
								}else{
									if(aloc.getLatitude() != 0 && aloc.getLongitude() != 0){
										requestParams.put("lat", aloc.getLatitude());
										requestParams.put("lng", aloc.getLongitude());
									}else{
										Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
										return;
									}
								}
							}
						} else {
							if(aloc == null){
								Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
								return;
							}else{
								if(aloc.getLatitude() != 0 && aloc.getLongitude() != 0){
									requestParams.put("lat", aloc.getLatitude());
									requestParams.put("lng", aloc.getLongitude());
								}else{
									Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}
						// Asks LocateHandler to convert the coordinates to a city, using what code
						// 200, and passes the spinner along with the request.
						requestParams.put("transformType", "city");
						requestParams.put("progressDialog", progressDialog);
						progressDialog.show();
						progressDialog.setContentView(R.layout.v1_dialog_progressbar);
						Message getCity = Message.obtain();
						getCity.obj = requestParams;
						getCity.what = 200;
						locationQueryHandler.sendMessage(getCity);
					} else {
						// 弹框设置常驻地址
						Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
						// Explains that a resident address is needed; LocateSettingsListener and
						// LocateSettingsCancelListener handle the two buttons.
						Dialog locateDialog = new Dialog(this, R.style.exit_dialog);
						View dialogView = getLayoutInflater().inflate(R.layout.v1_exit_dialog, null);
						TextView one = ((TextView) dialogView
								.findViewById(R.id.txt_one));
						TextView two = ((TextView) dialogView
								.findViewById(R.id.txt_two));
						((Button) dialogView.findViewById(R.id.btn_sure)).setOnClickListener(new LocateSettingsListener(this, locateDialog));
						((Button) dialogView.findViewById(R.id.btn_cancle)).setOnClickListener(new LocateSettingsCancelListener(this, locateDialog));
						one.setText(R.string.set_locate_title);
						two.setText(R.string.set_locate_remind);
						// Only this dialog shows the title line and centres it, unlike the exit
						// and logout dialogs, which hide it.
						one.setGravity(Gravity.CENTER);
						locateDialog.setContentView(dialogView);
						Window dialogWindow = locateDialog.getWindow();
						LayoutParams lp = dialogWindow.getAttributes();
						dialogWindow.setGravity(Gravity.CENTER);
						// 高度自适应
						lp.height = LayoutParams.WRAP_CONTENT;
						lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度0.8
						dialogWindow.setAttributes(lp);
						locateDialog.setCanceledOnTouchOutside(true);
						locateDialog.show();
					}
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("货盘")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					startActivity(new Intent(this, HuoPanActivity.class));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		} else if (textview.getText().equals("GPS绑定")) {
			// GPS binding checks login but not the network.
			if(app.getUserInfo() != null){
				editor.putBoolean("clickIconBind", true);
				editor.commit();
				startActivity(new Intent(this, GpsBindActivity.class));
			}else{
				startActivity(new Intent(this, LoginActivity.class));
			}
		} else if (textview.getText().equals("网址导航")) {
			// The type extra of 1 is passed to the navigation screen, which needs no login or
			// network check.
			Intent webintent = new Intent(this, EasyNavigateActivity.class);
			webintent.putExtra("type", 1);
			startActivity(webintent);
		} else if (textview.getText().equals("工具箱")) {
			editor.putBoolean("clickIconTool", true);
			editor.commit();
			startActivity(new Intent(this, ToolActivity.class));
		}else if (textview.getText().equals("在线投保")) {
			if(app.getNetworkMonitor().isNetworkAvailable()){
				if(app.getUserInfo() != null){
					startActivity(new Intent(this, BaoXianActivity.class));
				}else{
					startActivity(new Intent(this, LoginActivity.class));
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
			}
		}
	}

	// 启动一键配货页面
	static void startOneKeyPeihuo(MainActivity activity, AreaInfo fromArea, boolean isSend) {
		// currentArea is read from the activity, so this must run after onItemClick has loaded it
		// in the one-key flow; it is still null before that.
		Intent intent = new Intent(activity, OneKeyPeihuoActivity.class);
		intent.putExtra("from_area", fromArea.getAreaId());
		// The origin is the area passed in, and the destination is the user's resident area.
		intent.putExtra("to_area", activity.currentArea.getAreaId());
		intent.putExtra("is_send", isSend);
		activity.startActivity(intent);
	}
	
	/**
	 * Asks whether to send vehicle info for the route from allArea to the user's resident area;
	 * the yes and no listeners both receive allArea and the dialog, and the underlined text lets
	 * the user change the resident area.
	 */
	public final void showSendChoiceDialog(AreaInfo allArea) {
		Display d = this.getWindowManager().getDefaultDisplay();
		Dialog dialog = new Dialog(this, R.style.exit_dialog);
		LayoutInflater inflater = this.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.v1_peihuo_dialog, null);
		TextView tvSetAddress = (TextView) dialogView.findViewById(R.id.tv_set_address);
		tvSetAddress.setText(Html.fromHtml("<u>点击更改常驻地</u>"));
		tvSetAddress.setOnClickListener(new ChangeAddressClickListener(this, dialog));
		TextView one = ((TextView) dialogView.findViewById(R.id.tv_one));
		TextView two = ((TextView) dialogView.findViewById(R.id.tv_two_right));
		Button sure = (Button)  dialogView.findViewById(R.id.btn_send);
		Button cancle = (Button)  dialogView.findViewById(R.id.btn_nosend);
		sure.setOnClickListener(new SendYesListener(this, allArea, dialog));
		cancle.setOnClickListener(new SendNoListener(this, allArea, dialog));
		one.setText("是否发送下面的车源信息？");
		// Builds the route as province-city-county of each side joined by an arrow, for example
		// "A-B-C→D-E-F"; it needs currentArea to be set.
		two.setText(new StringBuilder().append(allArea.getProvince()).append("-").append(allArea.getCity()).append("-").append(allArea.getCounty()).append("→").append(currentArea.getProvince()).append("-").append(currentArea.getCity()).append("-").append(currentArea.getCounty()).toString());
		dialog.setContentView(dialogView);

		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// 高度自适应
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度0.8
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 按用户类型移除不适用的菜单项
	private void filterMenuByUserType() {
		// Called only from onResume, after the lists are rebuilt and only when a user is logged
		// in, so getUserInfo() is not null here.
		int userType = app.getUserInfo().getUserType();
		// User types 2, 7 and 8 lose the three vehicle items.
		if (userType == 2
				|| userType == 7
				|| userType == 8) {
			for (int i = 0; i < iconLabelList.size(); i++) {
				if (((String) iconLabelList.get(i)).trim().equals("发布车源")
						|| ((String) iconLabelList.get(i)).trim().equals("管理车源")
						|| ((String) iconLabelList.get(i)).trim().equals("管理车辆")) {
					// Both lists are cut at the same index so they stay parallel for the adapter.
					iconIdList.remove(i);
					iconLabelList.remove(i);
					// Stepping back one re-checks the same index, which now holds the item that
					// moved down. For example, after removing index 6 the next item becomes index
					// 6, and i goes 6 → 5 → 6.
					i--;
				}
			}
		}
		// Type 7 also loses the two cargo items, so, if all five labels are present, the 16 icons
		// drop to 11; types 2 and 8 keep 13.
		if (userType == 7) {
			for (int i = 0; i < iconLabelList.size(); i++) {
				if (((String) iconLabelList.get(i)).trim().equals("发布货源")
						|| ((String) iconLabelList.get(i)).trim().equals("管理货源")) {
					iconIdList.remove(i);
					iconLabelList.remove(i);
					i--;
				}
			}
		}
	}

	@Override
	public void onPause() {
		// StatService.onPause and onResume are called as a pair so the stats library can measure
		// time spent on the page.
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Starts again from the full set of 16 icons, so a menu trimmed for one user does not
		// carry over after switching users.
		iconIdList.clear();
		iconLabelList.clear();
		for (int i = 0; i < iconResIds.length; i++) {
			iconIdList.add(Integer.valueOf(iconResIds[i]));
			iconLabelList.add(iconLabels[i]);
		}
		// Logged out: the user panel is hidden, and the login prompt appears only while the
		// network-state text is hidden, so at most one of the two status lines shows.
		if (app.getUserInfo() == null) {
			userInfoLayout.setVisibility(View.GONE);
			if(netStateView.getVisibility() == View.GONE){
				loginStateView.setVisibility(View.VISIBLE);
			}
			loginButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.GONE);
		} else {
			userInfoLayout.setVisibility(View.VISIBLE);
			UserInfo userInfo = app.getUserInfo();
			usernameView.setText(userInfo.getUserName());
			// Member type 1 shows the badge image and the trust index, type 2 switches the badge
			// to the phone-VIP drawable without a trust index, and any other value shows the
			// common-user text.
			if(userInfo.getMemberType() == 1){
				commonUserView.setVisibility(View.GONE);
				wuxintongImage.setVisibility(View.VISIBLE);
				trustIndexLayout.setVisibility(View.VISIBLE);
				trustIndexView.setText(userInfo.getTrustIndex() + "");
			}else if(userInfo.getMemberType() == 2){
				commonUserView.setVisibility(View.GONE);
				wuxintongImage.setImageResource(R.drawable.v1_phonevip);
				wuxintongImage.setVisibility(View.VISIBLE);
				trustIndexLayout.setVisibility(View.GONE);
			}else{
				commonUserView.setVisibility(View.VISIBLE);
				wuxintongImage.setVisibility(View.GONE);
				trustIndexLayout.setVisibility(View.GONE);
			}
			// Maps user types 1 to 8 to display names; any other value leaves the previous text in
			// place.
			switch (userInfo.getUserType()) {
			case 1:
				userTypeView.setText("车主");
				break;
			case 2:
				userTypeView.setText("发货企业或个人");
				break;
			case 3:
				userTypeView.setText("国内物流公司");
				break;
			case 4:
				userTypeView.setText("配货信息部");
				break;
			case 5:
				userTypeView.setText("国际物流企业");
				break;
			case 6:
				userTypeView.setText("快递公司");
				break;
			case 7:
				userTypeView.setText("搬家公司");
				break;
			case 8:
				userTypeView.setText("物流设备企业");
				break;
			default:
				break;
			}
			loginButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
			loginStateView.setVisibility(View.GONE);
			filterMenuByUserType();
		}
		// The adapter is set again after the lists change, and notifyDataSetChanged makes the grid
		// redraw with the new counts and flags.
		mainGrid.setAdapter(iconAdapter);
		// Loads the per-icon click flags that onItemClick saved, so they survive restarts; the
		// fields are package-visible.
		clickedHuo = prefs.getBoolean("clickIconHuo", false);
		clickedJingjia = prefs.getBoolean("clickIconJingjia", false);
		clickedBind = prefs.getBoolean("clickIconBind", false);
		clickedTool = prefs.getBoolean("clickIconTool", false);
		clickedService = prefs.getBoolean("clickIconService", false);
		iconAdapter.notifyDataSetChanged();
		
		//开启推送服务
		int login_num = prefs.getInt("loginNum", 0);
		// loginNum, is_switch_user and IsPushNotification together decide below whether the push
		// service starts, restarts or stops.
		boolean isPushNotification = prefs.getBoolean("IsPushNotification", false);
		boolean is_switch_user = prefs.getBoolean("is_switch_user", false);
		// On the first login after a user switch, the switch flag is cleared and the service is
		// started if it is not already running.
		if(login_num == 1 && is_switch_user == true){
			editor.putBoolean("is_switch_user", false);
			editor.commit();
			startPushServiceIfNeeded();
		}
		// On a later switch, a running push session is stopped first. The switch flag is cleared
		// only once the service is gone from the running list; while the service still shows as
		// running, the flag stays set and this check repeats on the next resume.
		if (is_switch_user == true && login_num >1 ) {
			//切换用户
			if (isPushNotification == true) {
				editor.putBoolean("IsPushNotification", false);
				editor.commit();
				PushService.actionStop(app);
			}
			boolean pushRunning = false;
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<RunningServiceInfo> runningServices = activityManager
					.getRunningServices(Integer.MAX_VALUE);

			// The service counts as running if any running-service entry has PushService's full
			// class name.
			for (RunningServiceInfo rsi : runningServices) {
				if ("com.velmenex.android.PushService".equals(rsi.service.getClassName())) {
					pushRunning = true;
				}
			}
			if (pushRunning == true) {   //推送服务还在运行
			} else {   //推送服务 已经死掉
				editor.putBoolean("is_switch_user", false);
				editor.commit();
				startPushServiceIfNeeded();
			}
		}
		
		// Without a user switch, the service is stopped on every tenth login, for example at
		// loginNum 10 or 20 but never at 0. is_thesameuser_ten records that this happened.
		if (is_switch_user == false) {
			if (isPushNotification == true) {
				if (login_num >0 && login_num%10 == 0 ) {   //服务还开着，并且登录次数为10的倍数
					editor.putBoolean("IsPushNotification", false);
					editor.putBoolean("is_thesameuser_ten", true);
					editor.commit();
					PushService.actionStop(app);
				}
			}
		}
		
	}
	
	/**
	 * Starts PushService only when saved credentials exist and the service is not already running,
	 * and records IsPushNotification as true when it does.
	 */
	private void startPushServiceIfNeeded(){
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// The int user id defaults to 0, which becomes "0" and counts as having no stored user.
		String userId = String.valueOf(prefs.getInt("userId", 0));
		String password = prefs.getString("password", "");
		String imeiString = prefs.getString("imei", "");
		boolean pushRunning = false;
		List<RunningServiceInfo> runningServices = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		for (RunningServiceInfo rsi : runningServices) {
			if ("com.velmenex.android.PushService".equals(rsi.service.getClassName())) {
				pushRunning = true;
			}
		}
		// With a missing user id, password or imei, nothing is started.
		if (userId == null || password == null || imeiString == null
				|| userId.equals("0") || "".equals(password) || "".equals(imeiString)){
			
		} else {
			if (pushRunning == true) {   //推送服务还在运行
			} else {   //推送服务 已经死掉
				editor.putBoolean("IsPushNotification", true).commit();
				PushService.actionStart(app);
			}
		}
	}

	/**
	 * Public, unlike the other views; it is hidden when a user is logged in or when the
	 * network-state text is visible.
	 */
	public TextView loginStateView;
	TextView netStateView;
	LinearLayout userInfoLayout;
	private TextView usernameView,trustIndexView;
	private ImageView wuxintongImage;
	private LinearLayout trustIndexLayout;
	private TextView userTypeView,commonUserView;
	Button loginButton;
	private Button registerButton;
	Button logoutButton;
	private GridView mainGrid;
	/**
	 * Full label set from R.array.array_icon, kept so onResume can rebuild iconLabelList without
	 * reading the resource again.
	 */
	String[] iconLabels;

	/**
	 * Raw lists of drawable ids and labels kept in parallel by index; filterMenuByUserType removes
	 * from both at once.
	 */
	List iconIdList;
	List iconLabelList;

	IconAdapter iconAdapter;
	private ProgressDialog progressDialog;
	private CacheDao userAreaDao;
	private SharedPreferences prefs;
	private Editor editor;
	/**
	 * Tap flags loaded from preferences on each resume; they are false until an icon is first
	 * tapped.
	 */
	boolean clickedHuo = false;
	boolean clickedJingjia = false;
	boolean clickedBind = false;
	boolean clickedTool = false;
	boolean clickedService = false;
	private LocateHandler locationQueryHandler;
	private FabuCheyuanHandler fabuCheyuanHandler;
	App app;
	private NetworkChangeListener networkListener;
	/**
	 * Resident area loaded in the one-key flow; it stays null until that flow runs, and
	 * startOneKeyPeihuo and showSendChoiceDialog read it.
	 */
	AreaInfo currentArea = null;
}
