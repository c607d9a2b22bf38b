/*
 * Shows the user's fleet as a scrollable list and, when the checkbox is checked, as map markers
 * with a popup of car details. onCreate measures half the screen, finds views, wires listeners,
 * then asks the presenter for page 1 of cars and for the device location; results come back
 * through the view callbacks such as GetCarsFromServerSuccess, notifyLocation and
 * addLogisticsOverLay. Cars whose isMain flag is not "1" are copied into newCars, which backs both
 * the list adapter and the item-click lookup by position. The pid field is the page counter shared
 * by pull-to-refresh, load-more and activity-result reloads. Marker taps and list taps both fill
 * the single reused viewInfo popup through initAll2Window before showing it on the map.
 */
package com.velmenex.android.ui.SinglePersonSingleVehicle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.velmenex.android.R;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.aboutcar.presenter.CarManagePresenter;
import com.velmenex.android.aboutcar.view.ICarManageView;
import com.velmenex.android.adapter.MyFleetAdapter;
import com.velmenex.android.baidumap.baiduUtils.OverlayManager;
import com.velmenex.android.bean.Car;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.PullToOperateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the listener for button clicks, the map/list checkbox, map
 * status changes and marker taps, all registered in setListener.
 */
public class MyFleetActivity extends WTBaseActivity<ICarManageView, CarManagePresenter> implements ICarManageView, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    private ImageView imgBack;
    private Button btnPublishCar;
    private PullToOperateRecyclerView mRecyclerView;
    /**
     * Full last result from the server, main cars included; its size is compared with the checked
     * count when deleting.
     */
    private ArrayList<Car> cars;
    private MyFleetAdapter mAdapter;
    private CheckBox cbMap;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private View viewInfo;
    private MapStatusUpdate zoom;
    private BitmapDescriptor blueDescriptor;
    private BitmapDescriptor allotDescriptor;
    /**
     * Car read from the most recently tapped marker's extra bundle.
     */
    private Car car;
    /**
     * Page number sent with every car request: starts at 1, is incremented by load-more and reset
     * to 1 by reLoadData.
     */
    private int pid = 1;
    private boolean isFirst = true;                                      //是否第一次进入
    private boolean isFirstOpenMap = true;
    private FrameLayout flContent;
    /**
     * Half the screen width and height in pixels, filled by getScreenSize and sent as strings with
     * each car request.
     */
    private int width;
    private int height;
    /**
     * Cleared when the stored "first" flag is present but not "true".
     */
    private boolean isShowTip = true;                                    //是否显示小提示
    private OverlayManager overlayManager;
    /**
     * Returned to the overlay manager from getOverlayOptions.
     */
    private List<OverlayOptions> overlayOptions;
    private BitmapDescriptor mDescriptor;
    /**
     * Current-location marker, built in notifyLocation and drawn in addAllotOverLay.
     */
    private OverlayOptions options;
    /**
     * Range bucket 1 to 3; zoomvalue is picked in onMapStatusChangeFinish and copied into
     * currentZoomValue after overlays are drawn.
     */
    private int currentZoomValue;
    private int zoomvalue;
    private boolean isListOpen;
    private ArrayList<Car> newCars;
    /**
     * Car from the last list-item tap, used to open its popup on the map.
     */
    private Car currentClickCar;
    private Button btPublishNow;
    private Button btLookDetail;

    @Override
    public int initContentID() {
        return R.layout.activity_my_fleet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fleet);
        // Must run before the first request, because width and height are sent with it; e.g. a
        // 1080x1920 screen sends "960" as height and "540" as width.
        getScreenSize();
        // Views are looked up before setListener and the presenter calls, which use them.
        initView();
        initData();
        setListener();
        mPresenter.getCarFromServer(pid, height + "", width + "");
        mPresenter.getLocation();
        // The dialog stays until GetCarsFromServerSuccess or GetCarsFromServerFailed dismisses it.
        showProgressDialog();
        setRecyclerView();
        recycleView();

        // Records an analytics event each time the screen is created.
        StatService.onEvent(this, "click_myCarTeam", "我的车队", 1);

        // The activity's own onMarkerClick forwards here, so every marker tap follows this one
        // path.
        overlayManager = new OverlayManager(mBaiduMap) {

            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return overlayOptions;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers built in addLogisticsOverLay put a "car" entry in their bundle; the
                // others return without opening a popup.
                Bundle bundle = marker.getExtraInfo();
                // The zoom to level 20 runs before the bundle check, so every tapped marker zooms
                // in, even one with no data.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(20));
                if (bundle != null) {
                    // viewInfo is one shared view, so the previous popup is hidden before it is
                    // refilled.
                    mBaiduMap.hideInfoWindow();
                    car = (Car) bundle.getSerializable("car");
                    if (car == null) {
                        return true;
                    }
                    initAll2Window(car);
                    // Coordinates are stored as strings and must parse as numbers here.
                    LatLng latLng = new LatLng(Double.parseDouble(car.getLat()),Double.parseDouble(car.getLng()));
                    // The popup uses viewInfo, just filled by initAll2Window, anchored at the car
                    // with a vertical offset of -35.
                    InfoWindow mInfoWindow = new InfoWindow(viewInfo, latLng, -35);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }
        };
        // Adds whatever getOverlayOptions returns, then fits the camera around it.
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.image_car_manage_back);
        btnPublishCar = (Button) findViewById(R.id.btn_car_manage_publish);
        mRecyclerView = getView(R.id.car_manage_recylerview);
        cbMap = (CheckBox) findViewById(R.id.cb_factory_list);
        flContent = getView(R.id.fl_content);
        mMapView = getView(R.id.map_my_fleet);
        mBaiduMap = mMapView.getMap();
        // Inflated once; every popup reuses this view, so each show must refill all its fields.
        viewInfo = View.inflate(this, R.layout.info_window_my_fleet, null);
        // The three marker icons are recycled in onDestroy and must not be used after it.
        blueDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.fleet_marker_blue);
        allotDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.fleet_marker_orange);
        mDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.fleet_marker_location);
    }

    private void initData() {
        currentZoomValue = 1;
        newCars = new ArrayList<>();
    }

    @Override
    protected CarManagePresenter createPresenter() {
        return new CarManagePresenter(this,this);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        btnPublishCar.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // Decides on the tip banner: a stored "first" of "true" hides it, any other value shows
        // it. On the very first run the value is "", so the banner shows and isShowTip becomes
        // false; the next run finds "true" and hides it.
        SharedPreferences sharedPreferences = getSharedPreferences("isFirst", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (getSharedPreferences("isFirst", MODE_PRIVATE) != null) {
            if (sharedPreferences.getString("first", "") != null) {
                if (sharedPreferences.getString("first", "").equals("true")) {
                    findViewById(R.id.ll_orange_tip).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_orange_tip).setVisibility(View.VISIBLE);
                    isShowTip = false;
                }
            } else {
                findViewById(R.id.ll_orange_tip).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.ll_orange_tip).setVisibility(View.VISIBLE);
        }
        // Tapping the banner hides it for this screen only; the stored flag is already written
        // below.
        findViewById(R.id.ll_orange_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.ll_orange_tip).setVisibility(View.GONE);
            }
        });
        // The flag is written every time the screen opens, before the user acts, so the banner
        // appears on the first opening only.
        editor.putString("first", "true");
        editor.apply();

        cbMap.setOnCheckedChangeListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        // A tap on empty map closes any open car popup.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                mBaiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param poi 点击的 poi 信息
             */
            @Override
            public void onMapPoiClick(MapPoi poi) {

            }
        });
    }


    private void setRecyclerView() {
        //刷新共有， 上拉， 下拉，
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh ends in reLoadData, which resets pid so the list starts again from
                // page 1.
                mRecyclerView.setRefresh();
                reLoadData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the next page number. A reload of page 1 sets pid back to 1.
                showProgressDialog();
                pid++;
                mPresenter.getCarFromServer(pid, height + "", width + "");
            }
        });
    }

    @Override
    public void reLoadData() {
        // Goes back to page 1; called by pull-to-refresh, by a successful delete and by result
        // code 1 in onActivityResult.
        pid = 1;
        mPresenter.getCarFromServer(pid, height + "", width + "");
    }

    @Override
    public void addAllotOverLay(List<Car> car) {
        // Counts as having opened the map even when the list is null.
        isFirstOpenMap = false;
        if (car == null) {
            return;
        }
        //当前位置标记
        mBaiduMap.addOverlay(options);
        for (int i = 0; i < car.size(); i++) {
            Car carItem = car.get(i);
            Bundle bundle = new Bundle();
            // These markers store their car under "picking" rather than "car", so tapping them
            // opens no popup.
            bundle.putInt("show_what", 15);
            bundle.putSerializable("picking", carItem);
            MarkerOptions markerOptions = null;
            LatLng latLng = null;
            // Options are built only when both coordinates are non-empty strings.
            if (!TextUtils.isEmpty(carItem.getLat()) && !TextUtils.isEmpty(carItem.getLng())) {
                latLng = new LatLng(Double.parseDouble(carItem.getLat()), Double.parseDouble(carItem.getLng()));
                markerOptions = new MarkerOptions().icon(allotDescriptor)
                        .position(latLng)
                        .extraInfo(bundle);
            }
            mBaiduMap.addOverlay(markerOptions);
        }
        // Records the range bucket that was current when these overlays were drawn.
        currentZoomValue = zoomvalue;
    }

    @Override
    public void addLogisticsOverLay(List<Car> car) {
        isFirstOpenMap = false;
        if (car == null) {
            return;
        }

        for (int i = 0; i < car.size(); i++) {
            Car carItem = car.get(i);
            Bundle bundle = new Bundle();
            bundle.putSerializable("car", carItem);
            MarkerOptions markerOptions = null;
            // Uses equals on the strings, so lat and lng must be non-null here; an empty
            // coordinate skips both the marker and its label.
            if (!carItem.getLat().equals("") && !carItem.getLng().equals("")) {
                // 判断当前的车是否为主车
                if (carItem.getIsMain().equals("0")) {
                    // Cars with isMain "0" get the blue icon and every other value gets the orange
                    // one; an anchor of (0.5, 0) centres the icon horizontally with its top edge
                    // on the point.
                    markerOptions = new MarkerOptions().icon(blueDescriptor).position(
                            new LatLng(Double.parseDouble(carItem.getLat()),
                                    Double.parseDouble(carItem.getLng())))
                            .extraInfo(bundle).anchor(0.5f, 0f);
                } else {
                    markerOptions = new MarkerOptions().icon(allotDescriptor).position(
                            new LatLng(Double.parseDouble(carItem.getLat()),
                                    Double.parseDouble(carItem.getLng())))
                            .extraInfo(bundle).anchor(0.5f, 0f);
                }
                // 添加标签的文字
                LatLng latLng1 = new LatLng(Double.parseDouble(carItem.getLat()),
                        Double.parseDouble(carItem.getLng()));
                // Draws the plate number as a label at the same point as the marker, in white text
                // on the area_cheng colour, sized from 14 sp.
                TextOptions textOptions = new TextOptions().position(latLng1);
                textOptions.bgColor(getResources().getColor(R.color.area_cheng))
                        .fontSize(DensityUtil.sp2px(this, 14))
                        .fontColor(Color.WHITE)
                        .text(carItem.getChehao())
                        .position(latLng1)
                        .align(4, 16);
                mBaiduMap.addOverlay(textOptions);
                mBaiduMap.addOverlay(markerOptions);
            }
        }
        // Same bookkeeping as in addAllotOverLay.
        currentZoomValue = zoomvalue;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    boolean refreshMapAreaChange = true;        //按区域刷新
    boolean refreshListAreaChange = false;

    private boolean isMapChangeLegal_1 = true;
    private boolean isMapChangeLegal_2 = true;
    private boolean isMapChangeLegal_3 = true;

    //从地图上取缩放级别，换算成范围值
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The zoom float is truncated, e.g. 12.7 becomes 12 and picks bucket 2; level 13 or more
        // is bucket 1 and 11 or less is bucket 3.
        int zoomLevel = (int) mBaiduMap.getMapStatus().zoom;
        // Each bucket can be picked only once until refreshRange re-arms all three flags. E.g.
        // zoom 14 sets bucket 1 and clears its flag; a later zoom of 15 matches no branch, so
        // zoomvalue keeps its old value.
        if (zoomLevel >= 13 && isMapChangeLegal_1) {
            zoomvalue = 1;
            isMapChangeLegal_1 = false;
        } else if (zoomLevel == 12 && isMapChangeLegal_2) {
            isMapChangeLegal_2 = false;
            zoomvalue = 2;
        } else if (zoomLevel <= 11 && isMapChangeLegal_3) {
            isMapChangeLegal_3 = false;
            zoomvalue = 3;
        }

    }

    @Override
    public void mapMoveTo(LatLng location) {
        MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.newLatLng(location);
        mBaiduMap.setMapStatus(mapStatusUpdate1);
    }

    /**
     * Re-arms all three bucket flags, zooms to 13, which lies in bucket 1, and tells the presenter
     * to use range 1 so map and presenter agree.
     */
    public void refreshRange() {
        isMapChangeLegal_3 = true;
        isMapChangeLegal_2 = true;
        isMapChangeLegal_1 = true;
        zoom = MapStatusUpdateFactory.zoomTo(13);
        mBaiduMap.setMapStatus(zoom);
        currentZoomValue = 1;
        zoomvalue = 1;
        mPresenter.setRange(1);
    }

    @Override
    public void notifyLocation(BDLocation location) {
        //获取当前位置
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        // Centres the map on the device and keeps a marker for it; the marker is drawn later by
        // addAllotOverLay.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        options = new MarkerOptions()
                .position(ll).icon(mDescriptor);

    }

    @Override
    public void setViewBack() {
        if (mRecyclerView != null) {
            mRecyclerView.setViewBack();
        }
    }

    @Override
    public void setLocationState(LatLng latLng) {
        MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(mapStatusUpdate1);
    }

    @Override
    public void showNoDataHint() {

    }

    @Override
    public void showNoDataHint(FrameLayout parentView, String message, String btnText, BaseFragment.OnInternetErrClickListener onInternetErrClickListener) {
        // Every hint goes into flContent, the list container; the given parent and button
        // arguments are replaced with flContent and nulls.
        super.showNoDataHint(flContent, message, null, null);
    }

    //获取车辆成功，赋值
    @Override
    public void GetCarsFromServerSuccess(ArrayList<Car> result) {
        // Each success rebuilds the list from this result alone, whatever page pid named.
        cars = result;
        dismissNoDataHint();
        // newCars is cleared and refilled in place, since the item-click handler reads positions
        // from this same list; e.g. three cars with one isMain "1" leave two rows.
        newCars.clear();
        for (int i = 0; i < cars.size(); i++) {
            if (!cars.get(i).getIsMain().equals("1")) {
                newCars.add(cars.get(i));
            }
        }
        if (newCars.size() > 0) {
            // A new adapter is made on every non-empty result, and setAdapter attaches the click
            // handlers before it is set on the view.
            mAdapter = new MyFleetAdapter(this, newCars);
            setAdapter();
            mRecyclerView.setAdapter(mAdapter);
            isFirst = false;
        } else {
            // With no visible cars an existing adapter is only notified, and a toast tells the
            // user there is no data.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            ToastUtils.showToast("没有车辆信息");
            dismissDialog();
            dismissProgressDialog();
        }
        // Ends any pull-to-refresh or load-more animation whichever branch ran.
        mRecyclerView.setViewBack();
        dismissProgressDialog();
    }


    @Override
    public void addData2Intent(Car car, int operationType) {
    }

    //获取车辆信息失败
    @Override
    public void GetCarsFromServerFailed() {
        mRecyclerView.setViewBack();
        dismissProgressDialog();

    }

    @Override
    public void DeleteCarSuccess() {
        // Reloads page 1 so the list drops the deleted cars.
        reLoadData();
        ToastUtils.showToast("删除成功");
        dismissProgressDialog();
    }

    @Override
    public void DeleteCarFailed() {
        ToastUtils.showToast("删除失败");
        dismissProgressDialog();
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Routes the tap to the overlay manager's handler and returns true so the map takes no
        // further default action.
        overlayManager.onMarkerClick(marker);
        return true;
    }

    //设置弹出框数据
    private void initAll2Window(final Car car) {
        if (car == null) {
            return;
        }
        TextView tvCarNumber, tvWebCarType, tvWebCarLength, tvWebCarLoad, tvName, tvPhone, tvLocate;
        Button btAddNew;
        // The views are looked up in the shared popup on every call, so the same view serves every
        // car.
        tvCarNumber = (TextView) viewInfo.findViewById(R.id.tv_info_window_car_number);
        tvWebCarType = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_car_type);
        tvWebCarLength = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_car_length);
        tvWebCarLoad = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_car_load);
        tvName = (TextView) viewInfo.findViewById(R.id.tv_info_window_name);
        tvPhone = (TextView) viewInfo.findViewById(R.id.tv_info_window_phone);
        tvLocate = (TextView) viewInfo.findViewById(R.id.tv_info_window_locate);
        btAddNew = (Button) viewInfo.findViewById(R.id.bt_infowin_add_new);

        if (car != null) {
            tvCarNumber.setText(car.getChehao());
            tvWebCarType.setText(car.getNewchexing());
            // Length and load get the unit characters appended after the raw values.
            tvWebCarLength.setText(car.getChechang() + "米");
            tvWebCarLoad.setText(car.getZaizhong() + "吨");
            tvName.setText(car.getSuicheliangxiren());
            tvPhone.setText(car.getSuichephone());
            tvLocate.setText(car.getLocation());
            // Hidden first, because viewInfo is reused and a button left visible for an earlier
            // car would remain.
            btAddNew.setVisibility(View.GONE);

            // Only cars with isShowButton "1" offer the add-new action, which opens
            // AddNewUserActivity with request code 0.
            if (car.getIsShowButton().equals("1")) {
                btAddNew.setVisibility(View.VISIBLE);
                btAddNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplication(), AddNewUserActivity.class);
                        // The car id is passed as a string under "cheId".
                        intent.putExtra("cheId", String.valueOf(car.getCheId()));
                        startActivityForResult(intent, 0);
                    }
                });
            }
        }
    }


    //处理点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens BindingCarActivity without waiting for a result.
            case R.id.btn_car_manage_publish:                   //发布车辆
                Intent intent = new Intent(this, BindingCarActivity.class);
                startActivity(intent);
                break;
            case R.id.image_car_manage_back:                    //返回
                // Back first closes the map view, through onCheckedChanged, and only finishes the
                // activity from the list view.
                if (cbMap.isChecked()) {
                    cbMap.setChecked(false);
                } else {
                    finish();
                }
                break;
            case R.id.btn_car_manage_delete:                    //删除
                ArrayList<Car> checkedData = mAdapter.getCheckedData();
                if (checkedData.size() > 0) {
                    showProgressDialog();
                    // Joins the checked ids with semicolons, e.g. ids 7, 9 and 12 give "7;9;12".
                    String cheIds = "";
                    for (int i = 0; i < checkedData.size(); i++) {
                        cheIds += checkedData.get(i).getCheId();
                        if (i != checkedData.size() - 1) {
                            cheIds += ";";
                        }
                    }
                    // Compares with cars, the full server list including main cars; when every one
                    // is checked, the list is detached and cleared right away, before the server
                    // replies.
                    if (cars.size() == checkedData.size()) {
                        mPresenter.DeleteCar(cheIds);
                        mRecyclerView.setAdapter(null);
                        cars.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPresenter.DeleteCar(cheIds);
                        mAdapter.notifyDataSetChanged();

                    }
                } else {
                    ToastUtils.showToast("请选择要删除的车辆");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the same rule as the back icon: leave the map first, then the
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && cbMap.isChecked()) {
            cbMap.setChecked(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //切换地图与列表
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_factory_list:
                // Checked shows the map and its parent and hides the list container; unchecked
                // does the reverse.
                if (isChecked) {
                    isListOpen = false;
                    setTitle("我的车队");
                    mMapView.setVisibility(View.VISIBLE);
                    getView(R.id.fl_map_parent).setVisibility(View.VISIBLE);
                    flContent.setVisibility(View.GONE);
                } else {
                    mMapView.setVisibility(View.GONE);
                    getView(R.id.fl_map_parent).setVisibility(View.GONE);
                    flContent.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void setFromArea(String fromArea) {

    }

    @Override
    public void setToArea(String toArea) {

    }

    void recycleView() {
        // Makes the publish button visible, passes false to the adapter's setVisible and redraws;
        // deleteView below does the opposite. Runs from onCreate and on every resume.
        btnPublishCar.setVisibility(View.VISIBLE);
        if (mAdapter != null && mAdapter.getmCars() != null) {
            mAdapter.setVisible(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    void deleteView() {
        if (mAdapter != null) {
            mAdapter.setVisible(true);
        }
        btnPublishCar.setVisibility(View.GONE);
    }

    private void setAdapter() {
        mAdapter.setOnAddNewClickListener(new MyFleetAdapter.OnAddNewClickListener() {
            @Override
            public void onAddNewClick(View view, int position) {
                Intent intent = new Intent(getApplication(), AddNewUserActivity.class);
                // The position indexes newCars, the same list the adapter was built from.
                intent.putExtra("cheId", String.valueOf(newCars.get(position).getCheId()));
                startActivityForResult(intent, 0);
            }
        });
        mAdapter.setOnItemClickListener(new MyFleetAdapter.OnItemClickListener() {  //点击事件
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a position beyond the current newCars, which is cleared and
                // refilled on each load.
                if (position < newCars.size()) {
                    currentClickCar = newCars.get(position);      //获取当前信息
                    // Cars with isShowButton "1" cannot be located, and a car with an empty
                    // coordinate is refused before any parsing.
                    if (currentClickCar.getIsShowButton().equals("1")) {
                        ToastUtils.showToast("此车辆还未关联，不能查看位置");
                    } else if (currentClickCar != null) {
                        if (currentClickCar.getLng().equals("") || currentClickCar.getLat().equals("")) {
                            ToastUtils.showToast("未获取到该车辆位置信息");
                        } else {
                            // Checking the box switches to the map through onCheckedChanged before
                            // the popup is shown.
                            cbMap.setChecked(true);
                            mBaiduMap.hideInfoWindow();
                            initAll2Window(currentClickCar);
                            // Zooms in to level 20, opens the popup at the car, then
                            // setLocationState centres the map on the same point.
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(20));
                            LatLng latLngOrigin = new LatLng(Double.parseDouble(currentClickCar.getLat()), Double.parseDouble(currentClickCar.getLng()));
                            InfoWindow mInfoWindow = new InfoWindow(viewInfo, latLngOrigin, -35);
                            mBaiduMap.showInfoWindow(mInfoWindow);
                            LatLng latLng = new LatLng(Double.parseDouble(currentClickCar.getLat()), Double.parseDouble(currentClickCar.getLng()));
                            setLocationState(latLng);
                        }
                    }
                } else {
                    ToastUtils.showToast("");
                }
            }
        });
    }

    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Halves both sides, e.g. 1080x2340 gives width 540 and height 1170.
        width = dm.widthPixels / 2;
        height = dm.heightPixels / 2;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // -1 is Activity.RESULT_OK; request 0 comes from AddNewUserActivity and reloads
                // the page pid currently holds.
                if (resultCode == -1) {
                    mPresenter.getCarFromServer(pid, height + "", width + "");
                    showProgressDialog();
                }
                break;
            case 1:
                // Request 1 with result 1 reloads from page 1 and sets isFirst back to true when
                // no cars were loaded.
                if (resultCode == 1) {
                    if (cars == null || cars.size() == 0) {
                        isFirst = true;
                    }
                    reLoadData();
                    showProgressDialog();
                }
                break;
            case 2:
                // Request 2 with result 1 reloads the current page, like request 0.
                if (resultCode == 1) {
                    mPresenter.getCarFromServer(pid, height + "", width + "");
                    showProgressDialog();
                }
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's resume and pause, as the map library requires.
        mMapView.onResume();
        recycleView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the map view and recycles the three marker icons; nothing may draw with them
        // after this.
        mMapView.onDestroy();
        blueDescriptor.recycle();
        allotDescriptor.recycle();
        mDescriptor.recycle();
    }

    @Override
    public void notifyRecyclerView(List<Car> cars) {

    }

    @Override
    public void notifyRefresh(List<Car> cars) {

    }

    @Override
    public void showToWindow() {

    }

    @Override
    public void onLocationFailed() {

    }
}
