/*
 * On each connectivity change broadcast, starts the push service when push notifications are
 * enabled in preferences and no running service has the push service's class name. Other actions
 * are ignored.
 */
package com.velmenex.android.receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velmenex.android.PushService;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PreferenceUtils;

import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean isOpen = false;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            LogUtils.LogEInfo("receiver", "CONNECTIVITY_ACTION");
            isOpen = true;
            // The preference defaults to true, so push counts as enabled until false has been
            // stored.
            isOpen = PreferenceUtils.getPrefBoolean(context, "pushService", "IsPushNotification", isOpen);
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            //通过ActivityManager获取正在运行的service列表
            List<ActivityManager.RunningServiceInfo> serviceList =
                    manager.getRunningServices(Integer.MAX_VALUE);
            boolean isExist = false;
            for (ActivityManager.RunningServiceInfo service : serviceList) {
                // Matches on the fully qualified class name as a string, so moving or renaming
                // PushService would make the scan never find it.
                if ("com.velmenex.android.PushService".equals(service.service.getClassName())) {
                    isExist = true;
                }
            }

            if (!isExist && isOpen) {
                PushService.start(context);
            }
        }
    }
}
