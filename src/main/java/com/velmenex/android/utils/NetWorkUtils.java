/*
 * Reports whether Wi-Fi is connected or connecting. The mobile network state is only logged, and
 * LogUtils discards that log.
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velmenex.android.MyApplication;

public class NetWorkUtils {
    //判断wifi是否开启，同时记录移动网络状态
    public static boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The mobile info may be null on devices without that network, and gprs is then null.
        NetworkInfo.State gprs = mobileInfo == null ? null : mobileInfo.getState();
        NetworkInfo.State wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
            LogUtils.LogEInfo("debug_network", "----4G----");
        }
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            LogUtils.LogEInfo("debug_network", "----WIFI----");
            // A mobile-only connection still returns false.
            return true;
        }
        LogUtils.LogEInfo("debug_network", "----未开启----");
        return false;
    }


}
