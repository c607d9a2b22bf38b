package com.velmenex.android.activity;

import android.app.Activity;
import android.view.View;

/** A page's back button: closes the page. */
class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
