/*
 * Responds to the package-restarted broadcast by restarting whichever of the two services is
 * flagged on but missing. The flags come from the FirstConfig and pushService preference files. A
 * service counts as running when its class name appears in the ActivityManager's running-service
 * list.
 */
package com.velmenex.android;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 接收包重启广播
 */
public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other action is ignored; nothing is read or started for it.
		if (Intent.ACTION_PACKAGE_RESTARTED.equals(intent.getAction())) {
			
			//取出是否曾经启动过2个服务的标识
			SharedPreferences prefs = context.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
			boolean isPostGps = prefs.getBoolean("IsPostGps", false);
			boolean isPushNotification = context.getSharedPreferences("pushService", Context.MODE_PRIVATE).getBoolean("IsPushNotification", false);

			//判断服务是否在运行
			boolean pushExist = false;
			boolean velmenexExist = false;
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
			for(ActivityManager.RunningServiceInfo service : services){
				if("com.velmenex.android.VelmenexService".equals(service.service.getClassName())){
					velmenexExist = true;
				}
				if("com.velmenex.android.PushService".equals(service.service.getClassName())){
					pushExist = true;
				}
			}

			// Starting a service only when none is found keeps a restart broadcast from issuing a
			// second start for a service that is already up.
			if (!velmenexExist) {
				//服务
				if (isPostGps) {
					context.startService(((App)context.getApplicationContext()).serviceIntent);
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
