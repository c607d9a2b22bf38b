package com.velmenex.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velmenex.android.PushService;
import com.velmenex.android.utils.ActivityUtils;

/**
 * The home grid's log-out dialog: confirm forgets the user of both generations (ActivityUtils.exitLogin, as the
 * current settings log out), the saved credentials the push start reads, stops the push and shows the guest grid.
 */
class LogoutConfirmListener implements View.OnClickListener {
	private final MainActivity activity;
	private final Dialog dialog;

	LogoutConfirmListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ActivityUtils.exitLogin();
		activity.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE).edit().putInt("userId", 0)
				.putString("password", "").putBoolean("IsPushNotification", false).commit();
		PushService.actionStop(activity.app);
		activity.onResume();
	}
}
