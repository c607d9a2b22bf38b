package com.velmenex.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velmenex.android.R;
import com.velmenex.android.network.NetworkChangeListener;
import com.velmenex.android.network.NetworkMng;

/**
 * The older screens' network check (App's network getters and "new NetworkChecker(context)"):
 * whether the active network is connected, and the listeners told when that changes.
 */
public class NetworkChecker {

    private final Context context;
    private NetworkMng monitor;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    public boolean isAvailable() {
        return isConnected();
    }

    /** Like isConnected, and tells the user when there is no network. */
    public boolean check() {
        boolean connected = isConnected();
        if (!connected) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /** The listener is told of each change of the connection from now on. */
    public synchronized void registerListener(NetworkChangeListener listener) {
        if (monitor == null) {
            monitor = new NetworkMng(context.getApplicationContext());
            monitor.register();
        }
        monitor.addListener(listener);
    }

    public synchronized void unregisterListener(NetworkChangeListener listener) {
        if (monitor != null) {
            monitor.removeListener(listener);
        }
    }
}
