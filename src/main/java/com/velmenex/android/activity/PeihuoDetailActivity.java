/*
 * Shows the details of one picking record passed in the launching intent, on two tabs: a text
 * detail page and a map page, switched with 3D rotation animations. onCreate reads the record and
 * the "intent_type" extra, fills the text fields and makes phone and email entries clickable. When
 * the record has coordinates, onCreate also places map overlays for the record and for the user's
 * position. A top menu opened by the title's right button offers update and collect or uncollect;
 * each of these posts a map holding the record and the shared progress dialog to
 * PickingCollectHandler with a "what" code. First-use guide dialogs depend on flags in the
 * "FirstConfig" preferences, which onResume reloads. The shared map manager is started in onCreate
 * and onResume and stopped in onPause.
 */
package com.velmenex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.velmenex.android.handler.PickingCollectHandler;
import com.velmenex.android.view.PointOverlay;
import com.velmenex.android.view.Rotate3dAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配货详情页面
 */
public class PeihuoDetailActivity extends MapActivity implements
		View.OnClickListener, Animation.AnimationListener {
	/**
	 * Hidden in onCreate when the record has coordinates, because the tab bar is shown instead.
	 */
	private Button homeButton; // 返回主页按钮
	private TableLayout tableLayout;	//table点击事件，用来隐藏menu
	/**
	 * Nearly every click path, the back key and any touch the activity itself receives hide this
	 * menu again.
	 */
	LinearLayout topMenu;	//信息收藏简化菜单
	private TextView updateText;//信息修改
	private ImageView updateImage;
	private TextView collectText;//收藏
	private TextView cancelText;//取消

	private LinearLayout detailTab; // 详情按钮
	private LinearLayout mapTab; // 地图按钮
	private ImageView detailTabIcon;// 详情图标
	private ImageView mapTabIcon;// 地图图标
	/**
	 * Tab bar; it stays hidden when the record has no usable coordinates, so the map tab can then
	 * never be reached.
	 */
	private LinearLayout switchLayout;// 显示哪一个页面布局

	private LinearLayout mapLayout; // 地图布局
	private ScrollView detailScroll; // 详情布局

	private MapView mapView = null; // 地图控件
	private MapController mapController; // 地图控制器

	private TextView titleText;// 标题信息

	/**
	 * Created only when a position with nonzero latitude and longitude is available.
	 */
	private PointOverlay locationOverlay;// 我的位置覆盖物

	// 货主信息相关
	private TextView pickingNameText; // 货主名称
	private TextView pickingKindText; // 货主类型
	private TextView licenseText; // 营业执照
	private TextView managerText; // 负责人
	private TextView foundTimeText; // 成立时间
	private TextView agentText; // 可否代收
	private TextView phoneText; // 固定电话
	private TextView mobilePhoneText; // 手机电话
	private TextView faxText; // 传真
	private TextView complaintPhoneText; // 投诉电话
	private TextView orderText; // 单据
	private TextView emailText; // 邮箱
	private TextView websiteText; // 网址
	private TextView areaText; // 所在地区
	private TextView addressText; // 详细地址

	private Button leftButton; // 返回按钮
	private Button rightButton; // 标题按钮

	private App app;

	/**
	 * Starts as "" rather than null, so the equals calls below need no null check; the value
	 * "collect" enables the update entry and marks the record as collected.
	 */
	private String IntentType = "";
	
	
	/**
	 * Flipped as soon as a collect or uncollect message is posted; that post-time flip alone picks
	 * the next code sent.
	 */
	private boolean collected = false;	//收藏状态

	private View popView = null; // 货主标注框
	/**
	 * Holds only the current record and is handed to the record's map overlay.
	 */
	private List pickingList = new ArrayList();
	Picking picking; // 货主信息
	/**
	 * In integer microdegrees, as GeoPoint requires.
	 */
	private GeoPoint pickingPoint;// 货主图标位置
	/**
	 * Stays null without a position fix; it is passed to both overlays.
	 */
	private GeoPoint locationPoint = null; // 位置标注

	/**
	 * All four animations are built only when coordinates exist, which is also the only case in
	 * which the tab bar that starts them is visible.
	 */
	private Rotate3dAnimation detailEnterAnim;
	private Rotate3dAnimation detailExitAnim;
	private Rotate3dAnimation mapEnterAnim;
	private Rotate3dAnimation mapExitAnim;
	

	private Location location;
	private BDLocation bdLocation;
	
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Reloaded from the "clickPageInfo" preference on each resume.
	 */
	boolean clickedPageinfo = false;// 是否点击过菜单按钮
	/**
	 * Kept in a field so onResume builds and shows the detail guide at most once per activity
	 * instance.
	 */
	Dialog guideDialog = null;

	private WindowManager windowManager;
	private Display display;
	private ProgressDialog progressDialog;
	private PickingCollectHandler messageHandler;
	private AlertDialog.Builder gpsAlertBuilder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_peihuo_details);

		app = (App) getApplication();
		app.addActivity(this);

		this.messageHandler=new PickingCollectHandler(this);//实例化消息处理器
		
		// Mode 0 is private to the app; the same file holds both guide flags.
		prefs = this.getSharedPreferences("FirstConfig", 0);
		prefsEditor = prefs.edit();
		
		// Shared with the handler through each posted message; because it cannot be cancelled, it
		// stays on screen until code dismisses it.
		this.progressDialog=new ProgressDialog(this,R.style.progress_dialog);
		this.progressDialog.setIndeterminate(true);//设置不明确显示进度
		this.progressDialog.setCancelable(false);//设置不可以取消
		
		
		windowManager=this.getWindowManager();
		display=windowManager.getDefaultDisplay();//获取屏幕
		
		// The position is read once here; later fixes do not move the location overlay.
		if(app.gpsLocator!=null){
			location=app.gpsLocator.getLocation();
		}
		
		if(app.bdLocator!=null){
			bdLocation=app.bdLocator.getBdLocation();
		}
		
		// The confirm button opens the system location source settings; the cancel button only
		// closes the dialog.
		this.gpsAlertBuilder=new AlertDialog.Builder(this);
		
		
		
		this.gpsAlertBuilder.setTitle(R.string.startGPSTitle);
		this.gpsAlertBuilder.setMessage(R.string.GPSTipMessage);
		this.gpsAlertBuilder.setNegativeButton(getResources().getString(R.string.exit_cancle),new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setPositiveButton(getResources().getString(R.string.exit_sure),new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				PeihuoDetailActivity.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		
		
		// Both extras are optional; a missing "intent_type" leaves the type at "".
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			if (intent.getExtras().get("picking") != null) {
				picking = (Picking) intent.getExtras().get("picking");
			}
			if (intent.getExtras().get("intent_type") != null) {
				IntentType = (String) intent.getExtras().get("intent_type");
			}
			
		}
		// Without a record, only a toast is shown; no view is looked up or given a listener.
		if (picking == null) {
			Toast.makeText(PeihuoDetailActivity.this, R.string.caozuo_fail,
					Toast.LENGTH_SHORT).show();

		}
		else{
			tableLayout = (TableLayout) findViewById(R.id.peihuo_tablelayout);
			switchLayout = (LinearLayout) findViewById(R.id.li_switch);
			detailScroll = (ScrollView) findViewById(R.id.sv_pd_detail);
			mapLayout = (LinearLayout) findViewById(R.id.li_pd_map);
			topMenu = (LinearLayout) findViewById(R.id.detailetopmenu);
			updateText=(TextView) findViewById(R.id.txt_update);
			updateImage=(ImageView) findViewById(R.id.img_update);
			collectText=(TextView) findViewById(R.id.txt_collect_or_not);
			cancelText=(TextView) findViewById(R.id.txt_cancel);
			rightButton=(Button) findViewById(R.id.btn_title_right);
			

			titleText = (TextView) findViewById(R.id.textview_title);
			pickingNameText = (TextView) findViewById(R.id.txt_picking_name);
			pickingKindText = (TextView) findViewById(R.id.txt_picking_kind);

			licenseText = (TextView) findViewById(R.id.txt_zhizhao);
			managerText = (TextView) findViewById(R.id.txt_manager);
			foundTimeText = (TextView) findViewById(R.id.txt_foundtime);
			agentText = (TextView) findViewById(R.id.txt_daishou);
			phoneText = (TextView) findViewById(R.id.txt_phone);
			mobilePhoneText = (TextView) findViewById(R.id.txt_mobilephone);
			faxText = (TextView) findViewById(R.id.txt_chuanzhen);
			complaintPhoneText = (TextView) findViewById(R.id.txt_tousuphone);
			orderText = (TextView) findViewById(R.id.txt_danju);
			emailText = (TextView) findViewById(R.id.txt_email);
			websiteText = (TextView) findViewById(R.id.txt_website);
			areaText = (TextView) findViewById(R.id.txt_area);
			addressText = (TextView) findViewById(R.id.txt_address);

			leftButton = (Button) findViewById(R.id.btn_title_left);
			detailTab = (LinearLayout) findViewById(R.id.btn_pd_detail);
			mapTab = (LinearLayout) findViewById(R.id.btn_pd_map);
			homeButton = (Button) findViewById(R.id.btn_zhuye);
			detailTabIcon = (ImageView) findViewById(R.id.img_pd_detail);
			mapTabIcon = (ImageView) findViewById(R.id.img_pd_map);

			homeButton.setOnClickListener(this);
			tableLayout.setOnClickListener(this);
			leftButton.setOnClickListener(this);
			detailTab.setOnClickListener(this);
			mapTab.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			updateText.setOnClickListener(this);
			collectText.setOnClickListener(this);
			cancelText.setOnClickListener(this);
			
			// The map manager lives in App, so it is created and initialised with the key only
			// once and reused by later screens.
			if (app.mapManager == null) {
				app.mapManager = new BMapManager(getApplication());
				app.mapManager.init("YOUR_BAIDU_MAP_KEY", null);
			}
			
			app.mapManager.start();
			// This runs after the manager is started and before the MapView is fetched below.
			super.initMapActivity(app.mapManager);

			mapView = (MapView) findViewById(R.id.bmapView);
			mapView.setBuiltInZoomControls(true);
			// 在拖拽缩放的过程中绘制覆盖物
			mapView.setDrawOverlayWhenZooming(true);
			mapController = mapView.getController(); // 地图控制器
			// Balloon view for the record's marker; its detail button is hidden, and it is
			// attached to the map's top-left corner in a hidden state before being handed to the
			// record's overlay.
			popView = super.getLayoutInflater().inflate(R.layout.v1_popwindow,
					null);
			popView.findViewById(R.id.btn_lookdetail).setVisibility(View.GONE);
			mapView.addView(popView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
					Gravity.TOP | Gravity.LEFT));
			popView.setVisibility(View.GONE);

			// Null or empty latitude or longitude strings mean no map, and the tab bar stays
			// hidden.
			if (picking.getLatitude() == null || picking.getLongitude() == null
					|| picking.getLatitude().equals("") || picking.getLongitude().equals("")) {
				switchLayout.setVisibility(View.GONE);
			} else {
				switchLayout.setVisibility(View.VISIBLE);
				homeButton.setVisibility(View.GONE);
				// Degrees are scaled to microdegrees and truncated, e.g. "39.9151234" becomes
				// 39915123; a non-numeric string makes Double.valueOf throw NumberFormatException.
				pickingPoint = new GeoPoint(
						(int) (Double.valueOf(picking.getLatitude()) * 1e6),
						(int) (Double.valueOf(picking.getLongitude()) * 1e6)); // 货主图标位置
			
				
				
				// A GPS fix is preferred; the Baidu locator result is used when there is no GPS
				// object, or when the GPS latitude or longitude is exactly 0.
				if(location==null){
					//将百度定位结果判断后采用
					if(bdLocation!=null){
						// A latitude or longitude of exactly 0.0 is treated as no fix.
						if(bdLocation.getLatitude()!=0.0&&bdLocation.getLongitude()!=0.0){
							locationPoint=new GeoPoint((int) (bdLocation.getLatitude() * 1e6),(int) (bdLocation.getLongitude() * 1e6));
							//设置地图我的位置
							Drawable drawable = getResources().getDrawable(
									R.drawable.v1_map_point1);
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
									drawable.getIntrinsicHeight());
							locationOverlay = new PointOverlay(drawable, this,null, mapView, null, locationPoint);
							mapView.getOverlays().add(locationOverlay);
							
						}
					}
					
				}
				else{
					if(location.getLatitude()!=0.0&&location.getLongitude()!=0.0){
						//坐标转换
						locationPoint=CoordinateConvert.bundleDecode(CoordinateConvert.fromWgs84ToBaidu(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude()*1e6))));
						// "我的位置"点的小旗
						Drawable drawable = getResources().getDrawable(
								R.drawable.v1_map_point1);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						locationOverlay = new PointOverlay(drawable, this,
								null, mapView, null, locationPoint);
						mapView.getOverlays().add(locationOverlay);
					}
					else{//GPS无法定位，开始采用百度定位结果
						if(bdLocation!=null){
							if(bdLocation.getLatitude()!=0.0&&bdLocation.getLongitude()!=0.0){
								locationPoint=new GeoPoint((int) (bdLocation.getLatitude() * 1e6),(int) (bdLocation.getLongitude() * 1e6));
								//设置地图我的位置
								Drawable drawable = getResources().getDrawable(
										R.drawable.v1_map_point1);
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
								locationOverlay = new PointOverlay(drawable, this,null, mapView, null, locationPoint);
								mapView.getOverlays().add(locationOverlay);
								
							}
						}
						
					}
					
					
				}
				

				Drawable drawable = getResources().getDrawable(
						R.drawable.v1_map_point2);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				// Clearing first keeps exactly one record in the list, so the overlay draws one
				// marker.
				if (pickingList.size() > 0) {	//清空之前加载过的标注物
					pickingList.clear();
				}
				pickingList.add(picking);
				PointOverlay pickingPointOverlay = new PointOverlay(drawable, this, pickingList,
						mapView, popView, locationPoint);
				mapView.getOverlays().add(pickingPointOverlay);
				// The map is centred on the record, not on the user's position, at zoom level 13.
				mapController.animateTo(pickingPoint);
				mapController.setZoom(13);
				// Every rotation pivots on the screen centre and lasts 1000 ms: detail turns 0 to
				// -90 while the map turns 90 to 0, and the reverse pair turns them back.
				detailExitAnim = new Rotate3dAnimation(0, -90, display.getWidth() / 2,
						display.getHeight() / 2);
				detailExitAnim.setFillAfter(true);// 保持动画结束时的状态
				detailExitAnim.setDuration(1000);// 设置动画运行时间

				mapEnterAnim = new Rotate3dAnimation(90, 0, display.getWidth() / 2,
						display.getHeight() / 2);
				mapEnterAnim.setFillAfter(true);
				mapEnterAnim.setDuration(1000);

				detailEnterAnim = new Rotate3dAnimation(-90, 0,
						display.getWidth() / 2, display.getHeight() / 2);
				detailEnterAnim.setFillAfter(true);
				detailEnterAnim.setDuration(1000);

				mapExitAnim = new Rotate3dAnimation(0, 90, display.getWidth() / 2,
						display.getHeight() / 2);
				mapExitAnim.setFillAfter(true);
				mapExitAnim.setDuration(1000);

				// Only the two detail animations report to this activity, so the animation
				// callbacks fire only for them.
				detailEnterAnim.setAnimationListener(this);
				detailExitAnim.setAnimationListener(this);
			}

			// 从收藏进入时显示信息更新
			if(this.IntentType.equals("collect")){
				updateText.setVisibility(View.VISIBLE);
				updateImage.setVisibility(View.VISIBLE);
				collected = true;
			}
			else{
				updateText.setVisibility(View.GONE);
				updateImage.setVisibility(View.GONE);
			}

			if (picking.getName() != null) {
				pickingNameText.setText(picking.getName());
			}
			// The literal string "null" is rejected as well; the title then reads the kind plus
			// "详情".
			if (picking.getKind() != null && !picking.getKind().equals("")
					&& !picking.getKind().equals("null")) {
				pickingKindText.setText(picking.getKind());
				titleText.setText(picking.getKind() + "详情");
			}
			if (picking.getLicense() != null) {
				licenseText.setText(picking.getLicense());
			}
			if (picking.getManager() != null) {
				managerText.setText(picking.getManager());
			}
			if (picking.getFoundTime() != null) {
				foundTimeText.setText(picking.getFoundTime());
			}
			if (picking.isDaishou()) {
				agentText.setText("是");
			} else {
				agentText.setText("否");
			}

			// The span covers the whole number; LinkMovementMethod is needed for a tap on a span
			// to reach its click handler.
			if (picking.getPhone() != null && !picking.getPhone().equals("")) {
				SpannableString s = new SpannableString(picking.getPhone());
				int p = picking.getPhone().length();
				s.setSpan(new PhoneClickableSpan(this), 0, p,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				phoneText.setText(s);
				phoneText.setMovementMethod(LinkMovementMethod.getInstance());
			}
			if (picking.getMobilePhone() != null && !picking.getMobilePhone().equals("")) {
				SpannableString s = new SpannableString(picking.getMobilePhone());
				int p = picking.getMobilePhone().length();
				s.setSpan(new MobileClickableSpan(this), 0, p,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mobilePhoneText.setText(s);
				mobilePhoneText
						.setMovementMethod(LinkMovementMethod.getInstance());
			}
			// Fax and website stay plain text and are not clickable.
			if (picking.getFax() != null) {
				faxText.setText(picking.getFax());
			}
			if (picking.getComplaintPhone() != null&&!picking.getComplaintPhone().equals("")) {
				SpannableString s = new SpannableString(picking.getComplaintPhone());
				int p = picking.getComplaintPhone().length();
				s.setSpan(new ComplaintPhoneClickableSpan(this), 0, p,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				complaintPhoneText.setText(s);
				complaintPhoneText
						.setMovementMethod(LinkMovementMethod.getInstance());
			}
			if (picking.getDanju() != null) {
				orderText.setText(picking.getDanju());
			}
			// The plain text set first is replaced by a clickable span when the address is
			// non-empty.
			if (picking.getEmail() != null) {
				emailText.setText(picking.getEmail());
				if (!picking.getEmail().equals("")) {
					SpannableString s = new SpannableString(picking.getEmail());
					int p = picking.getEmail().length();
					s.setSpan(new EmailClickableSpan(this), 0, p,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					emailText.setText(s);
					emailText.setMovementMethod(LinkMovementMethod.getInstance());

				}
			}
			if (picking.getWebsite() != null) {
				websiteText.setText(picking.getWebsite());
			}
			// The area is shown only when all three parts are non-empty, joined as
			// "province-city-district".
			if (picking.getProvince() != null && picking.getCity() != null
					&& picking.getDistrict() != null && !picking.getProvince().equals("")
					&& !picking.getCity().equals("") && !picking.getDistrict().equals("")) {
				areaText.setText(picking.getProvince() + "-" + picking.getCity() + "-"
						+ picking.getDistrict());
			}
			if (picking.getAddress() != null) {
				addressText.setText(picking.getAddress());
			}

			// The detail tab starts selected; the animation callbacks read this selection state.
			detailTab.setSelected(true);
			detailTabIcon.setBackgroundResource(R.drawable.v1_looklist2);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// A showing dialog is dismissed here so it does not outlive its window.
		if(this.progressDialog!=null){
			if(this.progressDialog.isShowing()){
				this.progressDialog.dismiss();
			}
			this.progressDialog=null;
		}
		
	}
	

	@Override
	public void onAnimationEnd(Animation animation) {
		// 详情页选中时隐藏地图
		if (detailTab.isSelected()) {
			mapView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The detail exit animation starts with the map tab selected, so the map view is made
		// visible as the flip begins.
		if (mapTab.isSelected()) {
			mapView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left: // 返回按钮
			this.topMenu.setVisibility(View.GONE);
			finish();
			break;
		case R.id.peihuo_tablelayout: // 隐藏菜单
			this.topMenu.setVisibility(View.GONE);
			break;
		case R.id.btn_zhuye: // 返回主页面
			this.topMenu.setVisibility(View.GONE);
			
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.btn_title_right: // 标题右侧按钮
			// The first tap stores the flag, so onResume no longer shows the detail guide, not
			// even in later sessions.
			if(!this.clickedPageinfo){
				this.prefsEditor.putBoolean("clickPageInfo",true);
				this.prefsEditor.commit();
				this.clickedPageinfo=true;
			}
			if(this.topMenu.getVisibility()!=View.VISIBLE){
				this.topMenu.setVisibility(View.VISIBLE);
			}else{
				this.topMenu.setVisibility(View.GONE);
			}
			break;
		case R.id.txt_update://信息更新
			this.topMenu.setVisibility(View.GONE);
			if(this.picking!=null){
				//监听信息更新
				progressDialog.show();
				// The layout is set after show(), because the progress dialog installs its own
				// content when first shown and would otherwise replace this one.
				progressDialog.setContentView(R.layout.v1_dialog_progressbar);
				
				// The handler gets both the record and the dialog, so it can act on the record and
				// end the progress display.
				Map param=new HashMap();
				param.put("picking", this.picking);
				param.put("progressDialog", this.progressDialog);
				
				Message updateMsg=Message.obtain();
				updateMsg.obj=param;
				updateMsg.what=44; // 更新货主信息
				messageHandler.sendMessage(updateMsg);
				
			}else{
				Toast.makeText(this,R.string.no_data_option, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txt_collect_or_not://是否收藏
			this.topMenu.setVisibility(View.GONE);
			if(this.picking!=null){
				progressDialog.show();
				progressDialog.setContentView(R.layout.v1_dialog_progressbar);
				Map param=new HashMap();
				param.put("picking", this.picking);
				param.put("progressDialog", this.progressDialog);				
				Message collectMsg=Message.obtain();
				collectMsg.obj=param;
				//如果已经被收藏，点击执行取消收藏
				if(this.collected){
					collectMsg.what=24; // 取消收藏
					this.updateText.setVisibility(View.GONE);
					this.updateImage.setVisibility(View.GONE);
					
				}else{
					collectMsg.what=14; // 收藏
					if(this.IntentType.equals("collect")){
						this.updateText.setVisibility(View.VISIBLE);
						this.updateImage.setVisibility(View.VISIBLE);
					}
				}
				messageHandler.sendMessage(collectMsg);
				this.collected=!this.collected;
				
				//流程展示	
				if(!this.clickedFlowCollect){
					//第一次显示收藏流程指引
					Dialog flowGuideDialog = new Dialog(this, R.style.yindao_dialog);
					View guideView = getLayoutInflater().inflate(R.layout.v1_yindao_collect_flow, null);
					Button guideButton=(Button) guideView.findViewById(R.id.btn_collect_flow_yindao_know);
					guideButton.setOnClickListener(new CollectFlowKnowListener(this,flowGuideDialog));
					flowGuideDialog.setContentView(guideView);
					Window dialogWindow = flowGuideDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					// Full-screen and centred, like the detail guide, and dismissed by a touch
					// outside it.
					lp.height = WindowManager.LayoutParams.FILL_PARENT;
					lp.width = WindowManager.LayoutParams.FILL_PARENT;
					dialogWindow.setAttributes(lp);
					flowGuideDialog.setCanceledOnTouchOutside(true);		//点击窗口外面消失
					flowGuideDialog.show();
				}
			}else{
				Toast.makeText(this,R.string.no_data_option, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txt_cancel://取消
			this.topMenu.setVisibility(View.GONE);
			break;
		case R.id.btn_pd_detail: // 详情按钮
			detailTabIcon.setBackgroundResource(R.drawable.v1_looklist2);
			mapTabIcon.setBackgroundResource(R.drawable.v1_lookmap1);
			this.topMenu.setVisibility(View.GONE);
			// The selected tab is disabled, so tapping it again cannot restart its animation.
			mapTab.setSelected(false);
			mapTab.setEnabled(true);
			detailTab.setEnabled(false);
			detailTab.setSelected(true);

			// The visibility swap runs at once; the exit rotation plays on the view as it is
			// hidden.
			detailScroll.startAnimation(detailEnterAnim);
			mapLayout.startAnimation(mapExitAnim);
			detailScroll.setVisibility(View.VISIBLE);
			mapLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_pd_map: // 地图按钮
			this.topMenu.setVisibility(View.GONE);
			// Without a network the tab state is left unchanged and no animation starts.
			if(!app.getNetworkChecker().isNetworkAvailable()){
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
				break;
			}
			detailTabIcon.setBackgroundResource(R.drawable.v1_looklist1);
			mapTabIcon.setBackgroundResource(R.drawable.v1_lookmap2);
			mapTab.setEnabled(false);
			mapTab.setSelected(true);
			detailTab.setEnabled(true);
			detailTab.setSelected(false);
			detailScroll.startAnimation(detailExitAnim);
			mapLayout.startAnimation(mapEnterAnim);
			detailScroll.setVisibility(View.GONE);
			mapLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back first closes an open top menu; only a second press finishes the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			
			if(this.topMenu!=null&&this.topMenu.getVisibility()==View.VISIBLE){
				this.topMenu.setVisibility(View.GONE);
			}else{
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	
	@Override
	protected boolean isRouteDisplayed() {
		// The map never shows a route on this screen.
		return false;
	}

	@Override
	public void onPause() {

		super.onPause();
		// The map manager is stopped while the screen is paused and restarted in onResume;
		// StatService receives matching pause and resume calls.
		if (app.mapManager != null) {
			app.mapManager.stop();
		}
		StatService.onPause(this);
	}

	/**
	 * Whether the collect guide has been seen; it is loaded from preferences in onResume.
	 */
	boolean clickedFlowCollect=false;
	
	@Override
	public void onResume() {

		super.onResume();
		if (app.mapManager != null) {
			app.mapManager.start();
		}
		StatService.onResume(this);
		
		// Both flags are re-read on each resume, so changes stored while another screen was active
		// are picked up.
		clickedPageinfo=prefs.getBoolean("clickPageInfo", false);
		clickedFlowCollect=prefs.getBoolean("clickFlowCollect", false);//是否看过收藏流程指引
		
		// The detail guide is shown only if its flag is unset and no guide was built yet in this
		// instance.
		if(!clickedPageinfo&&this.guideDialog==null){
			guideDialog = new Dialog(this, R.style.yindao_dialog);
			View guideView = getLayoutInflater().inflate(R.layout.v1_yindao_detail, null);
			Button knowButton=(Button) guideView.findViewById(R.id.btn_collect_yindao_know);
			Button collectButton=(Button) guideView.findViewById(R.id.btn_collect_yindao);
			knowButton.setOnClickListener(new PeihuoDetailGuideKnowListener(this));
			collectButton.setOnClickListener(new PeihuoDetailGuideCollectListener(this));
			guideDialog.setContentView(guideView);
			Window dialogWindow = guideDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			dialogWindow.setAttributes(lp);
			guideDialog.setCanceledOnTouchOutside(true);		//点击窗口外面消失
			guideDialog.show();
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on views that consume them never arrive here, so only touches the activity
		// itself receives close the menu.
		if (topMenu != null) {
			topMenu.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}
	
}
