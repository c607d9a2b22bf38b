package com.velmenex.android.activity;

import android.view.View;

import com.velmenex.android.network.NetworkChangeListener;

/** The home grid's network hint: shown while offline (it takes the login hint's place), hidden again when online. */
class NetworkStateListener implements NetworkChangeListener {
	private final MainActivity activity;

	NetworkStateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkStateChanged(boolean connected) {
		activity.netStateView.setVisibility(connected ? View.GONE : View.VISIBLE);
		if (!connected) {
			activity.loginStateView.setVisibility(View.GONE);
		} else if (activity.app.getUserInfo() == null) {
			activity.loginStateView.setVisibility(View.VISIBLE);
		}
	}
}
