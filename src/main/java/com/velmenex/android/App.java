package com.velmenex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.velmenex.android.baidumap.baidu.BTLocation;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.crash.CrashHandler;
import com.velmenex.android.dao.UserDao;
import com.velmenex.android.listener.AppListenerManager;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.model.UserInfo;
import com.velmenex.android.util.NetworkChecker;

/**
 * The application of the older screens (activity/), which cast getApplication() to App. It is the
 * app's one application (the manifest names it): a MyApplication with the older screens' names for
 * the same state. The user is the current logged-in user (WTUserManager) unless a screen set
 * another; the network getters are one NetworkChecker; the location fields read the app's one fix
 * (MyApplication.getBdLocation) through its location source.
 */
public class App extends MyApplication {

    public BMapManager mapManager;
    public CrashHandler crashHandler;
    /** The GPS upload service (VelmenexService), the same intent as serviceIntent. */
    public Intent gpsServiceIntent;
    /** Platform-location views of the app's location source (locationHelper). */
    public BTLocation gpsLocator;
    public BTLocation locationService;
    /** Baidu-location views of the same fix. */
    public BdLocator baiduLocator;
    public BdLocator baiduLocationHelper;
    public BdLocator bdLocationHelper;
    public BdLocator bdLocator;
    public BdLocator baiduLocationService;
    public BdLocator bdLocationService;

    private UserInfo user;
    /** Id of the WTUserManager user the user was last taken from (0: none). */
    private int wtUserId;
    private int autoLogin;
    private int rememberPassword;
    private NetworkChecker networkChecker;
    private AppListenerManager listenerManager;

    @Override
    public void onCreate() {
        super.onCreate();
        gpsServiceIntent = serviceIntent;
        gpsLocator = locationService = locator();
        baiduLocator = baiduLocationHelper = bdLocationHelper = bdLocator = baiduLocationService = bdLocationService
                = new BdLocator();
        networkChecker = new NetworkChecker(this);
        listenerManager = new AppListenerManager(networkChecker);
    }

    public void addActivity(Activity activity) {
        WTActivityManager.INSTANCE.pushOneActivity(activity);
    }

    public void registerActivity(Activity activity) {
        addActivity(activity);
    }

    /**
     * The logged-in user: follows WTUserManager's current user whenever that changes (login,
     * logout, account switch); setUser replaces it until then. Null while nobody is logged in.
     * (The older screens' getUser() reads getUserInfo(): Context.getUser() is the platform's.)
     */
    public UserInfo getUserInfo() {
        WtUser current = WTUserManager.INSTANCE.getCurrentUser();
        int id = current == null || current.isNullUser() ? 0 : current.getUserId();
        if (id != wtUserId) {
            wtUserId = id;
            user = id == 0 ? null : new UserInfo(current);
        }
        return user;
    }

    /**
     * Sets the user; one with a user name and password is also saved with the login screen's
     * auto-login and remember flags (dao.UserDao).
     */
    public void setUser(UserInfo user) {
        getUserInfo();
        this.user = user;
        if (user != null && user.getUsername() != null && user.getPassword() != null) {
            user.setAutoLogin(autoLogin);
            user.setRememberPassword(rememberPassword);
            new UserDao(this).save(user);
        }
    }

    public void setUserInfo(UserInfo user) {
        setUser(user);
    }

    public UserInfo getMember() {
        return getUserInfo();
    }

    public UserInfo getProfile() {
        return getUserInfo();
    }

    public void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setRememberPassword(int rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    /** The token is the User-Agent of the app's requests ("Android&" + client info, encrypted). */
    public void setToken(String token) {
        setUserAgent(token);
    }

    public String getClientInfo() {
        return getImei();
    }

    public String getImei() {
        return WtHeader.getIMEI(this);
    }

    public String getMobileModel() {
        return Build.MODEL;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public NetworkChecker getNetworkChecker() {
        return networkChecker;
    }

    public NetworkChecker getNetworkState() {
        return networkChecker;
    }

    public NetworkChecker getNetworkHelper() {
        return networkChecker;
    }

    public NetworkChecker getNetworkMonitor() {
        return networkChecker;
    }

    public NetworkChecker getNetworkUtil() {
        return networkChecker;
    }

    public NetworkChecker getNetworkStatus() {
        return networkChecker;
    }

    public NetworkChecker getNetChecker() {
        return networkChecker;
    }

    public AppListenerManager getListenerManager() {
        return listenerManager;
    }

    public AppListenerManager getLocationChangeManager() {
        return listenerManager;
    }

    /** The app's last fix under the older screens' names; null before the first fix. */
    public static class BdLocator {
        public BDLocation getLocation() {
            return MyApplication.getBdLocation();
        }

        public BDLocation getBdLocation() {
            return getLocation();
        }

        public BDLocation getBDLocation() {
            return getLocation();
        }

        public BDLocation getLastBDLocation() {
            return getLocation();
        }

        public BDLocation getLastLocation() {
            return getLocation();
        }
    }
}
