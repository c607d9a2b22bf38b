/*
 * Tracks whether the device has network connectivity and notifies listeners of changes. The
 * constructor reads the current state once; after register(), connectivity broadcasts reach
 * onReceive, which updates the flag and calls each listener in the order added.
 */
package com.velmenex.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网络管理器。
 * 
 */

public class NetworkMng extends BroadcastReceiver {

  private Context context;

  /**
   * Holds the constructor's reading until the first broadcast replaces it.
   */
  private boolean connected = false;

  private List listeners = new ArrayList();

  public NetworkMng(Context context) {
    this.context = context;
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network counts as disconnected.
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    // 漫游状态被查询，但不影响连接结果。
    if (activeNetInfo != null && activeNetInfo.isConnected()) {
      activeNetInfo.isRoaming();
      connected = true;
    } else {
      connected = false;
    }
  }

  /**
   * 注册网络监听器。
   * 
   * @param listener
   */
  public final void addListener(NetworkChangeListener listener) {
    listeners.add(listener);
  }

  /**
   * 是否连接。
   * 
   * @return 是否连接。
   */
  public final boolean isConnected() {
    return connected;
  }

  /**
   * 注册网络管理器。
   * 
   */
  public final void register() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    context.registerReceiver(this, filter);
  }

  /**
   * 移除监听器。
   * 
   * @param listener
   */
  public final void removeListener(NetworkChangeListener listener) {
    listeners.remove(listener);
  }

  /**
   * 取消注册网络管理器。
   * 
   */
  public final void unregister() {
    // Must follow a matching register(); Android throws IllegalArgumentException for an
    // unregistered receiver.
    context.unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The extra defaults to false, so a broadcast without it reads as connected.
    this.connected = !intent.getBooleanExtra(
        ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
    Iterator iterator = listeners.iterator();
    // Calls each listener once, counting down from the list size taken before the loop.
    for (int i = listeners.size(); i > 0; i--) {
      ((NetworkChangeListener) iterator.next()).onNetworkStateChanged(connected);
    }
    if (Log.isLoggable(NetworkMng.class.getSimpleName(), Log.DEBUG)) {
      String content = "network_state："
          + connected;
    }
  }
}
