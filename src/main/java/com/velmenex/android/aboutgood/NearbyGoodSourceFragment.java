/*
 * Shows a map centred on the last location held by the application object and marks nearby goods
 * sources on it. Tapping a source marker opens a pop-up with a route button and a detail button.
 * onCreateView runs initView and then initData, which sets up the map, the route search and the
 * own-location marker, makes the first fetch and inflates the pop-up. Each fetch result goes
 * through mHandler as a message, and the success case draws the markers. Zooming out past a tier
 * already loaded triggers another fetch, and zoomValue records the highest tier fetched so far.
 */
package com.velmenex.android.aboutgood;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.baidumap.baidu.WTRoutePlanSearch;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.biz.GoodsSourceImpl;
import com.velmenex.android.biz.IGoodsSourceModule;
import com.velmenex.android.biz.IGoodsSourceModule.OnGetGoodSourceDataListener;
import com.velmenex.android.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own marker-click, map-status and map-click listener, and initBDMap registers
 * it for all three.
 */
public class NearbyGoodSourceFragment extends
		BaseFragment implements
		OnMarkerClickListener ,OnMapStatusChangeListener,
		OnMapClickListener{
	private View view;
	private MapView mapView;
	private MyApplication myApplication;
	//百度地图
	private BaiduMap baiduMap;
	//百度定位信息
	private BDLocation bdLocation;
	//地图标注（气泡）
	private View mPopView = null;
	//数据实体
	private TextView tvFrom;
	private TextView tvTo;
	private TextView tvName;
	private TextView tvWeight;
	private TextView tvVolume;
	private TextView tvDate;
	private TextView btnDriveThere;
	private TextView btnShowDetail;

	//线路搜索
	private WTRoutePlanSearch routePlanSearch;
	//信息源业务类
	private IGoodsSourceModule goodsSourceModule;
	private List<GoodsSource> goodsSources;
	/**已加载货源对应的缩放等级**/
	private int zoomValue = 0;
	/***当前缩放对应的等级：13级及以上-1，12级-2，11级及以下-3***/
	private int  currentZoomValue = 1;
	/**
	 * Cleared in onPause and set in onResume; onMapStatusChangeFinish only refetches while it is
	 * true.
	 */
	private boolean isInCurrentPage =  true;
	private boolean isFirstLoad =  true;
	/**
	 * Message codes that the fetch callback sends and mHandler switches on.
	 */
	private final int GET_DATA_SUCCESS = 0;
	private final int GET_DATA_FAILED = 1;
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_nearby_good_source, null);
		// initView must run first, because initBDMap in initData reads mapView.getMap() and would
		// fail on a null mapView.
		initView();
		initData();
		mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mapView is nulled after destruction, so the null checks in onPause and onResume skip it
		// from then on.
		mapView.onDestroy();
		mapView = null;
	}

	@Override
	public void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		super.onPause();
		isInCurrentPage  =  false;
		if(mapView != null){
			mapView.setVisibility(View.INVISIBLE);
			mapView.onPause();
		}
	}

	@Override
	public void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		super.onResume();
		isInCurrentPage  =  true;
		if(mapView != null){
			mapView.setVisibility(View.VISIBLE);
			mapView.onResume();
		}
	}

	@Override
	protected void initData() {
		// The cast needs the application class to be MyApplication, or it throws
		// ClassCastException.
		myApplication = (MyApplication)mActivity.getApplicationContext();
		// The list starts empty, and each successful fetch replaces it with the new result list.
		goodsSources = new ArrayList<>();
		goodsSourceModule = new GoodsSourceImpl(mActivity.getApplicationContext());
		//地图模块
		initBDMap();
		//搜索模块
		initRouteSearch();
		//初始化并标注现在位置
		initMapMarker();
		//地图标注pop
		initPopView();
	}
	private void initBDMap() {
		//获取地图控制器
		baiduMap = mapView.getMap();
		//设置地图默认等级
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(13);
		// Zoom 13 falls in tier 1, the tier onMapStatusChangeFinish never refetches for.
		baiduMap.setMapStatus(mapStatusUpdate);
		//不显示缩放控件
		mapView.showZoomControls(false);
		//地图标注点击事件
		baiduMap.setOnMarkerClickListener(this);
		//地图状态监听事件
		baiduMap.setOnMapStatusChangeListener(this);
		//地图点击事件
		baiduMap.setOnMapClickListener(this);
	}
	private void initRouteSearch() {
		routePlanSearch = new WTRoutePlanSearch(mActivity,baiduMap);
	}
	private void initMapMarker() {
		// With no cached location there is no marker and no fetch, and bdLocation stays null,
		// which also blocks every later zoom-triggered fetch.
		if(myApplication.getBdLocation() != null){
			bdLocation = myApplication.getBdLocation();
			mvCenterToCurrentLocation();
			getGoodSourceData();
		}
	}
	private void mvCenterToCurrentLocation() {
		// 构建Marker图标 
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_normal);
		// 构建MarkerOption，用于在地图上添加Marker 
		LatLng  llMarker = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
		// This own-location marker carries no extraInfo, so onMarkerClick ignores taps on it.
		MarkerOptions markerOption = new MarkerOptions().position(llMarker).icon(descriptor);
		// 在地图上添加Marker，并显示 
		baiduMap.addOverlay(markerOption);
		//销毁描述
	    descriptor.recycle();
	    //地图移动到当前位置
	    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llMarker));  
	   
	}
	
	@Override
	protected void initView() {
		mapView = (MapView) getChildView(view, R.id.mv_nearby_good_source);
	}
	@Override
	public void onMapClick(LatLng point) {
		//隐藏地图标注
		if(baiduMap != null){
			baiduMap.hideInfoWindow();
		}
	}
	@Override
	public void onMapPoiClick(MapPoi arg0) {
		
	}
	@Override
	public void onMapStatusChange(MapStatus arg0) {
		
	}
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// The float zoom is truncated, so 12.7 becomes 12 and gives tier 2.
		int level = (int) baiduMap.getMapStatus().zoom;
		if(level >= 13){
			currentZoomValue =  1;
		}else if(level == 12){
			currentZoomValue =  2;
		}else if(level <= 11){
			currentZoomValue =  3;
		}
		// A refetch only happens when the tier rises. For example, after the first load zoomValue
		// is 1; zooming to 11.4 gives tier 3 > 1, so zoomValue becomes 3 and a fetch goes out.
		// Zooming back to 12 gives tier 2 < 3, so there is no fetch. zoomValue is raised before
		// the call so the request carries the new tier.
		if(currentZoomValue > zoomValue && currentZoomValue != 1  && isInCurrentPage && bdLocation != null){
			//提高标注信息zoomValue
			zoomValue = currentZoomValue;
			getGoodSourceData();
		}
	}
	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		
	}
	@Override
	public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
		
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// 从 marker 中获取 info 信息
		final Bundle extraInfo = marker.getExtraInfo();
		// Only source markers from goodListMarker carry extraInfo. Any other marker tap is still
		// consumed, because the method returns true.
		if (extraInfo != null) {
			baiduMap.hideInfoWindow();
			String good = extraInfo.getString("good_source");
			// This rebuilds the source from the JSON that goodListMarker stored under the same
			// key.
			final GoodsSource goodsSource = new Gson().fromJson(good, GoodsSource.class);
			if(goodsSource != null){
				//拿到当前marker的位置做为弹窗实体的位置
				LatLng latLng = marker.getPosition();
				InfoWindow infoWindow;
				infoWindow = new InfoWindow(mPopView, latLng, -47);
				// mPopView is a single shared view, so its text views are refilled on every tap
				// before the window is shown.
				initPopData(goodsSource);
				//显示泡泡
		        baiduMap.showInfoWindow(infoWindow);
		      //泡泡事件
		        btnDriveThere.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//隐藏弹窗
						baiduMap.hideInfoWindow();
						//线路搜索
						LatLng sNode = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
						// The route ends at the source's from coordinates. parseDouble throws if
						// either string is null or not numeric.
						LatLng eNode = new LatLng(Double.parseDouble(goodsSource.getFrom_lat()),Double.parseDouble(goodsSource.getFrom_lng()));
						routePlanSearch.searchRoute(sNode,eNode);
					}
				});
		        btnShowDetail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mActivity.getApplicationContext(), GoodSourceDetailNewActivity.class);
	    	    		Bundle detail = new Bundle();
	    	    		// The detail activity receives the source as JSON under the same
	    	    		// "good_source" key.
	    	    		detail.putString("good_source", new Gson().toJson(goodsSource));
	    	    		intent.putExtras(detail);
	    	    		startActivity(intent);
					}
				});
			}
		}
		return true;
	}
	/**初始化气泡信息**/
	private void initPopView() {
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// The pop-up is inflated once and reused for every marker tap.
		mPopView = inflater.inflate(R.layout.layout_marker_good_source_detail, null);
		tvFrom = (TextView)mPopView.findViewById(R.id.tv_marker_good_detail_from);
		tvTo = (TextView)mPopView.findViewById(R.id.tv_marker_good_detail_to);
		tvName = (TextView)mPopView.findViewById(R.id.tv_marker_good_detail_name);
		tvWeight = (TextView)mPopView.findViewById(R.id.tv_marker_good_detail_weight);
		tvVolume = (TextView)mPopView.findViewById(R.id.tv_marker_good_detail_volume);
		tvDate = (TextView)mPopView.findViewById(R.id.tv_marker_good_detail_date);
		btnDriveThere = (TextView)mPopView.findViewById(R.id.btn_marker_good_detail_drive);
		btnShowDetail = (TextView)mPopView.findViewById(R.id.btn_marker_good_detail_detail);
	}
	/**获取信息源**/
	private void getGoodSourceData() {
		showProgressDialog();
		// Coordinates and tier are sent as strings. The first load from initMapMarker sends
		// zoomValue "0".
		goodsSourceModule.getNearByGoodSource(bdLocation.getLatitude()+"", bdLocation.getLongitude()+"", zoomValue+"", new OnGetGoodSourceDataListener() {
			@Override
			public void onSuccess(ArrayList<GoodsSource> goodsSource) {
				// The list is stored before the message is posted, so goodListMarker reads the new
				// result when the handler runs.
				goodsSources = goodsSource;
				Message message = new Message();
				message.what = GET_DATA_SUCCESS;
				mHandler.sendMessage(message);
			}
			@Override
			public void onFailed(String string) {
				Message message = new Message();
				message.what = GET_DATA_FAILED;
				mHandler.sendMessage(message);
			}
		});
	}
	/**标注附近货源**/
	private void goodListMarker(){
		// 构建Marker图标 
		BitmapDescriptor mapIcon = BitmapDescriptorFactory.fromResource(R.drawable.hy);
		if(goodsSources != null){
			// Markers are added beside those already on the map, so each fetch adds to the earlier
			// ones.
			for(int i = 0, z = goodsSources.size(); i < z; i++){
				// 构建MarkerOption，用于在地图上添加Marker 
				LatLng llMarker = new LatLng(Double.valueOf(goodsSources.get(i).getFrom_lat()), Double.valueOf(goodsSources.get(i).getFrom_lng()));
				Bundle bundle = new Bundle();
				GoodsSource goodsSource = goodsSources.get(i);
				// The whole source is stored as JSON so onMarkerClick can rebuild it from the
				// marker alone.
				bundle.putString("good_source",new Gson().toJson(goodsSource));
    	    	MarkerOptions markerOption = new MarkerOptions().position(llMarker).extraInfo(bundle).icon(mapIcon);
    	    	// 在地图上添加Marker，并显示 
    	    	baiduMap.addOverlay(markerOption);
			}
			 //回收地图描述
		    mapIcon.recycle();
		    //重置标注zoomValue
		    zoomValue =  currentZoomValue;
		}
	    // The progress dialog is dismissed even when the list is null and nothing is drawn.
	    dismissProgressDialog();
	}
	/**初始化气泡数据**/
	private void initPopData(GoodsSource goodsSource) {
		if(goodsSource != null){
			/**From**/
			//设置发车的路线
			if(goodsSource.getFrom_sheng() != null && goodsSource.getFrom_shi() != null && goodsSource.getFrom_xian() != null &&
					goodsSource.getTo_sheng() != null && goodsSource.getTo_shi() != null && goodsSource.getTo_xian() != null){
				// The route text needs all six location fields non-null and non-empty. Only the
				// first two parts of each end are shown, joined by a hyphen, as in "A-B".
				if(goodsSource.getFrom_sheng().equals("") || goodsSource.getFrom_shi().equals("") || goodsSource.getFrom_xian().equals("") ||   
						goodsSource.getTo_sheng().equals("") ||  goodsSource.getTo_shi().equals("") || goodsSource.getTo_xian().equals("")){
					tvFrom.setText("");
					tvTo.setText("");
				}else{
					String locationFrom = goodsSource.getFrom_sheng() + "-" + goodsSource.getFrom_shi();
					tvFrom.setText(locationFrom);
					String locationTo = goodsSource.getTo_sheng() + "-" + goodsSource.getTo_shi();
					tvTo.setText(locationTo);
				}
			}else{
				tvFrom.setText("");
				tvTo.setText("");
			}
			/**Name**/
			if(goodsSource.getGoods_name() == null || goodsSource.getGoods_name().equals("")){
				tvName.setText("");
			}else{
				tvName.setText(goodsSource.getGoods_name());
			}
			/***Weight**/
			String weight = null;
			// Weight needs both amount and unit. If either is missing, tvWeight is cleared.
			if(goodsSource.getZaizhong() == null || goodsSource.getZaizhong().equals("") || goodsSource.getHuounit() == null || goodsSource.getHuounit().equals("")){
			}else{
				// Amount and unit are joined with no separator, so "20" and "t" give "20t".
				weight = goodsSource.getZaizhong() + goodsSource.getHuounit();
			}
			if(weight == null || weight.equals("")){
				tvWeight.setText("");
			}else{
				tvWeight.setText(weight);
			}
			/***Volume**/
			if(goodsSource.getTiji() == null || goodsSource.getTiji().equals("")){
				tvVolume.setText("");
			}else{
				// The suffix is appended directly to the raw volume string.
				String volume = goodsSource.getTiji() + "立方米";
				tvVolume.setText(volume);
			}
			/**Date**/
			if(goodsSource.getData_time() == null || goodsSource.getData_time().equals("")){
				tvDate.setText("");
			}else{
				tvDate.setText(goodsSource.getData_time());
			}
		}
	}
	/** 消息 处理**/
	@SuppressLint("HandlerLeak") 
	private  Handler  mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				// goodListMarker dismisses the progress dialog itself, so only the failure case
				// dismisses it here.
				goodListMarker();
				break;
			case GET_DATA_FAILED:
				dismissProgressDialog();
				showShortToast("没有获取到周边货源信息");
				break;
			default:
				break;
			}
		}
	};
}
