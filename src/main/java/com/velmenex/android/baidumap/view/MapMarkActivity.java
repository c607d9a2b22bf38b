/*
 * Shows a Baidu map centred on the device's position, places eight markers around the first usable
 * fix, and plans a route to whichever marker the user taps. onCreate runs initMap, initProgress
 * and initLocation in that order, because the location callback reads baiduMap, markerIcon,
 * routeHelper and progressBar, which the first two set up. The fix fills latitude, longitude and
 * currentLocation, and the marker click handler later uses currentLocation as the route start.
 * onResume, onPause and onDestroy forward to the MapView, and onDestroy also stops location
 * updates.
 */
package com.velmenex.android.baidumap.view;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.R;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.baidumap.helper.LocationHelper;
import com.velmenex.android.baidumap.baidu.WTRoutePlanSearch;
import com.velmenex.android.baidumap.callback.NavigationCallback;
import com.velmenex.android.baidumap.presenter.MapMarkPresenter;
import com.velmenex.android.util.DataEncryptor;
import com.velmenex.android.util.KeyGenerator;

import java.util.HashMap;
import java.util.Map;

public class MapMarkActivity extends WTBaseActivity {

    private LocationHelper locationHelper;
    private MapView mapView;
    private BaiduMap baiduMap;
    private WTRoutePlanSearch routeHelper;

    private InfoWindow infoWindow;
    private ProgressBar progressBar;
    private  View infoView;
    /**
     * Last fix in degrees; every marker position is an offset from these two values.
     */
    private double longitude;
    private double latitude;
    /**
     * Set from the same fix that places the markers, so it is non-null whenever a marker exists to
     * be tapped.
     */
    private LatLng currentLocation;
    private BitmapDescriptor markerIcon;
    /**
     * Hold the added overlays; clicks are handled through the Marker passed to the listener, not
     * through these fields.
     */
    private Marker markerNE,markerNE2,markerE,markerN,markerW,markerS,markerSW,markerSW2;
    /**
     * Checked for null before use, so the info-window click works whether or not a callback has
     * been set.
     */
    private NavigationCallback navigationCallback;

    private void initMap() {
        mapView = (MapView) getView(R.id.mapView);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);//不显示地图的比例尺
        // Zoom 15 is applied before any fix, and the later newLatLng update only moves the centre,
        // so this zoom is kept.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        baiduMap.setMapStatus(msu);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.bottom_nearby_blue);
        // One descriptor is shared by all eight markers.
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.bottom_nearby_blue);

        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The true argument enables the direction display, and mCurrentMarker replaces the default
        // location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode,true,mCurrentMarker);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(config);
        // Needs baiduMap, so it must come after getMap.
        routeHelper = new WTRoutePlanSearch(this, baiduMap);
    }

    private void initProgress(){
        RelativeLayout rv_map_mark = (RelativeLayout) getView(R.id.rv_map_mark);
        // Shown over the map layout until the first usable fix, when the location callback hides
        // it.
        progressBar=new ProgressBar(this);
        progressBar.setVisibility(View.VISIBLE);
        rv_map_mark.addView(progressBar);
       //拼接手机imei号码
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; if it returns null, StringBuilder appends
        // the text null.
        String IMEI=tm.getDeviceId();
        StringBuilder imeiBuilder=new StringBuilder();
        // For a device id of 123 the built string is Android&123.
        imeiBuilder.append("Android").append("&");
        imeiBuilder.append(IMEI);
        Map<String,String> params=new HashMap<>();
        //加密
        String key = KeyGenerator.generateKey("YOUR_ENCRYPTION_KEY");
        DataEncryptor.encrypt(imeiBuilder.toString(),key);
    }

    private void initLocation() {
        ((MapMarkPresenter) mPresenter).start();
        locationHelper = new LocationHelper(getApplicationContext());
        locationHelper.setLocationCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                // mapView is set to null in onDestroy, so a fix arriving after destruction skips
                // all map work.
                if (null != location && mapView != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The accuracy radius comes from the fix, but the heading is fixed at 100
                    // degrees rather than read from the device.
                    MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
                            .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                     currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(currentLocation);
                     // Offsets of 0.01 degree: with a fix at 34.75, 113.66 this marker sits at
                     // 34.76, 113.66, and ne2Option at 34.76, 113.68.
                     MarkerOptions nOption = new MarkerOptions().icon(markerIcon).position(new LatLng(latitude+0.01,longitude)).title("商城东里");
                     MarkerOptions eOption = new MarkerOptions().icon(markerIcon).position(new LatLng(latitude,longitude+0.01)).title("中博地产 ");
                  MarkerOptions neOption = new MarkerOptions().icon(markerIcon).position(new LatLng(latitude+0.01,longitude+0.01)).title("未来城");
                    MarkerOptions ne2Option = new MarkerOptions().icon(markerIcon).position(new LatLng(latitude+0.01,longitude+0.02)).title("示例花园A座");
                    MarkerOptions sOption = new MarkerOptions().icon(markerIcon).position(new LatLng(latitude-0.01,longitude)).title("伊品轩羊汤馆");
                    MarkerOptions wOption = new MarkerOptions().icon(markerIcon).position(new LatLng(latitude,longitude-0.01)).title("样板公寓B座");
                    MarkerOptions swOption = new MarkerOptions().icon(markerIcon).position(new LatLng(latitude-0.01,longitude-0.01)).title("郑州市管城回族区司法局陇海司法所");
                    MarkerOptions sw2Option = new MarkerOptions().icon(markerIcon).position(new LatLng(latitude-0.01,longitude-0.02)).title("示范路C座");
                    // Names follow the offsets: +lat is N, +lon is E, and both positive is NE.
                    markerN = (Marker) (baiduMap.addOverlay(nOption));
                    markerE = (Marker) (baiduMap.addOverlay(eOption));
                    markerNE = (Marker) (baiduMap.addOverlay(neOption));
                    markerNE2= (Marker) (baiduMap.addOverlay(ne2Option));
                    markerS= (Marker) (baiduMap.addOverlay(sOption));
                    markerW= (Marker) (baiduMap.addOverlay(wOption));
                    markerSW= (Marker) (baiduMap.addOverlay(swOption));
                    markerSW2= (Marker) (baiduMap.addOverlay(sw2Option));
                    // The centre moves only after all markers are added, using the update built
                    // from currentLocation above.
                    baiduMap.animateMapStatus(msu);
                    progressBar.setVisibility(View.INVISIBLE);
                    // Stops updates after the first usable fix, so the markers are not added again
                    // on later fixes.
                    locationHelper.stop();
                }
                //点击事件
                infoView = View.inflate(MapMarkActivity.this, R.layout.window_info, null);
                 final TextView textView= (TextView) infoView.findViewById(R.id.textView);
                 final Button button= (Button) infoView.findViewById(R.id.button);
                baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        // The text is set before fromView below renders infoView, so the window
                        // shows this marker's title.
                        textView.setText(marker.getTitle());
                        button.setText("到这里去");
                        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                            //设置自身的点击事件
                            @Override
                            public void onInfoWindowClick() {
                                //目的地图标点击事件，规划路线
                                if (navigationCallback != null) {
                                    // The navigation callback is told before the route search
                                    // starts.
                                    navigationCallback.onNavigate();

                                }

                                LatLng ll = marker.getPosition();
                                marker.setPosition(ll);
                                baiduMap.hideInfoWindow();
                                // Plans from the stored fix to the tapped marker and hides the
                                // window first so it does not cover the route.
                                routeHelper.searchRoute(currentLocation, marker.getPosition());
                            }
                        };
                        // fromView turns infoView into a bitmap at this moment; the -100 offset
                        // lifts the window above the marker's point.
                        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), marker.getPosition(), -100, listener);
                        //得到InfoWindow，set进去
                        baiduMap.showInfoWindow(infoWindow);
                        // Returning true marks the click as handled.
                        return true;
                    }
                });

            }

        });
        locationHelper.start();
    }

    @Override
    public int initContentID() {
        // onCreate also calls setContentView with this same layout directly.
        return R.layout.activity_map_mark_activivy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_mark_activivy);
        initMap();
        initProgress();
        initLocation();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates stop before the map is destroyed, and nulling mapView afterwards makes
        // any late callback skip map work.
        locationHelper.stop();
        mapView.onDestroy();
        mapView = null;
    }

    protected WTBasePresenter getPresenter() {
        // Each call builds a new presenter through createPresenter, replacing the one in
        // mPresenter.
        return createPresenter();
    }

    protected MapMarkPresenter createPresenter() {
        // This stores into the inherited mPresenter field, which initLocation casts back to
        // MapMarkPresenter.
        mPresenter = new MapMarkPresenter();
        return (MapMarkPresenter) mPresenter;
    }




}
