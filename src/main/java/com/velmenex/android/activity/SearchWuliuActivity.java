/*
 * Runs a screen with two tabs: a logistics search by origin area, destination area and company
 * name, and a nearby-companies view that can be shown on a Baidu map or as a list. onCreate wires
 * all views, builds the area-picker dialog and the map, and takes the centre point from the GPS
 * fix or, failing that, from the Baidu fix. The area buttons fill one shared grid adapter from
 * AreaDao, one level at a time: province, then city, then county. The `level` field records the
 * current step, and `isSelecting` blocks a second pick from starting. Queries go out as Message
 * objects that carry a parameter Map to PeihuoSearchHandler or NearbySearchHandler.
 * addPointOverlays draws the point lists it is given and records loadedRange, and onMapMoveFinish
 * compares that with the zoom-derived range to decide whether to query a wider radius.
 */
package com.velmenex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKMapViewListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.model.AreaInfo;
import com.velmenex.android.model.Website;
import com.velmenex.android.handler.NearbySearchHandler;
import com.velmenex.android.handler.PeihuoSearchHandler;
import com.velmenex.android.view.PointOverlay;
import com.velmenex.android.listener.AppListener;

import com.velmenex.android.ui.WebSiteDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 搜索物流界面
 * */
public class SearchWuliuActivity extends MapActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,MKMapViewListener {

	// 全局变量
	/** App的成员变量，用于数据共享 */
	App app;

	// 配货(起始地，目的地区域信息数据库操作类成员变量)
	AreaDao areaDao;

	// 附近物流公司搜索Handler
	NearbySearchHandler nearbySearchHandler;

	// 配货搜索ANDLER类
	private PeihuoSearchHandler peihuoSearchHandler;

	// 附近物流公司ListView的Adapter
	private NearbyListAdapter nearbyListAdapter;

	// GPS未开启提示Dialog
	private AlertDialog.Builder gpsDialogBuilder;

	// 引用Manager对象
	private WindowManager windowManager;

	// 引用显示器对象
	Display display;

	// 界面是否处于前台
	private boolean isResumed;

	// 当前位置坐标默认为空
	Location location;
	// 百度地图SDK定位
	private BDLocation bdLocation;

	// 是否有位置信息
	boolean hasLocation;
	
	
	

	// 已加载的查询范围，默认为0
	private int loadedRange;
	// 当前缩放级别对应的查询范围
	private int zoomRange;
	// 等待进度条
	private ProgressDialog progressDialog;
	// 监听位置变化
	private AppListener appListener;
	
	

	// 获取省份列表
	List provinceList;
	// 获取城市列表
	List cityList;
	// 获取区域列表
	List areaList;
	
	

	/**
	 * 地图部分
	 */
	// 地图View类
	MapView mapView = null;;

	/** 当前位置的Overlay */
	PointOverlay locationOverlay;

	/** 百度地图SDK的Overlay类 */
	private PointOverlay shengOverlay;
	/**
	 * Second and third company marker layers, built in addPointOverlays with their own icons. Each
	 * call makes new instances and appends them to the map's overlay list.
	 */
	private PointOverlay shiOverlay;
	private PointOverlay areaOverlay;
	// 获地图控制器
	MapController mapController;

	/** 地图显示中心点 */
	GeoPoint centerPoint;

	/**
	 * Root view of the area-picker dialog, inflated once in onCreate. titleText, backButton and
	 * areaGrid are found inside this view rather than in the activity layout, so they exist only
	 * after the inflation.
	 */
	private LinearLayout dialogLayout;

	// 地址选择Dialog类
	Dialog selectDialog;

	// 是否正在选择地区
	boolean isSelecting;


	/** 选择框中区域列表当前等级 */
	int level = 1;
	// 当前地址显示列表
	List currentList = new ArrayList();

	// 起始地区信息Model类
	AreaInfo fromArea = null;

	// 起始地省份
	String fromProvince = "";

	// 起始地城市
	String fromCity = "";

	// 目的地区信息Model类
	AreaInfo toArea = null;

	// 目的地省份
	String toProvince = "";

	// 目的地城市
	String toCity = "";

	// 数据适配器类
	AreaGridAdapter areaGridAdapter;

	
	// 第一个起始省
	Button provinceButton1;
	// 第一个起始市
	Button cityButton1;
	// 第一个起始县
	Button areaButton1;
	
	// 第2个起始省
	Button provinceButton2;
	// 第2个起始市
	Button cityButton2;
	// 第2个起始县
	Button areaButton2;

	// dialog标题
	TextView titleText;
	// 返回按钮
	private Button backButton;
	// 首页按钮
	private Button homeButton;
	
	// 区域网格
	private GridView areaGrid;
	
	// 按钮，地图搜索
	private Button mapTabButton;
	// 按钮，列表搜索
	private Button listTabButton;
	
	
	/**
	 * Tab headers that switch between the area/name search layout and the nearby-companies layout.
	 * onClick restyles both on every switch, so only one of them looks selected.
	 */
	private Button searchTabButton;
	private Button nearbyTabButton;
	// 搜索物流
	private RelativeLayout searchLayout;
	// 搜索附近
	private LinearLayout nearbyLayout;
	
	// 查询物流公司输入框
	private EditText nameEdit;
	// 搜索按钮
	private ImageView searchImage;
	// 清除按钮
	private Button clearButton;

	// 地图显示布局
	private LinearLayout mapLayout;
	// 列表方式显示布局
	private LinearLayout listLayout;
	// 搜索附近物流公司显示ListView
	private ListView nearbyList;

	// 地图上点击的气泡窗口
	private View popupView = null;
	
	/**
	 * Sets up state in a fixed order: flags first, then handlers and adapters, the dialogs, view
	 * lookups and listeners, the shared map manager and map, and last the location overlay, popup
	 * and list. hasLocation becomes true only in the branches that also assign centerPoint. Code
	 * that reads centerPoint after checking hasLocation can therefore rely on it being set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_sousuo_wuliu);
		// 将窗口管理器类赋值给成员变量
		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		// 当前没有单击配货的搜索起始地目的地查询
		isSelecting = false;
		// 待缺省显示当前您所在的位置（如有GPS）定位到地图中心点
		hasLocation = false;
		// 当前尚未加载任何范围
		loadedRange = 0;
		// 初始化当前查询范围为1
		zoomRange = 1;
		// 程序刚刚启动
		isResumed = true;
		// 获取全局对象
		app = (App) getApplication();

		// 初始化全局对象中的Activity类成员变量
		app.addActivity(this);
		// 初始化配货别(起始地，目的地区域信息数据库操作类成员变量)
		areaDao = new AreaDao(this);

		// 初始化物流公司搜索类
		nearbySearchHandler = new NearbySearchHandler(this);
		// 初始化配货搜索ANDLER类
		peihuoSearchHandler = new PeihuoSearchHandler(this);
		// 配货搜索完成变量初始化
		PeihuoSearchHandler.loadFinished = false;
		// These flags are static on PeihuoSearchHandler, so every instance of that handler shares
		// them. They are cleared here and again before each search is sent.
		PeihuoSearchHandler.searchFinished = false;
		// 初始化附近物流公司ListView的Adapter
		nearbyListAdapter = new NearbyListAdapter(this, this);
		// 判断定位信息是否为空
		if (app.gpsLocator != null) {
			// 获取当前位置坐标
			location = app.gpsLocator.getLocation();
		}
		// The Baidu fix is read independently of the GPS fix. It is used below only when the GPS
		// fix is missing or has a zero coordinate.
		if (app.bdLocator != null) {
			// 获取当前位置坐标
			bdLocation = app.bdLocator.getBDLocation();
		}
		// 初始化等进度条
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		// The spinner is not cancelable, so the user cannot close it. It is handed to the handlers
		// under the "progressDialog" map key in every query, and onDestroy dismisses it if it is
		// still showing.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		// 引入Dialog布局文件
		dialogLayout = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.v1_select_dialog, null);

		selectDialog = new Dialog(this, R.style.Dialog);
		// 设置布局
		selectDialog.setContentView(dialogLayout);
		Window dialogWindow = selectDialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is sized relative to the screen. On a 480x800 display it becomes 432 wide
		// (0.9 × 480) and 480 high (0.6 × 800).
		lp.height = (int) (display.getHeight() * 0.6);
		lp.width = (int) (display.getWidth() * 0.9);
		dialogWindow.setAttributes(lp);
		selectDialog.setCanceledOnTouchOutside(true);
		selectDialog.setOnDismissListener(new AreaDialogDismissListener(this));
		selectDialog.setOnKeyListener(new AreaDialogKeyListener(this));

		titleText = (TextView) this.dialogLayout
				.findViewById(R.id.tv_select_area);
		backButton = (Button) this.dialogLayout
				.findViewById(R.id.btn_dialog_back);
		// This button steps the grid back one level (county to city, city to province), or closes
		// the dialog at province level. See the btn_dialog_back case in onClick.
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		// 在Dialog中实例化省市县自动适配类
		areaGridAdapter = new AreaGridAdapter(this, this);
		// 在Dialog中实例化GridView类
		areaGrid = (GridView) this.dialogLayout
				.findViewById(R.id.gridview_area);
		// Each picker step in onClick swaps `currentList` and `level` and then calls
		// notifyDataSetChanged on this adapter. The grid therefore always shows whatever
		// `currentList` holds at that moment.
		areaGrid.setAdapter(areaGridAdapter);
		// 创建Dialog
		gpsDialogBuilder = new AlertDialog.Builder(this);
		gpsDialogBuilder.setTitle(R.string.startGPSTitle);
		gpsDialogBuilder.setMessage(R.string.GPSTipMessage);
		gpsDialogBuilder
				.setNegativeButton(
						getResources().getString(R.string.exit_cancle),
						new GpsCancelListener(this))
				.setPositiveButton(
						getResources().getString(R.string.exit_sure),
						new GpsConfirmListener(this));

		// 初始化3个列表变量
		provinceList = new ArrayList();
		// Starting with empty lists means `currentList` is never set to null. provinceList keeps
		// the provinces last fetched, and the back action from city level reuses it without
		// querying again.
		cityList = new ArrayList();
		areaList = new ArrayList();
		
		//实例化LinearLayout
		mapLayout = (LinearLayout) findViewById(R.id.frame_map);
		listLayout = (LinearLayout) findViewById(R.id.frame_list);
		//实例化Button
		mapTabButton = (Button) findViewById(R.id.btn_map_view);
		listTabButton = (Button) findViewById(R.id.btn_list_view);


		// 第1个发出地
		provinceButton1 = (Button) findViewById(R.id.btn_wuliu_sheng1);
		cityButton1 = (Button) findViewById(R.id.btn_wuliu_shi1);
		areaButton1 = (Button) findViewById(R.id.btn_wuliu_xian1);
		
		// 第2个目的地地
		provinceButton2 = (Button) findViewById(R.id.btn_wuliu_sheng2);
		cityButton2 = (Button) findViewById(R.id.btn_wuliu_shi2);
		areaButton2 = (Button) findViewById(R.id.btn_wuliu_xian2);

		// 搜索物流
		searchTabButton = (Button) findViewById(R.id.btn_sousuo_wuliu);
		// 搜索附近
		nearbyTabButton = (Button) findViewById(R.id.btn_fujin_wuliu);
		
		//主页切换按钮
		homeButton = (Button) findViewById(R.id.btn_zhuye);
		// 搜索物流
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search_wuliu1);
		// 搜索附近
		nearbyLayout = (LinearLayout) findViewById(R.id.li_search_wuliu2);
		nameEdit = (EditText) findViewById(R.id.et_wuliu_name);
		searchImage = (ImageView) findViewById(R.id.btn_search_wuliu);
		clearButton = (Button) findViewById(R.id.btn_w_clear);

		clearButton.setOnClickListener(this);
		searchImage.setOnClickListener(this);
		
		//注册第1个发出地按键事件监听
		provinceButton1.setOnClickListener(this);
		cityButton1.setOnClickListener(this);
		areaButton1.setOnClickListener(this);

		//注册第2个目的地事件监听 
		provinceButton2.setOnClickListener(this);
		cityButton2.setOnClickListener(this);
		areaButton2.setOnClickListener(this);

		
		// 注册搜索物流切换事件监听
		searchTabButton.setOnClickListener(this);
		// 注册附近物流切换事件监听
		nearbyTabButton.setOnClickListener(this);
		// 主页切换按钮
		homeButton.setOnClickListener(this);
		mapTabButton.setOnClickListener(this);
		listTabButton.setOnClickListener(this);
		
		// Uses the same size, padding and gravity that onClick reapplies on every tab switch, so
		// both tabs start out laid out as they will look later.
		searchTabButton.setTextSize(17);
		searchTabButton.setPadding(15, 10, 0, 0);
		searchTabButton.setGravity(Gravity.CENTER);
		
		nearbyTabButton.setTextSize(17);
		nearbyTabButton.setPadding(0, 10, 15, 0);
		nearbyTabButton.setGravity(Gravity.CENTER);
		
		// 判断百度地图管理器是否为空
		if (app.mapManager == null) {
			// 初始化百度地图管理器
			app.mapManager = new BMapManager(getApplication());
			// 百度注册key
			app.mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		// 地图界面启动
		app.mapManager.start();

		// 初始化百度地图
		super.initMapActivity(app.mapManager);
		// MAPVIEW区域
		mapView = (MapView) this.findViewById(R.id.bmapView);
		// 设置启用内置的缩放控件
		mapView.setBuiltInZoomControls(true);
		// 设置在缩放动画过程中也显示overlay,默认为不绘制
		mapView.setDrawOverlayWhenZooming(true);
		// 获得地图控制器
		mapController = mapView.getController();
		
		// 判断当前位置坐标是否为空
		if (location != null) {
			// 判断当前位置坐标是否为空
			if (location.getLatitude() != 0 && location.getLongitude() != 0) {
				// 当前位置坐标转换为地图中心点
				centerPoint = CoordinateConvert
						.bundleDecode(CoordinateConvert
								.fromWgs84ToBaidu(new GeoPoint(
										(int) (location.getLatitude() * 1E6),
										(int) (location.getLongitude() * 1E6))));
				// 获取Marker图标
				Drawable locationMarker = getResources().getDrawable(
						R.drawable.v1_map_point1);
				// centerPoint above holds micro-degrees: the WGS84 GPS fix is converted to Baidu
				// coordinates and scaled, so 31.2304° becomes 31230400. The marker gets its
				// intrinsic size as bounds so the overlay can draw it.
				locationMarker.setBounds(0, 0, locationMarker
						.getIntrinsicWidth(), locationMarker
						.getIntrinsicHeight());
				// 实例化地图marker
				locationOverlay = new PointOverlay(locationMarker, this, null,
						mapView, null, centerPoint);
				// The user's-position overlay is built with no point list and no popup view,
				// unlike the company overlays made in addPointOverlays.
				mapView.getOverlays().add(locationOverlay);
				// 将地图中心点移的当前定位点
				mapController.animateTo(centerPoint);
				// 设置是否能够获取当前位置
				hasLocation = true;
			} else {
				// The GPS fix exists but has a latitude or longitude of exactly 0, so the Baidu
				// fix is tried instead. In every branch, a zero coordinate counts as no fix.
				if (bdLocation != null) {
					// 判断当前位置坐标是否为空
					if (bdLocation.getLatitude() != 0 && bdLocation.getLongitude() != 0) {
						// 当前位置坐标转换为地图中心点
						centerPoint = new GeoPoint((int) (bdLocation.getLatitude() * 1E6),
								(int) (bdLocation.getLongitude() * 1E6));
						// 获取Marker图标
						Drawable locationMarker = getResources().getDrawable(
								R.drawable.v1_map_point1);
						// The Baidu fix is already in Baidu coordinates, so unlike the GPS branch
						// it is only scaled to micro-degrees, with no conversion.
						locationMarker.setBounds(0, 0, locationMarker
								.getIntrinsicWidth(), locationMarker
								.getIntrinsicHeight());
						// 实例化地图marker
						locationOverlay = new PointOverlay(locationMarker, this,
								null, mapView, null, centerPoint);
						mapView.getOverlays().add(locationOverlay);
						// 将地图中心点移的当前定位点
						mapController.animateTo(centerPoint);
						// 设置是否能够获取当前位置
						hasLocation = true;
					} else {
						// With hasLocation false, the nearby tab shows the no-GPS toast and
						// centerPoint stays null. onMapMoveFinish then never sends a query.
						hasLocation = false;
					}
				} else {
					hasLocation = false;
				}
			}
		} else {
			// Same Baidu fallback as above, reached here when there is no GPS Location object at
			// all.
			if (bdLocation != null) {
				// 判断当前位置坐标是否为空
				if (bdLocation.getLatitude() != 0 && bdLocation.getLongitude() != 0) {
					// 当前位置坐标转换为地图中心点
					centerPoint = new GeoPoint((int) (bdLocation.getLatitude() * 1E6),
							(int) (bdLocation.getLongitude() * 1E6));
					// 获取Marker图标
					Drawable locationMarker = getResources().getDrawable(
							R.drawable.v1_map_point1);
					locationMarker.setBounds(0, 0, locationMarker
							.getIntrinsicWidth(), locationMarker
							.getIntrinsicHeight());
					// 实例化地图marker
					locationOverlay = new PointOverlay(locationMarker, this,
							null, mapView, null, centerPoint);
					mapView.getOverlays().add(locationOverlay);
					// 将地图中心点移的当前定位点
					mapController.animateTo(centerPoint);
					// 设置是否能够获取当前位置
					hasLocation = true;
				} else {
					hasLocation = false;
				}
			} else {
				hasLocation = false;
			}
		}
		// 设置地图缩放级别
		mapController.setZoom(13);
		// 开启地图事件监听
		mapView.regMapViewListener(app.mapManager, this);
		// 获取地图点击气泡类
		popupView = super.getLayoutInflater().inflate(R.layout.v1_popwindow,
				null);
		// One popup view is added to the MapView as a child and starts hidden. addPointOverlays
		// passes this same view to all three company overlays.
		mapView.addView(popupView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.TOP | Gravity.LEFT));
		// 不显示气泡
		popupView.setVisibility(View.GONE);
		
		// 启动附近物流公司ListView
		nearbyList = (ListView) findViewById(R.id.list_fujin_wuliu);
		nearbyList.setDivider(null);
		nearbyList.setOnItemClickListener(this);
		// Item clicks go to onItemClick. The location listener registered just after this line is
		// removed again in onDestroy.
		nearbyList.setAdapter(nearbyListAdapter);
		// 实例化LocationChane侦听器接口
		appListener = new LocationChangeListener(this);
		// 将侦听器接口注册到LocationChaneManager管理类
		app.getLocationChangeManager().addListener(appListener);
	}

	/**
	 * Dispatches every click by view id. The origin row uses levels 1–3 and the destination row
	 * levels 4–6. Each area case does nothing while `isSelecting` is true. The city and county
	 * cases need the parent strings to be non-empty; otherwise they reset `isSelecting` and show a
	 * toast. The search case validates the input and messages PeihuoSearchHandler, and the nearby
	 * tab sends the first range-1 query.
	 */
	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {
		// Only the visibility of the two layouts changes; no query is sent.
		case R.id.btn_map_view:
			mapLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_list_view:
			mapLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			break;
		// Closing the screen leads to onDestroy, which unregisters the location listener.
		case R.id.btn_zhuye:	
			finish();
			break;
		case R.id.btn_sousuo_wuliu: 
			//搜索物流
			searchTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.v1_top_left));
			searchTabButton.setTextColor(getResources().getColor(R.color.white));
			searchTabButton.setTextSize(17);
			searchTabButton.setPadding(15, 10, 0, 0);
			searchTabButton.setGravity(Gravity.CENTER);
			
			nearbyTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.v1_top_normol));
			nearbyTabButton.setTextColor(getResources().getColor(R.color.top_title_text2));
			nearbyTabButton.setPadding(0, 10, 15, 0);
			nearbyTabButton.setGravity(Gravity.CENTER);
			nearbyTabButton.setTextSize(17);
			// 判断搜索物流布局是否隐藏
            if (searchLayout.getVisibility() == View.GONE) {
				// 设置搜索父布局显示
            	searchLayout.setVisibility(View.VISIBLE);
            	// Switching back to search keeps the selected areas and the typed name; nothing is
            	// queried.
            	nearbyLayout.setVisibility(View.GONE);
            }
			
			break;
		case R.id.btn_fujin_wuliu:	
			// 判断是否有位置信息
			if (hasLocation) {
				// 判断是否有网络连接
				if (app.getNetworkChecker().isAvailable()) {
					
					// The tabs switch only when there is both a position and a network. Otherwise
					// a toast is shown and the search tab stays active.
					searchTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.v1_top_normol));
					searchTabButton.setTextColor(getResources().getColor(R.color.top_title_text2));
					searchTabButton.setPadding(15, 10, 0, 0);
					searchTabButton.setTextSize(17);
					searchTabButton.setGravity(Gravity.CENTER);
					
					nearbyTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.v1_top_right));
					nearbyTabButton.setTextColor(getResources().getColor(R.color.white));
					nearbyTabButton.setPadding(0, 10, 15, 0);
					nearbyTabButton.setTextSize(17);
					// 判断搜索附近布局是否隐藏
					if (nearbyLayout.getVisibility() == View.GONE) {
						// 设置搜索附近公司父布局显示
						searchLayout.setVisibility(View.GONE);
						nearbyLayout.setVisibility(View.VISIBLE);
						
						// Only a visit with loadedRange still 0 sends a query. addPointOverlays
						// sets loadedRange to zoomRange, which is always 1, 2 or 3, so after that
						// later visits just show the layout.
						if (loadedRange == 0) {
							// 初始化附近物流公司ListView的Adapter
							nearbySearchHandler.setAdapter(nearbyListAdapter);
							Map nearbyMap = new HashMap();
							nearbyMap.put("progressDialog", progressDialog);
							// Micro-degrees are turned back into degrees, e.g. 31230400 / 10^6 =
							// 31.2304. hasLocation guarantees centerPoint is set here, because
							// both are assigned together in onCreate.
							nearbyMap.put("lat", centerPoint.getLatitudeE6() / Math.pow(10, 6));
							nearbyMap.put("lng", centerPoint.getLongitudeE6() / Math.pow(10, 6));
							// The first query always asks for range 1, which matches the zoom 13
							// set in onCreate. onMapMoveFinish asks only for 2 or 3.
							nearbyMap.put("Range", 1);

							// The handler's result list and its three point lists are emptied
							// before this first load, so no entries from an earlier query remain.
							nearbySearchHandler.resultList.clear();
							nearbySearchHandler.firstPointList.clear();
							nearbySearchHandler.secondPointList.clear();
							nearbySearchHandler.thirdPointList.clear();
							// 弹出等待进度条
							progressDialog.show();
							// Setting the content view has to follow show(), because showing runs
							// the dialog's own layout setup, which would replace a view set
							// earlier.
							progressDialog.setContentView(R.layout.v1_dialog_progressbar);
							Message msg = Message.obtain();
							// 1300 is the `what` code for nearby queries sent to
							// NearbySearchHandler; onMapMoveFinish uses the same code.
							msg.what = 1300;
							msg.obj = nearbyMap;
							// 向搜索附近物流公司Handler发送查询消息
							nearbySearchHandler.sendMessage(msg);
						}
					}

				} else {
					Toast.makeText(SearchWuliuActivity.this,
							R.string.no_network, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SearchWuliuActivity.this, R.string.no_gps,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_w_clear:
			// Clears both rows' labels, all six selection fields and the name box, so the next
			// search starts with no conditions.
			provinceButton1.setText("省份");
			cityButton1.setText("市区");
			areaButton1.setText("县区");
			
			provinceButton2.setText("省份");
			cityButton2.setText("市区");
			areaButton2.setText("县区");
			
			fromProvince = "";
			fromCity = "";
			fromArea = null;

			toProvince = "";
			toCity = "";
			toArea = null;
			
			nameEdit.setText("");
			
			break;
		// The province step for the origin needs no parent selection. It reloads provinces from
		// AreaDao and sets fromCity to null, so the county button refuses until a city is picked
		// again.
		case R.id.btn_wuliu_sheng1:
			// 发出地选省份
			// 如果当前没有选中省市县区域信息
			if (!isSelecting) {
				// 设置当前为选中省市县区域信息
				isSelecting = true;
				// 设置当前选择栏位省为选择状态
				titleText.setText(R.string.select_sheng_tishi);
				// Highlight scheme used by every area case: the active step's button gets area2
				// with white text, and the other two get area1 with black text.
				provinceButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area2);
				provinceButton1.setTextColor(Color.WHITE);
				cityButton1.setBackgroundResource(R.drawable.v1_peihuo_area1);
				cityButton1.setTextColor(Color.BLACK);
				areaButton1.setBackgroundResource(R.drawable.v1_peihuo_area1);
				areaButton1.setTextColor(Color.BLACK);
				// provinceButton 设置当前省份集合
				provinceList = areaDao.getProvinces();
				// 设置当前单击按钮是省级按钮
				level = 1;
				// 当前当前显示集合设置为省集合
				currentList = provinceList;
				// 清除当前城市变量值
				fromCity = null;
				// 通知数据适配类数据修改
				areaGridAdapter.notifyDataSetChanged();
				// 弹出窗口显示省份列表
				selectDialog.show();
			}
			break;
			
		case R.id.btn_wuliu_shi1:
			// 发出地选市区
			// 如果当前没有选中省市县区域信息
			if (!isSelecting) {
				// 设置当前为选中省市县区域信息
				isSelecting = true;
				// 设置当前选择栏位市为选择状态
				titleText.setText(R.string.select_shi_tishi);
				// The city step needs a non-empty fromProvince. It calls show() only when the
				// dialog is not already showing; otherwise the list is just swapped in place.
				provinceButton1.setBackgroundResource(R.drawable.v1_peihuo_area1);
				provinceButton1.setTextColor(Color.BLACK);
				cityButton1.setBackgroundResource(R.drawable.v1_peihuo_area2);
				cityButton1.setTextColor(Color.WHITE);
				areaButton1.setBackgroundResource(R.drawable.v1_peihuo_area1);
				areaButton1.setTextColor(Color.BLACK);
								
				// 判断是已选择起始省
				if ((fromProvince != null) && (!fromProvince.equals(""))) {
					// 根据选择省获取市列表
					cityList = areaDao.getCities(fromProvince);
					// 设置当前单击按钮是市级按钮
					level = 2;
					// 当前省列表显示为市级列表
					currentList = cityList;
					// 通知数据适配类数据修改
					areaGridAdapter.notifyDataSetChanged();
					// 如果选中信息弹出窗口不在显示
					if (!selectDialog.isShowing()) {
						// 弹出窗口显示市级列表
						selectDialog.show();
					}
					// 当前未选择起始省
				} else {
					// 设置当前未选择状态
					isSelecting = false;
					// 弹出消息提示
					Toast.makeText(SearchWuliuActivity.this,
							R.string.select_sheng_tishi, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.btn_wuliu_xian1:
			// 发出地选县
			// 如果当前没有选中省市县区域信息
			if (!isSelecting) {
				// 设置当前为选中省市县区域信息
				isSelecting = true;
				// 设置当前选择栏位区为选择状态
				titleText.setText(R.string.select_area_tishi);
				// The county step needs both fromCity and fromProvince non-empty. For example,
				// right after a new province pick fromCity is null, so this shows the pick-a-city
				// toast.
				provinceButton1.setBackgroundResource(R.drawable.v1_peihuo_area1);
				provinceButton1.setTextColor(Color.BLACK);
				cityButton1.setBackgroundResource(R.drawable.v1_peihuo_area1);
				cityButton1.setTextColor(Color.BLACK);
				areaButton1.setBackgroundResource(R.drawable.v1_peihuo_area2);
				areaButton1.setTextColor(Color.WHITE);
				
				// 判断是否已经选择起始市
				if ((fromCity != null) && (!fromCity.equals(""))
						&& (fromProvince != null) && (!fromProvince.equals(""))) {
					// 根据起始省起始市 获取县区级列表
					areaList = areaDao.getAreas(fromProvince,
							fromCity);
					// 设置当前单击按钮是县区级按钮
					level = 3;
					// 当前获取列表为县区
					currentList = areaList;
					// 通知数据适配类数据修改
					areaGridAdapter.notifyDataSetChanged();
					// 判断弹出窗口是否显示
					if (!selectDialog.isShowing()) {
						// 弹出窗口显示县区级列表
						selectDialog.show();
					}
					// 未选择起始市
				} else {
					// 设置当前为未选择状态
					isSelecting = false;
					// 弹出消息提示
					Toast.makeText(SearchWuliuActivity.this,
							R.string.select_shi_tishi, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.btn_wuliu_sheng2:
			// 目的地选省份
			// 如果当前没有选中省市县区域信息
			if (!isSelecting) {
				// 设置当前为选中省市县区域信息
				isSelecting = true;
				// 设置当前选择栏位省为选择状态
				titleText.setText(R.string.select_sheng_tishi);
				// The destination cases mirror the origin ones, with levels offset by 3 and using
				// toProvince and toCity. The back-button case relies on this offset to tell the
				// two rows apart.
				provinceButton2
						.setBackgroundResource(R.drawable.v1_peihuo_area2);
				provinceButton2.setTextColor(Color.WHITE);
				cityButton2.setBackgroundResource(R.drawable.v1_peihuo_area1);
				cityButton2.setTextColor(Color.BLACK);
				areaButton2.setBackgroundResource(R.drawable.v1_peihuo_area1);
				areaButton2.setTextColor(Color.BLACK);
		
				// provinceButton 设置当前省份集合
				provinceList = areaDao.getProvinces();
				// 设置当前单击按钮是省级按钮
				level = 4;
				// 当前当前显示集合设置为省集合
				currentList = provinceList;
				// 清除当前城市变量值
				toCity = null;
				// 通知数据适配类数据修改
				areaGridAdapter.notifyDataSetChanged();
				// 弹出窗口显示省份列表
				selectDialog.show();
			}
			break;
			
		case R.id.btn_wuliu_shi2:
			// 目的地地选市区
			// 如果当前没有选中省市县区域信息
			if (!isSelecting) {
				// 设置当前为选中省市县区域信息
				isSelecting = true;
				// 设置当前选择栏位市为选择状态
				titleText.setText(R.string.select_shi_tishi);
				// Same as the origin city step, checked against toProvince and using level 5.
				provinceButton2.setBackgroundResource(R.drawable.v1_peihuo_area1);
				provinceButton2.setTextColor(Color.BLACK);
				cityButton2.setBackgroundResource(R.drawable.v1_peihuo_area2);
				cityButton2.setTextColor(Color.WHITE);
				areaButton2.setBackgroundResource(R.drawable.v1_peihuo_area1);
				areaButton2.setTextColor(Color.BLACK);
				

				// 判断是否已选择目的省
				if ((toProvince != null) && (!toProvince.equals(""))) {
					// 根据选择省获取市列表
					cityList = areaDao.getCities(toProvince);
					
					// 设置当前单击按钮是市级按钮
					level = 5;
					// 当前省列表显示为市级列表
					currentList = cityList;
					// 通知数据适配类数据修改
					areaGridAdapter.notifyDataSetChanged();
					// 如果选中信息弹出窗口不在显示
					if (!selectDialog.isShowing()) {
						// 弹出窗口显示市级列表
						selectDialog.show();
					}
					// 当前未选择目的省
				} else {
					// 设置当前未选择状态
					isSelecting = false;
					// 弹出消息提示
					Toast.makeText(SearchWuliuActivity.this,
							R.string.select_sheng_tishi, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.btn_wuliu_xian2:
			// 目的地选县
			// 如果当前没有选中省市县区域信息
			if (!isSelecting) {
				// 设置当前为选中省市县区域信息
				isSelecting = true;
				// 设置当前选择栏位区为选择状态
				titleText.setText(R.string.select_area_tishi);
				// Same as the origin county step, checked against toCity and toProvince and using
				// level 6.
				provinceButton2.setBackgroundResource(R.drawable.v1_peihuo_area1);
				provinceButton2.setTextColor(Color.BLACK);
				cityButton2.setBackgroundResource(R.drawable.v1_peihuo_area1);
				cityButton2.setTextColor(Color.BLACK);
				areaButton2.setBackgroundResource(R.drawable.v1_peihuo_area2);
				areaButton2.setTextColor(Color.WHITE);
				
				// 判断是否已经选择目的市
				if ((toCity != null) && (!toCity.equals(""))
						&& (toProvince != null) && (!toProvince.equals(""))) {
					// 根据目的省目的市 获取县区级列表
					areaList = areaDao.getAreas(toProvince, toCity);
					// 设置当前单击按钮是县区级按钮
					level = 6;
					// 当前获取列表为县区
					currentList = areaList;
					// 通知数据适配类数据修改
					areaGridAdapter.notifyDataSetChanged();
					// 判断弹出窗口是否显示
					if (!selectDialog.isShowing()) {
						// 弹出窗口显示县区级列表
						selectDialog.show();
					}
					// 未选择目的市
				} else {
					// 设置当前为未选择状态
					isSelecting = false;
					// 弹出消息提示
					Toast.makeText(SearchWuliuActivity.this,
							R.string.select_shi_tishi, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.btn_search_wuliu:
			// 判断是否有网络连接
			if (app.getNetworkChecker().isAvailable()) {
				// 去除物流公司名称中的空白字符
				Pattern pattern = Pattern.compile("\t|\r|\n| ");
				Matcher matcher = pattern.matcher(nameEdit.getText()
						.toString());
				String NName = matcher.replaceAll("");

				Map wuliuMap = new HashMap();
				// At least one condition is required. A non-empty name must be 4 or more
				// characters after stripping, so lengths 1–3 get the keyword toast.
				if ((fromArea == null) && (toArea == null)
						&& (NName.equals(""))) {
					Toast.makeText(SearchWuliuActivity.this,
							R.string.search_condition, Toast.LENGTH_SHORT)
							.show();
				} else if (NName.length() < 4 && NName.length() > 0) {
					Toast.makeText(SearchWuliuActivity.this,
							R.string.company_keywords, Toast.LENGTH_SHORT)
							.show();
				} else {
					wuliuMap.put("company_name", NName);

					// A name alone may be searched with no areas. Once either area is set, both
					// must be set.
					if ((fromArea != null) || (toArea != null)) {
						if ((fromArea != null) && (toArea != null)) {
							// from_area is stored as the value getId() returns, and to_area as its
							// String form.
							wuliuMap.put("from_area", fromArea
									.getId());
							wuliuMap.put("to_area", String.valueOf(toArea
									.getId()));
						} else {
							// This break leaves the whole switch, so no message is sent and the
							// progress dialog is never shown.
							if (fromArea == null) {
								Toast
										.makeText(
												SearchWuliuActivity.this,
												R.string.dizhi_start_msg,
												Toast.LENGTH_SHORT).show();
								break;
							} else if (toArea == null) {
								Toast.makeText(SearchWuliuActivity.this,
										R.string.dizhi_end_msg,
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
					}

					// type 5 and pid 1 are the same for every search. company_name is always
					// present, and it is the empty string when only areas are used.
					wuliuMap.put("type", 5);
					wuliuMap.put("pid", 1);
					// 弹出等待进度条
					progressDialog.show();
					progressDialog
							.setContentView(R.layout.v1_dialog_progressbar);
					// The spinner travels in the map under the same "progressDialog" key that the
					// nearby queries use.
					wuliuMap.put("progressDialog", progressDialog);
					Message searchWuliuMsg = Message.obtain();

					// Cleared just before sending, as in onCreate, so each new search starts with
					// both static flags false.
					PeihuoSearchHandler.searchFinished = false;
					PeihuoSearchHandler.loadFinished = false;

					// 设置消息传递参数
					searchWuliuMsg.obj = wuliuMap;
					// 设置消息指令
					searchWuliuMsg.what = 1200;

					// 向配货搜索Handler发送查询消息

					this.peihuoSearchHandler.sendMessage(searchWuliuMsg);
				}
			} else {
				Toast.makeText(SearchWuliuActivity.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}

			break;
		// Back from level 3 or 6 reloads that row's city list from AreaDao; back from level 2 or 5
		// reuses the stored provinceList; at level 1 or 4 it dismisses the dialog. Example: with
		// the origin county list open (level 3), the first back shows cities, the second shows
		// provinces, and the third closes the dialog.
		case R.id.btn_dialog_back:
			// 如果当前层为区域
			if (level == 3) {
				// 地址获取市列表
				cityList = areaDao.getCities(fromProvince);
				// 当前列表为市列表
				currentList = cityList;
				// 设置层为市层
				level = 2;
				// 设置标题栏显示为市
				titleText.setText(R.string.select_shi_tishi);
				areaGridAdapter.notifyDataSetChanged();
				// 当前列表为市
			} else if (level == 2) {
				// 当前列表写入省列表
				currentList = provinceList;
				// 设置层为省层
				level = 1;
				// 设置标题栏显示为省份
				titleText.setText(R.string.select_sheng_tishi);
				areaGridAdapter.notifyDataSetChanged();
				// 当前列表为区域
			} else if (level == 6) {
				// 地址获取市列表
				cityList = areaDao.getCities(toProvince);
				// 当前列表为市列表
				currentList = cityList;
				// 设置层为市层
				level = 5;
				// 设置标题栏显示为市
				titleText.setText(R.string.select_shi_tishi);
				areaGridAdapter.notifyDataSetChanged();
				// 当前列表为市
			} else if (level == 5) {
				// 当前列表写入省列表
				currentList = provinceList;
				// 设置层为省层
				level = 4;
				// 设置标题栏显示为省份
				titleText.setText(R.string.select_sheng_tishi);
				areaGridAdapter.notifyDataSetChanged();
				// 当前列表为省
			} else if (level == 4) {
				// 如果Dialog弹出
				if (selectDialog.isShowing()) {
					// 取消掉Dialog
					selectDialog.dismiss();
				}
			} else if (level == 1) {
				// 如果Dialog弹出
				if (selectDialog.isShowing()) {
					// 取消掉Dialog
					selectDialog.dismiss();
				}
			}
			break;
		}

	}

	/**
	 * Required by MapActivity; this screen draws no routes.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/** 销毁事件 */
	@Override
	protected void onDestroy() {
		// Removing the listener pairs with the addListener call at the end of onCreate. The
		// progress dialog is dismissed if it is still up, and the field is then cleared.
		super.onDestroy();
		// 从全局对象中移除位置侦听器
		app.getLocationChangeManager().removeListener(appListener);
		// 判断等待进度条类是否为空
		if (progressDialog != null) {
			// 判断等待进度条是否显示
			if (progressDialog.isShowing()) {
				// 退出进度显示
				progressDialog.dismiss();
			}
			// 释放等待进度条资源
			progressDialog = null;
		}
	}

	/**
	 * The clicked position is mapped straight to the adapter item. The cast expects
	 * NearbyListAdapter to hold Website objects, which the detail screen receives under the
	 * "website" extra.
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View listItemView,
			int position, long ID) {
		// 显示公司详细窗口
		Intent wuliuDetail = new Intent(SearchWuliuActivity.this,
				WebSiteDetailActivity.class);
		wuliuDetail.putExtra("website",
				(Website) nearbyListAdapter.getItem(position));
		startActivity(wuliuDetail);
	}

	/**
	 * Maps zoom to query range: 13 and above gives 1, 12 gives 2, 11 and below gives 3. A query is
	 * sent only when the range exceeds loadedRange and is not 1, the screen is in the foreground,
	 * and a centre exists. Example: with loadedRange at 1, zooming to 12 gives 2 > 1 and sends
	 * range 2; zooming to 11 then sends range 3; zooming back to 14 gives 1 and sends nothing.
	 */
	@Override
	public void onMapMoveFinish() {
		// 获取当前地图缩放级别
		int zoomLevel = mapView.getZoomLevel();
		String TAG = "Map-zoomlevel:";
		String zoomText = TAG + zoomLevel;
		// 判断当前地图缩放级别大于12
		if (zoomLevel >= 13) {
			// 设置地图查询级别
			zoomRange = 1;
		} else if (zoomLevel == 12) {
			zoomRange = 2;
		} else if (zoomLevel <= 11) {
			zoomRange = 3;
		}
		// 没有定位中心点时不查询
		if ( (zoomRange > loadedRange) && (zoomRange!=1) && (isResumed) && (centerPoint != null) ) {
			// Same map keys as the first nearby query; only Range differs. The query is centred on
			// centerPoint, the user's position, not on the map's current centre.
			Map nearbyMap = new HashMap();
			// 设置进度显示类成员变量
			nearbyMap.put("progressDialog", progressDialog);

			// 设置经纬度限定
			nearbyMap.put("lat", centerPoint.getLatitudeE6() / Math.pow(10, 6));
			nearbyMap.put("lng", centerPoint.getLongitudeE6() / Math.pow(10, 6));
			nearbyMap.put("Range", zoomRange);

			// 弹出等待进度条
			progressDialog.show();
			// Set after show() for the same reason as in onClick.
			progressDialog.setContentView(R.layout.v1_dialog_progressbar);

			Message msg = Message.obtain();
			// Same `what` code as the first nearby query, so NearbySearchHandler treats both kinds
			// of query alike.
			msg.what = 1300;
			msg.obj = nearbyMap;
			// 向搜索附近物流公司Handler发送查询消息
			nearbySearchHandler.sendMessage(msg);
			
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 停止地图管理
		if (app.mapManager != null)
			app.mapManager.stop();
		// While isResumed is false, map-move events send no queries. The shared map manager is
		// stopped here and started again in onResume.
		isResumed = false;
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 启动地图管理
		if (app.mapManager != null)
			app.mapManager.start();
		// Re-enables onMapMoveFinish queries and restarts the map manager that onPause stopped.
		// StatService calls are paired across onPause and onResume.
		isResumed = true;
		StatService.onResume(this);
	}
	
	
	/** 给地图添加附近物流公司Overlay */
	public final void addPointOverlays(List  yiList, List  erList, List  sanList) {
		// 获取Marker图标
		Drawable Markerpeihuo_yi = getResources().getDrawable(
				R.drawable.v1_map_point2);
		// Builds three overlays with distinct icons, one for each given list. All three share
		// popupView and centerPoint. The method adds them to the map, redraws, recentres, and then
		// sets loadedRange to the current zoomRange, so that onMapMoveFinish asks only for wider
		// ranges afterwards.
		Markerpeihuo_yi.setBounds(0, 0, Markerpeihuo_yi.getIntrinsicWidth(),
				Markerpeihuo_yi.getIntrinsicHeight());

		// 获取Marker图标
		Drawable Markerpeihuo_er = getResources().getDrawable(
				R.drawable.v1_map_point4);
		Markerpeihuo_er.setBounds(0, 0, Markerpeihuo_er.getIntrinsicWidth(),
				Markerpeihuo_er.getIntrinsicHeight());
		// 获取Marker图标
		Drawable Markerpeihuo_san = getResources().getDrawable(
				R.drawable.v1_map_point3);
		Markerpeihuo_san.setBounds(0, 0, Markerpeihuo_san.getIntrinsicWidth(),
				Markerpeihuo_san.getIntrinsicHeight());

		// 实例化地图marker
		shengOverlay = new PointOverlay(Markerpeihuo_yi, this, yiList, mapView,
				popupView, centerPoint);
		shiOverlay = new PointOverlay(Markerpeihuo_er, this, erList, mapView,
				popupView, centerPoint);
		areaOverlay = new PointOverlay(Markerpeihuo_san, this, sanList, mapView,
				popupView, centerPoint);

		// The overlays are appended, so layers added by earlier calls stay in the map's overlay
		// list.
		mapView.getOverlays().add(shengOverlay);
		mapView.getOverlays().add(shiOverlay);
		mapView.getOverlays().add(areaOverlay);
		// invalidate forces a redraw, so the new markers appear without waiting for the map to
		// move.
		mapView.invalidate();
		// 将地图移到中心点
		mapController.animateTo(centerPoint);
		// 记录已加载的查询范围
		loadedRange = zoomRange;
	}

}
