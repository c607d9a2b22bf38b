/*
 * Passes two sources on to the registered AppListeners: String events from the default EventBus,
 * of which only "EVENT_FLAG_FLUSH_LOCATION" is acted on, and network-state callbacks from the
 * NetworkChecker. The manager subscribes to both when the first listener is added and unsubscribes
 * when the last one is removed.
 */
package com.velmenex.android.listener;

import com.velmenex.android.MyApplication;
import com.velmenex.android.network.NetworkChangeListener;
import com.velmenex.android.util.NetworkChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered AppListeners of each new fix of the app's location source (its
 * "EVENT_FLAG_FLUSH_LOCATION" event) and of each network change; it listens only while one is
 * registered.
 */
public class AppListenerManager implements NetworkChangeListener {

    private final NetworkChecker network;
    private final List<AppListener> listeners = new ArrayList<>();

    public AppListenerManager(NetworkChecker network) {
        this.network = network;
    }

    public synchronized void addListener(AppListener listener) {
        // A listener is held at most once, so one removeListener call takes it out.
        if (listeners.contains(listener)) {
            return;
        }
        // Subscribing happens under the lock and only on the empty-to-one step, so subscribe and
        // unsubscribe calls stay paired.
        if (listeners.isEmpty()) {
            EventBus.getDefault().register(this);
            network.registerListener(this);
        }
        listeners.add(listener);
    }

    public synchronized void removeListener(AppListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            EventBus.getDefault().unregister(this);
            network.unregisterListener(this);
        }
    }

    public void register(AppListener listener) {
        addListener(listener);
    }

    public void unregister(AppListener listener) {
        removeListener(listener);
    }

    /**
     * Delivery walks a snapshot taken under the lock, so a callback may add or remove listeners
     * without breaking the loop, and no callback runs while the lock is held.
     */
    private synchronized List<AppListener> copy() {
        return new ArrayList<>(listeners);
    }

    @Subscribe
    public void onEvent(String event) {
        if ("EVENT_FLAG_FLUSH_LOCATION".equals(event)) {
            for (AppListener listener : copy()) {
                // Each listener gets the location that MyApplication.getBdLocation returns at
                // delivery time; the event string carries none.
                listener.onLocationChanged(MyApplication.getBdLocation());
            }
        }
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        for (AppListener listener : copy()) {
            listener.onNetworkChanged(connected);
        }
    }
}
