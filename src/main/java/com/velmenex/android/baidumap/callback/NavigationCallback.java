package com.velmenex.android.baidumap.callback;

/**
 * Told when the user asks for a route to a map marker (MapMarkActivity's info window).
 */
public interface NavigationCallback {
    void onNavigate();
}
