package com.velmenex.android.listener;

import com.baidu.location.BDLocation;

/**
 * Told by App's listener manager (App.getListenerManager, getLocationChangeManager) of a new
 * location fix and of network changes; implement what is needed.
 */
public interface AppListener {

    default void onLocationChanged(BDLocation location) {
    }

    default void onNetworkChanged(boolean connected) {
    }
}
