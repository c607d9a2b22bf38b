/*
 * On boot, asks ServiceStateHelper about VelmenexService and the push service and starts each one
 * only if it is reported as not running. checkServices is called before either running-state query
 * is read. The two checks are independent, so either service can be started alone.
 */
package com.velmenex.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmenex.android.PushService;
import com.velmenex.android.VelmenexService;
import com.velmenex.android.util.ServiceStateHelper;

/**
 * 开机启动时查询验证服务和推送服务是否开启，如果未开启则立即开启
 */
public class BootReceiver extends BroadcastReceiver {
    /**
     * 开机自动启动推送服务
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceStateHelper storageHelper = new ServiceStateHelper(context);
        storageHelper.checkServices();
        if (!storageHelper.isVelmenexServiceRunning())
            context.startService(new Intent(context, VelmenexService.class));
        if (!storageHelper.isPushServiceRunning()){
            PushService.start(context);
        }
    }
}
