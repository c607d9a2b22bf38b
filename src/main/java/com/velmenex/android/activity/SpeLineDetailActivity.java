/*
 * Shows the details of one line record passed in the launching Intent, with a tab that switches
 * between a text detail view and a Baidu map. onCreate reads the extras, binds the views, fills in
 * the text fields, and sets up the map with start and end points, a route and an optional
 * current-position marker. onClick handles the top-right menu, the tab switch and the
 * update/collect actions, which it posts as Messages to DataHandler. The tab switch uses 3D
 * rotation animations whose listener shows or hides the MapView. Two guide dialogs are shown until
 * the SharedPreferences flags "clickPageInfo" and "clickFlowCollect" are set; onResume reloads
 * these flags before any click can read them.
 */
package com.velmenex.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.Picking;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.handler.DataHandler;
import com.velmenex.android.handler.PeihuoSearchHandler;
import com.velmenex.android.view.PointOverlay;
import com.velmenex.android.view.Rotate3dAnimation;
import com.velmenex.android.view.RouteOverlay;

import java.util.HashMap;
import java.util.Map;

public class SpeLineDetailActivity extends MapActivity implements
		View.OnClickListener, Animation.AnimationListener {

	/**
	 * Record kind from the "type" extra. The values 5 and 6 pick the title text, and the value is
	 * also sent with update and collect requests.
	 */
	private int type = 0;
	private MapView mapView = null;
	private App app;
	private PeihuoSearchHandler requestHandler;

	private LinearLayout switchLayout;

	private ScrollView detailScrollView;
	private LinearLayout mapLayout;
	private Location location;
	private BDLocation baiduLocation;
	private WindowManager windowManager;
	private Display display;
	private Button lookupCompanyButton;

	private RouteOverlay routeOverlay;
	private PointOverlay pointOverlay;

	private Rotate3dAnimation mapEnterAnim;
	private Rotate3dAnimation mapExitAnim;
	private Rotate3dAnimation detailEnterAnim;
	private Rotate3dAnimation detailExitAnim;

	private ProgressDialog progressDialog;
	
	/**
	 * Set from the "intent_type" extra. The value "collect" starts the screen as already collected
	 * and shows the update row in the menu.
	 */
	private String intentType = "";
	private TableLayout tableLayout;

	LinearLayout topMenu;

	private DataHandler dataHandler;
	private TextView updateText;
    private ImageView updateImage;
	private TextView collectText;
	private TextView cancelText;
	private Button rightButton;
	private Button leftButton;
	private Button homeButton;

	private Picking picking;
	private TextView titleText;

	private TextView publisherText;

	private TextView fromAreaText;

	private TextView fromContactText;

	private TextView fromPhoneText;

	private TextView fromMobilePhoneText;

	private TextView fromChuanzhenText;

	private TextView fromQqText;

	private TextView fromAddressText;

	private TextView toAreaText;

	private TextView toContactText;

	private TextView toPhoneText;

	private TextView toMobilePhoneText;

	private TextView toChuanzhenText;

	private TextView toQqText;

	private TextView toAddressText;

	private LinearLayout detailTab;

	private LinearLayout mapTab;

	private ImageView detailTabImage;

	private ImageView mapTabImage;

	/**
	 * These three points are in microdegrees (degrees times 1E6, truncated to int), as the
	 * GeoPoint constructor calls below build them.
	 */
	private GeoPoint fromPoint;

	private GeoPoint toPoint;

	private GeoPoint currentPoint;

	private MapController mapController;
	
	/**
	 * Tracks collect state so the same menu entry both adds and removes the record. onClick flips
	 * it after each request is sent.
	 */
	private boolean collected = false;
	
	/**
	 * Local copies of the guide-dialog flags, loaded from prefs in onResume. They stay false until
	 * the matching guide is acknowledged.
	 */
	boolean pageInfoClicked = false;
	boolean flowCollectClicked = false;
	
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Holds the page guide created in onResume; once it is non-null, onResume does not build
	 * another guide for this instance.
	 */
	Dialog pageInfoDialog = null;

	/**
	 * MapActivity requires this override; false reports that no route information is being shown.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Listens only to detailEnterAnim and mapEnterAnim. onClick sets the tab selection before
	 * starting them, so when the detail tab is selected the MapView is hidden after the rotation
	 * finishes.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (detailTab.isSelected()) {
			mapView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Mirrors onAnimationEnd: when the map tab is selected, the MapView is made visible as soon as
	 * the rotation starts, so it is drawn while it rotates in.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if (mapTab.isSelected()) {
			mapView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every clickable view bound in onCreate is routed here by id. Most branches first hide
	 * topMenu so the dropdown never stays open over the next action.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:   // 左上角返回按钮
			topMenu.setVisibility(View.GONE);
			finish();
			break;  // 结束
		case R.id.btn_title_right:  // 右上角菜单
			// Opening the menu counts as seeing the page guide. The flag is written once to prefs
			// so later onResume calls skip that guide.
			if (!pageInfoClicked) {  // 如果未点击过，则进行标记，以后不再提示
				prefsEditor.putBoolean("clickPageInfo", true);
				prefsEditor.commit();
				pageInfoClicked = true;
			}
			if (topMenu.getVisibility() != View.VISIBLE) {
				topMenu.setVisibility(View.VISIBLE);
			} else {
				topMenu.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_zhuye:   // 首页按钮
			topMenu.setVisibility(View.GONE);
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.speline_tablelayout:
			topMenu.setVisibility(View.GONE);
			break;
		// Sends the record, the type and the progress dialog to DataHandler under code 46. The
		// dialog is shown first and passed in the map, so the handler can dismiss it when the work
		// ends.
		case R.id.txt_update: // 更新
			topMenu.setVisibility(View.GONE);
			if (speLine != null) {
				progressDialog.show();
				progressDialog
						.setContentView(R.layout.v1_dialog_progressbar);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("speLine", speLine);
				map.put("type", type);
				map.put("progressDialog", progressDialog);
				Message m = Message.obtain();
				m.obj = map;
				m.what = 46;
				dataHandler.sendMessage(m);
			} else {
				Toast.makeText(this, R.string.no_data_option,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txt_collect_or_not: // 收藏或取消
			topMenu.setVisibility(View.GONE);
			if (speLine != null) {
				progressDialog.show();
				progressDialog
						.setContentView(R.layout.v1_dialog_progressbar);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("speLine", speLine);
				map.put("type", type);
				map.put("progressDialog", progressDialog);
				Message m = Message.obtain();
				m.obj = map;
				// The message code depends on the current state: 26 when already collected, 16
				// otherwise. The update row is hidden on the first path, and on the second it is
				// shown only when the screen was opened with intent_type "collect".
				if (collected) {
					m.what = 26;
					updateText.setVisibility(View.GONE);
					updateImage.setVisibility(View.GONE);
				} else {
					m.what = 16;
					if (intentType.equals("collect")) {
						updateText.setVisibility(View.VISIBLE);
						updateImage.setVisibility(View.VISIBLE);
					}
				}
				dataHandler.sendMessage(m);
				// Flipped right after sending, so the next tap takes the other branch without
				// waiting for the handler's result.
				collected = !collected;
				// The flow guide appears after each collect toggle until its button listener
				// records "clickFlowCollect". flowCollectClicked is only reloaded in onResume, so
				// it can still be false for the rest of this visit.
				if (!flowCollectClicked) {   // 如果未点击过收藏引导，则进行引导弹出
					final Dialog pageInfoDialog = new Dialog(
							this,
							R.style.yindao_dialog);
					LayoutInflater layoutInflater = getLayoutInflater();
					View v = layoutInflater.inflate(
							R.layout.v1_yindao_collect_flow, null);
					Button button = (Button) v
							.findViewById(R.id.btn_collect_flow_yindao_know);
					button.setOnClickListener(new SpeLineCollectFlowKnowListener(this, pageInfoDialog));
		   			pageInfoDialog.setContentView(v);
					Window dialogWindow = pageInfoDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					// FILL_PARENT on both axes makes the guide cover the whole window, centred.
					lp.height = WindowManager.LayoutParams.FILL_PARENT;
					lp.width = WindowManager.LayoutParams.FILL_PARENT;
					dialogWindow.setAttributes(lp);
		   			pageInfoDialog.setCanceledOnTouchOutside(true);
		   			pageInfoDialog.show();
				}
			} else {
				Toast.makeText(this, R.string.no_data_option,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txt_cancel: // 取消
			topMenu.setVisibility(View.GONE);
			break;
		// Shows details: the detail view rotates in from -90 to 0 degrees while the map layout
		// rotates out from 0 to 90. Disabling this tab stops a second tap from restarting the
		// animation.
		case R.id.btn_sl_detail: // 详细信息
			detailTabImage.setBackgroundResource(R.drawable.v1_looklist2);
			mapTabImage.setBackgroundResource(R.drawable.v1_lookmap1);
			topMenu.setVisibility(View.GONE);  // 隐藏右上角菜单
			mapTab.setEnabled(true);   // 显示地图的按钮可点
			mapTab.setSelected(false);
			detailTab.setEnabled(false);  // 显示详细信息的按钮不可点
			detailTab.setSelected(true);
			detailScrollView.startAnimation(detailEnterAnim);  // 显示详细信息的动画
			mapLayout.startAnimation(detailExitAnim);          // 隐藏地图的动画
			detailScrollView.setVisibility(View.VISIBLE);      // 显示详细信息图层
			mapLayout.setVisibility(View.GONE);                // 隐藏地图图层
			break;
		case R.id.btn_sl_map:  // 地图按钮
			topMenu.setVisibility(View.GONE);  // 隐藏右上角菜单
			// The map tab is only opened when the network checker reports a connection. Otherwise
			// the tabs stay as they are and a toast is shown.
			if (app.getNetworkChecker().isConnected()) {  // 如果有网络
				detailTabImage.setBackgroundResource(R.drawable.v1_looklist1);
				mapTabImage.setBackgroundResource(R.drawable.v1_lookmap2);
				mapTab.setEnabled(false);   // 显示地图的按钮不可点
				mapTab.setSelected(true);
				detailTab.setEnabled(true);  // 显示详细信息的按钮可点
				detailTab.setSelected(false);
				// Despite their names, mapEnterAnim (0 to -90) rotates the detail view out and
				// mapExitAnim (90 to 0) rotates the map layout in.
				detailScrollView.startAnimation(mapEnterAnim);      // 隐藏详细信息的动画
				mapLayout.startAnimation(mapExitAnim);              // 显示地图的动画
				detailScrollView.setVisibility(View.GONE);          // 隐藏详细信息图层
				mapLayout.setVisibility(View.VISIBLE);              // 显示地图图层
			} else {   // 如果无网络
				Toast.makeText(this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}
			break;
		// This button is only visible when picking is non-null with a non-zero company id, so the
		// extra passed here is set.
		case R.id.btn_lookup_company:
			startActivity(new Intent(this, PeihuoDetailActivity.class).putExtra("picking", picking));
			break;
		}
	}

	/**
	 * The record being shown, taken from the "speLine" extra. When it is null, onCreate skips all
	 * view binding.
	 */
	SpeLine speLine;

	/**
	 * Reads the Intent extras and, only if a record arrived, binds views, configures the map and
	 * fills the fields. If speLine is null only a toast is shown, so view fields such as topMenu
	 * stay null; onKeyDown and onTouchEvent check for that.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_speline_details);
		app = ((App) getApplication());
		app.addActivity(this);
		dataHandler = new DataHandler(this);
		// The "FirstConfig" prefs hold the guide flags. The editor is kept in a field so onClick
		// can commit the flag write.
		prefs = getSharedPreferences("FirstConfig", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		progressDialog = new ProgressDialog(this,
				R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		requestHandler = new PeihuoSearchHandler(this);
		// Both location sources are optional services on App. Either may be null here, and the
		// marker code below checks each one.
		if (app.locationService != null) {
			location = app.locationService.getLocation();
		}
		if (app.baiduLocationService != null) {
			baiduLocation = app.baiduLocationService.getBDLocation();
		}
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			if (intent.getExtras().get("speLine") != null) {
				speLine = (SpeLine) intent.getExtras().get(
						"speLine");
			}
			if (intent.getExtras().get("picking") != null) {
				picking = (Picking) intent.getExtras().get("picking");
			}
			if (intent.getExtras().get("type") != null) {
				// The casts assume each extra has the stated type. A value of another type stops
				// onCreate with a ClassCastException.
				type = (Integer) intent.getExtras().get("type");
			}
			if (intent.getExtras().get("intent_type") != null) {
				intentType = (String) intent.getExtras().get("intent_type");
			}
		}
		if (speLine == null) {
			Toast.makeText(SpeLineDetailActivity.this,
					R.string.caozuo_fail, Toast.LENGTH_SHORT).show();
		} else {
			lookupCompanyButton = (Button) findViewById(R.id.btn_lookup_company);
			tableLayout = (TableLayout) findViewById(R.id.speline_tablelayout);
			switchLayout = (LinearLayout) findViewById(R.id.li_switch);
			detailScrollView = (ScrollView) findViewById(R.id.sv_sl_detail);
			mapLayout = (LinearLayout) findViewById(R.id.li_sl_map);
			topMenu = (LinearLayout) findViewById(R.id.detailetopmenu);
			updateText = (TextView) findViewById(R.id.txt_update);
			updateImage = (ImageView) findViewById(R.id.img_update);
			collectText = (TextView) findViewById(R.id.txt_collect_or_not);
			cancelText = (TextView) findViewById(R.id.txt_cancel);
			rightButton = (Button) findViewById(R.id.btn_title_right);   // 右上角菜单按钮
			titleText = (TextView) findViewById(R.id.textview_title);
			publisherText = (TextView) findViewById(R.id.txt_fabu_company);
			fromAreaText = (TextView) findViewById(R.id.txt_from_area);
			fromContactText = (TextView) findViewById(R.id.txt_from_contact);
			fromPhoneText = (TextView) findViewById(R.id.txt_from_phone);
			fromMobilePhoneText = (TextView) findViewById(R.id.txt_from_mobilephone);
			fromChuanzhenText = (TextView) findViewById(R.id.txt_from_chuanzhen);
			fromQqText = (TextView) findViewById(R.id.txt_from_qq);
			fromAddressText = (TextView) findViewById(R.id.txt_from_address);
			toAreaText = (TextView) findViewById(R.id.txt_to_area);
			toContactText = (TextView) findViewById(R.id.txt_to_contact);
			toPhoneText = (TextView) findViewById(R.id.txt_to_phone);
			toMobilePhoneText = (TextView) findViewById(R.id.txt_to_mobilephone);
			toChuanzhenText = (TextView) findViewById(R.id.txt_to_chuanzhen);
			toQqText = (TextView) findViewById(R.id.txt_to_qq);
			toAddressText = (TextView) findViewById(R.id.txt_to_address);
			leftButton = (Button) findViewById(R.id.btn_title_left);
			detailTab = (LinearLayout) findViewById(R.id.btn_sl_detail);
			mapTab = (LinearLayout) findViewById(R.id.btn_sl_map);
			homeButton = (Button) findViewById(R.id.btn_zhuye);
			detailTabImage = (ImageView) findViewById(R.id.img_sl_detail);
			mapTabImage = (ImageView) findViewById(R.id.img_sl_map);
			lookupCompanyButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
			tableLayout.setOnClickListener(this);
			leftButton.setOnClickListener(this);
			detailTab.setOnClickListener(this);
			mapTab.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			updateText.setOnClickListener(this);
			collectText.setOnClickListener(this);
			cancelText.setOnClickListener(this);
			// One BMapManager is shared through App. It is created and initialised only once, and
			// it is started here and in onResume and stopped in onPause.
			if (app.mapManager == null) {
				app.mapManager = new BMapManager(getApplication());
				app.mapManager.init(
						"YOUR_BAIDU_MAP_KEY", null);
			}
			app.mapManager.start();
			// initMapActivity must run after the manager is started and before the MapView is
			// looked up and used.
			super.initMapActivity(app.mapManager);
			mapView = (MapView) findViewById(R.id.bmapView);
			mapView.setBuiltInZoomControls(true); // 设置缩放按钮
			mapView.setDrawOverlayWhenZooming(true);
			mapController = mapView.getController(); // 设置地图缩放级别
			mapController.setZoom(13);
			// The map tab is offered only when all four coordinate strings are non-null and
			// non-empty. The home button is then hidden, apparently to make room for the switch.
			// Each string must parse with Double.valueOf.
			if (speLine.getFromLatitude() != null && speLine.getFromLongitude() != null
					&& speLine.getToLatitude() != null && speLine.getToLongitude() != null) {
				if (!speLine.getFromLatitude().equals("") && !speLine.getFromLongitude().equals("")
						&& !speLine.getToLatitude().equals("") && !speLine.getToLongitude().equals("")) {
					switchLayout.setVisibility(View.VISIBLE);
					homeButton.setVisibility(View.GONE);
					// Converts degrees to integer microdegrees. For example, a latitude of
					// "31.2304" gives 31.2304 * 1E6 = 31230400; any digits past the sixth decimal
					// place are cut off by the int cast.
					fromPoint = new GeoPoint(
							(int) (Double.valueOf(speLine.getFromLatitude()) * 1E6),
							(int) (Double.valueOf(speLine.getFromLongitude()) * 1E6));
					toPoint = new GeoPoint(
							(int) (Double.valueOf(speLine.getToLatitude()) * 1E6),
							(int) (Double.valueOf(speLine.getToLongitude()) * 1E6));
					if (location != null) {
						// A latitude or longitude exactly 0 is treated as no fix. In that case the
						// Baidu location is tried instead.
						if (location.getLatitude() != 0
								&& location.getLongitude() != 0) {
							// The Android Location is converted from WGS84 to Baidu coordinates
							// before plotting. The Baidu location branches use their coordinates
							// without this conversion.
							currentPoint = CoordinateConvert
									.bundleDecode(CoordinateConvert
											.fromWgs84ToBaidu(new GeoPoint(
													(int) (location
															.getLatitude() * 1E6),
													(int) (location
															.getLongitude() * 1E6))));
							Drawable ground = getResources().getDrawable(
									R.drawable.v1_map_point1);
							// Bounds start at 0,0 and use the drawable's own size, so the marker
							// is drawn at its natural size.
							ground.setBounds(0, 0,
									ground.getIntrinsicWidth(),
									ground.getIntrinsicHeight());
							pointOverlay = new PointOverlay(ground,
									SpeLineDetailActivity.this, null, mapView,
									null, currentPoint);
							mapView.getOverlays().add(pointOverlay);
						} else {
							if (baiduLocation != null
									&& baiduLocation.getLatitude() != 0
									&& baiduLocation.getLongitude() != 0) {
								currentPoint = new GeoPoint(
										(int) (baiduLocation.getLatitude() * 1E6),
										(int) (baiduLocation.getLongitude() * 1E6));
								Drawable ground = getResources().getDrawable(
										R.drawable.v1_map_point1);
								ground.setBounds(0, 0,
										ground.getIntrinsicWidth(),
										ground.getIntrinsicHeight());
								pointOverlay = new PointOverlay(ground,
										SpeLineDetailActivity.this, null,
										mapView, null, currentPoint);
								mapView.getOverlays().add(pointOverlay);
							}
						}
					} else {
						if (baiduLocation != null && baiduLocation.getLatitude() != 0
								&& baiduLocation.getLongitude() != 0) {
							currentPoint = new GeoPoint(
									(int) (baiduLocation.getLatitude() * 1E6),
									(int) (baiduLocation.getLongitude() * 1E6));
							Drawable ground = getResources().getDrawable(
									R.drawable.v1_map_point1);
							ground.setBounds(0, 0,
									ground.getIntrinsicWidth(),
									ground.getIntrinsicHeight());
							pointOverlay = new PointOverlay(ground,
									SpeLineDetailActivity.this, null, mapView,
									null, currentPoint);
							mapView.getOverlays().add(pointOverlay);
						}
					}
				} else {
					switchLayout.setVisibility(View.GONE);
				}
			} else {
				switchLayout.setVisibility(View.GONE);
			}

			// fromPoint and toPoint are only set inside the coordinate check above, so the route
			// is drawn exactly when the map tab is offered.
			if (fromPoint != null && toPoint != null) {
				routeOverlay = new RouteOverlay(SpeLineDetailActivity.this,
						mapView, null, null);
				routeOverlay.showRoute(null, null, null, null, fromPoint,
						toPoint);
			}

			// Each rotation pivots on the screen centre, for example 240,400 on a 480x800 display.
			// It lasts 1000 ms, and fill-after keeps the end angle once it stops.
			mapEnterAnim = new Rotate3dAnimation(0, -90,
					display.getWidth() / 2, display.getHeight() / 2);
			mapEnterAnim.setFillAfter(true);
			mapEnterAnim.setDuration(1000);
			mapExitAnim = new Rotate3dAnimation(90, 0,
					display.getWidth() / 2, display.getHeight() / 2);
			mapExitAnim.setFillAfter(true);
			mapExitAnim.setDuration(1000);
			detailEnterAnim = new Rotate3dAnimation(-90, 0,
					display.getWidth() / 2, display.getHeight() / 2);
			detailEnterAnim.setFillAfter(true);
			detailEnterAnim.setDuration(1000);
			detailExitAnim = new Rotate3dAnimation(0, 90,
					display.getWidth() / 2, display.getHeight() / 2);
			detailExitAnim.setFillAfter(true);
			detailExitAnim.setDuration(1000);
			// Only the two animations that bring a view in get the listener. That is enough,
			// because each tab switch starts one of them.
			detailEnterAnim.setAnimationListener(this);
			mapEnterAnim.setAnimationListener(this);
			if (type == 5) {
				titleText.setText("物流专线详细信息");
			}
			if (type == 6) {
				titleText.setText("配货专线详细信息");
			}
			// A record opened from the collection list starts as collected, so the first menu tap
			// removes it.
			if (intentType.equals("collect")) {
				updateText.setVisibility(View.VISIBLE);
				updateImage.setVisibility(View.VISIBLE);
				collected = true;
			} else {
				updateText.setVisibility(View.GONE);
				updateImage.setVisibility(View.GONE);
			}
			if (speLine.getFromProvince() != null && speLine.getFromCity() != null
					&& speLine.getFromCounty() != null) {
				if (!speLine.getFromProvince().equals("") && !speLine.getFromCity().equals("")
						&& !speLine.getFromCounty().equals("")) {
					// Each area is shown only when province, city and county are all non-empty.
					// The origin parts are joined with no separator, while the destination below
					// uses "-", e.g. "A-B-C".
					fromAreaText.setText(new StringBuilder(speLine.getFromProvince())
							.append(speLine.getFromCity()).append(speLine.getFromCounty()).toString());
				}
			}
			if (speLine.getToProvince() != null && speLine.getToCity() != null
					&& speLine.getToCounty() != null) {
				if (!speLine.getToProvince().equals("") && !speLine.getToCity().equals("")
						&& !speLine.getToCounty().equals("")) {
					toAreaText.setText(new StringBuilder(speLine.getToProvince())
							.append("-").append(speLine.getToCity()).append("-")
							.append(speLine.getToCounty()).toString());
				}
			}
			if (speLine.getCompanyName() != null) {
				publisherText.setText(speLine.getCompanyName());
			}
			if (speLine.getFromContact() != null) {
				fromContactText.setText(speLine.getFromContact());
			}
			// A non-empty phone string is wrapped in a span over its full length.
			// LinkMovementMethod is set so that taps reach the span's click handling.
			if (speLine.getFromPhone() != null && !speLine.getFromPhone().equals("")) {
				SpannableString ss = new SpannableString(speLine.getFromPhone());
				int length = speLine.getFromPhone().length();
				ss.setSpan(new FromPhoneSpan(SpeLineDetailActivity.this), 0,
						length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				fromPhoneText.setText(ss);
				fromPhoneText.setMovementMethod(LinkMovementMethod
						.getInstance());
			}
			if (speLine.getFromMobilePhone() != null && !speLine.getFromMobilePhone().equals("")) {
				SpannableString ss = new SpannableString(speLine.getFromMobilePhone());
				int length = speLine.getFromMobilePhone().length();
				ss.setSpan(
						new FromMobilePhoneSpan(SpeLineDetailActivity.this), 0,
						length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				fromMobilePhoneText.setText(ss);
				fromMobilePhoneText.setMovementMethod(LinkMovementMethod
						.getInstance());
			}
			if (speLine.getFromFax() != null) {
				fromChuanzhenText.setText(speLine.getFromFax());
			}
			if (speLine.getFromQq() != null) {
				fromQqText.setText(speLine.getFromQq());
			}
			if (speLine.getFromAddress() != null) {
				fromAddressText.setText(speLine.getFromAddress());
			}
			if (speLine.getToContact() != null) {
				toContactText.setText(speLine.getToContact());
			}
			if (speLine.getToPhone() != null && !speLine.getToPhone().equals("")) {
				SpannableString ss = new SpannableString(speLine.getToPhone());
				int length = speLine.getToPhone().length();
				ss.setSpan(new ToPhoneSpan(SpeLineDetailActivity.this), 0,
						length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				toPhoneText.setText(ss);
				toPhoneText.setMovementMethod(LinkMovementMethod.getInstance());
			}
			if (speLine.getToMobilePhone() != null && !speLine.getToMobilePhone().equals("")) {
				SpannableString ss = new SpannableString(speLine.getToMobilePhone());
				int length = speLine.getToMobilePhone().length();
				ss.setSpan(new ToMobilePhoneSpan(SpeLineDetailActivity.this),
						0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				toMobilePhoneText.setText(ss);
				toMobilePhoneText.setMovementMethod(LinkMovementMethod
						.getInstance());
			}
			if (speLine.getToFax() != null) {
				toChuanzhenText.setText(speLine.getToFax());
			}
			if (speLine.getToQq() != null) {
				toQqText.setText(speLine.getToQq());
			}
			if (speLine.getToAddress() != null) {
				toAddressText.setText(speLine.getToAddress());
			}
			// The detail tab starts selected, which matches the animation listener's checks before
			// any tab has been tapped.
			detailTab.setSelected(true);
			detailTabImage.setBackgroundResource(R.drawable.v1_looklist2);
			if (picking != null) {
				if (picking.getCompanyId() != 0) {
					lookupCompanyButton.setVisibility(View.VISIBLE);
				} else {
					lookupCompanyButton.setVisibility(View.GONE);
				}
			} else {
				lookupCompanyButton.setVisibility(View.GONE);
			}
			// When there is a connection and a positive publish count, sends code 1202 with the
			// line id and customer id to PeihuoSearchHandler.
			if (app.getNetworkChecker().isConnected() && speLine.getPublishCount() > 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("MainLineID", speLine.getMainLineId());
				map.put("cust_id", speLine.getCustId());
				Message message = Message.obtain();
				message.obj = map;
				message.what = 1202;
				requestHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Dismisses any dialog still showing so it does not outlive the activity window.
	 * progressDialog is cleared after that.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		if (pageInfoDialog != null && pageInfoDialog.isShowing()) {
			pageInfoDialog.dismiss();
		}
	}

	/**
	 * Back closes the open menu first, and only finishes the activity when the menu is already
	 * hidden. Returning true consumes the key in both cases.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (topMenu != null && topMenu.getVisibility() == View.VISIBLE) {
				topMenu.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops the shared map manager while the screen is in the background. StatService pairs this
	 * pause with the onResume call.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (app.mapManager != null) {
			app.mapManager.stop();
		}
		StatService.onPause(this);
	}

	/**
	 * Restarts the map manager, reloads both guide flags from prefs, and builds the page guide if
	 * it has not been acknowledged and does not exist yet. Because the field stays set after this,
	 * the guide is built at most once per activity instance.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (app.mapManager != null) {
			app.mapManager.start();
		}
		StatService.onResume(this);
		pageInfoClicked = prefs.getBoolean("clickPageInfo", false);
		flowCollectClicked = prefs.getBoolean("clickFlowCollect", false);
		if (!pageInfoClicked && pageInfoDialog==null) {
   			pageInfoDialog = new Dialog(this,
   					R.style.yindao_dialog);
   			LayoutInflater layoutInflater =getLayoutInflater();
   			View v = layoutInflater.inflate(R.layout.v1_yindao_detail, null);
   			Button knowButton = (Button) v
   					.findViewById(R.id.btn_collect_yindao_know);
   			knowButton.setOnClickListener(new PageInfoKnowListener(this));
   			Button collectButton = (Button) v.findViewById(R.id.btn_collect_yindao);
   			collectButton.setOnClickListener(new PageInfoCollectListener(this));
   			pageInfoDialog.setContentView(v);
			Window dialogWindow = pageInfoDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow
					.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			dialogWindow.setAttributes(lp);
   			pageInfoDialog.setCanceledOnTouchOutside(true);
   			pageInfoDialog.show();
   		}
	}
	
	/**
	 * Touches that no child view consumes reach the activity and close the menu. The null check
	 * covers the case where onCreate never bound views.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		if (topMenu != null) {
			topMenu.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
    }
}
