package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** A page's home button: back to the older home grid, the screens above it closed. */
class HomeClickListener implements View.OnClickListener {
	private final Activity activity;

	HomeClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
