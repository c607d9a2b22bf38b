/*
 * Shows a Baidu map centered on the location held by MyApplication and searches for points of
 * interest of a category the user picks from a pop-up menu. onCreate wires the views, reads the
 * stored location and, if there is one, centers the map and registers the marker listener. A menu
 * tap sets the keyword and runs doSearchPoi, whose callback hands the results to setSearchResult
 * to draw numbered markers. Each marker carries its PoiInfo as JSON, which onMarkerClick turns
 * back into an info window whose drive button asks WTRoutePlanSearch for a route. The map's
 * lifecycle calls are forwarded to the MapView.
 */
package com.velmenex.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.baidumap.baidu.WTRoutePlanSearch;

import java.util.List;

public class SearchNearbyActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener {

    private BDLocation bdLocation;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Set only in initLocate; while it is null no nearby search is sent and no marker listener
     * exists.
     */
    private LatLng center;
    private PoiSearch poiSearch;
    /**
     * Replaced by each successful search and read by setSearchResult to build the markers.
     */
    private List<PoiInfo> poiInfoList;
    /**
     * Keyword of the last chosen menu item, sent by doSearchPoi and shown as the title text.
     */
    private String str_search;

    private TextView tvMenu, tvPoiName, tvPoiPhone, tvPoiAddress, tvDrive;
    private LinearLayout llPop;

    private WTRoutePlanSearch routePlanSearch;
    /**
     * Inflated lazily on the first marker click and reused for every info window afterwards.
     */
    private View mPopView = null;

    private MyApplication app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_nearby);
        app = (MyApplication) getApplication();
        initView();
        initData();
    }

    @Override
    public int initContentID() {
        return R.layout.activity_search_nearby;
    }

    private void initView() {
        ImageButton imBack = getView(R.id.im_back);
        imBack.setOnClickListener(this);
        tvMenu = getView(R.id.tv_menu_title_menu);
        tvMenu.setOnClickListener(this);

        mapView = getView(R.id.mapview_search_nearby);
        baiduMap = mapView.getMap();

        // A tap on empty map closes any open info window; taps on map POIs are ignored.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // 隐藏infoWindow
                baiduMap.hideInfoWindow();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        llPop = getView(R.id.ll_search_nearby_pop);
        //搜索菜单
        TextView tvGoodMarket = getView(R.id.tv_nearby_item_good_market);
        TextView tvPort = getView(R.id.tv_nearby_item_pass_port);
        TextView tvGasStation = getView(R.id.tv_nearby_item_gas_station);
        TextView tvMaintence = getView(R.id.tv_nearby_item_maintenance);
        TextView tvNearbyBank = getView(R.id.tv_nearby_item_nearby_bank);
        TextView tvRestaurant = getView(R.id.tv_nearby_item_restaurant);
        TextView tvHotel = getView(R.id.tv_nearby_item_hotel);

        tvGoodMarket.setOnClickListener(this);
        tvPort.setOnClickListener(this);
        tvGasStation.setOnClickListener(this);
        tvMaintence.setOnClickListener(this);
        tvNearbyBank.setOnClickListener(this);
        tvRestaurant.setOnClickListener(this);
        tvHotel.setOnClickListener(this);

    }

    private void initData() {
        initLocate();
    }

    private void initLocate() {
        // When no location is stored, initMap never runs, so the map stays uncentered and markers
        // get no click listener.
        bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            center = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            initMap();
        }
    }

    private void initInfoView() {
        mPopView = getLayoutInflater().inflate(R.layout.layout_marker_search_nearyby, null);
        tvPoiName = mPopView.findViewById(R.id.tv_marker_search_nearby_name);
        tvPoiPhone = mPopView.findViewById(R.id.tv_marker_search_nearby_phone);
        tvPoiAddress = mPopView.findViewById(R.id.tv_marker_search_nearby_address);
        tvDrive = mPopView.findViewById(R.id.tv_marker_nearby_drive);
    }

    private void initMap() {
        // The center and the zoom level 15 are applied as two separate status updates, center
        // first.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(center);
        baiduMap.setMapStatus(mapStatusUpdate);
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
        baiduMap.setMapStatus(mapStatusUpdate);
        mapView.showZoomControls(false);
        if (center != null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_normal);
            MarkerOptions ooA = new MarkerOptions().position(center).icon(bitmapDescriptor);
            baiduMap.addOverlay(ooA);
            // The descriptor is recycled right after its overlay is added, the same pattern used
            // for the result markers.
            bitmapDescriptor.recycle();
        }

        // Registered only here, so marker clicks are handled only after a location was found.
        baiduMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every category case follows the same steps: store the keyword, show it as the menu
        // title, then search, which also hides the menu.
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_menu_title_menu:
                showPop(view);
                break;
            case R.id.tv_nearby_item_restaurant:
                str_search = "饭店";
                tvMenu.setText(str_search);
                doSearchPoi();
                break;
            case R.id.tv_nearby_item_hotel:
                str_search = "住宿";
                tvMenu.setText(str_search);
                doSearchPoi();
                break;
            case R.id.tv_nearby_item_gas_station:
                str_search = "加油站";
                tvMenu.setText(str_search);
                doSearchPoi();
                break;
            case R.id.tv_nearby_item_maintenance:
                str_search = "维修厂";
                tvMenu.setText(str_search);
                doSearchPoi();
                break;
            case R.id.tv_nearby_item_nearby_bank:
                str_search = "银行";
                tvMenu.setText(str_search);
                doSearchPoi();
                break;

            case R.id.tv_nearby_item_good_market:
                str_search = "货运市场";
                tvMenu.setText(str_search);
                doSearchPoi();
                break;
            case R.id.tv_nearby_item_pass_port:
                str_search = "停车场";
                tvMenu.setText(str_search);
                doSearchPoi();
                break;
        }
    }

    private void showPop(View view) {
        llPop.setVisibility(View.VISIBLE);
    }

    private void hidePop() {
        llPop.setVisibility(View.INVISIBLE);
    }

    /**
     * Destroys any earlier PoiSearch so that only one instance with one listener is active before
     * the new search starts.
     */
    private void doSearchPoi() {
        hidePop();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();
        // The dialog is closed either by setSearchResult on success or by the fallthrough and
        // no-center paths below.
        showProgressDialog();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult != null) {
                    if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        // Clearing removes every overlay, including the own-location marker added
                        // in initMap, before the new results are drawn.
                        baiduMap.clear();
                        poiInfoList = poiResult.getAllPoi();
                        setSearchResult();

                        // Returning here skips the dismiss call below because setSearchResult
                        // already closes the dialog.
                        return;
                    }
                    if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                        // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                        String strInfo = "在";
                        for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                            strInfo += cityInfo.city;
                            strInfo += ",";
                        }
                    }
                }
                // Reached for a null result or any error code, so the dialog never stays open
                // after a failed search.
                dismissProgressDialog();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        PoiNearbySearchOption poiSearchOption = new PoiNearbySearchOption();
        if (center != null) {
            // The radius is in meters, so the search covers 50 km around the stored location.
            poiSearchOption.keyword(str_search).location(center).radius(50000);
            poiSearch.searchNearby(poiSearchOption);
        } else {
            dismissProgressDialog();
        }
    }

    private void setSearchResult() {
        // Seventeen numbered icons; results beyond the seventeenth get no marker. For example, 25
        // results give 17 markers, and 5 results use icons 1 to 5.
        int mgrBitmap[] = {R.drawable.icon_poi_1, R.drawable.icon_poi_2, R.drawable.icon_poi_3,
                R.drawable.icon_poi_4, R.drawable.icon_poi_5, R.drawable.icon_poi_6,
                R.drawable.icon_poi_7, R.drawable.icon_poi_8, R.drawable.icon_poi_9,
                R.drawable.icon_poi_10, R.drawable.icon_poi_11, R.drawable.icon_poi_12,
                R.drawable.icon_poi_13, R.drawable.icon_poi_14, R.drawable.icon_poi_15,
                R.drawable.icon_poi_16, R.drawable.icon_poi_17};
        OverlayOptions overlayOptions;
        if (poiInfoList != null) {
            int size = poiInfoList.size();
            for (int i = 0; i < Math.min(size, mgrBitmap.length); i++) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(mgrBitmap[i]);//对Marker的图标进行定制
                LatLng latLng = poiInfoList.get(i).location;
                Bundle bundle = new Bundle();
                PoiInfo poiInfo = poiInfoList.get(i);
                Gson gson = new Gson();
                // The PoiInfo is stored as JSON in the marker's extra bundle under "poi_info" so
                // onMarkerClick can rebuild it from the marker alone.
                String poiStr = gson.toJson(poiInfo);
                bundle.putString("poi_info", poiStr);
                overlayOptions = new MarkerOptions().position(latLng).extraInfo(bundle).icon(bitmapDescriptor);
                baiduMap.addOverlay(overlayOptions);
                bitmapDescriptor.recycle();
            }

            // After drawing, the map is moved to the first result, keeping the current zoom.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(poiInfoList.get(0).location);
            baiduMap.setMapStatus(mapStatusUpdate);
        }
        // Closes the progress dialog opened in doSearchPoi.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must get the activity's resume and pause calls for the map to render and
        // pause correctly.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search instance is released before the map view is destroyed.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        mapView.onDestroy();
    }

    /**
     * Creates the route planner and the pop-up view on first use and reuses them for later clicks.
     * Markers without an extra bundle, such as the own-location marker, only close nothing and
     * consume the click. Always returns true, so the map's default marker handling never runs.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {

        if (routePlanSearch == null) {
            routePlanSearch = new WTRoutePlanSearch(getBaseContext(), baiduMap);
        }
        if (mPopView == null) {
            initInfoView();
        }
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            baiduMap.hideInfoWindow();
            String poiStr = bundle.getString("poi_info");
            Gson gson = new Gson();
            // Rebuilds the PoiInfo from the JSON written in setSearchResult; a null result shows
            // no window.
            final PoiInfo poiInfo = gson.fromJson(poiStr, PoiInfo.class);
            if (poiInfo != null) {
                LatLng latLng = marker.getPosition();
                // The shared pop-up view is anchored at the marker with a vertical offset of -47.
                InfoWindow infoWindow = new InfoWindow(mPopView, latLng, -47);
                tvPoiName.setText(poiInfo.name);
                tvPoiPhone.setText(poiInfo.phoneNum);
                //获取地址
                tvPoiAddress.setText(poiInfo.address);
                //驾车导航
                tvDrive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        baiduMap.hideInfoWindow();
                        // location 定位点  location_end 终点坐标
                        LatLng location = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                        LatLng location_end = poiInfo.location;
                        // Plans a route from the stored location to the chosen POI after closing
                        // the info window.
                        routePlanSearch.searchRoute(location, location_end);
                    }
                });
                baiduMap.showInfoWindow(infoWindow);
            }
        }

        return true;
    }
}
