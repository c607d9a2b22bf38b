/*
 * Gets one position fix from the platform LocationManager and turns it into a BDLocation with a
 * geocoded address. A fix is handled only when a setBTLocation callback is registered: geocoding
 * runs on a worker thread, and the result is handed to the main thread. There it goes to the
 * callback, becomes the app-wide location, is announced on EventBus and is uploaded with user and
 * area data over HTTP GET. The isStarted and isLocating flags make start a no-op while a request
 * is outstanding and make the listener drop every fix after the first. Provider loss and request
 * errors call failed and send a broadcast.
 */
package com.velmenex.android.baidumap.baidu;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.TextUtilsWT;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BTLocation {
    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Set by start and cleared by stop and by both failure paths in requestSingleLocationUpdate,
     * so a new start is possible only after one of these runs.
     */
    private boolean isStarted = false;

    private Context context;

    //获取一次定位的标志
    private boolean isLocating = false;

    private Geocoder geocoder;

    /**
     * Register this before the fix arrives, because onLocationChanged reads it then; if it is
     * null, the fix is discarded without geocoding or upload, though the listener still stops.
     */
    public void setSetBTLocation(BTLocation.setBTLocation setBTLocation) {
        this.setBTLocation = setBTLocation;
    }

    public setBTLocation setBTLocation;

    public BTLocation(Context context) {
        this.context = context;
        // 初始化Android系统定位管理器
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The default locale decides the language of the geocoded names, and postLatLng matches
        // province and district names from those results against the local area database.
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    /**
     * 开始定位
     */
    public void start() {
        Log.d(BTLocation.class.getName(), "start: ****************");
        // Both flags must be clear, so a second call while a request is pending does nothing until
        // stop resets them.
        if (!isStarted && !isLocating) {
            isStarted = true;
            isLocating = true; // 标记为正在进行单次定位
            initLocationListener();
            requestSingleLocationUpdate();
        }
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    /**
     * The app's last fix (MyApplication.getBdLocation) as a platform Location; null before the first fix.
     */
    public Location getLocation() {
        BDLocation fix = MyApplication.getBdLocation();
        if (fix == null) {
            return null;
        }
        // The GPS provider label is applied whatever the real source was, and only latitude and
        // longitude are carried over, with no accuracy, time or bearing.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        return location;
    }

    /**
     * Same result as getLocation: the stored app-wide fix, not a query to LocationManager.
     */
    public Location getLastLocation() {
        return getLocation();
    }

    /**
     * 停止定位
     */
    public void stop() {
        // Clearing isLocating first makes any callback that is already queued return at the guard
        // in onLocationChanged.
        isStarted = false;
        isLocating = false;
        // The listener is still null if start never ran, so stop is safe to call on a fresh
        // instance.
        if (locationManager != null && locationListener != null) {
            try {
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException e) {
                Log.e("BTLocation", "停止定位时发生权限异常", e);
            }
        }
    }

    private void initLocationListener() {
        Log.d(BTLocation.class.getName(), "initLocationListener: **********************");
        // A new listener is built on each start, and the previous one is unregistered only by
        // stop.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // GPS and network requests share this listener, so whichever provider answers
                // first is used and the later fix is ignored.
                if (!isLocating) {
                    return;
                }
                isLocating = false; // 定位成功后重置标志
                Log.d(BTLocation.class.getName(), "onLocationChanged: " + location.toString());
                if (location != null) {
                    LogUtils.LogEInfo("BTLocation-----", "定位回调 = " + location.toString());
                    if (setBTLocation != null) {
                        // 在子线程中执行地址解析
                        new Thread(() -> {
                            //利用Geocoder获取地址信息
                            final BDLocation tmpLocation = convertToBDLocationWithAddress(location);
                            Log.d(BTLocation.class.getName(), "onLocationChanged******: "+tmpLocation.getAddress().city);
                            if (tmpLocation != null){
                                // 在主线程中更新UI
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    // The caller receives the fix before it becomes the app-wide
                                    // location and before the flush event tells other listeners to
                                    // re-read it.
                                    setBTLocation.succeed(tmpLocation);
                                    MyApplication.setBdLocation(tmpLocation);
                                    EventBus.getDefault().post("EVENT_FLAG_FLUSH_LOCATION");
                                    // The current user must be logged in here, because both the
                                    // userId argument and postLatLng read from WTUserManager.
                                    postLatLng(tmpLocation, String.valueOf(WTUserManager.INSTANCE.getCurrentUser().userId));
                                });
                            }
                        }).start();
                    }
                    
                    // 定位成功后停止监听
                    stop();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.d(BTLocation.class.getName(), "onStatusChanged: " + provider + ", status: " + status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.d(BTLocation.class.getName(), "onProviderEnabled: " + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.d(BTLocation.class.getName(), "onProviderDisabled: " + provider);
                // Fires for either provider, so turning off GPS reports failure even if network
                // positioning could still answer.
                if (setBTLocation != null) {
                    setBTLocation.failed();
                }

                // Receivers have to register for exactly this action string to see the error.
                Intent intent = new Intent("network error");
                context.sendBroadcast(intent);

            }
        };
    }

    /**
     * 发起单次位置请求（返回一次定位结果后自动停止）
     */
    private void requestSingleLocationUpdate() {
        // Without an explicit Looper, callbacks are delivered on the calling thread's Looper, so
        // start must run on a Looper thread such as main. The 60000 ms and 100 m limits matter
        // little here, because only the first fix is used.
        try {
            Log.d(BTLocation.class.getName(), "requestSingleLocationUpdate:  1");
            // 申请GPS和网络定位（单次）
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    60000,  // 最小时间间隔
                    100,    // 最小距离(米)
                    locationListener);

            // 网络定位作为备选（单次）
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    60000,  // 最小时间间隔
                    100,    // 最小距离(米)
                    locationListener);
        } catch (SecurityException e) {
            // 权限未开启
            Log.e("BTLocation", "定位权限不足", e);
            // If the GPS registration throws, the network request below it is never made.
            if (setBTLocation != null) {
                setBTLocation.failed();
            }
            Intent intent = new Intent("permission check error");
            context.sendBroadcast(intent);
            isStarted = false;
        } catch (Exception e) {
            // 网络错误
            Log.e("BTLocation", "请求位置更新时发生异常", e);
            if (setBTLocation != null) {
                setBTLocation.failed();
            }
            Intent intent = new Intent("network error");
            context.sendBroadcast(intent);
            // A generic failure, for example a missing provider, is reported the same way as a
            // network error.
            isStarted = false;
        }
    }

    /**
     * succeed is called on the main thread with the geocoded BDLocation; failed can come from
     * onProviderDisabled or from either catch in requestSingleLocationUpdate.
     */
    public interface setBTLocation {
        void succeed(BDLocation location);

        void failed();
    }


    /**
     * 将系统Location转换为包含地址信息的BDLocation
     */
    private BDLocation convertToBDLocationWithAddress(Location systemLocation) {
        // Only latitude, longitude and bearing come from the platform fix; address fields are
        // filled from the first Geocoder result.
        BDLocation bdLocation = new BDLocation();

        // 设置基础位置信息
        bdLocation.setLatitude(systemLocation.getLatitude());
        bdLocation.setLongitude(systemLocation.getLongitude());

        // 可选：设置其他相关信息
        if (systemLocation.hasBearing()) {
            bdLocation.setDirection(systemLocation.getBearing());
        }

        // 使用Geocoder获取地址详情
        try {
            List<Address> addresses = geocoder.getFromLocation(
                    systemLocation.getLatitude(),
                    systemLocation.getLongitude(),
                    1 // 只获取一条结果
            );
            Log.d(BTLocation.class.getName(), "convertToBDLocationWithAddress: "+addresses);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);

                // District is always set to the fixed value used as the fallback district in
                // postLatLng, and street takes the sub-admin area instead of a street name.
                com.baidu.location.Address bdAddress = new com.baidu.location.Address.Builder()
                        .city(address.getLocality())
                        .country(address.getCountryName())
                        .countryCode(address.getCountryCode())
                        .district("市辖区")
                        .street(address.getSubAdminArea())
                        .province(address.getAdminArea())
                        .build();
                bdLocation.setAddr(bdAddress);

                for (int i = 0;i<=address.getMaxAddressLineIndex();i++){
                    String line = address.getAddressLine(i);
                    if (line!=null){
                        bdLocation.setAddrStr(line);
                    }
                    Log.d(BTLocation.class.getName(), "convertToBDLocationWithAddress: "+line);
                }

            } else {
                // An empty address string marks both "no result" and a geocoder I/O failure;
                // setAddr is not called in either case.
                bdLocation.setAddrStr("");
            }
        } catch (IOException e) {
            Log.e("BTLocation", "获取地址信息失败", e);
            bdLocation.setAddrStr("");
        }

        return bdLocation;
    }

    /**
     * A shared formatter is fine here only because postLatLng is called just from the main-thread
     * post in onLocationChanged; it formats in the default time zone.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Looks up the position's area in the local database and sends the GET only if an area with a
     * non-zero id is found; otherwise the upload is skipped without any callback.
     */
    private void postLatLng(BDLocation location,String userId) {
        WtUser wtUser = WTUserManager.INSTANCE.getCurrentUser();
        // A fresh map per upload, so the car area keys are sent only when the user's area is set.
        Map<String, String> params = new HashMap<>();
        params.put("IMEI", WtHeader.getIMEI(MyApplication.getContext()));
        params.put("cust_kind", wtUser.userTypeString());
        params.put("userId", userId);
        Date date = new Date(System.currentTimeMillis());
        final String time = simpleDateFormat.format(date);
        params.put("time", time);
        params.put("bearing", "");
        params.put("Address", location.getAddress().toString());

        String province = location.getProvince();
        String city = location.getCity();

        // For a special administrative region, the first two characters become both province and
        // city; for example, "XX特别行政区" gives "XX" for each.
        if (province != null && province.endsWith("特别行政区")) {
            province = province.substring(0, 2);
            city = province;
        } else if (province != null && province.endsWith("自治区")) {
            if (province.equals("新疆维吾尔自治区")) {
                province = "新疆区";
            }
            if (province.equals("宁夏回族自治区")) {
                province = "宁夏区";
            }
            if (province.equals("内蒙古自治区")) {
                province = "内蒙古区";
            }
            if (province.equals("广西壮族自治区")) {
                province = "广西区";
            }
            if (province.equals("西藏自治区")) {
                province = "西藏区";
            }
        }
        Area area = AreaDbUtils.newInstance()
                .queryAreaByName(province,city,location.getDistrict());

        // A null area or id 0 both count as not found, and the lookup is retried with the fixed
        // district value at the same province and city.
        if (area==null||area.getId()==0)
            area = AreaDbUtils.newInstance()
                    .queryAreaByName(province,city,"市辖区");
        if (area != null && area.getId() != 0) {
            params.put("Pro", area.getSheng());
            params.put("City", area.getShi());
            params.put("Area", area.getXian());
            params.put("chechang", wtUser.getChechang());
            params.put("che_id", wtUser.getCheId());
            params.put("che_state", wtUser.getCheState());
            params.put("chetype", wtUser.getChexing());//车型
            // AreaImpl is created on first use and then reused by later uploads.
            if (areaImpl == null) {
                areaImpl = new AreaImpl();
            }
            // The user's area is stored as a string id and is parsed to an int before the lookup
            // that supplies the car's province, city, county and coordinates.
            if (TextUtilsWT.isNotEmpty(wtUser.getArea())) {
                Area adeviceArea = areaImpl.getAreaById(Integer.parseInt(wtUser.getArea()));
                params.put("cpro", "" + adeviceArea.getSheng());//car province中的省
                params.put("ccity", "" + adeviceArea.getShi());//car 市
                params.put("carea", "" + adeviceArea.getXian());//carea区县
                params.put("clat", "" + adeviceArea.getLat());//car lat
                params.put("clng", "" + adeviceArea.getLng());//car lng
            }
            params.put("hverify", wtUser.getState());
            // Sent as "Android|" followed by the app version name.
            params.put("versioncode", "Android|" + WtHeader.getVersionName(MyApplication.getContext()));

            // The server response is only logged; errors and network exceptions are also sent to
            // crash reporting with the version name and user agent.
            HttpRequest.instance().sendGet("https://android.logistics.example/postGps.ashx", params, "1", new StringCallBack() {
                @Override
                public void onError(int errorRet, String errorMsg) {
                    Log.e("zhefu", "位置上传失败 " + errorMsg);
                    String message = "位置上传失败 onError() errorRet = " + errorRet + " errorMsg = " + errorMsg + " versioncode = " + WtHeader.getVersionName(MyApplication.getContext()) + " URL_UPLOAD_GPS = https://android.logistics.example/postGps.ashx UA = "+MyApplication.getUserAgent();
                    CrashReport.postCatchedException(new Throwable(message));
                }

                @Override
                public void onResponse(String response) {
                    Log.e("zhefu", "位置上传成功  time = " + time);
                }

                @Override
                public void onNetError(Exception exception) {
                    Log.e("zhefu", "位置上传异常  time = " + time);
                    String message = "位置上传异常 onNetError() =  Exception = " + exception + " versioncode = " + WtHeader.getVersionName(MyApplication.getContext()) + " URL_UPLOAD_GPS = https://android.logistics.example/postGps.ashx UA = "+ MyApplication.getUserAgent();
                    CrashReport.postCatchedException(new Throwable(message));
                    exception.printStackTrace();
                }
            });
        }
    }

    private void setmLocationClient() {
    }

    /**
     * Created lazily in postLatLng.
     */
    private AreaImpl areaImpl;

}
