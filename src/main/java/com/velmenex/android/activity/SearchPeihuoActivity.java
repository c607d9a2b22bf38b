/*
 * Drives a freight-matching search screen with two tabs: a search form that picks origin and
 * destination areas through a grid dialog plus an optional company name, and a "nearby" view that
 * shows results as map points or a list. Clicks land in onClick, which walks the area dialog
 * through six levels. It checks the search input and then hands a parameter map to
 * PeihuoSearchHandler or PeihuoNearbyHandler through Message objects. onCreate must run first: it
 * builds the dialogs, starts the shared map manager and finds a start position from the last GPS
 * or Baidu fix. onMapMoveFinish and showPoints share lastRange and currentRange so that a new
 * nearby query runs only when the map is zoomed out past the range already shown.
 */
package com.velmenex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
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
import com.velmenex.android.model.Picking;
import com.velmenex.android.handler.PeihuoNearbyHandler;
import com.velmenex.android.handler.PeihuoSearchHandler;
import com.velmenex.android.view.PointOverlay;
import com.velmenex.android.listener.AppListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 配货搜索界面
 */
public class SearchPeihuoActivity extends MapActivity implements OnClickListener,
		OnItemClickListener, MKMapViewListener {
	/**
	 * Shared by both query paths: it is shown here before each message is sent and placed in the
	 * message map under "progressDialog".
	 */
	private ProgressDialog progressDialog; // 配货详情进度条动画
	Dialog areaDialog; // 地区选择框
	TextView tvSelectArea; // 选择地区Dialog的标题
	private GridView gridArea; // 承载配货地址的列表
	private Button btnDialogBack; // 地址选择后退按钮
	Button btnFromProvince; // 起始地址选择省份按钮
	Button btnFromCity; // 起始地址选择城市按钮
	Button btnFromDistrict; // 起始地址选择区名称按钮
	Button btnToProvince; // 目的地地址选择省份按钮
	Button btnToCity; // 目的地地址选择城市按钮
	Button btnToDistrict; // 目的地地址选择区名称按钮

	AreaDao areaManager;
	/**
	 * Refilled from AreaDao each time the dialog moves to that level; the empty lists made in
	 * onCreate are only placeholders.
	 */
	List provinceList; // 承载省名称
	List cityList; // 承载市名称
	List districtList; // 承载区名称

	String fromProvince; // 起始地省名称
	String fromCity; // 起始地市名称
	String toProvince; // 目的地省名称
	String toCity; // 目的地市名称

	private LinearLayout dialogLayout;
	PeihuoAreaGridAdapter areaAdapter; // 地区GridView的Adapter
	private PeihuoNearbyAdapter nearbyAdapter; // 配货附近的listview的Adapter

	private PeihuoSearchHandler searchHandler; // 配货查询 处理器
	PeihuoNearbyHandler nearbyHandler; // 配货附近 处理器

	/**
	 * Range of the nearby points last drawn. It is 0 until showPoints first runs, and while it is
	 * 0 the nearby tab starts the first query itself.
	 */
	private int lastRange; // 地图最后一次查询的范围级别
	/**
	 * Derived from the zoom level in onMapMoveFinish: 1 at zoom 13 or more, 2 at zoom 12, 3 at
	 * zoom 11 or less. It starts at 1 to match the initial zoom of 13.
	 */
	private int currentRange;// 地图当前的范围级别
	private AlertDialog.Builder gpsDialogBuilder; // GPS对话框
	private Button btnSearchTab; // 搜索tab按钮
	private Button btnNearbyTab; // 附近tab按钮
	private RelativeLayout layoutSearchCondition; // 搜索条件父布局
	private LinearLayout layoutSearchResult; // 搜索结果父布局
	private EditText etCompanyName; // 公司名称输入框
	private ImageView ivSearch; // 输入框附近的搜索按钮
	private Button btnClearArea; // 清空地址按钮
	private Button btnHome; // 回到首页按钮

	private ListView listNearby; // 承载附近配货信息的listview
	private LinearLayout frameMap; // 地图父布局
	private LinearLayout frameList; // 列表父布局
	private Button btnMapView; // 地图视图按钮
	private Button btnListView; // 列表视图按钮

	/**
	 * Set in onCreate only when a non-zero GPS or Baidu fix produced currentGeoPoint. The nearby
	 * tab refuses to query while it is false.
	 */
	boolean hasLocation; // 是否已定位
	/**
	 * Cleared in onPause and set in onResume, so map-move events that arrive while the screen is
	 * hidden start no query.
	 */
	private boolean isResumed; // 界面是否处于前台,决定是否响应地图缩放
	/**
	 * Guards the area buttons so they cannot stack a second dialog open. While it is true every
	 * area button click is ignored, and the click handlers here set it back to false only when the
	 * earlier selection they need is missing.
	 */
	boolean isLoadingArea; // 是否正在选中区域
	/**
	 * Decides what the dialog's back button does: levels 3 and 6 go back to cities, 2 and 5 go
	 * back to provinces, and 1 and 4 close the dialog.
	 */
	int dialogLevel = 1;// 1:始发省,2:始发市,3:始发区,4:目的省,5:目的市,6目的区
	Location lastLocation;// GPS位置
	private PointOverlay pointOverlay;// 地图覆盖物
	PointOverlay startOverlay;
	private BDLocation lastBdLocation; // 百度位置
	/**
	 * In Baidu coordinates as integer microdegrees, or null when no location was found. Both the
	 * start marker and the nearby query coordinates come from it.
	 */
	GeoPoint currentGeoPoint; // 当前地图位置
	/**
	 * Replaced by reference (provinces, cities or districts) right before each
	 * areaAdapter.notifyDataSetChanged() call.
	 */
	List listData = new ArrayList(); // 地区填充数据的容器
	App appContext;
	MapController mapController;
	Display display; // 屏幕
	private WindowManager windowManager;

	/**
	 * Used by the search button: if either one is set, both must be set, and their codes are sent
	 * as from_area and to_area.
	 */
	AreaInfo fromArea = null; // 地址信息
	AreaInfo toArea = null;

	MapView mapView = null;
	private View popupView = null;// 信息气泡对话框
	private AppListener locationListener;

	/**
	 * No route is drawn on this screen, so it answers false to the map framework.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * 显示点布局
	 * 
	 * @param pi 要显示的配货点数据
	 */
	public final void showPoints(List pi) {
		// 定义覆盖物
		Drawable marker = getResources().getDrawable(
				R.drawable.v1_map_point2);
		
		// 调整对齐方式
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());

		// Adds a new overlay for the given points on top of the overlays already on the map,
		// including the start marker. The popup bubble and the current position are passed along
		// for that overlay to use.
		pointOverlay = new PointOverlay(marker, this, pi, mapView,
				popupView, currentGeoPoint);
		mapView.getOverlays().add(pointOverlay);
		mapView.invalidate();

		// 添加完覆盖物后移动到当前位置
		mapController.animateTo(currentGeoPoint);
		// Recording the range now drawn means onMapMoveFinish queries again only when the user
		// zooms out to a wider range than this.
		lastRange = currentRange;
	}

	@Override
	public void onClick(View v) {
		// Every button and the dialog's back button share this handler, and it dispatches on the
		// view id.
		switch (v.getId()) {
		case R.id.btn_zhuye: // 主页
			finish();
			break;
		// Example: at level 6 (destination district) one press reloads the cities of toProvince
		// and goes to level 5, a second press shows provinces at level 4, and a third closes the
		// dialog.
		case R.id.btn_dialog_back:
			if (dialogLevel == 3) {
				cityList = areaManager.getCities(fromProvince);
				listData = cityList;
				dialogLevel = 2;
				tvSelectArea.setText(R.string.select_shi_tishi);
				areaAdapter.notifyDataSetChanged();
			} else if (dialogLevel == 2) {
				listData = provinceList;
				dialogLevel = 1;
				tvSelectArea.setText(R.string.select_sheng_tishi);
				areaAdapter.notifyDataSetChanged();
			} else if (dialogLevel == 6) {
				cityList = areaManager.getCities(toProvince);
				listData = cityList;
				dialogLevel = 5;
				tvSelectArea.setText(R.string.select_shi_tishi);
				areaAdapter.notifyDataSetChanged();
			} else if (dialogLevel == 5) {
				listData = provinceList;
				dialogLevel = 4;
				tvSelectArea.setText(R.string.select_sheng_tishi);
				areaAdapter.notifyDataSetChanged();
			} else if (dialogLevel == 4) {
				// The dialog is already at province level, so back closes it instead of moving up.
				if (areaDialog.isShowing()) {
					areaDialog.dismiss();
				}
			} else if (dialogLevel == 1) {
				if (areaDialog.isShowing()) {
					areaDialog.dismiss();
				}
			}
			break; // dialog后退按钮

		// Map and list are two views of the same nearby results; switching only toggles which
		// container is visible.
		case R.id.btn_list_view: // 列表视图按钮
			frameMap.setVisibility(View.GONE);
			frameList.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_map_view: // 地图视图按钮
			frameMap.setVisibility(View.VISIBLE);
			frameList.setVisibility(View.GONE);
			break;

		// Restyles both tab buttons so that search looks selected, then shows the search form if
		// the results layout was visible.
		case R.id.btn_sousuo_peihuo: // 搜索配货Tab
			btnSearchTab.setBackgroundResource(R.drawable.v1_top_left);
			btnSearchTab.setTextColor(getResources().getColor(R.color.white));
			btnSearchTab.setTextSize(17);
			btnSearchTab.setPadding(15, 10, 0, 0);
			btnSearchTab.setGravity(Gravity.CENTER);
			btnNearbyTab.setBackgroundResource(R.drawable.v1_top_normol);
			btnNearbyTab.setTextColor(getResources()
					.getColor(R.color.top_title_text2));
			btnNearbyTab.setTextSize(17);
			btnNearbyTab.setPadding(0, 10, 15, 0);
			btnNearbyTab.setGravity(Gravity.CENTER);

			if (layoutSearchCondition.getVisibility() == View.GONE) {
				layoutSearchCondition.setVisibility(View.VISIBLE);
				layoutSearchResult.setVisibility(View.GONE);
			}
			break;

		// Nearby needs both a known position and a network connection. Without a position it
		// either reports that GPS is on but has no fix yet, or offers the enable-GPS dialog.
		case R.id.btn_fujin_peihuo:
			if (hasLocation) {
				if (appContext.getNetworkState().isConnected()) {
					btnSearchTab.setBackgroundResource(R.drawable.v1_top_normol);
					btnSearchTab.setTextColor(getResources().getColor(
							R.color.top_title_text2));
					btnSearchTab.setTextSize(17);
					btnSearchTab.setPadding(15, 10, 0, 0);
					btnSearchTab.setGravity(Gravity.CENTER);
					btnNearbyTab.setBackgroundResource(R.drawable.v1_top_right);
					btnNearbyTab
							.setTextColor(getResources().getColor(R.color.white));
					btnNearbyTab.setTextSize(17);
					btnNearbyTab.setPadding(0, 10, 15, 0);
					btnNearbyTab.setGravity(Gravity.CENTER);
					if (layoutSearchResult.getVisibility() == View.GONE) {
						layoutSearchCondition.setVisibility(View.GONE);
						layoutSearchResult.setVisibility(View.VISIBLE);

						// Only the first visit sends a query. Later visits show the results
						// already loaded, and wider ranges are fetched from onMapMoveFinish.
						if (0 == lastRange) // 第一次取值
						{
							nearbyHandler.setAdapter(nearbyAdapter);
							Map messageMap = new HashMap();
							messageMap.put("progressDialog", progressDialog);
							// Turns microdegrees back into degrees, for example 45123456 becomes
							// 45.123456.
							messageMap.put("lat", currentGeoPoint
									.getLatitudeE6() / 1e6);
							messageMap.put("lng", currentGeoPoint
									.getLongitudeE6() / 1e6);
							messageMap.put("Range", 1);
							// The handler keeps its results across queries, so they are cleared
							// here to avoid mixing old items into the new list.
							nearbyHandler.pickingList.clear();// 进行新一轮查询时,清空列表缓存
							progressDialog.show();
							// Set after show() so the custom progress layout replaces the content
							// the dialog puts in place when it is first shown.
							progressDialog
									.setContentView(R.layout.v1_dialog_progressbar);
							Message message = Message.obtain();
							message.what = 1100;
							message.obj = messageMap;
							nearbyHandler.sendMessage(message);
						}
					}
				} else {
					Toast.makeText(this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Reaches the platform LocationManager through the app's location helper to tell
				// "GPS off" apart from "GPS on but no fix".
				if (appContext.locationHelper.getLocationManager().isProviderEnabled(
						LocationManager.GPS_PROVIDER)) {
					// GPS已开启但尚未定位,提示用户
					Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT)
							.show();
				} else {
					// 如果GPS未打开
					gpsDialogBuilder.create().show();
				}
			}

			break;
		// Resets the labels, selections and company name. The province fields become empty
		// strings, so the city buttons then ask for a province first.
		case R.id.btn_p_clear:
			btnFromProvince.setText("省份");
			btnFromCity.setText("市区");
			btnFromDistrict.setText("县区");
			btnToProvince.setText("省份");
			btnToCity.setText("市区");
			btnToDistrict.setText("县区");
			fromProvince = "";
			fromCity = "";
			fromArea = null;
			toProvince = "";
			toCity = "";
			toArea = null;
			this.etCompanyName.setText("");
			break;

		case R.id.btn_peihuo_sheng1:
			// Choosing an origin province starts over at level 1 and clears fromCity, so the
			// origin district button refuses until a city is picked again.
			if (!isLoadingArea) {
				isLoadingArea = true;
				tvSelectArea.setText(R.string.select_sheng_tishi);
				btnFromProvince.setBackgroundResource(R.drawable.v1_peihuo_area2);
				btnFromProvince.setTextColor(Color.WHITE);
				btnFromCity.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnFromCity.setTextColor(Color.BLACK);
				btnFromDistrict.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnFromDistrict.setTextColor(Color.BLACK);
				provinceList = areaManager.getProvinces();
				dialogLevel = 1;
				listData = provinceList;

				fromCity = null;
				areaAdapter.notifyDataSetChanged();
				areaDialog.show();
			}
			break;
		case R.id.btn_peihuo_shi1:
			if (!isLoadingArea) {
				isLoadingArea = true;
				tvSelectArea.setText(R.string.select_shi_tishi);
				btnFromProvince.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnFromProvince.setTextColor(Color.BLACK);
				btnFromCity.setBackgroundResource(R.drawable.v1_peihuo_area2);
				btnFromCity.setTextColor(Color.WHITE);
				btnFromDistrict.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnFromDistrict.setTextColor(Color.BLACK);
				// A city list needs a chosen province, and a null or empty province gets a prompt
				// instead. The flag is released on that path so a later click still works.
				if (fromProvince != null && !fromProvince.equals("")) {
					cityList = areaManager.getCities(fromProvince);
					listData = cityList;
					dialogLevel = 2;
					areaAdapter.notifyDataSetChanged();
					if (!areaDialog.isShowing()) {
						areaDialog.show();
					}
				} else {
					isLoadingArea = false;
					Toast.makeText(this, R.string.select_sheng_tishi,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_peihuo_xian1:
			if (!isLoadingArea) {
				isLoadingArea = true;
				tvSelectArea.setText(R.string.select_area_tishi);
				btnFromProvince.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnFromProvince.setTextColor(Color.BLACK);
				btnFromCity.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnFromCity.setTextColor(Color.BLACK);
				btnFromDistrict.setBackgroundResource(R.drawable.v1_peihuo_area2);
				btnFromDistrict.setTextColor(Color.WHITE);
				// Districts need both a province and a city, for example "Guangdong" plus
				// "Shenzhen". If either is missing the user is prompted and the guard flag is
				// released.
				if (fromCity != null && !fromCity.equals("") && fromProvince != null && !fromProvince.equals("")) {
					districtList = areaManager.getDistricts(fromProvince, fromCity);
					listData = districtList;
					dialogLevel = 3;
					areaAdapter.notifyDataSetChanged();
					if (!areaDialog.isShowing()) {
						areaDialog.show();
					}
				} else {
					isLoadingArea = false;
					Toast.makeText(this, R.string.select_shi_tishi,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Mirrors the origin buttons for the destination, using levels 4 to 6 and the to* fields.
		case R.id.btn_peihuo_sheng2:
			if (!isLoadingArea) {
				isLoadingArea = true;
				tvSelectArea.setText(R.string.select_sheng_tishi);
				btnToProvince.setBackgroundResource(R.drawable.v1_peihuo_area2);
				btnToProvince.setTextColor(Color.WHITE);
				btnToCity.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnToCity.setTextColor(Color.BLACK);
				btnToDistrict.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnToDistrict.setTextColor(Color.BLACK);
				provinceList = areaManager.getProvinces();
				dialogLevel = 4;
				listData = provinceList;
				// Clearing toCity forces the destination city to be chosen again before districts
				// can be listed.
				toCity = null;
				areaAdapter.notifyDataSetChanged();
				areaDialog.show();
			}
			break;
		case R.id.btn_peihuo_shi2:
			if (!isLoadingArea) {
				isLoadingArea = true;
				tvSelectArea.setText(R.string.select_shi_tishi);
				btnToProvince.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnToProvince.setTextColor(Color.BLACK);
				btnToCity.setBackgroundResource(R.drawable.v1_peihuo_area2);
				btnToCity.setTextColor(Color.WHITE);
				btnToDistrict.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnToDistrict.setTextColor(Color.BLACK);
				if (toProvince != null && !toProvince.equals("")) {
					cityList = areaManager.getCities(toProvince);
					listData = cityList;
					dialogLevel = 5;
					areaAdapter.notifyDataSetChanged();
					if (!areaDialog.isShowing()) {
						areaDialog.show();
					}
				} else {
					isLoadingArea = false;
					Toast.makeText(this, R.string.select_sheng_tishi,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_peihuo_xian2:
			if (!isLoadingArea) {
				isLoadingArea = true;
				tvSelectArea.setText(R.string.select_area_tishi);
				btnToProvince.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnToProvince.setTextColor(Color.BLACK);
				btnToCity.setBackgroundResource(R.drawable.v1_peihuo_area1);
				btnToCity.setTextColor(Color.BLACK);
				btnToDistrict.setBackgroundResource(R.drawable.v1_peihuo_area2);
				btnToDistrict.setTextColor(Color.WHITE);
				if (toCity != null && !toCity.equals("") && toProvince != null && !toProvince.equals("")) {
					districtList = areaManager.getDistricts(toProvince, toCity);
					listData = districtList;
					dialogLevel = 6;
					areaAdapter.notifyDataSetChanged();
					if (!areaDialog.isShowing()) {
						areaDialog.show();
					}
				} else {
					isLoadingArea = false;
					Toast.makeText(this, R.string.select_shi_tishi,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		// Checks the input and then sends one message to the search handler. At least one of the
		// origin, the destination or the company name must be given.
		case R.id.btn_search_peihuo:
			if (appContext.getNetworkState().isConnected()) {
				// 查询条件不能全部为空，表示地址的省市区都为空地址，为空表示所有
				String companyName = this.etCompanyName.getText().toString();
				// Removes tabs, carriage returns, line feeds and spaces everywhere in the input,
				// not just at the ends. Example: " ab c " becomes "abc".
				Pattern p = Pattern.compile("\t|\r|\n| ");
				Matcher m = p.matcher(companyName);
				companyName = m.replaceAll(""); // 去除回车换行空格等特殊字符
				Map messageMap = new HashMap();
				// An empty company name is fine when an area is given, so "" is still placed in
				// the map under company_name.
				if (fromArea != null || toArea != null || !companyName.equals("")) {
					// A name of 1 to 3 characters left after stripping is rejected, while 0 or 4
					// or more characters go through.
					if (companyName.length() < 4 && companyName.length() > 0) {
						Toast.makeText(SearchPeihuoActivity.this,
								R.string.company_keywords, Toast.LENGTH_SHORT)
								.show();
					} else {
						messageMap.put("company_name", companyName);
						// A search by area needs both ends. If only one is set, the user is
						// prompted and the method returns before anything is sent.
						if (fromArea != null || toArea != null) {
							if (fromArea != null && toArea != null) {
								messageMap.put("from_area", fromArea.getCode());
								messageMap.put("to_area", toArea.getCode() + "");
							} else {
								// 起点目的都需要填写
								if (fromArea == null) {
									Toast.makeText(SearchPeihuoActivity.this,
											R.string.dizhi_start_msg,
											Toast.LENGTH_SHORT).show();
									return;
								} else if (toArea == null) {
									Toast.makeText(SearchPeihuoActivity.this,
											R.string.dizhi_end_msg,
											Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}
						// Constant request fields sent with every search from this screen.
						messageMap.put("type", 6);
						messageMap.put("pid", 1);
						progressDialog.show();
						progressDialog
								.setContentView(R.layout.v1_dialog_progressbar);
						messageMap.put("progressDialog", progressDialog);
						Message message = Message.obtain();
						// The paging flags are static on the handler, so they are reset before
						// each new search; otherwise a previous "all loaded" state would block
						// loading more pages.
						PeihuoSearchHandler.hasLoadedAll = false;
						PeihuoSearchHandler.isLoadingMore = false;
						message.obj = messageMap;
						message.what = 1200;
						searchHandler.sendMessage(message);
					}
				} else {
					Toast.makeText(SearchPeihuoActivity.this,
							R.string.search_condition, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters here: the layout and the dialogs come first, then the map manager is started
	 * and the map activity initialised before the MapView is fetched. After that a location is
	 * chosen, and only then are the map listener and the location listener registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_sousuo_peihuo);

		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();

		isLoadingArea = false;
		hasLocation = false;
		// lastRange 0 together with currentRange 1 means nothing has been drawn yet and the map
		// starts at the closest range.
		lastRange = 0;
		currentRange = 1;
		isResumed = true;

		appContext = (App) getApplication();
		appContext.addActivity(this);
		areaManager = new AreaDao(this);

		nearbyHandler = new PeihuoNearbyHandler(this);
		searchHandler = new PeihuoSearchHandler(this);
		// Static flags may still hold state from an earlier instance of this screen, so they are
		// reset when it is created.
		PeihuoSearchHandler.isLoadingMore = false;
		PeihuoSearchHandler.hasLoadedAll = false;

		nearbyAdapter = new PeihuoNearbyAdapter(this, this);

		// Either location source may be missing; a null source leaves its last fix null, which the
		// position logic below handles.
		if (appContext.locationHelper != null) {
			lastLocation = appContext.locationHelper.getLastLocation();
		}
		if (appContext.baiduLocator != null) {
			lastBdLocation = appContext.baiduLocator.getLastLocation();
		}

		// 初始化进度条
		progressDialog = new ProgressDialog(this,
				R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		// 初始化dialog
		dialogLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_select_dialog, null);
		areaDialog = new Dialog(this, R.style.Dialog);
		areaDialog.setContentView(dialogLayout);
		Window dialogWindow = areaDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog size is derived from the screen. Example: on an 800x480 display the height is
		// 480 and the width is 432.
		lp.height = (int) (display.getHeight() * 0.6);
		lp.width = (int) (display.getWidth() * 0.9);
		dialogWindow.setAttributes(lp);
		areaDialog.setCanceledOnTouchOutside(true);

		// The listener is built with this activity and reacts whenever the area dialog closes,
		// whether by the back button, a tap outside or another path.
		areaDialog.setOnDismissListener(new DialogDismissListener(this));
		
		// 对话框点击后退按键触发事件。
		areaDialog.setOnKeyListener(new PeihuoAreaKeyListener(this));

		tvSelectArea = (TextView) dialogLayout
				.findViewById(R.id.tv_select_area); // 选择配货地址标题栏
		btnDialogBack = (Button) dialogLayout
				.findViewById(R.id.btn_dialog_back);
		// The back button is shared with the screen's buttons through onClick and handled by the
		// dialogLevel switch there.
		btnDialogBack.setVisibility(View.VISIBLE);
		btnDialogBack.setOnClickListener(this);

		areaAdapter = new PeihuoAreaGridAdapter(this, this);

		gridArea = (GridView) dialogLayout.findViewById(R.id.gridview_area);
		gridArea.setAdapter(areaAdapter);

		// Built once and shown on demand from the nearby tab whenever GPS is turned off.
		gpsDialogBuilder = new AlertDialog.Builder(this);
		gpsDialogBuilder.setTitle(R.string.startGPSTitle);
		gpsDialogBuilder.setMessage(R.string.GPSTipMessage);
		gpsDialogBuilder
				.setNegativeButton(
						getResources().getString(R.string.exit_cancle),
						new NegativeGpsListener(this))
				.setPositiveButton(
						getResources().getString(R.string.exit_sure),
						new PositiveGpsListener(this));

		provinceList = new ArrayList();
		cityList = new ArrayList();
		districtList = new ArrayList();

		// 搜索界面控件
		frameMap = (LinearLayout) findViewById(R.id.frame_map); // 视图：地图
		frameList = (LinearLayout) findViewById(R.id.frame_list); // 视图：列表
		btnMapView = (Button) findViewById(R.id.btn_map_view); // 地图视图
		btnListView = (Button) findViewById(R.id.btn_list_view); // 列表视图
		btnFromProvince = (Button) findViewById(R.id.btn_peihuo_sheng1); // 发货地：省
		btnFromCity = (Button) findViewById(R.id.btn_peihuo_shi1); // 发货地：市
		btnFromDistrict = (Button) findViewById(R.id.btn_peihuo_xian1); // 发货地：区
		btnToProvince = (Button) findViewById(R.id.btn_peihuo_sheng2); // 目的地：省
		btnToCity = (Button) findViewById(R.id.btn_peihuo_shi2); // 目的地：市
		btnToDistrict = (Button) findViewById(R.id.btn_peihuo_xian2); // 目的地：区
		btnSearchTab = (Button) findViewById(R.id.btn_sousuo_peihuo); // 搜索按钮
		btnNearbyTab = (Button) findViewById(R.id.btn_fujin_peihuo); // 附近按钮
		btnHome = (Button) findViewById(R.id.btn_zhuye); // 主页按钮
		layoutSearchCondition = (RelativeLayout) findViewById(R.id.rl_search_peihuo1); // 搜索条件布局
		layoutSearchResult = (LinearLayout) findViewById(R.id.li_search_peihuo2); // 搜索结果界面
		etCompanyName = (EditText) findViewById(R.id.et_peihuo_name); // 公司名称
		ivSearch = (ImageView) findViewById(R.id.btn_search_peihuo); // 搜索图标
		btnClearArea = (Button) findViewById(R.id.btn_p_clear);
		btnClearArea.setOnClickListener(this);

		ivSearch.setOnClickListener(this);
		btnFromProvince.setOnClickListener(this);
		btnFromCity.setOnClickListener(this);
		btnFromDistrict.setOnClickListener(this);
		btnToProvince.setOnClickListener(this);
		btnToCity.setOnClickListener(this);
		btnToDistrict.setOnClickListener(this);
		btnSearchTab.setOnClickListener(this);
		btnNearbyTab.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnMapView.setOnClickListener(this);
		btnListView.setOnClickListener(this);

		// 增加Tab按键设置
		btnSearchTab.setTextSize(17);
		btnSearchTab.setPadding(15, 10, 0, 0);
		btnSearchTab.setGravity(Gravity.CENTER);
		btnNearbyTab.setTextSize(17);
		btnNearbyTab.setPadding(0, 10, 15, 0);
		btnNearbyTab.setGravity(Gravity.CENTER);

		// 加载地图资源
		if (appContext.mapManager == null) {
			// The map manager lives on the App object, so it is created only once and reused by
			// later screens.
			appContext.mapManager = new BMapManager(getApplication());
			appContext.mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		// Started here and again in onResume, and stopped in onPause.
		appContext.mapManager.start();
		super.initMapActivity(appContext.mapManager);

		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
		mapView.setDrawOverlayWhenZooming(true);

		mapController = mapView.getController();
		// A fix with zero latitude or longitude counts as no fix. The code tries GPS first and
		// falls back to the Baidu fix; if neither is usable, hasLocation stays false and
		// currentGeoPoint stays null.
		if (lastLocation != null) {
			if (lastLocation.getLatitude()==0||lastLocation.getLongitude()==0) {
				if (lastBdLocation != null) {
					if (lastBdLocation.getLatitude()==0||lastBdLocation.getLongitude()==0) {
						hasLocation = false;
					}else {
						// 45*1e6=45000000，124*1e6=124000000
						currentGeoPoint = new GeoPoint((int) (lastBdLocation.getLatitude() * 1e6),
								(int) (lastBdLocation .getLongitude() * 1e6));
						

						// 设置覆盖物和覆盖物点击事件
						Drawable marker = getResources().getDrawable(
								R.drawable.v1_map_point1);
						// 为maker定义位置和边界
						marker.setBounds(0, 0, marker.getIntrinsicWidth(),
								marker.getIntrinsicHeight());

						// The start marker overlay gets no point list and no popup, unlike the
						// result overlay made in showPoints.
						startOverlay = new PointOverlay(marker, this,
								null, mapView, null, currentGeoPoint);
						mapView.getOverlays().add(startOverlay);

						// 移动到当前位置
						mapController.animateTo(currentGeoPoint);
						hasLocation = true;
					}
				} else {
					hasLocation = false;
				}
				
			}else
			// 将GPS(WGS84)经纬度坐标转化成百度坐标,传入地图控件中.

			{
				// A GPS fix is in WGS84 and is converted into Baidu coordinates before use, while
				// a Baidu fix is used as it is. Example: a latitude of 45.5 becomes 45500000
				// microdegrees before conversion.
				currentGeoPoint = CoordinateConvert
						.bundleDecode(CoordinateConvert
								.fromWgs84ToBaidu(new GeoPoint(
										(int) (lastLocation.getLatitude() * 1e6),
										(int) (lastLocation.getLongitude() * 1e6))));

				// 设置覆盖物和覆盖物点击事件
				Drawable marker = getResources().getDrawable(
						R.drawable.v1_map_point1);
				// 为maker定义位置和边界
				marker.setBounds(0, 0, marker.getIntrinsicWidth(),
						marker.getIntrinsicHeight());

				startOverlay = new PointOverlay(marker, this,
						null, mapView, null, currentGeoPoint);
				mapView.getOverlays().add(startOverlay);

				// 移动到当前位置
				mapController.animateTo(currentGeoPoint);
				hasLocation = true;
			}
		} else {
			// 百度定位
			if (lastBdLocation != null) {
				// Same zero check as the GPS path: a Baidu fix at 0 latitude or 0 longitude leaves
				// the screen without a location.
				if (lastBdLocation.getLatitude()==0||lastBdLocation.getLongitude()==0) {
					hasLocation = false;
				}else {
					// 45*1e6=45000000，124*1e6=124000000
					currentGeoPoint = new GeoPoint((int) (lastBdLocation.getLatitude() * 1e6),
							(int) (lastBdLocation .getLongitude() * 1e6));

					// 设置覆盖物和覆盖物点击事件
					Drawable marker = getResources().getDrawable(
							R.drawable.v1_map_point1);
					// 为maker定义位置和边界
					marker.setBounds(0, 0, marker.getIntrinsicWidth(),
							marker.getIntrinsicHeight());

					startOverlay = new PointOverlay(marker, this,
							null, mapView, null, currentGeoPoint);
					mapView.getOverlays().add(startOverlay);

					// 移动到当前位置
					mapController.animateTo(currentGeoPoint);
					hasLocation = true;
				}
			} else {
				hasLocation = false;
			}

		}
		// Zoom 13 corresponds to range 1 in onMapMoveFinish, which matches the initial
		// currentRange.
		mapController.setZoom(13);

		// Registers this activity so that onMapMoveFinish is called after the map is dragged or
		// zoomed.
		mapView.regMapViewListener(appContext.mapManager, this);

		// 定义气泡对话框
		popupView = super.getLayoutInflater().inflate(
				R.layout.v1_popwindow, null);
		// The popup bubble is attached to the map once, hidden, and passed to each result overlay.
		mapView.addView(popupView, new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
				Gravity.TOP | Gravity.LEFT));
		popupView.setVisibility(View.GONE); // 隐藏气泡对话框

		listNearby = (ListView) findViewById(R.id.list_fujin_peihuo);
		listNearby.setDivider(null);
		listNearby.setOnItemClickListener(this);
		listNearby.setAdapter(nearbyAdapter);
		// 注册监听
		locationListener = new LocationChangeListener(this);
		// Removed again in onDestroy so the app-wide listener manager does not keep a reference to
		// this activity.
		appContext.getListenerManager().addListener(locationListener);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销监听
		appContext.getListenerManager().removeListener(locationListener);
		// 关闭进度框,避免窗口泄漏
		if (progressDialog != null) {
			// Dismissing here keeps a dialog that is still showing from outliving the destroyed
			// activity's window.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	
	/**
	 * The position is looked up in the nearby adapter; Intent.putExtra only accepts a Picking here
	 * if it is Serializable or Parcelable.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PeihuoDetailActivity.class);
		intent.putExtra("picking", (Picking) nearbyAdapter.getItem(position));
		startActivity(intent);
	}

	/*
	 * 地图拖拽结束事件
	 */
	@Override
	public void onMapMoveFinish() {
		// Maps the zoom level onto the query range that the nearby handler expects under "Range".
		int zoomLevel = mapView.getZoomLevel();
		String text = "Map-zoomlevel:" + zoomLevel;
		// Example: zooming out from 13 to 12 gives range 2, and going further to 10 gives range 3.
		if (zoomLevel >= 13) {
			currentRange = 1;
		} else if (zoomLevel == 12) {
			currentRange = 2;
		} else if (zoomLevel <= 11) {
			currentRange = 3;
		}

		// 可以查询附近配货信息
		if (currentRange > lastRange && currentRange != 1 && isResumed
				&& currentGeoPoint != null) {
			// search for point.执行查询线程
			Map messageMap = new HashMap();
			// A query is sent only for a range wider than the one last drawn, never for range 1,
			// and only while the screen is resumed and has a position. Because lastRange changes
			// only in showPoints, the comparison is always against the last drawn results.
			messageMap.put("progressDialog", progressDialog);
			messageMap.put("lat", currentGeoPoint.getLatitudeE6() / 1e6);
			messageMap.put("lng", currentGeoPoint.getLongitudeE6() / 1e6);
			messageMap.put("Range", currentRange);

			progressDialog.show();
			progressDialog.setContentView(R.layout.v1_dialog_progressbar);
			Message message = Message.obtain();
			message.what = 1100;
			message.obj = messageMap;
			nearbyHandler.sendMessage(message);
		}

	}

	/**
	 * Pauses the shared map manager and statistics tracking while the screen is hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (appContext.mapManager != null) {
			appContext.mapManager.stop();
		}
		// Makes onMapMoveFinish ignore map events until onResume sets the flag again.
		isResumed = false;

		StatService.onPause(this);
	}

	/**
	 * Restarts the shared map manager and statistics, and allows map-driven queries again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (appContext.mapManager != null) {
			appContext.mapManager.start();
		}

		isResumed = true;
		StatService.onResume(this);
	}

}
