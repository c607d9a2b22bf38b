/*
 * Lets the user look up goods listings in two ways: a search panel with departure and destination
 * area pickers, and a nearby panel that loads goods around the device's located point onto a Baidu
 * map or a list. Both pickers share one dialog; onClick sets selectionLevel, fills currentList
 * from AreaDao and refreshes areaAdapter, and the dialog's back button walks the levels upward.
 * Searches are posted to goodsLoader as Message objects carrying a parameter map with the progress
 * dialog. Nearby loads need centerPoint, which onCreate sets only when a usable fix exists.
 * onMapMoveFinish and showGoodsOnMap share currentRange and lastRange, so a wider zoom triggers
 * one larger load.
 */
package com.velmenex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import com.velmenex.android.listener.AppListener;
import com.velmenex.android.handler.GoodsLoader;
import com.velmenex.android.model.AreaInfo;
import com.velmenex.android.model.GoodsInfo;
import com.velmenex.android.view.PointOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**********************************************************************************
 * 搜索货源页面
 **********************************************************************************
 */
public class SearchHuoActivity extends MapActivity implements OnClickListener,
		OnItemClickListener, MKMapViewListener {

	/**
	 * Departure (from*) and destination (to*) buttons mirror each other; the button for the level
	 * being picked is drawn with v1_peihuo_area2 and white text, and the others with
	 * v1_peihuo_area1 and black text.
	 */
	Button toProvinceButton, toCityButton, toCountyButton, nearbyButton,
	searchTabButton, fromProvinceButton, fromCityButton, fromCountyButton;
	ProgressDialog progressDialog;
	/**
	 * Province, city and county lists last loaded from areaRepository; provinceList is reused when
	 * the back button returns to a province level, without a new query.
	 */
	List provinceList, cityList, countyList;
	GoodsLoader goodsLoader;

	RelativeLayout searchPanel;
	LinearLayout resultPanel;
	NearbyAdapter nearbyAdapter;
	AreaAdapter areaAdapter;
	AreaDao areaRepository;
	/**
	 * The list the area dialog currently presents; every change to it is followed by
	 * areaAdapter.notifyDataSetChanged().
	 */
	List currentList = new ArrayList();
	int selectionLevel = 1;	// 地址选择弹框的当前层次：1~3 为出发地省/市/县，
							// 4~6 为目的地省/市/县

	// 记录出发地省市区信息
	AreaInfo fromArea = null;
	/**
	 * Departure province and city names passed to AreaDao queries; null or empty means not chosen,
	 * and the city and county buttons check this before opening the dialog.
	 */
	String fromProvince = "";
	String fromCity = "";

	// 记录目的地省市区信息
	AreaInfo toArea = null;
	/**
	 * Destination counterparts of fromProvince and fromCity, with the same null-or-empty
	 * convention.
	 */
	String toProvince = "";
	String toCity = "";

	/**
	 * Set when an area button opens the dialog and checked first by every area button, so a second
	 * tap cannot restart a selection in progress; the branches that refuse to open the dialog
	 * clear it again.
	 */
	boolean isSelecting;

	/**
	 * Mirrors the "clickPageFujinhuo" preference: false until the nearby tab or the guide has been
	 * acknowledged.
	 */
	boolean guideShown = false;

	App app;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private WindowManager windowManager;
	Display display;
	Dialog areaDialog;

	private LinearLayout areaDialogView;

	TextView areaTitle;
	private Button dialogBackButton;

	private GridView areaGrid;

	MapView mapView;
	MapController mapController;
	/**
	 * Device position in Baidu map coordinates, in microdegrees; stays null when onCreate finds no
	 * usable fix, and the nearby loads depend on it.
	 */
	GeoPoint centerPoint;
	PointOverlay currentLocationOverlay;
	private PointOverlay goodsOverlay;
	private Button homeButton;
	private ImageView huopanButton;
	private ImageView searchButton, searchAllButton;

	private AppListener locationListener;
	
	private Button mapViewButton;
	private Button listViewButton;
	private LinearLayout mapFrame;
	private LinearLayout listFrame;
	
	// 根据地图缩放等级得到的搜索范围：1、2、3
	private int currentRange;
	/**
	 * Range of the last goods set drawn by showGoodsOnMap; 0 means nothing has been drawn yet,
	 * which is the case in which the nearby tab starts the first load.
	 */
	int lastRange;

	/**
	 * False between onPause and onResume, which stops onMapMoveFinish from starting loads while
	 * the activity is in the background.
	 */
	private boolean isActive;
	private TextView clearStartText;

	private TextView clearEndText;

	private ListView nearbyList;
	/**
	 * Pop-up view attached hidden to the map in onCreate and handed to the goods overlay.
	 */
	private View popView = null;

	/**
	 * Reports to the map framework that this map shows no route.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Departure province: always opens the dialog at level 1 with freshly queried provinces,
		// and sets fromCity to null so that the county button refuses to open until a city is
		// picked again.
		case R.id.btn_huo_sheng1:
			if (!isSelecting) {
				isSelecting = true;
				areaTitle.setText(R.string.select_sheng_tishi);
				fromProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				fromProvinceButton.setTextColor(Color.WHITE);
				fromCityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				fromCityButton.setTextColor(Color.BLACK);
				fromCountyButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				fromCountyButton.setTextColor(Color.BLACK);
				provinceList = areaRepository
						.getProvinces();
				selectionLevel = 1;
				currentList = provinceList;
				fromCity = null;
				areaAdapter.notifyDataSetChanged();
				areaDialog.show();
			}
			break;
		case R.id.btn_huo_shi1:
			if (!isSelecting) {
				isSelecting = true;
				areaTitle.setText(R.string.select_shi_tishi);
				fromProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				fromProvinceButton.setTextColor(Color.BLACK);
				fromCityButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				fromCityButton.setTextColor(Color.WHITE);
				fromCountyButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				fromCountyButton.setTextColor(Color.BLACK);
				// A city list exists only for a known province; otherwise the lock is released and
				// the user is asked to pick a province first.
				if (fromProvince != null && !fromProvince.equals("")) {
					cityList = areaRepository
							.getCities(fromProvince);
					currentList = cityList;
					selectionLevel = 2;
					areaAdapter.notifyDataSetChanged();
					if (!areaDialog.isShowing()) {
						areaDialog.show();
					}
				} else {
					isSelecting = false;
					Toast.makeText(SearchHuoActivity.this, R.string.select_sheng_tishi,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_huo_xian1:
			if (!isSelecting) {
				isSelecting = true;
				areaTitle.setText(R.string.select_area_tishi);
				fromProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				fromProvinceButton.setTextColor(Color.BLACK);
				fromCityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				fromCityButton.setTextColor(Color.BLACK);
				fromCountyButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				fromCountyButton.setTextColor(Color.WHITE);
				// Counties need both names, because AreaDao.getCounties is keyed by province and
				// city.
				if (fromCity != null && !fromCity.equals("")
						&& fromProvince != null && !fromProvince.equals("")) {
					countyList = areaRepository
							.getCounties(fromProvince, fromCity);
					currentList = countyList;
					selectionLevel = 3;
					areaAdapter.notifyDataSetChanged();
					if (!areaDialog.isShowing()) {
						areaDialog.show();
					}
				} else {
					isSelecting = false;
					Toast.makeText(SearchHuoActivity.this, R.string.select_shi_tishi,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Destination province: the same as the departure case but at level 4, clearing toCity.
		case R.id.btn_huo_sheng2:
			if (!isSelecting) {
				isSelecting = true;
				areaTitle.setText(R.string.select_sheng_tishi);
				toProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				toProvinceButton.setTextColor(Color.WHITE);
				toCityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				toCityButton.setTextColor(Color.BLACK);
				toCountyButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				toCountyButton.setTextColor(Color.BLACK);
				provinceList = areaRepository
						.getProvinces();
				selectionLevel = 4;
				currentList = provinceList;
				toCity = null;
				areaAdapter.notifyDataSetChanged();
				areaDialog.show();
			}
			break;
		case R.id.btn_huo_shi2:
			if (!isSelecting) {
				isSelecting = true;
				areaTitle.setText(R.string.select_shi_tishi);
				toProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				toProvinceButton.setTextColor(Color.BLACK);
				toCityButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				toCityButton.setTextColor(Color.WHITE);
				toCountyButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				toCountyButton.setTextColor(Color.BLACK);
				if (toProvince != null && !toProvince.equals("")) {
					cityList = areaRepository
							.getCities(toProvince);
					currentList = cityList;
					selectionLevel = 5;
					areaAdapter.notifyDataSetChanged();
					if (!areaDialog.isShowing()) {
						areaDialog.show();
					}
				} else {
					isSelecting = false;
					Toast.makeText(SearchHuoActivity.this, R.string.select_sheng_tishi,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_huo_xian2:
			if (!isSelecting) {
				isSelecting = true;
				areaTitle.setText(R.string.select_area_tishi);
				toProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				toProvinceButton.setTextColor(Color.BLACK);
				toCityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				toCityButton.setTextColor(Color.BLACK);
				toCountyButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				toCountyButton.setTextColor(Color.WHITE);
				if (toCity != null && !toCity.equals("") && toProvince != null
						&& !toProvince.equals("")) {
					countyList = areaRepository
							.getCounties(toProvince, toCity);
					currentList = countyList;
					selectionLevel = 6;
					areaAdapter.notifyDataSetChanged();
					if (!areaDialog.isShowing()) {
						areaDialog.show();
					}
				} else {
					isSelecting = false;
					Toast.makeText(SearchHuoActivity.this, R.string.select_shi_tishi,
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		// Steps the dialog up one level within the same side: 3 to 2 reloads cities of the chosen
		// province, 2 to 1 and 5 to 4 reuse provinceList, and at a province level (1 or 4) the
		// dialog is dismissed.
		case R.id.btn_dialog_back:
				if (selectionLevel == 3) {
					cityList = areaRepository.getCities(fromProvince);
					currentList = cityList;
					selectionLevel = 2;
					areaTitle.setText(R.string.select_shi_tishi);
					areaAdapter.notifyDataSetChanged();
				} else if (selectionLevel == 2) {
					currentList = provinceList;
					selectionLevel = 1;
					areaTitle.setText(R.string.select_sheng_tishi);
					areaAdapter.notifyDataSetChanged();
				} else if (selectionLevel == 6) {
					cityList = areaRepository.getCities(toProvince);
					currentList = cityList;
					selectionLevel = 5;
					areaTitle.setText(R.string.select_shi_tishi);
					areaAdapter.notifyDataSetChanged();
				} else if (selectionLevel == 5) {
					currentList = provinceList;
					selectionLevel = 4;
					areaTitle.setText(R.string.select_sheng_tishi);
					areaAdapter.notifyDataSetChanged();
				} else if (selectionLevel == 4) {
					if (areaDialog.isShowing()) {
						areaDialog.dismiss();
					}
				} else if (selectionLevel == 1) {
					if (areaDialog.isShowing()) {
						areaDialog.dismiss();
					}
				}
			break;
		case R.id.btn_zhuye:
			finish();
			break;
		case R.id.img_huopan:
			// The goods panel needs a network; a logged-in user goes to HuoPanActivity, and anyone
			// else is sent to LoginActivity.
			if (app.getNetworkState().isConnected()) {
				if (app.getUserInfo() != null) {
					startActivity(new Intent(SearchHuoActivity.this, HuoPanActivity.class));
				} else {
					startActivity(new Intent(SearchHuoActivity.this, LoginActivity.class));
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_search_huo:
			// At least one of the two areas must be chosen; each chosen one adds its code as
			// from_area or to_area, and pid starts at 1.
			if (app.getNetworkState().isConnected()) {
				Map loadParam = new HashMap();
				if (fromArea != null || toArea != null) {
					if (fromArea != null) {
						loadParam.put("from_area", fromArea.getCode());
					}
					if (toArea != null) {
						loadParam.put("to_area", toArea.getCode());
					}
					loadParam.put("pid", 1);
					// The custom layout is set after show(), because a ProgressDialog builds its
					// own content when first shown and would replace a layout set earlier.
					progressDialog.show();
					progressDialog.setContentView(R.layout.v1_dialog_progressbar);
					// The loader's static paging flags are reset before a new query, since they
					// persist across searches and activities.
					GoodsLoader.isLastPage = false;
					GoodsLoader.isLoading = false;
					loadParam.put("progressDialog", progressDialog);
					Message msg = Message.obtain();
					msg.obj = loadParam;
					// Message code 1000 is used for area searches; the parameter map travels in
					// msg.obj.
					msg.what = 1000;
					goodsLoader.sendMessage(msg);
				} else {
					Toast.makeText(SearchHuoActivity.this, "出发地和到达地至少选一项",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		// Same request as btn_search_huo with an extra "type" value of 7.
		case R.id.btn_search_yishouhuo:
			if (app.getNetworkState().isConnected()) {
				Map loadParam2 = new HashMap();
				if (fromArea != null || toArea != null) {
					if (fromArea != null) {
						loadParam2.put("from_area", fromArea.getCode());
					}
					if (toArea != null) {
						loadParam2.put("to_area", toArea.getCode());
					}
					loadParam2.put("type", 7);
					loadParam2.put("pid", 1);
					progressDialog.show();
					progressDialog.setContentView(R.layout.v1_dialog_progressbar);
					GoodsLoader.isLastPage = false;
					GoodsLoader.isLoading = false;
					loadParam2.put("progressDialog", progressDialog);
					Message msg = Message.obtain();
					msg.obj = loadParam2;
					msg.what = 1000;
					goodsLoader.sendMessage(msg);
				} else {
					Toast.makeText(SearchHuoActivity.this, "出发地和到达地至少选一项",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		// Search tab: highlights searchTabButton, dims nearbyButton and shows the search panel if
		// it was hidden.
		case R.id.btn_sousuo_huo:
			searchTabButton.setBackgroundResource(R.drawable.v1_top_left);
			searchTabButton.setTextColor(getResources().getColor(R.color.white));
			searchTabButton.setTextSize(17);
			searchTabButton.setPadding(15, 10, 0, 0);
			searchTabButton.setGravity(Gravity.CENTER);
			nearbyButton.setBackgroundResource(R.drawable.v1_top_normol);
			nearbyButton.setTextColor(getResources().getColor(
					R.color.top_title_text2));
			nearbyButton.setTextSize(17);
			nearbyButton.setPadding(0, 10, 15, 0);
			nearbyButton.setGravity(Gravity.CENTER);
			if (searchPanel.getVisibility() == View.GONE) {
				searchPanel.setVisibility(View.VISIBLE);
				resultPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_fujin_huo:
			// The first tap on the nearby tab stores "clickPageFujinhuo" = true, which also stops
			// onResume from showing the guide again.
			if (!guideShown) {
				prefsEditor.putBoolean("clickPageFujinhuo", true);
				prefsEditor.commit();
				guideShown = true;
			}
			// Without a location fix nothing loads; the user is told either that GPS is on but has
			// no fix, or offered a dialog to enable it.
			if (hasLocation) {
				if (app.getNetworkState().isConnected()) {
					searchTabButton.setBackgroundResource(R.drawable.v1_top_normol);
					searchTabButton.setTextColor(getResources().getColor(
							R.color.top_title_text2));
					searchTabButton.setTextSize(17);
					searchTabButton.setPadding(15, 10, 0, 0);
					searchTabButton.setGravity(Gravity.CENTER);
					nearbyButton.setBackgroundResource(R.drawable.v1_top_right);
					nearbyButton.setTextColor(getResources().getColor(
							R.color.white));
					nearbyButton.setTextSize(17);
					nearbyButton.setPadding(0, 10, 15, 0);
					nearbyButton.setGravity(Gravity.CENTER);
					if (resultPanel.getVisibility() == View.GONE) {
						searchPanel.setVisibility(View.GONE);
						resultPanel.setVisibility(View.VISIBLE);
						// Loads only while no nearby result has been drawn (lastRange 0), so
						// switching tabs back and forth does not repeat the request.
						if (lastRange == 0) {
							goodsLoader.setAdapter(nearbyAdapter);
							progressDialog.show();
							progressDialog.setContentView(R.layout.v1_dialog_progressbar);
							Map loadParam3 = new HashMap();
							loadParam3.put("progressDialog", progressDialog);
							// Microdegrees become degrees: for example, a latitudeE6 of 39915000
							// is sent as 39.915.
							loadParam3.put("lat",
									centerPoint.getLatitudeE6()/1000000.0);
							loadParam3.put("lng",
									centerPoint.getLongitudeE6()/1000000.0);
							// The first nearby load always uses Range 1, matching the starting
							// zoom of 13; the old goodsLoader.goodsList is cleared first.
							loadParam3.put("Range", 1);
							goodsLoader.goodsList.clear();
							Message msg = Message.obtain();
							// Message code 1002 is used for location-based loads, here and in
							// onMapMoveFinish.
							msg.what = 1002;
							msg.obj = loadParam3;
							goodsLoader.sendMessage(msg);
						}
					}
				} else {
					Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
			} else {
				boolean GPSOpen = app.gpsLocator.getLocationManager().isProviderEnabled(
						android.location.LocationManager.GPS_PROVIDER);
				if (GPSOpen) {
					Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
				} else {
					gpsDialogBuilder.create().show();
				}
			}
			break;
		// Clears both sides; names go back to "" rather than null, which the city and county
		// buttons treat the same way.
		case R.id.btn_h_clear:
			fromProvinceButton.setText("省份");
			fromCityButton.setText("市区");
			fromCountyButton.setText("县区");
			fromProvince = "";
			fromCity = "";
			fromArea = null;
			toProvinceButton.setText("省份");
			toCityButton.setText("市区");
			toCountyButton.setText("县区");
			toProvince = "";
			toCity = "";
			toArea = null;
			break;
		// Clears only the departure side.
		case R.id.tv_claer_start:
			fromProvinceButton.setText("省份");
			fromCityButton.setText("市区");
			fromCountyButton.setText("县区");
			fromProvince = "";
			fromCity = "";
			fromArea = null;
			break;
			
		// Clears only the destination side.
		case R.id.tv_claer_end:
			toProvinceButton.setText("省份");
			toCityButton.setText("市区");
			toCountyButton.setText("县区");
			toProvince = "";
			toCity = "";
			toArea = null;
			break;
		
		// Map and list frames are alternatives: exactly one is visible after either button.
		case R.id.btn_map_view:
			mapFrame.setVisibility(View.VISIBLE);
			listFrame.setVisibility(View.GONE);
			break;
		
		case R.id.btn_list_view:
			mapFrame.setVisibility(View.GONE);
			listFrame.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Built once in onCreate; create() is called on each use, so every prompt gets a new dialog.
	 */
	AlertDialog.Builder gpsDialogBuilder;
	/**
	 * True only when onCreate placed centerPoint from a non-zero fix; it gates the nearby tab.
	 */
	boolean hasLocation;
	Location lastLocation;
	private BDLocation baiduLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_sousuo_huo);
		windowManager = SearchHuoActivity.this.getWindowManager();
		display = windowManager.getDefaultDisplay();

		isSelecting = false;
		hasLocation = false;
		lastRange = 0;
		currentRange = 1;
		// isActive starts true, so map moves can trigger loads even before the first onResume.
		isActive = true;
		
		app = (App) getApplication();
		app.addActivity(this);
		areaRepository = new AreaDao(
				this);

		// The "FirstConfig" preferences hold the guide flag read in onResume and written from the
		// nearby tab.
		prefs = getSharedPreferences("FirstConfig",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		goodsLoader = new GoodsLoader(this);
		// Static loader flags are reset here as well, because another screen may have left them
		// set.
		GoodsLoader.isLoading = false;
		GoodsLoader.isLastPage = false;
		nearbyAdapter = new NearbyAdapter(this, this);

		if (app.gpsLocator != null) {
			lastLocation = app.gpsLocator.getLastLocation();
		}
		if (app.baiduLocator != null) {
			baiduLocation = app.baiduLocator.getBdLocation();
		}
		// Non-cancelable, so the user cannot dismiss it while a load is running.
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		areaDialogView = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_select_dialog,
				null);
		areaDialog = new Dialog(SearchHuoActivity.this,
				R.style.Dialog);
		areaDialog.setContentView(areaDialogView);
		Window window = areaDialog.getWindow();
		ViewGroup.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// The area dialog takes 60% of the screen height and 90% of its width; on an 800x480
		// display that is 480 by 432 pixels.
		lp.height = (int) (display.getHeight() * 0.6);
		lp.width = (int) (display.getWidth() * 0.9);
		window.setAttributes((android.view.WindowManager.LayoutParams) lp);

		areaDialog.setCanceledOnTouchOutside(true);
		// The dismiss and key listeners are installed on the dialog, so the ways out of it other
		// than the back button reach these helpers.
		areaDialog.setOnDismissListener(new AreaDismissListener(this));
		areaDialog.setOnKeyListener(new AreaKeyListener(this));
		areaTitle = (TextView) areaDialogView.findViewById(R.id.tv_select_area);
		dialogBackButton = (Button) areaDialogView.findViewById(R.id.btn_dialog_back);
		dialogBackButton.setVisibility(View.VISIBLE);
		dialogBackButton.setOnClickListener(this);
		areaAdapter = new AreaAdapter(this, this);
		areaGrid = (GridView) areaDialogView.findViewById(R.id.gridview_area);
		areaGrid.setAdapter(areaAdapter);

		gpsDialogBuilder = new AlertDialog.Builder(this);
		gpsDialogBuilder.setTitle(R.string.startGPSTitle);
		gpsDialogBuilder.setMessage(R.string.GPSTipMessage);
		gpsDialogBuilder
				.setNegativeButton(getResources().getString(R.string.exit_cancle),
						new GpsCancelListener(this))
				.setPositiveButton(getResources().getString(R.string.exit_sure),
						new GpsSettingsListener(this));

		// Empty lists until a province button is tapped, so a back step to a province level before
		// that shows nothing.
		provinceList = new ArrayList();
		cityList = new ArrayList();
		countyList = new ArrayList();

		mapFrame=(LinearLayout) findViewById(R.id.frame_map);
		listFrame=(LinearLayout) findViewById(R.id.frame_list);
		mapViewButton=(Button) findViewById(R.id.btn_map_view);
		listViewButton=(Button) findViewById(R.id.btn_list_view);
		fromProvinceButton = (Button) findViewById(R.id.btn_huo_sheng1);
		fromCityButton = (Button) findViewById(R.id.btn_huo_shi1);
		fromCountyButton = (Button) findViewById(R.id.btn_huo_xian1);
		toProvinceButton = (Button) findViewById(R.id.btn_huo_sheng2);
		toCityButton = (Button) findViewById(R.id.btn_huo_shi2);
		toCountyButton = (Button) findViewById(R.id.btn_huo_xian2);
		homeButton = (Button) findViewById(R.id.btn_zhuye);
		huopanButton = (ImageView) findViewById(R.id.img_huopan);
		searchTabButton = (Button) findViewById(R.id.btn_sousuo_huo);
		searchButton = (ImageView) findViewById(R.id.btn_search_huo);
		searchAllButton = (ImageView) findViewById(R.id.btn_search_yishouhuo);
		nearbyButton = (Button) findViewById(R.id.btn_fujin_huo);
		searchPanel = (RelativeLayout) findViewById(R.id.rl_search_huo1);
		resultPanel = (LinearLayout) findViewById(R.id.li_search_huo2);
		
		clearStartText = (TextView) findViewById(R.id.tv_claer_start);
		clearEndText = (TextView) findViewById(R.id.tv_claer_end);
		clearStartText.setOnClickListener(this);
		clearEndText.setOnClickListener(this);


		searchButton.setOnClickListener(this);
		searchAllButton.setOnClickListener(this);
		fromProvinceButton.setOnClickListener(this);
		fromCityButton.setOnClickListener(this);
		fromCountyButton.setOnClickListener(this);
		toProvinceButton.setOnClickListener(this);
		toCityButton.setOnClickListener(this);
		toCountyButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		huopanButton.setOnClickListener(this);
		searchTabButton.setOnClickListener(this);
		nearbyButton.setOnClickListener(this);
		mapViewButton.setOnClickListener(this);
		listViewButton.setOnClickListener(this);

		searchTabButton.setTextSize(17);
		searchTabButton.setPadding(15, 10, 0, 0);
		searchTabButton.setGravity(Gravity.CENTER);
		nearbyButton.setTextSize(17);
		nearbyButton.setPadding(0, 10, 15, 0);
		nearbyButton.setGravity(Gravity.CENTER);

		

		// The map manager is kept on the App and created only once, so later instances of this
		// activity reuse it; start() runs every time.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplication());
			app.mapManager
					.init(
							"YOUR_BAIDU_MAP_KEY",
							null);
		}
		app.mapManager.start();
		// initMapActivity must run before the MapView is looked up and used.
		super.initMapActivity(app.mapManager);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true);
		
		mapController = mapView.getController();
		// The GPS fix is preferred; a latitude or longitude of exactly 0.0 counts as no fix, and
		// the Baidu location is then tried with the same test.
		if (lastLocation != null) {
			if (lastLocation.getLatitude()==0.0||lastLocation.getLongitude()==0.0) {
				if (baiduLocation != null) {
					if (baiduLocation.getLatitude()==0.0||baiduLocation.getLongitude()==0.0) {
						hasLocation = false;
					}else{
						// The Baidu fix is turned into microdegrees directly, e.g. 31.2304 becomes
						// 31230400.
						centerPoint = new GeoPoint(
								(int) ((baiduLocation.getLatitude()) * 1E6),
								(int) ((baiduLocation.getLongitude()) * 1E6));
						Drawable currentLocationDrawable = getResources()
								.getDrawable(R.drawable.v1_map_point1);
						currentLocationDrawable.setBounds(0, 0,
								currentLocationDrawable.getIntrinsicWidth(),
								currentLocationDrawable.getIntrinsicHeight());
						currentLocationOverlay = new PointOverlay(
								currentLocationDrawable, this, null, mapView,
								null, centerPoint);
						mapView.getOverlays().add(currentLocationOverlay);
						mapController.animateTo(centerPoint);
						hasLocation = true;
					}
				} else {
					hasLocation = false;
				}
			} else {
				// The GPS fix is in WGS84, so it is converted to Baidu map coordinates before use,
				// unlike the Baidu location branches.
				centerPoint = (CoordinateConvert.bundleDecode(CoordinateConvert.fromWgs84ToBaidu(new GeoPoint(
						(int) ((lastLocation.getLatitude()) * 1E6),
						(int) ((lastLocation.getLongitude()) * 1E6)))));
				Drawable currentLocationDrawable = getResources()
						.getDrawable(R.drawable.v1_map_point1);
				currentLocationDrawable.setBounds(0, 0,
						currentLocationDrawable.getIntrinsicWidth(),
						currentLocationDrawable.getIntrinsicHeight());
				currentLocationOverlay = new PointOverlay(
						currentLocationDrawable, this, null, mapView,
						null, centerPoint);
				mapView.getOverlays().add(currentLocationOverlay);
				mapController.animateTo(centerPoint);
				hasLocation = true;
			}
		} else {
			if (baiduLocation != null) {
				if (baiduLocation.getLatitude()==0.0||baiduLocation.getLongitude()==0.0) {
					hasLocation = false;
				}else{
					centerPoint = new GeoPoint(
							(int) ((baiduLocation.getLatitude()) * 1E6),
							(int) ((baiduLocation.getLongitude()) * 1E6));
					Drawable currentLocationDrawable = getResources()
							.getDrawable(R.drawable.v1_map_point1);
					currentLocationDrawable.setBounds(0, 0,
							currentLocationDrawable.getIntrinsicWidth(),
							currentLocationDrawable.getIntrinsicHeight());
					currentLocationOverlay = new PointOverlay(
							currentLocationDrawable, this, null, mapView,
							null, centerPoint);
					mapView.getOverlays().add(currentLocationOverlay);
					mapController.animateTo(centerPoint);
					hasLocation = true;
				}
			} else {
				hasLocation = false;
			}
		}
		// Zoom 13 corresponds to range 1 in onMapMoveFinish, the same range as the first nearby
		// load.
		mapController.setZoom(13);
		mapView.regMapViewListener(app.mapManager, this);
		
		popView = super.getLayoutInflater().inflate(R.layout.v1_huo_che_popwindow, null);
		// The pop-up sits at the map's top-left while hidden; the goods overlay receives it to
		// show item details.
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		popView.setVisibility(View.GONE);
		
		nearbyList = (ListView) findViewById(R.id.list_fujin_huo);
		nearbyList.setDivider(null);
		nearbyList.setOnItemClickListener(this);
		nearbyList.setAdapter(nearbyAdapter);

		// 监听位置
		locationListener = new NearbyLocationListener(this);
		// Registered with the App's listener manager here and removed in onDestroy, so the
		// listener lives only as long as this activity.
		app.getListenerManager().register(locationListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.getListenerManager().unregister(locationListener);
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		Intent intent = new Intent(this, HuoDetailActivity.class);
		intent.putExtra("goods", (GoodsInfo) nearbyAdapter.getItem(position));
		startActivity(intent);
	}

	@Override
	public void onMapMoveFinish() {
		int zoomLevel = mapView.getZoomLevel();
		String msg = "Map-zoomlevel:" + zoomLevel + "";
		if (zoomLevel >= 13) {
			currentRange = 1;
		} else if (zoomLevel == 12) {
			currentRange = 2;
		} else if (zoomLevel <= 11) {
			currentRange = 3;
		}
		// Range 1 never triggers a load here, since the nearby tab covers it; for example, with
		// lastRange 1, zooming out to 12 requests Range 2, and zooming back to 13 loads nothing.
		if (currentRange > lastRange && currentRange != 1 && isActive
				&& centerPoint != null) {		// 缩放范围扩大时加载更大范围的货源
			Map loadParam = new HashMap();
			loadParam.put("progressDialog", progressDialog);
			loadParam.put("lat", centerPoint.getLatitudeE6()/1000000.0);
			loadParam.put("lng", centerPoint.getLongitudeE6()/1000000.0);
			loadParam.put("Range", currentRange);
			progressDialog.show();
			progressDialog.setContentView(R.layout.v1_dialog_progressbar);
			Message msgChoose = Message.obtain();
			msgChoose.what = 1002;
			msgChoose.obj = loadParam;
			goodsLoader.sendMessage(msgChoose);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (app.mapManager != null) {
			app.mapManager.stop();
		}
		isActive = false;
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (app.mapManager != null) {
			app.mapManager.start();
		}
		isActive = true;
		StatService.onResume(this);
		//引导页
		guideShown = prefs.getBoolean(
				"clickPageFujinhuo",false);
		// The guide is built at most once per activity instance; it stays pending until the flag
		// is stored.
		if (guideShown == false && guideDialog==null) {
			guideDialog = new Dialog(SearchHuoActivity.this,
				R.style.yindao_dialog);
			View view = getLayoutInflater().inflate(R.layout.v1_yindao_search_huo,
					null);
			((Button) view.findViewById(R.id.btn_fujin_yindao_know))
					.setOnClickListener(new FujinKnowListener(this));
			((Button) view.findViewById(R.id.btn_fujin_yindao_huo))
					.setOnClickListener(new FujinHuoListener(this));
			guideDialog.setContentView(view);
			Window window = guideDialog.getWindow();
			ViewGroup.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.CENTER);

			// The guide fills the whole window, unlike the sized area dialog.
			lp.height = ViewGroup.LayoutParams.FILL_PARENT;
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			window.setAttributes((android.view.WindowManager.LayoutParams) lp);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}
	
	
	Dialog guideDialog = null;

	/**
	 * Draws a loaded goods list on the map around centerPoint and records currentRange as
	 * lastRange, which blocks onMapMoveFinish from requesting the same or a smaller range again.
	 */
	public final void showGoodsOnMap(List goods) {
		Drawable goodsDrawable = getResources().getDrawable(R.drawable.v1_map_point2);
		goodsDrawable.setBounds(0, 0, goodsDrawable.getIntrinsicWidth(),
				goodsDrawable.getIntrinsicHeight());
		// 创建一个ItemizedOverlay,用来显示标注信息
		goodsOverlay = new PointOverlay(goodsDrawable, this,goods, mapView, popView, centerPoint);
		mapView.getOverlays().add(goodsOverlay); // 添加overlay,即把标注信息加入到地图中
		mapView.invalidate();
		mapController.animateTo(centerPoint); // 将地图中心移动到当前位置
		lastRange = currentRange;
	}

	public TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;

}
