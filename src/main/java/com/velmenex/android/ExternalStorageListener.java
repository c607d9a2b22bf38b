/*
 * Restarts the two background services when external storage is mounted or its media scan
 * finishes. Both stored flags and the running state of both services are read before the action is
 * examined, so this work happens for every broadcast, including ones whose action matches neither
 * branch. Each service is started only if its flag is set and no running service has its class
 * name.
 */
package com.velmenex.android;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

public class ExternalStorageListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// The action picks the branch below; any action other than the two media events starts
		// nothing.
		String action = intent.getAction();
		
		//取出是否曾经启动过2个服务的标识
		SharedPreferences prefs = context.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		boolean isPostGps = prefs.getBoolean("IsPostGps", false);
		boolean isPushNotification = context.getSharedPreferences("pushService", Context.MODE_PRIVATE).getBoolean("IsPushNotification", false);
		
		//判断服务是否在运行
		boolean pushExist = false;
		boolean velmenexExist = false;
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// This scan runs before the action is checked, so its cost is paid even when neither
		// branch applies.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		for(ActivityManager.RunningServiceInfo service : services){
			if("com.velmenex.android.VelmenexService".equals(service.service.getClassName())){
				velmenexExist = true;
			}
			if("com.velmenex.android.PushService".equals(service.service.getClassName())){
				pushExist = true;
			}
		}
		
		// Both branches apply the same rule: start a service only if its stored flag is set
		// and it is not already running. Keep them in step.
		if(action.equals(Intent.ACTION_MEDIA_MOUNTED)){
			
			//SD卡已经插入
			if (isPostGps && !velmenexExist) {
				context.startService(((App)context.getApplicationContext()).serviceIntent);
			}

			// The push service is checked the same way as the other service, with the flag test
			// nested inside the running test.
			if (!pushExist) {
				if (isPushNotification) {
					PushService.start(context);
				}
			}
		}
		else if(action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)){
			
			//SD卡扫描完成
			if (isPostGps && !velmenexExist) {
				context.startService(((App)context.getApplicationContext()).serviceIntent);
			}
			if (!pushExist) {
				if (isPushNotification) {
					PushService.start(context);
				}
			}
			
		}
	}

}
