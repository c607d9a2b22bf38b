package com.velmenex.android.network;

/**
 * Told by NetworkMng when the connection comes or goes.
 */
public interface NetworkChangeListener {
    void onNetworkStateChanged(boolean connected);
}
