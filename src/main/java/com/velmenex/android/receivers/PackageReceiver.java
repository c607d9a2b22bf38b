/*
 * Handles only the package-restarted broadcast. After calling checkServices, it starts
 * VelmenexService and the push service, each only when reported as not running, and each
 * independently of the other. Any other action delivered here does nothing.
 */
package com.velmenex.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmenex.android.PushService;
import com.velmenex.android.VelmenexService;
import com.velmenex.android.util.ServiceStateHelper;

/**
 * 包重启时启动验证服务和推送服务
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_PACKAGE_RESTARTED.equals(intent.getAction())) {

            ServiceStateHelper storageHelper = new ServiceStateHelper(context);
            storageHelper.checkServices();

            if (!storageHelper.isVelmenexServiceRunning())
                context.startService(new Intent(context, VelmenexService.class));
            if (!storageHelper.isPushServiceRunning()){
                PushService.start(context);
            }
        }
    }
}
