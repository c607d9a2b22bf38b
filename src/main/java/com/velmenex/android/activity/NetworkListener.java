/*
 * Reacts to network changes reported through AppListener by toasting no_network when the
 * connection drops; getting the connection back shows nothing.
 */
package com.velmenex.android.activity;

import android.widget.Toast;

import com.velmenex.android.R;
import com.velmenex.android.listener.AppListener;

/** ToolMapSearchActivity: a lost connection is said (the nearby searches need one). */
class NetworkListener implements AppListener {

    private final ToolMapSearchActivity screen;

    NetworkListener(ToolMapSearchActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        if (!connected) {
            Toast.makeText(screen, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }
}
