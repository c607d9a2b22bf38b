/*
 * Lets the user pick a driving start, up to two waypoints and an end region on a Baidu map, shows
 * the planned route options, and can hand the route to an installed external map app. onCreate
 * sizes the status-bar spacer and then runs initView, which wires the views and calls initMap to
 * choose the start and create baiduMap. Next, initData builds the WTRoutePlanSearch that draws
 * routes and fills the time and distance labels. Area picks come back through onActivityResult as
 * Gson JSON, and findWays then chooses a search overload from which labels are filled. The
 * latLngFrom, latLngTo1, latLngTo2 and latLngEnd fields are shared by route search, camera fitting
 * and the external-app URIs, while a Timer and the handler move map-level and geocoding results
 * onto the UI labels.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.GetUserLocation;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.baidumap.baidu.WTRoutePlanSearch;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.FileUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.MapTranslate;
import com.velmenex.android.utils.OSUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchMileageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Type codes for setStatusBarFontIconDark, which uses them to choose between the platform flag
     * and the two reflection-based vendor methods.
     */
    private static final int MIUI = 0;
    private static final int FLYME = 1;
    private static final int COMMON = 2;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView tvFrom;
    private TextView tvTo1;
    private TextView tvTo2;
    private TextView tvTo;
    private View popupLocation;
    //无路线结果时的布局
    private LinearLayout llRouteResultEmpty;
    private ImageView resetLocation;
    private ImageView mileAdd_bt;
    private RelativeLayout mile1, mile2;
    private ImageView mileDelete1, mileDelete2;
    private ImageView routeBack;
    private ImageView lightChange;
    private LinearLayout resultLayout, timelessLayout, distancelessLayout, highwayLayout;
    private TextView timelessTitle, timelessTime, timelessDistance;
    private TextView distancelessTitle, distancelessTime, distancelessDistance;
    private TextView highTitle, highTime, highDistance;
    private TextView bilichi;
    private ImageView makeLarge, makeSmall;
    private ImageView btnOpenMap;
    private BDLocation bdLocation;

    private GeoCoder mCoder;
    private TimerTask task;
    private WTRoutePlanSearch routePlanSearch;
    /**
     * Destination coordinates passed in by the caller. getDoubleExtra defaults to 0, so 0 means
     * "not supplied". findWays falls back to these values whenever areaTo is still null.
     */
    private Double tolat, tolng;
    /**
     * Request codes for SelectCityNewActivity. onActivityResult switches on them to decide which
     * of the four points the returned area fills.
     */
    private final int SELECT_FROM = 0;
    private final int SELECT_TO = 1;
    /**
     * The start and end areas chosen so far. initMap sets areaFrom, and the picker updates it
     * later. areaTo stays null until the user picks an end, even when the end came from intent
     * coordinates.
     */
    private Area areaFrom;
    private Area areaTo;
    //导航途径地区
    private Area areaTo1;
    private Area areaTo2;
    /**
     * initPopupWindow reads indexes 0, 1 and 2 of the availability array for the tvBaiduMap,
     * tvGaodeMap and tvTencentMap entries, so this order must stay aligned with those indexes.
     */
    private String[] packageName = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};
    private View mViewStatusBarPlace;
    private PopupWindow mPopWindow;
    private MyApplication app;
    /**
     * Tracks whether the traffic layer is shown. initView forces it to false and turns traffic
     * off, and the tool_light button flips both together.
     */
    private Boolean light_mark = false;
    /**
     * Number of waypoint rows the user has opened, kept between 0 and 2. At 2 the add button is
     * hidden, and each delete button decrements it.
     */
    private int addCount = 0;
    private final int SELECT_TO1 = 2;
    private final int SELECT_TO2 = 3;
    /**
     * Last point the camera was centred on as the start. It is set by initMap and by the
     * reset-location button.
     */
    private LatLng center;
    //存储每个点的位置
    private LatLng latLngFrom = null;
    private LatLng latLngTo1 = null;
    private LatLng latLngTo2 = null;
    private LatLng latLngEnd = null;

    @Override
    public int initContentID() {
        // Gives the base class the same layout that onCreate also sets directly.
        return R.layout.activity_search_mileage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mileage);
        // findViewById(R.id.view_status_bar_place) 占位空间
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        // The placeholder view is given exactly the system status-bar height, so content below it
        // clears the status bar, which setTranslucentStatus makes transparent and draws over.
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        mViewStatusBarPlace.setLayoutParams(layoutParams);
        setImmersiveStatusBar(true);
        // 初始化方法
        initView();
        // 初始化数据
        initData();
        // This runs after initData, so routePlanSearch already exists. If both coordinates are
        // non-zero, the end label is filled asynchronously by reverse geocoding, and the two-point
        // route is searched at once. A coordinate that is exactly 0 on either axis skips both
        // steps.
        tolat = getIntent().getDoubleExtra("tolat", 0);
        tolng = getIntent().getDoubleExtra("tolng", 0);
        if (tolat != 0 && tolng != 0) {
            setTextTo(new LatLng(tolat, tolng));
            findWays(tolat, tolng);
        }
    }

    /**
     * Binds every view, registers this activity as the shared click listener, and ends by building
     * the map. The traffic layer is always switched off at the end, whatever initMap left.
     */
    private void initView() {
        mapView = (MapView) getView(R.id.mapview_search_mileage);
        tvFrom = (TextView) getView(R.id.tv_search_mileage_from);
        tvFrom.setOnClickListener(this);
        tvTo1= (TextView) getView(R.id.tv_search_mileage_to1);
        tvTo1.setOnClickListener(this);
        tvTo2=(TextView) getView(R.id.tv_search_mileage_to2);
        tvTo2.setOnClickListener(this);
        tvTo = (TextView) getView(R.id.tv_search_mileage_to);
        tvTo.setOnClickListener(this);
        popupLocation = getView(R.id.view_popup);
        //无路线结果时的布局
        llRouteResultEmpty = (LinearLayout) getView(R.id.route_result_empty);
        resetLocation = (ImageView) getView(R.id.tool_reset_location);
        resetLocation.setOnClickListener(this);
        mileAdd_bt = (ImageView) getView(R.id.tool_mile_add);
        mileAdd_bt.setOnClickListener(this);
        mile1 = (RelativeLayout) getView(R.id.tool_mile_add1);
        mile2 = (RelativeLayout) getView(R.id.tool_mile_add2);
        mileDelete1 = (ImageView) getView(R.id.tool_delete1);
        mileDelete1.setOnClickListener(this);
        mileDelete2 = (ImageView) getView(R.id.tool_delete2);
        mileDelete2.setOnClickListener(this);
        lightChange = (ImageView) getView(R.id.tool_light);
        lightChange.setSelected(true);
        lightChange.setOnClickListener(this);
        //路线规划导航
        resultLayout = (LinearLayout) getView(R.id.route_result_layout);
        resultLayout.setOnClickListener(this);
        //最短时间
        timelessLayout = (LinearLayout) getView(R.id.route_timeless_layout);
        timelessLayout.setOnClickListener(this);
        timelessTitle = (TextView) getView(R.id.route_timeless_title);
        timelessTime = (TextView) getView(R.id.route_timeless_time);
        timelessDistance = (TextView) getView(R.id.route_timeless_distance);
        //最短距离
        distancelessLayout = (LinearLayout) getView(R.id.route_distanceless_layout);
        distancelessLayout.setOnClickListener(this);
        distancelessTitle = (TextView) getView(R.id.route_distance_title);
        distancelessTime = (TextView) getView(R.id.route_distanceless_time);
        distancelessDistance = (TextView) getView(R.id.route_distance_distance);
        //避开高速
        highwayLayout = (LinearLayout) getView(R.id.route_highway_layout);
        highwayLayout.setOnClickListener(this);
        highTitle = (TextView) getView(R.id.route_hightway_title);
        highTime = (TextView) getView(R.id.route_highway_time);
        highDistance = (TextView) getView(R.id.route_hightway_distance);
        //返回
        routeBack = (ImageView) getView(R.id.route_back);
        routeBack.setOnClickListener(this);
        //比例尺显示
        bilichi = (TextView) getView(R.id.bilichi);

        makeLarge = (ImageView) getView(R.id.tool_make_large);
        makeLarge.setOnClickListener(this);

        makeSmall = (ImageView) getView(R.id.tool_make_small);
        makeSmall.setOnClickListener(this);
        //跳转地图按钮
        btnOpenMap = (ImageView) getView(R.id.img_open_map);
        btnOpenMap.setOnClickListener(this);
        // 初始化地图
        initMap();
        light_mark = false;
        baiduMap.setTrafficEnabled(false);
        lightChange.setImageDrawable(getResources().getDrawable(R.drawable.tool_light_off));
    }

    /**
     * The route searcher is given the six time and distance labels it writes into. The guide flag
     * defaults to true and is written false right after the guide is shown, so the guide appears
     * only on the first launch.
     */
    private void initData() {
        routePlanSearch = new WTRoutePlanSearch(this, baiduMap, mapView);
        routePlanSearch.setTextView(this, timelessTime, timelessDistance, distancelessTime, distancelessDistance, highTime, highDistance);
        if (PreferenceUtils.getPrefBoolean(this, "userGuide", "mapGuideFirstLaunch", true)) {
            initGuidePopupWindow();
            PreferenceUtils.setPrefBoolean(this, "userGuide", "mapGuideFirstLaunch", false);
        }
    }

    /**
     * Creates a new GeoCoder on each call and keeps only the latest one in mCoder, which onDestroy
     * releases. The address arrives later in listener, not as a return value.
     */
    private void setTextTo(LatLng latLngEnd) {
        // 初始化逆地理编码
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(listener);
        mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLngEnd));
    }

    /**
     * Holds the last map level posted by the timer task. It is written only inside the handler.
     */
    private int mapSize = 0;
    /**
     * Only the reverse-geocoding callback affects the screen. The forward result is logged, and
     * the reverse address component is passed to the handler as what=2.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            //获取地理编码结果
            LogUtils.LogEInfo("geo_address", "geoCodeResult = " + geoCodeResult.getAddress() + " locaiton " + geoCodeResult.getLocation().toString());
        }

        @Override
        // 根据经纬度转换成地址
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // When there is no result or an error code, only a log entry is written, so tvTo keeps
            // its previous text.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //反地理编码查询结果回调函数
                LogUtils.LogEInfo("geo_address", "没有找到检索结果");
            } else {
                //反地理编码查询结果回调函数
                ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
                Message message = new Message();
                message.what = 2;
                message.obj = addressDetail;
                handler.sendMessage(message);
            }
        }
    };
    /**
     * One Timer for the activity's lifetime. initMap schedules the scale task on it, and onDestroy
     * cancels it.
     */
    private final Timer timer = new Timer();

    /**
     * Created on the thread that constructs the activity, so its messages run on the UI thread.
     * Message 1 updates the scale text and message 2 updates the end label. initGuidePopupWindow
     * also posts its retry runnable here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    mapSize = msg.arg1;
                    // Values up to 500 are shown as metres. Larger values are divided by 1000 with
                    // integer division, so 200 shows "200米", 2000 shows "2公里", and 2500 also shows
                    // "2公里".
                    if (msg.arg1 <= 500) {
                        bilichi.setText(msg.arg1 + "米");
                    } else {
                        bilichi.setText(msg.arg1 / 1000 + "公里");
                    }
                    break;
                case 2:
                    // 设置终点地址
                    ReverseGeoCodeResult.AddressComponent addressComponent = (ReverseGeoCodeResult.AddressComponent) msg.obj;
                    // Province, city and district are normalised by AreaUtils and joined with
                    // single spaces. The external-map links later strip those spaces to build
                    // place names.
                    String sheng = AreaUtils.resetSheng(addressComponent.province);
                    String shi = AreaUtils.resetShi(addressComponent.city);
                    String xian = AreaUtils.resetXian(addressComponent.district);
                    tvTo.setText(sheng + " " + shi + " " + xian);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_mileage_from:
                // The current area, which may be null, is passed as "AREA". The picker's answer
                // returns to onActivityResult under the matching request code.
                startActivityForResult(new Intent(getApplication(), SelectCityNewActivity.class).putExtra("AREA", areaFrom), SELECT_FROM);

                break;
            case R.id.tv_search_mileage_to:
                startActivityForResult(new Intent(getApplication(), SelectCityNewActivity.class).putExtra("AREA", areaTo), SELECT_TO);

                break;
            case R.id.tv_search_mileage_to1:
                startActivityForResult(new Intent(getApplication(), SelectCityNewActivity.class).putExtra("AREA", areaTo1), SELECT_TO1);

                break;
            case R.id.tv_search_mileage_to2:
                startActivityForResult(new Intent(getApplication(), SelectCityNewActivity.class).putExtra("AREA", areaTo2), SELECT_TO2);

                break;
            case R.id.tool_reset_location:
                // With no waypoint and no end, the map recentres on the current start and adds the
                // start marker again. Otherwise the camera is fitted to the known route points.
                if (latLngTo1 == null && latLngTo2 == null && latLngEnd == null) {
                    // This branch relies on areaFrom being set, by initMap or a start pick, with
                    // lat and lng strings that Double.parseDouble can parse. It also adds a fresh
                    // start marker without clearing the map.
                    center = new LatLng(Double.parseDouble(areaFrom.getLat()), Double.parseDouble(areaFrom.getLng()));
                    latLngFrom = center;
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
                    BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_normal);
                    baiduMap.addOverlay(new MarkerOptions().position(center).icon(startIcon));
                    startIcon.recycle();
                } else {
                    showRoute(latLngFrom, latLngTo1, latLngTo2, latLngEnd);
                }
                break;
            case R.id.tool_mile_add:
                // Trace: with addCount 0, row 1 opens and the count becomes 1. With count 1 and
                // row 1 hidden (row 1 deleted while row 2 stayed), row 1 reopens and the count
                // becomes 2. With count 1 and row 1 visible, row 2 opens. A new row is empty, so
                // its latLng is still null when showRoute runs below.
                if (addCount == 0 || (addCount == 1 && mile1.getVisibility() == View.GONE)) {
                    mile1.setVisibility(View.VISIBLE);
                    addCount++;
                } else {
                    if (addCount == 1) {
                        mile2.setVisibility(View.VISIBLE);
                        addCount++;
                    }
                }
                if (addCount == 2) {
                    mileAdd_bt.setVisibility(View.GONE);
                }
                if (latLngFrom != null && latLngEnd != null) {
                    /***
                     *
                     * @param from 初始点
                     * @param to1  地点1
                     * @param to2  地点2
                     * @param to  终点
                     */
                    showRoute(latLngFrom, latLngTo1, latLngTo2, latLngEnd);
                }
                break;
            // The text is cleared before findWays because findWays picks its branch from the label
            // text. areaTo1 stays assigned but is ignored once tvTo1 is empty. The map is cleared
            // and the route searched again without this waypoint.
            case R.id.tool_delete1:
                mile1.setVisibility(View.GONE);
                mileAdd_bt.setVisibility(View.VISIBLE);
                addCount--;
                tvTo1.setText("");
                latLngTo1 = null;
                findWays();
                break;
            case R.id.tool_delete2:
                // Mirror of the first delete for row 2. The order of the counter update does not
                // matter here, because findWays does not read addCount.
                mile2.setVisibility(View.GONE);
                mileAdd_bt.setVisibility(View.VISIBLE);
                tvTo2.setText("");
                latLngTo2 = null;
                addCount--;
                findWays();
                break;
            // Each route tab first resets all three tabs with defalutAll, then restyles itself and
            // asks routePlanSearch to draw route 1 (timeless), 2 (distanceless) or 3 (avoid
            // highway).
            case R.id.route_timeless_layout:
                defalutAll();
                Drawable timeless = getResources().getDrawable(R.drawable.route_timeless_on);
                timelessTitle.setCompoundDrawablesWithIntrinsicBounds(timeless, null, null, null);
                timelessTitle.setTextColor(getResources().getColor(R.color.route_result_title_on));
                timelessTime.setTextColor(getResources().getColor(R.color.route_result_title_on));
                timelessDistance.setTextColor(getResources().getColor(R.color.route_result_title_on));
                routePlanSearch.drawbleRouteLine(1);
                break;
            case R.id.route_distanceless_layout:
                defalutAll();
                Drawable distanceless = getResources().getDrawable(R.drawable.route_distanceless_on);
                distancelessTitle.setCompoundDrawablesWithIntrinsicBounds(distanceless, null, null, null);
                distancelessTitle.setTextColor(getResources().getColor(R.color.route_result_title_on));
                distancelessTime.setTextColor(getResources().getColor(R.color.route_result_title_on));
                distancelessDistance.setTextColor(getResources().getColor(R.color.route_result_title_on));
                routePlanSearch.drawbleRouteLine(2);
                break;
            case R.id.route_highway_layout:
                defalutAll();
                Drawable highway = getResources().getDrawable(R.drawable.route_highway_on);
                highTitle.setCompoundDrawablesWithIntrinsicBounds(highway, null, null, null);
                highTitle.setTextColor(getResources().getColor(R.color.route_result_title_on));
                highTime.setTextColor(getResources().getColor(R.color.route_result_title_on));
                highDistance.setTextColor(getResources().getColor(R.color.route_result_title_on));
                routePlanSearch.drawbleRouteLine(3);
                break;
            case R.id.route_back:
                finish();
                break;
            case R.id.tool_light:

                // Flips the icon, the map traffic layer and light_mark together, so the three
                // never disagree.
                if (light_mark) {
                    lightChange.setImageDrawable(getResources().getDrawable(R.drawable.tool_light_off));
                    baiduMap.setTrafficEnabled(false);
                    light_mark = false;

                } else {
                    lightChange.setImageDrawable(getResources().getDrawable(R.drawable.tool_light_on));
                    baiduMap.setTrafficEnabled(true);
                    light_mark = true;
                }
                break;
            case R.id.tool_make_large:
                // Steps one zoom level in or out. The scale label follows on the timer's next 100
                // ms tick.
                MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.zoomIn();
                baiduMap.setMapStatus(mapStatusUpdate1);
                break;
            case R.id.tool_make_small:
                MapStatusUpdate mapStatusUpdate2 = MapStatusUpdateFactory.zoomOut();
                baiduMap.setMapStatus(mapStatusUpdate2);
                break;
            case R.id.img_open_map:
                initPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Any result other than RESULT_OK, such as backing out of the picker, leaves every point
     * unchanged. data is read only after that check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Gson gson = new Gson();
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_FROM:
                // The picker returns the chosen Area as JSON under "selectedArea", and Gson
                // rebuilds it into a new Area object.
                areaFrom = gson.fromJson(data.getStringExtra("selectedArea"), Area.class);
                String sheng = AreaUtils.resetSheng(areaFrom.getSheng());
                String shi = AreaUtils.resetShi(areaFrom.getShi());
                String xian = AreaUtils.resetXian(areaFrom.getXian());
                tvFrom.setText(sheng + " " + shi + " " + xian);
                // The duplicate check runs only when an end area exists. If the end came only from
                // intent coordinates, areaTo is null and the route is searched without comparing.
                if(areaTo != null) {
                    if (areaTo.getId() == areaFrom.getId()) {
                        ToastUtils.showToast("起点和终点相同，请重新输入");
                        llRouteResultEmpty.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                    }else{
                        findWays();
                        resultLayout.setVisibility(View.VISIBLE);
                        llRouteResultEmpty.setVisibility(View.GONE);
                    }
                }else{
                    findWays();
                    resultLayout.setVisibility(View.VISIBLE);
                    llRouteResultEmpty.setVisibility(View.GONE);
                }

                break;
            case SELECT_TO:
                areaTo = gson.fromJson(data.getStringExtra("selectedArea"), Area.class);
                String sheng1 = AreaUtils.resetSheng(areaTo.getSheng());
                String shi1 = AreaUtils.resetShi(areaTo.getShi());
                String xian1 = AreaUtils.resetXian(areaTo.getXian());
                tvTo.setText(sheng1 + " " + shi1 + " " + xian1);
                // areaFrom must already be set here. When both ids match, a toast is shown and the
                // empty-result layout replaces the result layout, without any search.
                if(areaTo.getId() == areaFrom.getId()){
                    ToastUtils.showToast("起点和终点相同，请重新输入");
                    llRouteResultEmpty.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                }else{
                    findWays();
                    resultLayout.setVisibility(View.VISIBLE);
                    llRouteResultEmpty.setVisibility(View.GONE);
                }

                break;
            case SELECT_TO1:
                // Waypoints have no duplicate check. A picked waypoint is searched immediately,
                // together with whatever other points are filled.
                areaTo1 = gson.fromJson(data.getStringExtra("selectedArea"), Area.class);
                String sheng3 = AreaUtils.resetSheng(areaTo1.getSheng());
                String shi3 = AreaUtils.resetShi(areaTo1.getShi());
                String xian3 = AreaUtils.resetXian(areaTo1.getXian());
                tvTo1.setText(sheng3 + " " + shi3 + " " + xian3);
                findWays();
                break;
            case SELECT_TO2:
                areaTo2 = gson.fromJson(data.getStringExtra("selectedArea"), Area.class);
                String sheng4 = AreaUtils.resetSheng(areaTo2.getSheng());
                String shi4 = AreaUtils.resetShi(areaTo2.getShi());
                String xian4 = AreaUtils.resetXian(areaTo2.getXian());
                tvTo2.setText(sheng4 + " " + shi4 + " " + xian4);
                findWays();
                break;
            default:
                break;
        }
    }


    /**
     * Used only for the destination passed by intent. It clears all overlays and route points,
     * then searches the direct route, but only when the start label has text. It also sets
     * latLngEnd, which the external-map links read.
     */
    private void findWays(double lat, double lng) {
        baiduMap.clear();
        routePlanSearch.resetAllPoint();
        if (!tvFrom.getText().equals("")) {
            latLngFrom = new LatLng(Double.valueOf(areaFrom.getLat()), Double.valueOf(areaFrom.getLng()));
            latLngEnd = new LatLng(lat, lng);
            routePlanSearch.searchRoute(latLngFrom, latLngEnd);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // Whether or not a search ran, the timeless tab is shown as the selected one.
        defalutAll();
        Drawable timeless = getResources().getDrawable(R.drawable.route_timeless_on);
        timelessTitle.setCompoundDrawablesWithIntrinsicBounds(timeless, null, null, null);
        timelessTitle.setTextColor(getResources().getColor(R.color.route_result_title_on));
        timelessTime.setTextColor(getResources().getColor(R.color.route_result_title_on));
        timelessDistance.setTextColor(getResources().getColor(R.color.route_result_title_on));
    }

    /**
     * Rebuilds the route from the label texts. At most one of the four branches can match, because
     * they differ in which of tvTo1 and tvTo2 are empty. If the start or end label is empty, none
     * runs and the map is simply cleared. Example: tvTo1 empty and tvTo2 filled gives
     * searchRoute(from, to2, end).
     */
    private void findWays() {
        baiduMap.clear();
        routePlanSearch.resetAllPoint();
        // 只有起点和终点
        if (!tvFrom.getText().equals("") && !tvTo.getText().equals("") && tvTo1.getText().equals("") && tvTo2.getText().equals("")) {
            latLngFrom = new LatLng(Double.valueOf(areaFrom.getLat()), Double.valueOf(areaFrom.getLng()));
            if (areaTo != null) {
                // The end comes from the picked area when one exists, otherwise from the intent's
                // tolat and tolng.
                latLngEnd = new LatLng(Double.valueOf(areaTo.getLat()), Double.valueOf(areaTo.getLng()));
            } else {
                latLngEnd = new LatLng(tolat, tolng);
            }
            routePlanSearch.searchRoute(latLngFrom, latLngEnd);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // 起点、途经地点一和终点
        if (!tvFrom.getText().equals("") && !tvTo.getText().equals("") && !tvTo1.getText().equals("") && tvTo2.getText().equals("")) {
            latLngFrom = new LatLng(Double.valueOf(areaFrom.getLat()), Double.valueOf(areaFrom.getLng()));
            latLngTo1 = new LatLng(Double.valueOf(areaTo1.getLat()), Double.valueOf(areaTo1.getLng()));
            if (areaTo == null) {
                latLngEnd = new LatLng(tolat, tolng);
            } else {
                latLngEnd = new LatLng(Double.valueOf(areaTo.getLat()), Double.valueOf(areaTo.getLng()));
            }
            routePlanSearch.searchRoute(latLngFrom, latLngTo1, latLngEnd);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // 起点、途经地点二和终点
        if (!tvFrom.getText().equals("") && !tvTo.getText().equals("") && tvTo1.getText().equals("") && !tvTo2.getText().equals("")) {
            latLngFrom = new LatLng(Double.valueOf(areaFrom.getLat()), Double.valueOf(areaFrom.getLng()));
            latLngTo2 = new LatLng(Double.valueOf(areaTo2.getLat()), Double.valueOf(areaTo2.getLng()));
            if (areaTo == null) {
                latLngEnd = new LatLng(tolat, tolng);
            } else {
                latLngEnd = new LatLng(Double.valueOf(areaTo.getLat()), Double.valueOf(areaTo.getLng()));
            }
            routePlanSearch.searchRoute(latLngFrom, latLngTo2, latLngEnd);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // 起点、两个途经地点和终点都有
        if (!tvFrom.getText().equals("") && !tvTo.getText().equals("") && !tvTo1.getText().equals("") && !tvTo2.getText().equals("")) {
            latLngFrom = new LatLng(Double.valueOf(areaFrom.getLat()), Double.valueOf(areaFrom.getLng()));
            latLngTo1 = new LatLng(Double.valueOf(areaTo1.getLat()), Double.valueOf(areaTo1.getLng()));
            latLngTo2 = new LatLng(Double.valueOf(areaTo2.getLat()), Double.valueOf(areaTo2.getLng()));
            if (areaTo == null) {
                latLngEnd = new LatLng(tolat, tolng);
            } else {
                latLngEnd = new LatLng(Double.valueOf(areaTo.getLat()), Double.valueOf(areaTo.getLng()));
            }
            routePlanSearch.searchRoute(latLngFrom, latLngTo1, latLngTo2, latLngEnd);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // After every rebuild the timeless tab is marked selected, matching the style
        // findWays(lat, lng) applies.
        defalutAll();
        Drawable timeless = getResources().getDrawable(R.drawable.route_timeless_on);
        timelessTitle.setCompoundDrawablesWithIntrinsicBounds(timeless, null, null, null);
        timelessTitle.setTextColor(getResources().getColor(R.color.route_result_title_on));
        timelessTime.setTextColor(getResources().getColor(R.color.route_result_title_on));
        timelessDistance.setTextColor(getResources().getColor(R.color.route_result_title_on));
    }

    /**
     * Chooses the start in priority order: an area id from the intent, then the application's
     * cached Baidu location, then GetUserLocation. Every path sets tvFrom, center and latLngFrom,
     * and centres the camera at zoom 15.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        int fromID = getIntent().getIntExtra("fromID", 0);
        if (fromID != 0) {
            double lat = getIntent().getDoubleExtra("fromlat", 0);
            double lng = getIntent().getDoubleExtra("fromlng", 0);
            areaFrom = new AreaImpl().getAreaById(fromID);
            // Only positive intent coordinates override the stored ones. For example, fromlat 0
            // keeps the area's database latitude, and so do negative values.
            if (lat > 0)
                areaFrom.setLat(String.valueOf(lat));
            if (lng > 0)
                areaFrom.setLng(String.valueOf(lng));
            String sheng1 = AreaUtils.resetSheng(areaFrom.getSheng());
            String shi1 = AreaUtils.resetShi(areaFrom.getShi());
            String xian1 = AreaUtils.resetXian(areaFrom.getXian());
            tvFrom.setText(sheng1 + " " + shi1 + " " + xian1);
            // 定位到中心点
            center = new LatLng(Double.parseDouble(areaFrom.getLat()), Double.parseDouble(areaFrom.getLng()));
            latLngFrom = center;
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(center);
            baiduMap.setMapStatus(mapStatusUpdate);
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        } else {
            app = (MyApplication) getApplication();
            bdLocation = app.getBdLocation();
            if (bdLocation != null) {
                Gson gson = new Gson();
                Area area = new Area();
                area.setSheng(bdLocation.getAddress().province);
                area.setShi(bdLocation.getAddress().city);
                area.setXian(bdLocation.getAddress().district);
                area.setLat(bdLocation.getLatitude() + "");
                area.setLng(bdLocation.getLongitude() + "");
                // Round-tripping through Gson gives areaFrom a separate Area instance built from
                // the fields set above. Those fields include no id.
                areaFrom = gson.fromJson(new Gson().toJson(area), Area.class);
                String sheng1 = AreaUtils.resetSheng(areaFrom.getSheng());
                String shi1 = AreaUtils.resetShi(areaFrom.getShi());
                String xian1 = AreaUtils.resetXian(areaFrom.getXian());
                tvFrom.setText(sheng1 + " " + shi1 + " " + xian1);

                // 定位到中心点
                center = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                latLngFrom = center;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(center);
                baiduMap.setMapStatus(mapStatusUpdate);
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
            } else {
                // Last-resort start. The bean's lat and lng strings must parse as doubles, or the
                // centre cannot be built.
                Area bean = new GetUserLocation(SearchMileageActivity.this).getLocationArea();
                areaFrom = new Gson().fromJson(new Gson().toJson(bean), Area.class);
                String sheng1 = AreaUtils.resetSheng(bean.getSheng());
                String shi1 = AreaUtils.resetShi(bean.getShi());
                String xian1 = AreaUtils.resetXian(bean.getXian());
                tvFrom.setText(sheng1 + " " + shi1 + " " + xian1);
                center = new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()));
                latLngFrom = center;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(center);
                baiduMap.setMapStatus(mapStatusUpdate);
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
            }
        }


        // 去除百度logo及+-号
        View zoomView = mapView.getChildAt(1);
        if (zoomView != null && (zoomView instanceof ImageView || zoomView instanceof ZoomControls)) {
            zoomView.setVisibility(View.INVISIBLE);
        }
        mapView.showZoomControls(false);
        // 关闭比例尺
        mapView.showScaleControl(false);
        // 定时获取地图缩放级别，更新比例尺文字
        new Thread(new Runnable() {
            @Override
            public void run() {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        android.os.Message message = new android.os.Message();
                        message.what = 1;
                        message.arg1 = mapView.getMapLevel();
                        handler.sendMessage(message);
                    }
                };
                timer.schedule(task, 100, 100);
            }
        }).start();
        // All three start paths assign center, so a start marker is normally placed. The
        // descriptor is recycled after the overlay is added.
        if (center != null) {
            // 自定义图标
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_normal);
            MarkerOptions option = new MarkerOptions().position(center).icon(bitmapDescriptor);
            // 在地图上添加 Marker，并显示
            baiduMap.addOverlay(option);
            bitmapDescriptor.recycle();
        }

    }

    /**
     * 展示路线
     * 缩放到最佳视野
     */
    private void showRoute(LatLng from, LatLng to1, LatLng to2, LatLng to) {
        //创建集合用来装载构建的范围点的集合
        List<LatLng> latLngList = new ArrayList<>();
        // The start and end are always put in the bounds list, and each waypoint only when it is
        // non-null. The bounds builder then covers every collected point.
        latLngList.add(from);//添加一个起点
        latLngList.add(to);//添加一个终点
        //判断点是否存在存在存入点的集合
        if (to1 != null)
            latLngList.add(to1);//添加一个点1
        if (to2 != null)
            latLngList.add(to2);//添加一个点2
        //根据传入的点的集合进行构建范围的信息
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngList) {
            builder = builder.include(latLng);
        }
        // The bounds are fitted into the map view shrunk by 180 px in each dimension, which leaves
        // a margin. For example, a 1080 × 1920 view fits the route into 900 × 1740, and the change
        // is animated.
        MapStatusUpdate latLngToBounds = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth() - 180, mapView.getHeight() - 180);
        //生成范围信息数据，将其封装在所给范围构造器中
        baiduMap.animateMapStatus(latLngToBounds);
    }

    private void defalutAll() {
        // Puts all three tabs into their off drawable and colours. Callers then restyle only the
        // chosen tab, so exactly one tab looks selected.
        Drawable timeless = getResources().getDrawable(R.drawable.route_timeless_off);
        timelessTitle.setCompoundDrawablesWithIntrinsicBounds(timeless, null, null, null);
        timelessTitle.setTextColor(getResources().getColor(R.color.route_result_title_off));
        timelessTime.setTextColor(getResources().getColor(R.color.route_result_time_off));
        timelessDistance.setTextColor(getResources().getColor(R.color.route_result_title_off));
        Drawable distanceless = getResources().getDrawable(R.drawable.route_distanceless_off);
        distancelessTitle.setCompoundDrawablesWithIntrinsicBounds(distanceless, null, null, null);
        distancelessTitle.setTextColor(getResources().getColor(R.color.route_result_title_off));
        distancelessTime.setTextColor(getResources().getColor(R.color.route_result_time_off));
        distancelessDistance.setTextColor(getResources().getColor(R.color.route_result_title_off));
        Drawable highway = getResources().getDrawable(R.drawable.route_highway_off);
        highTitle.setCompoundDrawablesWithIntrinsicBounds(highway, null, null, null);
        highTitle.setTextColor(getResources().getColor(R.color.route_result_title_off));
        highTime.setTextColor(getResources().getColor(R.color.route_result_time_off));
        highDistance.setTextColor(getResources().getColor(R.color.route_result_title_off));
    }


    /**
     * 设置沉浸式状态栏
     */
    protected void setImmersiveStatusBar(boolean isUseDeepFontIcon) {
        // 设置透明状态栏
        setTranslucentStatus();

        // The status bar is first made transparent, and then its icons are darkened by the best
        // mechanism the device offers. When none applies, the placeholder is coloured instead.
        if (isUseDeepFontIcon) {  // 状态栏字体设置为深色，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 为SDK23增加
            // 第一种根据系统API来判断
            if (Build.VERSION.SDK_INT >= 23) {
                // 设置状态栏字体为深色 -> 状态栏可见
                setStatusBarFontIconDark(COMMON);
            } else if (OSUtils.isMiui()) { // 第二种根据不同厂商的特有API来设置
                setStatusBarFontIconDark(MIUI);
            } else if (OSUtils.isFlyme()) {
                setStatusBarFontIconDark(FLYME);
            } else {
                // 无法设置深色字体时，改为设置状态栏占位背景色
                setStatusBarPlaceColor(Color.BLUE);
            }
        }
    }


    public void setStatusBarPlaceColor(int statusColor) {
        // Does nothing until onCreate has found the placeholder view.
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(statusColor);
        }
    }

    public void setStatusBarFontIconDark(int type) {
        // Values other than the three type codes are ignored.
        switch (type) {
            case MIUI:
                setMiuiUI(true);
                break;
            case FLYME:
                setFlymeUI(true);
                break;
            case COMMON:
                setCommonUI();
                break;
            default:
                break;
        }
    }

    public void setCommonUI() {
        // setSystemUiVisibility replaces the whole flag set, so this value takes the place of the
        // flags setTranslucentStatus wrote earlier in the same start-up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // 设置状态栏字体由白色->黑色的时候，一定要同时设置背景为白色，否则字体不可见
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Reads the static dark-icon bit and the window's vendor flag word by reflection, then sets or
     * clears that bit and applies the attributes. Example: flags 0b0000 with bit 0b1000 become
     * 0b1000 when dark. If the fields are absent, the exception is printed and the window is left
     * as it was.
     */
    public void setFlymeUI(boolean isDark) {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (isDark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMiuiUI(boolean isDark) {
        try {
            Window window = getWindow();
            // setExtraFlags takes a value and a mask. Passing the flag as both turns dark icons
            // on, and passing 0 with the flag as mask clears only that bit. Missing classes or
            // methods end in the printed exception, with no change.
            Class clazz = getWindow().getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (isDark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag); // 状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag); // 清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏透明
     */
    private void setTranslucentStatus() {
        // From API 21 the translucent flag is cleared, and the window draws its own transparent
        // status bar behind full-screen layout. API 19 and 20 use the translucent flag instead,
        // and older versions change nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.x开始需要把颜色设置透明，否则导航栏会呈现系统默认的浅灰色
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return 返回状态栏高度的像素值
     */
    public int getStatusBarHeight() {
        // Looks up the platform dimension by name and returns 0 when it is missing, so the
        // placeholder then collapses to zero height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops the 100 ms task from posting to the handler after the
        // activity is gone. The latest GeoCoder is released, and MapView destruction is forwarded,
        // as with onResume and onPause below.
        super.onDestroy();
        //取消定时器
        timer.cancel();
        if (mCoder != null) {
            mCoder.destroy();
        }
        // 销毁地图
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private void initPopupWindow(){
        // A new PopupWindow is built on each tap and stored in mPopWindow. Each app entry shows
        // either an install reminder toast or a launch handler, depending on the availability
        // array.
        View popupView = LayoutInflater.from(this).inflate(R.layout.select_map_popup_window_layout, null);

        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setOutsideTouchable(true);
        int[] avilibleMaps = FileUtils.getAvilibleMaps(MyApplication.getContext(), packageName);
        TextView tvBaiduMap = (TextView) popupView.findViewById(R.id.tv_baidu_map);
        View viewBaiduMap = popupView.findViewById(R.id.view_baidu_map);
        TextView tvGaodeMap = (TextView) popupView.findViewById(R.id.tv_gaode_map);
        View viewGaoduMap = popupView.findViewById(R.id.view_gaode_map);
        TextView tvTencentMap = (TextView) popupView.findViewById(R.id.tv_tencent_map);
        View viewTencentMap = popupView.findViewById(R.id.view_tencent_map);
        TextView tvPopupCancel = (TextView) popupView.findViewById(R.id.tv_popup_cancel);
        if (avilibleMaps[0] == 0) {
            tvBaiduMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShortString("请确认您手机里安装了百度地图哦~");
                }
            });
        } else {
            // Builds a baidumap direction URI in bd09ll, the Baidu coordinates the route already
            // uses. Names are the labels with spaces removed. With no end, the user gets a toast
            // and no intent is sent.
            tvBaiduMap.setOnClickListener(v -> {
                String origin = "";
                if (latLngFrom != null) {
                    String originName = tvFrom.getText().toString().replaceAll(" ", "");
                    origin = "origin=name:" + originName + "|latlng:" + latLngFrom.latitude + "," + latLngFrom.longitude;
                }

                String destination = "";
                if (latLngEnd != null) {
                    String endName = tvTo.getText().toString().replaceAll(" ", "");
                    destination = "&destination=name:" + endName + "|latlng:" + latLngEnd.latitude + "," + latLngEnd.longitude;
                    // viaPoints is added only while a waypoint row is open. The comma goes in only
                    // when both points exist, so one point gives [{...}], two give [{...},{...}],
                    // and open but empty rows give [].
                    if (addCount > 0) {
                        String to1 = "";
                        if (latLngTo1 != null) {
                            String dotName = tvTo1.getText().toString().replaceAll(" ", "");
                            to1 = "{\"name\":\"" + dotName + "\",\"lat\":" + latLngTo1.latitude + ",\"lng\":" + latLngTo1.longitude + "}";
                        }
                        String to2 = "";
                        if (latLngTo2 != null) {
                            String dotName = tvTo2.getText().toString().replaceAll(" ", "");
                            to2 = "{\"name\":\"" + dotName + "\",\"lat\":" + latLngTo2.latitude + ",\"lng\":" + latLngTo2.longitude + "}";
                        }

                        if (!TextUtilWT.isEmpty(to1) && !TextUtilWT.isEmpty(to2)) {
                            to2 = "," + to2;
                        }

                        destination += ("&viaPoints={\"viaPoints\":[" + to1 + to2 + "]}");
                    }
                } else {
                    showShortString("请选择到达地");
                    return;
                }
                Intent i = new Intent();
                i.setData(Uri.parse("baidumap://map/direction?" + origin + destination + "&coord_type=bd09ll&mode=driving&src=com.velmenex.asproject.wutonglogics"));
                startActivity(i);

            });
        }

        if (avilibleMaps[1] == 0) {
            tvGaodeMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShortString("请确认您手机里安装了高德地图哦~");
                }
            });
        } else {
            // The tvGaodeMap entry passes only the start and end, with no waypoints. Both are
            // converted from Baidu coordinates by MapTranslate.baidu2AMap before they go into the
            // amapuri query.
            tvGaodeMap.setOnClickListener(v -> {
                Intent i = new Intent();
                i.setPackage("com.autonavi.minimap");
                i.setAction("android.intent.action.VIEW");
                i.addCategory("android.intent.category.DEFAULT");
                String origin = "";
                if (latLngFrom != null) {
                    String originName = tvFrom.getText().toString().replaceAll(" ", "");
                    LatLng originLatLng = MapTranslate.baidu2AMap(latLngFrom);
                    origin = "&slat=" + originLatLng.latitude + "&slon=" + originLatLng.longitude + "&sname=" + originName;
                }

                String destination = "";
                if (latLngEnd != null) {
                    String endName = tvTo.getText().toString().replaceAll(" ", "");
                    LatLng endLatLng = MapTranslate.baidu2AMap(latLngEnd);
                    destination = "&dlat=" + endLatLng.latitude + "&dlon=" + endLatLng.longitude + "&dname=" + endName;
                } else {
                    showShortString("请选择到达地");
                    return;
                }
                i.setData(Uri.parse("amapuri://route/plan/?sid=" + origin + destination + "&did=&dev=0&t=0"));
                startActivity(i);
            });
        }
        if (avilibleMaps[2] == 0) {
            tvTencentMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShortString("请确认您手机里安装了腾讯地图哦~");
                }
            });
        } else {
            // The tvTencentMap entry uses the same baidu2AMap conversion and, like tvGaodeMap,
            // sends only the start and end. A missing end stops with a toast before startActivity.
            tvTencentMap.setOnClickListener(v -> {
                Intent intent = new Intent();
                String origin = "";
                if (latLngFrom != null) {
                    String originName = tvFrom.getText().toString().replaceAll(" ", "");
                    LatLng originLatLng = MapTranslate.baidu2AMap(latLngFrom);
                    origin = "&from=" + originName + "&fromcoord=" + originLatLng.latitude + "," + originLatLng.longitude;
                }
                String destination = "";
                if (latLngEnd != null) {
                    String endName = tvTo.getText().toString().replaceAll(" ", "");
                    LatLng endLatLng = MapTranslate.baidu2AMap(latLngEnd);
                    destination = "&to=" + endName + "&tocoord=" + endLatLng.latitude + "," + endLatLng.longitude;
                } else {
                    showShortString("请选择到达地");
                    return;
                }
                intent.setData(Uri.parse("qqmap://map/routeplan?type=drive" + origin + destination + "&policy=1&referer=myapp"));
                startActivity(intent);
            });
        }
        // Cancel closes the popup only while it is showing.
        tvPopupCancel.setOnClickListener(v -> {
            dismissPopupWindow();
        });

        mPopWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
        mPopWindow.showAsDropDown(btnOpenMap);
    }

    /**
     * Called from initData during onCreate, before layout, so the popup cannot be anchored yet.
     * The runnable polls every 50 ms until the main layout has a non-zero size, then shows the
     * guide under popupLocation.
     */
    private void initGuidePopupWindow(){
        View popupView = LayoutInflater.from(this).inflate(R.layout.select_map_guide_layout, null);

        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setOutsideTouchable(true);

        // 监听器需要延迟处理，以便popup正确执行布局
        Runnable showPopupTask = new Runnable() {
            @Override
            public void run() {
                View v = findViewById(R.id.ll_search_mileage_main);
                if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
                    //没有layout出来，延迟再来
                    handler.postDelayed(this, 50);
                    return;
                }

                mPopWindow.showAsDropDown(popupLocation, 0, 0);
                // Removes any pending copies of this runnable, so the guide is shown only once.
                handler.removeCallbacks(this);  // 删除自身
            }
        };

        // 把runnable丢进handler执行
        handler.post(showPopupTask);

        // Clearing the field on dismiss lets dismissPopupWindow's null check skip a popup that is
        // already gone.
        mPopWindow.setOnDismissListener(() -> {
            mPopWindow = null;
        });
    }
    private void dismissPopupWindow() {
        // Dismisses only a popup that exists and is showing. Otherwise it does nothing.
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

}
