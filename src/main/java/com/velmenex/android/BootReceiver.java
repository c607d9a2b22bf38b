package com.velmenex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 接受系统启动广播
 */
public class BootReceiver extends BroadcastReceiver {

	private String tag = "BootReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		//取出是否曾经启动过2个服务的标识
		SharedPreferences prefs = context.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		// Both flags default to false, so with neither flag stored neither service is started at
		// boot.
		boolean isPostGps = prefs.getBoolean("IsPostGps", false);
		boolean isPushNotification = context.getSharedPreferences("pushService", Context.MODE_PRIVATE).getBoolean("IsPushNotification", false);
		
		String textString = "接受系统广播，服务开始！isPostGps----" + isPostGps
				           + "---IsPushNotification.." + isPushNotification;
		

		//服务
		if (isPostGps) {
			// The cast assumes the application class is App, which holds the Intent for
			// VelmenexService.
			context.startService(((App)context.getApplicationContext()).serviceIntent);
		}

		if (isPushNotification) {
			PushService.start(context);
		}
		
	}

}
