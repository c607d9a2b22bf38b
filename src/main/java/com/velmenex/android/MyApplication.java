package com.velmenex.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.downloader.PRDownloader;
import com.velmenex.android.baidumap.baidu.BTLocation;
import com.velmenex.android.crash.WTCrashHandler;
import com.velmenex.android.db.Area;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.JOneKeyLogin;
import com.velmenex.android.utils.ToastUtils;

import org.json.JSONObject;

/**
 * The application. onCreate sets the static instance and context and starts the parts every
 * screen relies on (user manager, HTTP, crash handler). The outside SDKs are started by initSdk,
 * and only after the user has accepted the privacy agreement (LoadingActivity's popup on the
 * first start, onCreate on later starts).
 *
 * The default constructor sets nothing: screens that create their own instance with
 * "new MyApplication()" must not replace the running one.
 */
public class MyApplication extends Application {

    /**
     * 1 once LoadingActivity has started in this process; any other value makes BaseActivity
     * restart from LoadingActivity (the process was recreated by the system).
     */
    public static int APP_STATUS = -1;

    /**
     * The User-Agent header of the app's requests (see WtHeader.getUserAgentOnlyByShare). Empty
     * while no server key is known.
     */
    public static String userAgent = "";

    private static MyApplication instance;
    private static Context context;
    private static BDLocation bdLocation;

    private Area locateArea;
    private boolean firstLaunch = true;
    /** The app's location source: startLocation and VelmenexService start it, and it outlives their restarts. */
    public BTLocation locationHelper;
    /** Starts VelmenexService; CheckServiceReceiver and VelmenexService itself restart it with this. */
    public Intent serviceIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        serviceIntent = new Intent(this, VelmenexService.class);
        WTUserManager.INSTANCE.initManager(this);
        HttpRequest.instance().initializeContext(this);
        WTCrashHandler.getWtInstance().initWTCrash(this);
        if (!ActivityUtils.isFirstStart()) {
            initSdk();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String userAgent) {
        MyApplication.userAgent = userAgent;
    }

    public static BDLocation getBdLocation() {
        return bdLocation;
    }

    public static void setBdLocation(BDLocation bdLocation) {
        MyApplication.bdLocation = bdLocation;
    }

    /**
     * Starts the outside SDKs; called once the privacy agreement has been accepted.
     */
    public void initSdk() {
        PRDownloader.initialize(this);
        JOneKeyLogin.getInstance().init(this, false);
    }

    /**
     * Starts one location fix; BTLocation stores it through setBdLocation.
     */
    public void startLocation() {
        locator().start();
    }

    /**
     * The app's location source, made on first use with a listener, so that its fixes are kept.
     */
    public BTLocation locator() {
        if (locationHelper == null) {
            locationHelper = new BTLocation(this);
            locationHelper.setSetBTLocation(new BTLocation.setBTLocation() {
                @Override
                public void succeed(BDLocation location) {
                }

                @Override
                public void failed() {
                }
            });
        }
        return locationHelper;
    }

    /**
     * The server answered 401: the login is no longer valid (expired or used elsewhere). Shows the
     * server's message, logs out on this device and opens the login screen over the current one.
     */
    public void showOneLogin(String responseBody) {
        String msg = "登录失效，请重新登录";
        try {
            JSONObject json = new JSONObject(responseBody);
            String detail = json.optString("detail", json.optString("msg", ""));
            if (!TextUtils.isEmpty(detail)) {
                msg = detail;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.showToast(msg);
        ActivityUtils.exitLogin();
        Activity lastActivity = WTActivityManager.INSTANCE.getLastActivity();
        if (lastActivity != null && !(lastActivity instanceof LoginNewActivity)) {
            PhxxbMainViewActivity.goLogin(lastActivity);
        }
    }

    /**
     * True until the first-launch prompts of the home screen have been dismissed; set again on
     * logout.
     */
    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public Area getLocateArea() {
        return locateArea;
    }

    /**
     * Also saves the area (prefs "LocateArea"), where AreaUtils.getLocateArea reads it back.
     */
    public void setLocateArea(Area locateArea) {
        this.locateArea = locateArea;
        AreaUtils.saveLocateArea(locateArea, this);
    }
}
