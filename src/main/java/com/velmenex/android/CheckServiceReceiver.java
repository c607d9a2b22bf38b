/*
 * Checks once a minute, on the system time tick, whether either background service has stopped,
 * and restarts it if its stored flag says it should run. The flags are read from the same two
 * preference files the boot receiver uses. A running service is detected by matching class names
 * in the ActivityManager's list of running services.
 */
package com.velmenex.android;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

public class CheckServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		// Only the minute tick triggers a check; any other action this receiver gets is ignored.
		if(action.equals(Intent.ACTION_TIME_TICK)){
			//取出是否曾经启动过2个服务的标识
			SharedPreferences prefs = context.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
			boolean isPostGps = prefs.getBoolean("IsPostGps", false);
			boolean isPushNotification = context.getSharedPreferences("pushService", Context.MODE_PRIVATE).getBoolean("IsPushNotification", false);
			
			String textString = "CheckServiceReceiver isPostGps----" + isPostGps
			           + "---IsPushNotification.." + isPushNotification;
			
			//判断服务是否在运行
			boolean pushExist = false;
			boolean velmenexExist = false;
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for every running service, so neither class can be missed
			// because the list was cut short.
			List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
			for(ActivityManager.RunningServiceInfo service : services){
				if("com.velmenex.android.VelmenexService".equals(service.service.getClassName())){
					velmenexExist = true;
				}
				if("com.velmenex.android.PushService".equals(service.service.getClassName())){
					pushExist = true;
				}
			}
			
			// A service is started only when both conditions hold: it is not running and its flag
			// is true.
			if (!velmenexExist) {
				//服务
				if (isPostGps) {
					// The application object is cast to MyApplication here, and its serviceIntent
					// is the Intent that gets started.
					context.startService(((MyApplication)context.getApplicationContext()).serviceIntent);
				}
			}
			
			if (!pushExist) {

				if (isPushNotification) {
					PushService.start(context);
				}
				
			}
			
		}
	}

}
