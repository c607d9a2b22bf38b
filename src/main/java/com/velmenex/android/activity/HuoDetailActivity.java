/*
 * Shows the details of one goods listing handed in through the launching Intent: origin and
 * destination, cargo fields, contact and company data, and, when both endpoints have coordinates,
 * a map with the route and the user's position. onCreate reads the extras, fills every view and
 * sets up the map, the overlays and four flip animations. After that, onClick drives a drop-down
 * top menu (refresh, collect or uncollect, cancel) and switches between the detail and map tabs.
 * Refresh and collect requests go as numbered Messages to a HuoYuanManager, and one start-up load
 * goes to a GoodsLoader. The SharedPreferences file "FirstConfig" records whether each guide
 * overlay has already been acknowledged, which decides in onResume and in the collect action
 * whether to show it again.
 */
package com.velmenex.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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
import com.baidu.mapapi.MapView;
import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.GoodsInfo;
import com.velmenex.android.model.UserInfo;
import com.velmenex.android.handler.HuoYuanManager;
import com.velmenex.android.handler.GoodsLoader;
import com.velmenex.android.view.PointOverlay;
import com.velmenex.android.view.RouteOverlay;
import com.velmenex.android.view.Rotate3dAnimation;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends the map SDK's MapActivity so the MapView in the layout can be bound through
 * initMapActivity. It also listens to its own views' clicks and to the flip animations.
 */
public class HuoDetailActivity extends MapActivity implements
		OnClickListener, AnimationListener {
	private Button leftButton;
	private Button rightButton;
	private Button homeButton;
	private LinearLayout detailTab;
	private LinearLayout mapTab;
	private TextView titleView;
	private TextView updateText;
	private TextView cancelText;
	private TextView collectText;
	private ImageView updateImage;
	private ImageView detailTabImage;
	private ImageView mapTabImage;
	private MapView mapView = null;

	/**
	 * Overlays and points exist only when the goods carry all four coordinates. Otherwise they
	 * stay null and the map tab is never shown.
	 */
	private PointOverlay pointOverlay;
	private RouteOverlay routeOverlay;
	/**
	 * Route endpoints in the SDK's integer microdegree form. Both must be non-null before a route
	 * overlay is built.
	 */
	private GeoPoint startPoint;
	private GeoPoint endPoint;
	// 当前位置的GeoPoint
	private GeoPoint locationPoint;
	// 当前位置
	private Location location;
	private BDLocation bdLocation;
	private App app;
	private TextView fromArea; // 始发地
	private TextView toArea; // 目的地
	private TextView huoName; // 货物名称
	private TextView huoType; // 货物类型
	private TextView transMode; // 运输方式
	private TextView publisherType; // 发布类型
	private TextView longTags; // 长期发布标签
	private TextView expireTime; // 过期时间
	private TextView weight; // 货物重量
	private TextView volume; // 货物体积
	private TextView contact; // 货物联系人
	private TextView contactPhone; // 货物联系人电话
	private TextView fixedPhone;	//固定电话
	private TextView freightRates; // 运费
	private TextView remark; // 货物说明
	private TextView company; // 企业名称
	private TextView companyContact; // 企业联系人
	private TextView companyPhone; // 企业电话
	private TextView companyAddress; // 企业地址
	private TextView dataTime; // 信息更新时间
	/**
	 * Taken from the "intent_type" extra. "collect" means the screen was opened from the collected
	 * list, which shows the refresh entry and starts with collected set to true.
	 */
	private String intentType = "";
	// 上一个intent传过来的商品
	GoodsInfo goods;
	LinearLayout topMenu;
	/**
	 * Collected state shown to the user. It starts false unless intentType is "collect", and each
	 * collect-menu tap flips it after the request is queued.
	 */
	private boolean collected = false;
	private HuoYuanManager detailHandler;
	private GoodsLoader serviceHandler;
	private ProgressDialog progressDialog;
	private Rotate3dAnimation mapEnterAnim;
	private Rotate3dAnimation mapExitAnim;
	private Rotate3dAnimation detailEnterAnim;
	private Rotate3dAnimation detailExitAnim;
	private WindowManager windowManager;
	private Display display;
	private TableLayout tableLayout;
	private ScrollView detailScroll;
	private LinearLayout mapLayout;
	private LinearLayout switchLayout;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * The "push" extra as text, or null when absent. The value "9" hides the title menu button and
	 * makes leaving the screen restore or clear the App user.
	 */
	private String pushFlag;
	/**
	 * Both flags are reloaded from prefs on every onResume. pageInfoClicked is also set, and
	 * persisted, on the first title-right click.
	 */
	boolean pageInfoClicked = false;
	boolean flowCollectClicked = false;
	/**
	 * Created at most once per activity instance, so returning to onResume does not stack a second
	 * detail guide on top of the first.
	 */
	Dialog guideDialog = null;

	/**
	 * Required by MapActivity. This screen draws its own route overlay and reports that no SDK
	 * route is displayed.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Only detailEnterAnim and mapEnterAnim carry this listener. After a switch back to the detail
	 * tab finishes, the MapView is removed from layout, so it is only laid out while the map tab
	 * is in use.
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
	 * The MapView is made visible as soon as the map-enter flip starts, so it is already drawn by
	 * the time the map layout turns into view.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if (mapTab.isSelected()) {
			mapView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Nearly every branch first collapses the top menu, so choosing any action also closes it. If
	 * goods was null in onCreate, none of these listeners were attached and topMenu stays null.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			topMenu.setVisibility(LinearLayout.GONE);
			// The same back-out logic is in onKeyDown. When opened from a push with flag "9", a
			// user with no name and id 0 is cleared from App. Any other user gets vipType restored
			// from the stored "user_vip" value, which defaults to 0.
			if (pushFlag != null && !"".equals(pushFlag)
					&& pushFlag.equals(String.valueOf(9))) {
				if (app.getUserInfo() == null || (app.getUserInfo().getUserName() == null && app.getUserInfo().getUserId() == 0)) {
					app.setUser((UserInfo) null);
				} else {
					int vipType = prefs.getInt("user_vip", 0);
					app.getUserInfo().setVipType(vipType);
				}
			}
			finish();
			break;
		case R.id.btn_title_right:
			// The first tap marks the page-info guide as acknowledged. commit writes
			// synchronously, so onResume reads true from then on.
			if(!pageInfoClicked){
				prefsEditor.putBoolean("clickPageInfo", true);
				prefsEditor.commit();
				pageInfoClicked = true;
			}
			if (topMenu.getVisibility() == LinearLayout.VISIBLE) {
				topMenu.setVisibility(LinearLayout.GONE);
			} else {
				topMenu.setVisibility(LinearLayout.VISIBLE);
			}
			break;
		// Returns to the main screen and finishes this one, so back from MainActivity does not
		// land here again.
		case R.id.btn_zhuye:
			topMenu.setVisibility(LinearLayout.GONE);
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		// Refresh request. The goods and the spinner go together in one map, so the handler
		// receives both the data and the dialog it may close. setContentView comes after show
		// because the dialog's custom layout is applied once it is displayed.
		case R.id.txt_update:
			topMenu.setVisibility(LinearLayout.GONE);
			if (goods != null) {
				progressDialog.show();
				progressDialog.setContentView(R.layout.v1_dialog_progressbar);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("goods", goods);
				map.put("progressDialog", progressDialog);
				Message message = Message.obtain();
				message.obj = map;
				message.what = 42;
				detailHandler.sendMessage(message);
			} else {
				Toast.makeText(this, R.string.no_data_option,
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Collect toggle. The code is chosen from the state before the tap: 22 when collected, 12
		// when not. The refresh entry is hidden on uncollect and shown again on collect only for
		// the collected-list entry point.
		case R.id.txt_collect_or_not:
			topMenu.setVisibility(LinearLayout.GONE);
			if (goods != null) {
				progressDialog.show();
				progressDialog.setContentView(R.layout.v1_dialog_progressbar);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("goods", goods);
				map.put("progressDialog", progressDialog);
				Message message = Message.obtain();
				message.obj = map;

				if (collected)
				{
					message.what = 22;
					updateText.setVisibility(LinearLayout.GONE);
					updateImage.setVisibility(LinearLayout.GONE);

				} else
				{
					message.what = 12;
					if (intentType.equals("collect")) {
						updateText.setVisibility(LinearLayout.VISIBLE);
						updateImage.setVisibility(LinearLayout.VISIBLE);
					}
				}
				detailHandler.sendMessage(message);
				// The state flips right after queuing, without waiting for a result, so two quick
				// taps send 12 then 22 and return to the original state.
				collected = !collected;
				
				// The collect-flow guide appears on each collect tap while the stored
				// "clickFlowCollect" flag is false. The flag is loaded in onResume and is not
				// changed by this method.
				if(!flowCollectClicked){
					Dialog flowCollectDialog = new Dialog(this,
							R.style.yindao_dialog);
					View view = getLayoutInflater().inflate(
							R.layout.v1_yindao_collect_flow, null);
					Button know = (Button) view
							.findViewById(R.id.btn_collect_flow_yindao_know);
					know.setOnClickListener(new FlowGuideKnowListener(this,
							flowCollectDialog));
					flowCollectDialog.setContentView(view);
					Window dialogWindow = flowCollectDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					lp.height = WindowManager.LayoutParams.FILL_PARENT;
					lp.width = WindowManager.LayoutParams.FILL_PARENT;
					dialogWindow.setAttributes(lp);
					flowCollectDialog.setCanceledOnTouchOutside(true);
					flowCollectDialog.show();
				}
			
			} else {
				Toast.makeText(this, R.string.no_data_option,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txt_cancel:
			topMenu.setVisibility(LinearLayout.GONE);
			break;
		// Detail tab. Disabling the tab just selected blocks a second flip onto the same side.
		// detailEnterAnim's end callback then hides the MapView. These tabs sit in switchLayout,
		// which is only visible when all coordinates exist, so the animations are non-null here.
		case R.id.btn_hd_detail:
			detailTabImage
					.setBackgroundResource(R.drawable.v1_looklist2);
			mapTabImage
					.setBackgroundResource(R.drawable.v1_lookmap1);
			mapTab.setSelected(false);
			mapTab.setEnabled(true);
			detailTab.setEnabled(false);
			detailTab.setSelected(true);

			detailScroll
					.startAnimation(this.detailEnterAnim);
			mapLayout.startAnimation(this.detailExitAnim);
			detailScroll.setVisibility(View.VISIBLE);
			mapLayout.setVisibility(View.GONE);
			break;
		// The map tab is refused without a network connection, because the map tiles could not
		// load. The detail tab stays selected in that case.
		case R.id.btn_hd_map:
			if (app.getNetworkUtil().isNetworkAvailable()) {
				detailTabImage
						.setBackgroundResource(R.drawable.v1_looklist1);
				mapTabImage
						.setBackgroundResource(R.drawable.v1_lookmap2);
				mapTab.setEnabled(false);
				mapTab.setSelected(true);
				detailTab.setEnabled(true);
				detailTab.setSelected(false);

				detailScroll
						.startAnimation(this.mapEnterAnim);
				mapLayout.startAnimation(this.mapExitAnim);

				detailScroll.setVisibility(View.GONE);
				mapLayout.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Tapping the detail table is only used to dismiss the top menu.
		case R.id.huo_tablelayout:
			topMenu.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * All views, listeners, the map and the content are set up only when a GoodsInfo arrives in
	 * the extras. With no goods, a failure toast is shown and every view field stays null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_huo_details);

		app = (App) getApplication();
		app.addActivity(this);
		detailHandler = new HuoYuanManager(this);
		serviceHandler = new GoodsLoader(this);
		prefs = getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// 进度圈
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();

		// Snapshot positions from App's helpers are taken once here and are not refreshed while
		// the screen is open.
		if (app.locationHelper != null)
			location = app.locationHelper.getLocation();

		if (app.baiduLocationHelper != null)
			bdLocation = app.baiduLocationHelper.getBdLocation();

		// 获取intent传来的货物
		Intent intent = getIntent();

		if (intent.getExtras() != null) {

			if (intent.getExtras().get("goods") != null) {
				goods = (GoodsInfo) intent.getExtras().get("goods");
			}

			if (intent.getExtras().get("intent_type") != null) {
				intentType = (String) intent.getExtras().get("intent_type");
			}

			// String.valueOf accepts both integer and string extras, so an int 9 and the text "9"
			// both become "9".
			if (intent.getExtras().get("push") != null) {
				pushFlag = String.valueOf(intent.getExtras().get("push"));
			}

		}

		if (goods == null) {
			Toast.makeText(this, R.string.caozuo_fail, Toast.LENGTH_SHORT)
					.show();
		} else {
			tableLayout = (TableLayout) findViewById(R.id.huo_tablelayout);
			detailScroll = (ScrollView) findViewById(R.id.sv_hd_detail);
			mapLayout = (LinearLayout) findViewById(R.id.li_hd_map);
			switchLayout = (LinearLayout) findViewById(R.id.li_switch);
			topMenu = (LinearLayout) findViewById(R.id.detailetopmenu);
			updateText = (TextView) findViewById(R.id.txt_update);
			updateImage = (ImageView) findViewById(R.id.img_update);
			collectText = (TextView) findViewById(R.id.txt_collect_or_not);
			cancelText = (TextView) findViewById(R.id.txt_cancel);
			rightButton = (Button) findViewById(R.id.btn_title_right);
			fromArea = (TextView) findViewById(R.id.txt_from_area);
			toArea = (TextView) findViewById(R.id.txt_to_area);
			huoName = (TextView) findViewById(R.id.txt_huo_name);
			huoType = (TextView) findViewById(R.id.txt_huo_type);
			transMode = (TextView) findViewById(R.id.txt_trans_mode);
			publisherType = (TextView) findViewById(R.id.txt_publiser_type);
			longTags = (TextView) findViewById(R.id.txt_is_long_tags);
			expireTime = (TextView) findViewById(R.id.txt_daoqi_time);
			weight = (TextView) findViewById(R.id.txt_zhongliang);
			volume = (TextView) findViewById(R.id.txt_tiji);
			contact = (TextView) findViewById(R.id.txt_huo_contact);
			contactPhone = (TextView) findViewById(R.id.txt_huo_phone);
			fixedPhone = (TextView) findViewById(R.id.txt_huo_fixed_phone);
			freightRates = (TextView) findViewById(R.id.txt_huo_freight_rates);
			remark = (TextView) findViewById(R.id.txt_shuoming);
			company = (TextView) findViewById(R.id.txt_company);
			companyContact = (TextView) findViewById(R.id.txt_company_contact);
			companyPhone = (TextView) findViewById(R.id.txt_company_phone);
			companyAddress = (TextView) findViewById(R.id.txt_company_address);
			dataTime = (TextView) findViewById(R.id.txt_datatime);
			titleView = (TextView) findViewById(R.id.textview_title);
			leftButton = (Button) findViewById(R.id.btn_title_left);
			detailTab = (LinearLayout) findViewById(R.id.btn_hd_detail);
			mapTab = (LinearLayout) findViewById(R.id.btn_hd_map);
			homeButton = (Button) findViewById(R.id.btn_zhuye);
			detailTabImage = (ImageView) findViewById(R.id.img_hd_detail);
			mapTabImage = (ImageView) findViewById(R.id.img_hd_map);

			tableLayout.setOnClickListener(this);
			leftButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
			detailTab.setOnClickListener(this);
			mapTab.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			updateText.setOnClickListener(this);
			collectText.setOnClickListener(this);
			cancelText.setOnClickListener(this);

			titleView.setText(R.string.huo_detail_name);
			
			// For the push case the menu button is made INVISIBLE rather than GONE, so the title
			// bar layout keeps its space.
			if (pushFlag != null && !"".equals(pushFlag)
					&& pushFlag.equals(String.valueOf(9))) {
				rightButton.setVisibility(View.INVISIBLE);
			}

			// The map manager is shared through App and only created the first time. start must
			// precede initMapActivity, and onPause and onResume later stop and restart the same
			// instance.
			if (app.mapManager == null) {
				app.mapManager = new BMapManager(getApplication());
				app.mapManager.init(
						"YOUR_BAIDU_MAP_KEY", null);
			}
			app.mapManager.start();
			super.initMapActivity(app.mapManager);
			mapView = (MapView) findViewById(R.id.bmapView);
			mapView.setBuiltInZoomControls(true);
			mapView.setDrawOverlayWhenZooming(true);

			// If any of the four coordinates is null or empty, the tab switcher is hidden and no
			// points, overlays or animations are built. Otherwise each string is parsed with
			// Double.valueOf, so a non-numeric value throws here.
			if (goods.getFromLat() == null || goods.getFromLng() == null || goods.getToLat() == null
					|| goods.getToLng() == null || goods.getFromLat().equals("")
					|| goods.getFromLng().equals("") || goods.getToLat().equals("")
					|| goods.getToLng().equals("")) {
				switchLayout.setVisibility(View.GONE);
			} else {
				switchLayout.setVisibility(View.VISIBLE);

				// 显示路线
				homeButton.setVisibility(View.GONE);
				// Degrees are scaled by 1E6 and truncated to int. For example, 31.2304 becomes
				// 31230400.
				startPoint = new GeoPoint(
						(int) (Double.valueOf(goods.getFromLat()) * 1E6),
						(int) (Double.valueOf(goods.getFromLng()) * 1E6));

				endPoint = new GeoPoint(
						(int) (Double.valueOf(goods.getToLat()) * 1E6),
						(int) (Double.valueOf(goods.getToLng()) * 1E6));

				// 显示放个人圆点
				if (location != null) {
					// The platform Location is preferred, but only when both latitude and
					// longitude are non-zero. Its WGS84 point is converted to the map's coordinate
					// system before drawing. The Baidu location is already in that system and is
					// used as-is as the fallback.
					if (location.getLatitude() != 0
							&& location.getLongitude() != 0) {
						locationPoint = CoordinateConvert
								.bundleDecode(CoordinateConvert
										.fromWgs84ToBaidu(new GeoPoint(
												(int) (location.getLatitude() * 1E6),
												(int) (location.getLongitude() * 1E6))));
						Drawable drawable = getResources().getDrawable(
								R.drawable.v1_map_point1);
						drawable.setBounds(0, 0,
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						pointOverlay = new PointOverlay(drawable,
								HuoDetailActivity.this, null, mapView,
								null, locationPoint);
						mapView.getOverlays().add(pointOverlay);
					} else if (bdLocation != null && bdLocation.getLatitude() != 0
							&& bdLocation.getLongitude() != 0) {
						locationPoint = new GeoPoint(
								(int) (bdLocation.getLatitude() * 1E6),
								(int) (bdLocation.getLongitude() * 1E6));
						Drawable drawable = getResources().getDrawable(
								R.drawable.v1_map_point1);
						drawable.setBounds(0, 0,
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						pointOverlay = new PointOverlay(drawable,
								HuoDetailActivity.this, null, mapView,
								null, locationPoint);
						mapView.getOverlays().add(pointOverlay);
					}
				} else if (bdLocation != null && bdLocation.getLatitude() != 0
						&& bdLocation.getLongitude() != 0) {
					locationPoint = new GeoPoint(
							(int) (bdLocation.getLatitude() * 1E6),
							(int) (bdLocation.getLongitude() * 1E6));
					Drawable drawable = getResources().getDrawable(
							R.drawable.v1_map_point1);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					pointOverlay = new PointOverlay(drawable,
							HuoDetailActivity.this, null, mapView, null,
							locationPoint);
					mapView.getOverlays().add(pointOverlay);
				}

				// The two pairs mirror each other. The map switch runs 0 to -90 on the detail
				// scroll and 90 to 0 on the map layout, and the detail switch reverses both. Each
				// pivots on the screen centre, lasts 1000 ms and keeps its final transform through
				// setFillAfter.
				mapEnterAnim = new Rotate3dAnimation(
						0, -90,
						display.getWidth() / 2,
						display.getHeight() / 2);
				mapEnterAnim.setFillAfter(true);
				mapEnterAnim.setDuration(1000);

				mapExitAnim = new Rotate3dAnimation(90, 0,
						display.getWidth() / 2,
						display.getHeight() / 2);
				mapExitAnim.setFillAfter(true);
				mapExitAnim.setDuration(1000);

				detailEnterAnim = new Rotate3dAnimation(-90, 0,
						display.getWidth() / 2,
						display.getHeight() / 2);
				detailEnterAnim.setFillAfter(true);
				detailEnterAnim.setDuration(1000);

				detailExitAnim = new Rotate3dAnimation(0, 90,
						display.getWidth() / 2,
						display.getHeight() / 2);
				detailExitAnim.setFillAfter(true);
				detailExitAnim.setDuration(1000);

				// Only the two enter animations report to this activity. That is enough for
				// onAnimationStart and onAnimationEnd to toggle the MapView's visibility.
				detailEnterAnim.setAnimationListener(this);
				mapEnterAnim.setAnimationListener(this);

			}

			// The route is drawn only when both endpoints were parsed, which happens only in the
			// coordinate branch above.
			if (startPoint != null && endPoint != null) {
				routeOverlay = new RouteOverlay(HuoDetailActivity.this, mapView,
						null, null);

				routeOverlay.showRoute(null, null, null, null, startPoint,
						endPoint);
			}

			// Opening from the collected list shows the refresh entry and starts in the collected
			// state, so the first collect tap sends the uncollect code.
			if (intentType.equals("collect")) {
				updateText.setVisibility(View.VISIBLE);
				updateImage.setVisibility(View.VISIBLE);
				collected = true;// 已经收藏
			} else {
				updateText.setVisibility(View.GONE);
				updateImage.setVisibility(View.GONE);
			}

			// An area is shown only if province, city and county are all non-empty, joined by
			// hyphens as in "P-C-X". If any part is missing, the layout's default text stays.
			if (goods.getFromProvince() != null && goods.getFromCity() != null
					&& goods.getFromCounty() != null && !goods.getFromProvince().equals("")
					&& !goods.getFromCity().equals("") && !goods.getFromCounty().equals("")) {
				fromArea.setText(new StringBuilder().append(goods.getFromProvince())
						.append("-").append(goods.getFromCity()).append("-")
						.append(goods.getFromCounty()).toString());
			}

			if (goods.getToProvince() != null && goods.getToCity() != null
					&& goods.getToCounty() != null && !goods.getToProvince().equals("")
					&& !goods.getToCity().equals("") && !goods.getToCounty().equals("")) {
				toArea.setText(new StringBuilder().append(goods.getToProvince())
						.append("-").append(goods.getToCity()).append("-")
						.append(goods.getToCounty()).toString());
			}

			if (goods.getGoodsName() != null)
				huoName.setText(goods.getGoodsName());

			if (goods.getGoodsType() != null)
				huoType.setText(goods.getGoodsType());

			if (goods.getTransMode() != null)
				transMode.setText(goods.getTransMode());

			if (goods.getPublisherType() == null || "".equals(goods.getPublisherType())) {

			}
			// The publisher type is set even when null or empty, which clears the view.
			publisherType.setText(goods.getPublisherType());

			if (goods.getExpireTime() != null)
				expireTime.setText(goods.getExpireTime());

			// Value and unit are joined with no space, so "12" and "t" display as "12t". A missing
			// unit leaves the weight view untouched.
			if (goods.getWeight() != null && goods.getWeightUnit() != null)
				weight.setText(new StringBuilder().append(goods.getWeight())
						.append(goods.getWeightUnit()).toString());

			if (goods.getVolume() != null)
				volume.setText(goods.getVolume());

			// Each flag equal to "1" adds its label followed by the separator 、. If flag 4 is set,
			// its label ends the text. Otherwise the last separator is cut, so flags 1,0,1,0 give
			// "L1、L3" and no flags give an empty string.
			String longTagText = "";
			if (goods.getIsLong1().equals("1")) {
				longTagText += getResources().getString(R.string.islong1) + "、";
			}
			if (goods.getIsLong2().equals("1")) {
				longTagText += getResources().getString(R.string.islong2) + "、";
			}
			if (goods.getIsLong3().equals("1")) {
				longTagText += getResources().getString(R.string.islong3) + "、";
			}
			if (goods.getIsLong4().equals("1")) {
				longTagText += getResources().getString(R.string.islong4);
			} else if (longTagText.length() > 0) {
				longTagText = longTagText.substring(0, longTagText.length() - 1);
			}
			longTags.setText(longTagText);

			// vipType defaults to 0 when no user is logged in, which puts closed listings behind
			// the members-only placeholder.
			int vipType = 0;
			if (app.getUserInfo() != null) {
				vipType = app.getUserInfo().getVipType();
			}

			// Visibility rule used for every contact and company field: openType 1 shows the
			// value, and openType 0 shows it only to vipType 1 or 2. vipType 0 sees the
			// placeholder text. Any other openType or vipType leaves the layout's default text.
			if (goods.getContact() != null) {
				if (goods.getOpenType() == 1) {
					contact.setText(goods.getContact());
				} else if (goods.getOpenType() == 0) {
					if (vipType == 1 || vipType == 2) {
						contact.setText(goods.getContact());
					} else if (vipType == 0) {
						contact.setText("物信通会员可查看");
					}
				}
			}

			// Phone numbers are wrapped in a clickable span over their full length.
			// LinkMovementMethod is needed for TextView to dispatch taps to it. Open and
			// members-only listings use different span listeners, and an empty number leaves the
			// view unchanged.
			if (goods.getContactPhone() != null) {
				if (goods.getOpenType() == 1) {
					if (!goods.getContactPhone().equals("")) {
						SpannableString spannableString = new SpannableString(
								goods.getContactPhone());
						int urlLength = goods.getContactPhone().length();
						spannableString
								.setSpan(
										new ContactSpanListener(this),
										0,
										urlLength,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						contactPhone.setText(spannableString);
						contactPhone.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
				} else if (goods.getOpenType() == 0) {
					if (vipType == 1 || vipType == 2) {
						if (!goods.getContactPhone().equals("")) {
							SpannableString spannableString = new SpannableString(
									goods.getContactPhone());
							int urlLength = goods.getContactPhone().length();
							spannableString
									.setSpan(
											new ContactVipSpanListener(this),
											0,
											urlLength,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							contactPhone.setText(spannableString);
							contactPhone.setMovementMethod(LinkMovementMethod
									.getInstance());
						}
					} else if (vipType == 0) {
						contactPhone.setText("物信通会员可查看");
					}
				}
			}
			
			// The fixed phone follows the same open, VIP and placeholder rule as the contact
			// phone, with its own pair of span listeners.
			if (goods.getFixedPhone() != null) {
				if (goods.getOpenType() == 1) {
					if (!goods.getFixedPhone().equals("")) {
						SpannableString spannableString = new SpannableString(
								goods.getFixedPhone());
						int urlLength = goods.getFixedPhone().length();
						spannableString
								.setSpan(
										new FixedPhoneSpanListener(this),
										0,
										urlLength,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						fixedPhone.setText(spannableString);
						fixedPhone.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
				} else if (goods.getOpenType() == 0) {
					if (vipType == 1 || vipType == 2) {
						if (!goods.getFixedPhone().equals("")) {
							SpannableString spannableString = new SpannableString(
									goods.getFixedPhone());
							int urlLength = goods.getFixedPhone().length();
							spannableString
									.setSpan(
											new FixedPhoneVipSpanListener(this),
											0,
											urlLength,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							fixedPhone.setText(spannableString);
							fixedPhone.setMovementMethod(LinkMovementMethod
									.getInstance());
						}
					} else if (vipType == 0) {
						fixedPhone.setText("物信通会员可查看");
					}
				}
			}

			if (goods.getFreightRates() != null)
				freightRates.setText(goods.getFreightRates());

			if (goods.getRemark() != null)
				remark.setText(goods.getRemark());

			// The company name, contact and address below follow the same openType and vipType
			// rule as the contact name. Only the company phone becomes clickable.
			if (goods.getCompany() != null) {
				if (goods.getOpenType() == 1) {
					company.setText(goods.getCompany());
				} else if (goods.getOpenType() == 0) {
					if (vipType == 1 || vipType == 2) {
						company.setText(goods.getCompany());
					} else if (vipType == 0) {
						company.setText("物信通会员可查看");
					}
				}
			}

			if (goods.getCompanyContact() != null) {
				if (goods.getOpenType() == 1) {
					companyContact.setText(goods.getCompanyContact());
				} else if (goods.getOpenType() == 0) {
					if (vipType == 1 || vipType == 2) {
						companyContact.setText(goods.getCompanyContact());
					} else if (vipType == 0) {
						companyContact.setText("物信通会员可查看");
					}
				}
			}

			if (goods.getCompanyPhone() != null) {
				if (goods.getOpenType() == 1) {
					if (!goods.getCompanyPhone().equals("")) {
						SpannableString spannableString = new SpannableString(
								goods.getCompanyPhone());
						int urlLength = goods.getCompanyPhone().length();
						spannableString
								.setSpan(
										new CompanyPhoneSpanListener(this),
										0,
										urlLength,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						companyPhone.setText(spannableString);
						companyPhone.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
				} else if (goods.getOpenType() == 0) {
					if (vipType == 1 || vipType == 2) {
						if (!goods.getCompanyPhone().equals("")) {
							SpannableString spannableString = new SpannableString(
									goods.getCompanyPhone());
							int urlLength = goods.getCompanyPhone().length();
							spannableString
									.setSpan(
											new CompanyPhoneVipSpanListener(this),
											0,
											urlLength,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							companyPhone.setText(spannableString);
							companyPhone.setMovementMethod(LinkMovementMethod
									.getInstance());
						}
					} else if (vipType == 0) {
						companyPhone.setText("物信通会员可查看");
					}
				}
			}

			if (goods.getCompanyAddress() != null) {
				if (goods.getOpenType() == 1) {
					companyAddress.setText(goods.getCompanyAddress());
				} else if (goods.getOpenType() == 0) {
					if (vipType == 1 || vipType == 2) {
						companyAddress.setText(goods.getCompanyAddress());
					} else if (vipType == 0) {
						companyAddress.setText("物信通会员可查看");
					}
				}
			}
			if (goods.getDataTime() != null)
				dataTime.setText(goods.getDataTime());

			// The detail tab starts selected, so onAnimationEnd hides the map after the first
			// switch back to details.
			detailTab.setSelected(true);
			detailTabImage
					.setBackgroundResource(R.drawable.v1_looklist2);

			if (!app.getNetworkUtil().isNetworkAvailable()) {

			} else {
				// The extra load is sent to the GoodsLoader only when a network is available, the
				// screen was not opened from the collected list, and infoType is "4". Code 1004
				// carries the listing's main line id and customer id.
				if (!intentType.equals("collect")
						&& goods.getInfoType().equals("4")) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("MainLineID", goods.getMainLineId());
					map.put("cust_id", goods.getCustId());

					Message message = Message.obtain();
					message.obj = map;
					message.what = 1004;
					serviceHandler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * A dialog still showing when its activity is destroyed leaks its window, so the spinner is
	 * dismissed and the reference released.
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
	}

	/**
	 * The first Back press only closes an open top menu. The next one runs the same push-case user
	 * restore as the title's left button and finishes. Returning true stops the default Back
	 * handling from finishing twice.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (topMenu != null && topMenu.getVisibility() == LinearLayout.VISIBLE) {
				topMenu.setVisibility(LinearLayout.GONE);
			} else {
				if (pushFlag != null && !"".equals(pushFlag)
						&& pushFlag.equals(String.valueOf(9))) {
					if (app.getUserInfo() == null || (app.getUserInfo().getUserName() == null && app.getUserInfo().getUserId() == 0)) {
						app.setUser((UserInfo) null);
					} else {
						int vipType = prefs.getInt("user_vip", 0);
						app.getUserInfo().setVipType(vipType);
					}
				}
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The shared map manager is stopped while this screen is hidden and restarted in onResume. The
	 * null check covers the case where onCreate returned without goods and never created it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (app.mapManager != null) {
			app.mapManager.stop();
		}
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (app.mapManager != null) {
			app.mapManager.start();
		}
		StatService.onResume(this);
		
		// Guide flags are re-read on each resume, so an acknowledgement written by another screen
		// or listener is seen here.
		pageInfoClicked = prefs.getBoolean("clickPageInfo", false);
		flowCollectClicked = prefs.getBoolean("clickFlowCollect", false);
		if (pushFlag != null && !"".equals(pushFlag)) {
			if (pushFlag.equals(String.valueOf(9))) {

			}
		} else {
			// The detail guide is offered only when the screen was not opened from a push and the
			// page-info guide has not been acknowledged. It is built at most once per instance.
			if (!pageInfoClicked) {
				if (guideDialog == null) {
					guideDialog = new Dialog(this, R.style.yindao_dialog);
					View view = getLayoutInflater().inflate(
							R.layout.v1_yindao_detail, null);
					Button knowButton = (Button) view
							.findViewById(R.id.btn_collect_yindao_know);
					knowButton.setOnClickListener(new DetailGuideKnowListener(this));

					Button collectButton = (Button) view
							.findViewById(R.id.btn_collect_yindao);
					collectButton.setOnClickListener(new DetailGuideCollectListener(
							this));
					guideDialog.setContentView(view);
					Window dialogWindow = guideDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();

					dialogWindow.setGravity(Gravity.CENTER);
					lp.height = WindowManager.LayoutParams.FILL_PARENT;
					lp.width = WindowManager.LayoutParams.FILL_PARENT;
					dialogWindow.setAttributes(lp);
					guideDialog.setCanceledOnTouchOutside(true);
					guideDialog.show();
				}
			}
		}
	}

	/**
	 * Any touch that reaches the activity itself collapses the top menu. The null check covers the
	 * no-goods case, where the views were never looked up.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (topMenu != null)
			topMenu.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}

}
