/*
 * Shows the details of one vehicle source that arrives in the launching intent's "cheyuan" extra.
 * When all four start and end coordinates are present, it also lets the user flip between the
 * detail list and a Baidu map that shows the route and the current position. onCreate binds views
 * and fills them only when that extra is present, and may send a detail request to a
 * CheDataLoader. The top-menu actions (update, collect and uncollect) are packed into Message maps
 * and posted to a CheYuanManager. onResume reads the guide flags from the "FirstConfig"
 * preferences that the click handlers also write.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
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
import com.baidu.mapapi.MapView;
import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.handler.CheDataLoader;
import com.velmenex.android.handler.CheYuanManager;
import com.velmenex.android.model.CheSource;
import com.velmenex.android.view.PointOverlay;
import com.velmenex.android.view.Rotate3dAnimation;
import com.velmenex.android.view.RouteOverlay;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener for every bound control, and the animation listener for
 * the two list-side flip animations.
 */
public class CheDetailActivity extends MapActivity implements View.OnClickListener,
		Animation.AnimationListener {
	/**
	 * Stays null when the vehicle source is missing, because the map is then never looked up.
	 */
	private MapView mapView = null;

	private TextView fromAreaText;
	private TextView toAreaText;
	private TextView passPointText;
	private TextView dateTimeText;
	private TextView sendTimeText;
	private TextView cheTypeText;
	private TextView carLengthText;
	private TextView loadWeightText;
	private TextView carAddressText;
	private TextView carTypeText;
	private TextView carConditionText;
	private TextView plateNumberText;
	private TextView carDaihaoText;
	private TextView ownerNameText;
	private TextView phoneText;
	private TextView ownerMobileText;
	private TextView remarkText;

	private PointOverlay pointOverlay;
	private RouteOverlay mapRouteHelper;

	/**
	 * Set only when all four start and end coordinates are non-empty. It stays null otherwise, and
	 * that skips the showRoute call later in onCreate.
	 */
	private GeoPoint fromPoint;
	private GeoPoint toPoint;
	/**
	 * The user's position in the map's coordinates, taken from the GPS location or, failing that,
	 * from the Baidu location.
	 */
	private GeoPoint currentPoint;
	private Location lastLocation;
	private BDLocation bdLocation;
	/**
	 * The four flip animations are built only when coordinates exist, since the switch bar is
	 * hidden otherwise.
	 */
	private Rotate3dAnimation listInAnimation;
	private Rotate3dAnimation mapOutAnimation;
	private Rotate3dAnimation listOutAnimation;
	private Rotate3dAnimation mapInAnimation;
	
	// 从缓存中读取程序配置信息
	private SharedPreferences preferences;
	/**
	 * Used by the page-info click to commit the clickPageInfo flag that onResume later reads.
	 */
	SharedPreferences.Editor preferencesEditor;
	// 车源信息，用于收藏,显示细节等操作
	CheSource cheYuan;

	private App app;
	
	// 设备屏幕
	private WindowManager windowManager;
	private Display display;

	// 处理加载车源信息Handler
	private CheDataLoader cheDetailHandler;
	// 处理更新、收藏等操作Handler
	private CheYuanManager messageHandler;

	/**
	 * Shown while an update or collect message is handled, and passed to the handler inside the
	 * message map.
	 */
	private ProgressDialog progressDialog;

	private ScrollView detailScrollView;
	private LinearLayout mapLayout;
	private LinearLayout switchLayout;
	private TableLayout lineTableLayout;

	LinearLayout topMenuLayout;
	private Button rightButton;
	private Button leftButton;
	private Button homeButton;
	private ImageView listTab;
	private ImageView mapTab;
	private ImageView updateImage;
	private TextView titleText;
	private TextView updateText;
	private TextView collectText;
	private TextView cancelText;
	
	// 页面类型，"collect"表示收藏页面
	private String intentType = "";
	/**
	 * True on the collect page. It is flipped on each collect tap and picks message code 20 or 10.
	 */
	private boolean collected = false;
	/**
	 * Loaded from the clickPageInfo preference in each onResume; false means the detail guide
	 * dialog may still appear.
	 */
	boolean pageInfoClicked = false;
	// 收藏引导是否被点击过
	boolean flowCollectClicked = false;
	/**
	 * Guide dialog of onResume. Keeping it non-null stops a later resume from building a second
	 * one.
	 */
	Dialog dialog = null;

	/**
	 * @函数功能: 初始化数据及UI数据控件等
	 * @输入参数: Bundle savedInstanceState 保存利用Bundle类传递的数据
	 * @返回类型: void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.v1_che_details);
		app = (App) this.getApplication();
		app.addActivity(this);
		// 初始化数据查询Handler
		cheDetailHandler = new CheDataLoader(this);
		// 用于处理更新车源、收藏车源等操作的Handler
		messageHandler = new CheYuanManager(this);
		// 从缓存中读取程序配置信息
		preferences = getSharedPreferences("FirstConfig", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		// Indeterminate and not cancelable, so the user cannot dismiss it by back press while a
		// message is pending.
		progressDialog = new ProgressDialog(this,
				R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		// 获取当前手机的屏幕参数
		this.windowManager = this.getWindowManager();
		this.display = windowManager.getDefaultDisplay();
		// Both location helpers are optional on App, so either last-known position may remain
		// null.
		if (app.locationHelper != null) {
			this.lastLocation = app.locationHelper.getLocation();
		}
		if (app.bdLocationHelper != null) {
			this.bdLocation = app.bdLocationHelper.getBdLocation();
		}
		Intent intent = getIntent();
		// Either extra may be absent. Without "intent_type", intentType stays "" and the page
		// behaves as a normal, non-collect page.
		if (intent.getExtras() != null) { // 如果携带有Bundle数据包
			if (intent.getExtras().get("cheyuan") != null)
				this.cheYuan = (CheSource) (intent.getExtras().get("cheyuan"));// 取出数据包中车源实体类信息
			if (intent.getExtras().get("intent_type") != null)
				this.intentType = (String) intent.getExtras().get("intent_type");// 标识要显示的车源页面为普通车源页面，还是收藏页面
			
		}
		// With no vehicle source, only the toast appears and no view is bound. topMenuLayout then
		// stays null, which is why onKeyDown and onTouchEvent check it before use.
		if (this.cheYuan == null) {
			// 如果车源信息缺失
			Toast.makeText(CheDetailActivity.this,
					R.string.caozuo_fail, Toast.LENGTH_SHORT)
					.show();
		} else {

			// 绑定UI控件
			lineTableLayout = (TableLayout) findViewById(R.id.cheline_tablelayout);
			detailScrollView = (ScrollView) findViewById(R.id.sv_cd_detail);
			mapLayout = (LinearLayout) findViewById(R.id.li_cd_map);
			switchLayout = (LinearLayout) findViewById(R.id.li_switch);
			topMenuLayout = (LinearLayout) findViewById(R.id.detailetopmenu);
			titleText=(TextView)findViewById(R.id.textview_title);
			updateText = (TextView) findViewById(R.id.txt_update);
			updateImage = (ImageView) findViewById(R.id.img_update);
			collectText = (TextView) findViewById(R.id.txt_collect_or_not);
			cancelText = (TextView) findViewById(R.id.txt_cancel);
			rightButton = (Button) findViewById(R.id.btn_title_right);
			fromAreaText = (TextView) findViewById(R.id.txt_from_area);
			toAreaText = (TextView) findViewById(R.id.txt_to_area);
			passPointText = (TextView) findViewById(R.id.txt_pass_point);
			dateTimeText = (TextView) findViewById(R.id.txt_datatime);
			sendTimeText = (TextView) findViewById(R.id.txt_sendtime);
			cheTypeText = (TextView) findViewById(R.id.txt_che_type);
			carLengthText = (TextView) findViewById(R.id.txt_car_length);
			loadWeightText = (TextView) findViewById(R.id.txt_zaizhong);
			carAddressText = (TextView) findViewById(R.id.txt_car_address);
			carTypeText = (TextView) findViewById(R.id.txt_car_type);
			carConditionText = (TextView) findViewById(R.id.txt_car_condition);
			plateNumberText = (TextView) findViewById(R.id.txt_chehao);
			carDaihaoText = (TextView) findViewById(R.id.txt_car_daihao);
			ownerNameText = (TextView) findViewById(R.id.txt_chezhu_name);
			phoneText = (TextView) findViewById(R.id.txt_phone);
			ownerMobileText = (TextView) findViewById(R.id.txt_chezhu_mobilephone);
			remarkText = (TextView) findViewById(R.id.txt_shuoming);
			leftButton = (Button) findViewById(R.id.btn_title_left);			
			homeButton = (Button) this.findViewById(R.id.btn_zhuye);
			listTab = (ImageView) findViewById(R.id.img_cd_detail);
			mapTab = (ImageView) findViewById(R.id.img_cd_map);
			// 为各UI控件设置监听
			lineTableLayout.setOnClickListener(this);
			leftButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
			listTab.setOnClickListener(this);
			mapTab.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			updateText.setOnClickListener(this);
			collectText.setOnClickListener(this);
			cancelText.setOnClickListener(this);
			titleText.setText(R.string.che_detail_name);
		
			// 初始化路线绘制地图相关设置
			if (app.mapManager == null) {
				app.mapManager = new BMapManager(getApplication());
				app.mapManager.init("YOUR_BAIDU_MAP_KEY", null);
			}
			app.mapManager.start();

			// The manager is created and started before it is handed to initMapActivity and before
			// the MapView is looked up.
			super.initMapActivity(app.mapManager);
			mapView = (MapView) findViewById(R.id.bmapView);
			mapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
			mapView.setDrawOverlayWhenZooming(true); // 设置在缩放动画过程中也显示overlay,默认为不绘制
			mapRouteHelper = new RouteOverlay(this, mapView, null, null);

			// A null coordinate and an empty coordinate both hide the list/map switch bar. The
			// else branch therefore runs only with four non-empty strings.
			if (cheYuan.getFromLatitude() == null || cheYuan.getFromLongitude() == null
					|| cheYuan.getToLatitude() == null || cheYuan.getToLongitude() == null) {
				// 如果起始及结束地经纬度有缺失，则不显示底部查看、在地图上查看切换栏目
				switchLayout.setVisibility(View.GONE);
			} else if (cheYuan.getFromLatitude().equals("") || cheYuan.getFromLongitude().equals("")
					|| cheYuan.getToLatitude().equals("") || cheYuan.getToLongitude().equals("")) {
				// 如果起始及结束地经纬度有缺失，则不显示底部查看、在地图上查看切换栏目
				switchLayout.setVisibility(View.GONE);
			} else {
				
				switchLayout.setVisibility(View.VISIBLE);
				// The home button is hidden only when the map switch is offered.
				this.homeButton.setVisibility(Button.GONE);
				// Degrees are scaled to integer micro-degrees: for example, "31.23" becomes 31.23
				// * 1E6 = 31230000. A non-numeric string makes Double.valueOf throw
				// NumberFormatException.
				fromPoint = new GeoPoint((int) (Double.valueOf(cheYuan.getFromLatitude()) * 1E6),
						(int) (Double.valueOf(cheYuan.getFromLongitude()) * 1E6));
				toPoint = new GeoPoint((int) (Double.valueOf(cheYuan.getToLatitude()) * 1E6),
						(int) (Double.valueOf(cheYuan.getToLongitude()) * 1E6));
				// 取出最新的GPS位置信息
				if (lastLocation != null) {
					if (lastLocation.getLatitude() != 0
							&& lastLocation.getLongitude() != 0) {
						// The GPS fix is in WGS84, so it is converted to Baidu coordinates and
						// decoded into a GeoPoint before being placed on the Baidu map.
						this.currentPoint = CoordinateConvert
								.bundleDecode(CoordinateConvert
										.fromWgs84ToBaidu(new GeoPoint(
												(int) (lastLocation
														.getLatitude() * 1E6),
												(int) (lastLocation
														.getLongitude() * 1E6))));
						Drawable mapPoint = getResources().getDrawable(
								R.drawable.v1_map_point1);
						// Bounds are set to the drawable's intrinsic size so the marker has a size
						// to draw at.
						mapPoint.setBounds(0, 0,
								mapPoint.getIntrinsicWidth(),
								mapPoint.getIntrinsicHeight());

						// The marker overlay is added only when some position was found; with no
						// position the map shows just the route.
						this.pointOverlay = new PointOverlay(
								mapPoint, this, null, mapView, null,
								currentPoint);
						mapView.getOverlays().add(pointOverlay);
					} else if (bdLocation != null && bdLocation.getLatitude() != 0
							&& bdLocation.getLongitude() != 0) {
						this.currentPoint = new GeoPoint(
								(int) (bdLocation.getLatitude() * 1E6),
								(int) (bdLocation.getLongitude() * 1E6));
						Drawable mapPoint = getResources().getDrawable(
								R.drawable.v1_map_point1);
						mapPoint.setBounds(0, 0,
								mapPoint.getIntrinsicWidth(),
								mapPoint.getIntrinsicHeight());

						this.pointOverlay = new PointOverlay(
								mapPoint, this, null, mapView, null,
								currentPoint);
						mapView.getOverlays().add(pointOverlay);
					}
				} else if (bdLocation != null && bdLocation.getLatitude() != 0
						&& bdLocation.getLongitude() != 0) {
					this.currentPoint = new GeoPoint(
							(int) (bdLocation.getLatitude() * 1E6),
							(int) (bdLocation.getLongitude() * 1E6));
					Drawable mapPoint = getResources().getDrawable(
							R.drawable.v1_map_point1);
					mapPoint.setBounds(0, 0,
							mapPoint.getIntrinsicWidth(),
							mapPoint.getIntrinsicHeight());

					this.pointOverlay = new PointOverlay(
							mapPoint, this, null, mapView, null,
							currentPoint);
					mapView.getOverlays().add(pointOverlay);
				}
				
				// 初始化详细信息及在地图上查看 界面之间切换动画
				listOutAnimation = new Rotate3dAnimation(0, -90,
						display.getWidth() / 2, display.getHeight() / 2);
				listOutAnimation.setFillAfter(true);
				listOutAnimation.setDuration(1000);

				mapInAnimation = new Rotate3dAnimation(90, 0,
						display.getWidth() / 2, display.getHeight() / 2);
				mapInAnimation.setFillAfter(true);
				mapInAnimation.setDuration(1000);

				listInAnimation = new Rotate3dAnimation(-90, 0,
						display.getWidth() / 2, display.getHeight() / 2);
				listInAnimation.setFillAfter(true);
				listInAnimation.setDuration(1000);

				mapOutAnimation = new Rotate3dAnimation(0, 90,
						display.getWidth() / 2, display.getHeight() / 2);
				mapOutAnimation.setFillAfter(true);
				mapOutAnimation.setDuration(1000);

				// Only the list animations report to this activity, so each tab switch fires
				// onAnimationStart and onAnimationEnd once rather than twice.
				listInAnimation.setAnimationListener(this);
				listOutAnimation.setAnimationListener(this);
			}
			// Both points come only from the coordinate branch above, so the route is drawn only
			// when that branch ran.
			if (fromPoint != null && toPoint != null) {
				mapRouteHelper.showRoute(null, null, null, null, fromPoint, toPoint);
			}
			// 判断“更新”按钮及图片是否显示
			if (intentType.equals("collect")) {
				updateText.setVisibility(View.VISIBLE);
				updateImage.setVisibility(View.VISIBLE);
				this.collected =  true;
			} else {
				updateText.setVisibility(View.GONE);
				updateImage.setVisibility(View.GONE);
			}
			// 为UI控件及图片填充数据
			if (cheYuan.getFromProvince() != null && cheYuan.getFromCity() != null
					&& cheYuan.getFromCounty() != null && !cheYuan.getFromProvince().equals("")
					&& !cheYuan.getFromCity().equals("") && !cheYuan.getFromCounty().equals("")) {
				// 装货（发货）区域的“省-市-县”
				fromAreaText.setText(cheYuan.getFromProvince() + "-" + cheYuan.getFromCity()
						+ "-" + cheYuan.getFromCounty());
			}
			if (cheYuan.getToProvince() != null && cheYuan.getToCity() != null
					&& cheYuan.getToCounty() != null && !cheYuan.getToProvince().equals("")
					&& !cheYuan.getToCity().equals("") && !cheYuan.getToCounty().equals("")) {
				// 卸货（收货）区域的“省-市-县”
				toAreaText.setText(cheYuan.getToProvince() + "-" + cheYuan.getToCity()
						+ "-" + cheYuan.getToCounty());
			}
			if (cheYuan.getPassPoint() != null) {
				// 途经点
				passPointText.setText(cheYuan.getPassPoint());
			}
			if (cheYuan.getDateTime() != null) {
				// datetime
				dateTimeText.setText(cheYuan.getDateTime());
			}
			if (cheYuan.getSendTime() != null) {
				// 发车时间
				sendTimeText.setText(cheYuan.getSendTime());
			}
			if (cheYuan.getCheType() != null) {
				// 车型
				cheTypeText.setText(cheYuan.getCheType());
			}
			// Unit suffixes are appended to the raw values, so a length of "9.6" is shown as
			// "9.6米".
			if (cheYuan.getCarLength() != null) { // 车长
				carLengthText.setText(cheYuan.getCarLength() + "米");
			}
			if (cheYuan.getLoadWeight() != null) { // 载重
				loadWeightText.setText(cheYuan.getLoadWeight() + "吨");
			}
			if (cheYuan.getCarAddress() != null) { // 所在地
				carAddressText.setText(cheYuan.getCarAddress());
			}
			if (cheYuan.getCarType() != null) { // 车辆类别
				carTypeText.setText(cheYuan.getCarType());
			}
			if (cheYuan.getCarCondition() != null) { // 车厢情况
				carConditionText.setText(cheYuan.getCarCondition());
			}
			if (cheYuan.getPlateNumber() != null) { // 车牌号
				plateNumberText.setText(cheYuan.getPlateNumber());
			}
			if (cheYuan.getCarDaihao() != null) { // 车厢情况--代号
				carDaihaoText.setText(cheYuan.getCarDaihao());
			}
			if (cheYuan.getOwnerName() != null) { // 车主姓名
				ownerNameText.setText(cheYuan.getOwnerName());
			}
			// An empty phone number leaves the view untouched. A non-empty one gets a click span
			// over its whole length, from 0 to length().
			if (cheYuan.getPhone() != null&&!cheYuan.getPhone().equals("")) { // 固定电话
				SpannableString phoneSpannable= new SpannableString(cheYuan.getPhone());
				PhoneClickSpan phoneSpan = new PhoneClickSpan(CheDetailActivity.this);
				phoneSpannable.setSpan(phoneSpan, 0, cheYuan.getPhone().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				phoneText.setText(phoneSpannable);
				// LinkMovementMethod is what lets the TextView route taps to the click span;
				// without it the span would not react.
				phoneText.setMovementMethod(LinkMovementMethod.getInstance());
			}
			if (cheYuan.getOwnerMobile() != null) { // 车主手机
				// The plain mobile text is set first, even when it is empty. Only a non-empty
				// value is then replaced by a clickable span.
				ownerMobileText.setText(cheYuan.getOwnerMobile());
				if(!cheYuan.getOwnerMobile().equals("")){
					SpannableString mobileSpannable= new SpannableString(cheYuan.getOwnerMobile());
					MobileClickSpan mobileSpan = new MobileClickSpan(CheDetailActivity.this);
					mobileSpannable.setSpan(mobileSpan, 0, cheYuan.getOwnerMobile().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ownerMobileText.setText(mobileSpannable);
					ownerMobileText.setMovementMethod(LinkMovementMethod.getInstance());		
				}
			}
			if (cheYuan.getRemark() != null) { // 说明
				remarkText.setText(cheYuan.getRemark());
			}
			// 显示“查看”图片选中
			listTab.setSelected(true);
			listTab.setEnabled(false);
			listTab.setBackgroundResource(R.drawable.v1_looklist2);
			// The extra detail request is sent only with network, outside the collect page, and
			// when status is 3. The map carries CheLineID and cust_id and is posted to
			// cheDetailHandler with code 902.
			if(app.getNetworkChecker().isNetworkAvailable() && !intentType.equals("collect")){
				if (cheYuan.getStatus()==3){
					Map<String, Object> itemMap = new HashMap<String, Object>();
					// 查询车源id
					itemMap.put("CheLineID", cheYuan.getCheLineId());
					// 用户id
					itemMap.put("cust_id",cheYuan.getCustId());
					Message itemMsg = Message.obtain();
					itemMsg.obj = itemMap;
					itemMsg.what = 902;
					cheDetailHandler.sendMessage(itemMsg);
				}
			}
		}

	}

	/**
	 * @函数功能: 处理控件点击，如"更新" "收藏" "取消" "主页"
	 *            "查看""显示地图""返回"等
	 * @输入参数: View v 被点击控件
	 * @返回类型: void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The menu is hidden before finish so it is not left open if the finish animation shows
		// it.
		case R.id.btn_title_left: // 返回按钮
			topMenuLayout.setVisibility(View.GONE);
			finish();
			break;
		case R.id.btn_title_right: // 点击右上图标，弹出更多选项
			// The first tap records clickPageInfo in the preferences, so onResume will not show
			// the detail guide again.
			if (this.pageInfoClicked == false) {// 没有点击过
				this.preferencesEditor.putBoolean("clickPageInfo", true);
				this.preferencesEditor.commit();
				this.pageInfoClicked = true;
			}
			// Each tap toggles the top menu between shown and gone.
			if (topMenuLayout.getVisibility() == View.VISIBLE) {
				topMenuLayout.setVisibility(View.GONE);
			} else {
				topMenuLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.txt_update: // 更新车源信息
			// Every menu action hides the menu first.
			topMenuLayout.setVisibility(View.GONE);
			if (cheYuan != null) { // 更新之前先判断车源信息是否为空
				// 弹出加载进度条
				progressDialog.show();
				progressDialog
						.setContentView(R.layout.v1_dialog_progressbar);

				// 两个参数（车源实体类、弹出进度条类），用于更新操作
				Map<String, Object> itemMap = new HashMap<String, Object>();
				itemMap.put("cheYuan", cheYuan);
				itemMap.put("progressDialog", progressDialog);
				Message itemMsg = Message.obtain();
				itemMsg.obj = itemMap;

				itemMsg.what = 40;// 发送更新消息就绪

				// 发送更新消息
				messageHandler.sendMessage(itemMsg);
			} else { // 当要更新的车源为空时发生错误
				Toast.makeText(CheDetailActivity.this,
						R.string.no_data_option, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.txt_collect_or_not: // 收藏车源
			topMenuLayout.setVisibility(View.GONE);
			// The collect tap toggles between uncollect (code 20) and collect (code 10), depending
			// on collected before the tap.
			if (cheYuan != null) {
				// 弹出加载进度条
				progressDialog.show();
				progressDialog
						.setContentView(R.layout.v1_dialog_progressbar);

				// 两个参数（车源实体类、弹出进度条类），用于收藏、取消收藏操作
				Map<String, Object> itemMap = new HashMap<String, Object>();
				itemMap.put("cheYuan", cheYuan);
				itemMap.put("progressDialog", progressDialog);
				Message itemMsg = Message.obtain();// 用于封装各参
				itemMsg.obj = itemMap;
				// 判断收藏、取消的值
				if (this.collected) { // 当前已被收藏，点击后 将 取消收藏该车源
					itemMsg.what = 20;// 发送取消收藏消息
					// 判断“更新”按钮是否显示
					updateText.setVisibility(View.GONE);
					updateImage.setVisibility(View.GONE);
				} else { // 当前未被收藏，点击后 将 收藏该车源
					itemMsg.what = 10;// 发送收藏消息

					// 判断“更新”按钮是否显示
					if (intentType.equals("collect")) {
						updateText.setVisibility(View.VISIBLE);
						updateImage.setVisibility(View.VISIBLE);
					}
				}
				// 发送收藏或取消收藏消息
				messageHandler.sendMessage(itemMsg);
				// The flag is flipped as soon as the message is posted, without waiting for the
				// handler's result.
				this.collected = !this.collected; // 取反操作，标识无论进行的是收藏还是取消收藏操作，collected都会同时进行改变

				// The collect-flow guide appears on every collect tap until flowCollectClicked is
				// true. onResume loads that flag from the clickFlowCollect preference.
				if (this.flowCollectClicked == false) {
					Dialog flowDialog = new Dialog(CheDetailActivity.this, R.style.yindao_dialog);
					View contentView = getLayoutInflater().inflate(R.layout.v1_yindao_collect_flow, null);
					Button okBtn = (Button) contentView.findViewById(R.id.btn_collect_flow_yindao_know);
					okBtn.setOnClickListener(new CollectFlowOkListener(CheDetailActivity.this, flowDialog));
					flowDialog.setContentView(contentView);
					android.view.Window dialogWindow = flowDialog.getWindow();
					LayoutParams layoutParams = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					// The guide window fills the screen in both directions and is centred.
					layoutParams.height = LayoutParams.FILL_PARENT;
					layoutParams.width = LayoutParams.FILL_PARENT;
					dialogWindow.setAttributes(layoutParams);
					flowDialog.setCanceledOnTouchOutside(true);
					flowDialog.show();
				}
			} else { // 当要收藏的车源为空时发生错误
				Toast.makeText(CheDetailActivity.this,
						R.string.no_data_option, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.txt_cancel: // 取消
			topMenuLayout.setVisibility(View.GONE);
			break;
		case R.id.cheline_tablelayout: // cheline表格
			topMenuLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_zhuye: // 主页
			topMenuLayout.setVisibility(View.GONE);
			Intent intent = new Intent(CheDetailActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
			break;
		// The list and map tabs swap images and enabled/selected states. The selection must be set
		// before the animations start, because onAnimationStart and onAnimationEnd read listTab
		// and mapTab to decide the MapView's visibility.
		case R.id.img_cd_detail: // 查看车源信息 --- 列表显示
			this.listTab.setBackgroundResource(R.drawable.v1_looklist2);
			this.mapTab.setBackgroundResource(R.drawable.v1_lookmap1);
			this.mapTab.setSelected(false);
			this.mapTab.setEnabled(true);
			this.listTab.setEnabled(false);
			this.listTab.setSelected(true);
			detailScrollView.startAnimation(listInAnimation);
			mapLayout.startAnimation(mapOutAnimation);
			detailScrollView.setVisibility(View.VISIBLE);
			mapLayout.setVisibility(View.GONE);
			break;
		// Without network, the map view is refused and the tabs keep their current state.
		case R.id.img_cd_map: // 查看车源信息 --- 地图显示
			// 首先判断是否有网络，没有网络就提示没有网络

			if (!app.getNetworkChecker().isNetworkAvailable()) {
				Toast.makeText(CheDetailActivity.this,
						R.string.no_network, Toast.LENGTH_SHORT)
						.show();
				break;
			}

			this.listTab.setBackgroundResource(R.drawable.v1_looklist1);
			this.mapTab.setBackgroundResource(R.drawable.v1_lookmap2);
			this.mapTab.setEnabled(false);
			this.mapTab.setSelected(true);
			this.listTab.setEnabled(true);
			this.listTab.setSelected(false);
			// The animations start on both containers before their visibility changes; the
			// animation listeners then show or hide the MapView.
			detailScrollView.startAnimation(listOutAnimation);
			mapLayout.startAnimation(mapInAnimation);
			detailScrollView.setVisibility(View.GONE);
			mapLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Returns false to the map framework, whatever route overlay is drawn.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * When a list animation ends with the list tab selected, the MapView is hidden so it does not
	 * remain under the detail list.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (listTab.isSelected()) {
			mapView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * When a list animation starts with the map tab selected, the MapView becomes visible, so the
	 * map is shown during the whole map-in flip.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if (mapTab.isSelected()) {
			mapView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @函数功能: 关闭加载进度条
	 * @输入参数:
	 * @返回类型: void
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
	 * @函数功能: 键盘返回
	 * @输入参数:
	 * @返回类型: boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes an open top menu; a second back finishes the activity. Either way the
		// key is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (topMenuLayout != null && topMenuLayout.getVisibility() == View.VISIBLE) {
				topMenuLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @函数功能: 捕捉屏幕点击事件
	 * @输入参数:
	 * @返回类型: boolean
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 点击屏幕收起菜单
		if (topMenuLayout != null) {
			topMenuLayout.setVisibility(View.GONE);
		}

		return super.onTouchEvent(event);
	}

	/**
	 * @函数功能: 暂停地图及统计
	 * @输入参数:
	 * @返回类型: void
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
	 * @函数功能: 恢复地图及统计，首次进入时显示引导
	 * @输入参数:
	 * @返回类型: void
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (app.mapManager != null) {
			app.mapManager.start();
		}
		StatService.onResume(this);
		
		this.pageInfoClicked = this.preferences.getBoolean(
				"clickPageInfo", false);
		this.flowCollectClicked = this.preferences.getBoolean(
				"clickFlowCollect", false);
		
		// The detail guide is built at most once per activity instance and only until
		// clickPageInfo is stored as true.
		if(this.pageInfoClicked == false && this.dialog == null){
			this.dialog = new Dialog(this, R.style.yindao_dialog);
			
			View contentView = getLayoutInflater().inflate(R.layout.v1_yindao_detail, null);
			Button okBtn = (Button) contentView.findViewById(R.id.btn_collect_yindao_know);
			// The OK and collect buttons get listeners that are bound to this activity.
			okBtn.setOnClickListener(new GuideOkListener(this));

			Button collectBtn = (Button) contentView.findViewById(R.id.btn_collect_yindao);
			collectBtn.setOnClickListener(new GuideCollectListener(this));
			
			this.dialog.setContentView(contentView);
			android.view.Window dialogWindow = this.dialog.getWindow();
			LayoutParams layoutParams = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			layoutParams.height = LayoutParams.FILL_PARENT;
			layoutParams.width = LayoutParams.FILL_PARENT;
			dialogWindow.setAttributes(layoutParams);
			// Touching outside the full-screen guide closes it. This does not set clickPageInfo,
			// so the guide can appear again in a later activity instance.
			this.dialog.setCanceledOnTouchOutside(true);

			this.dialog.show();
		}
	}
}
