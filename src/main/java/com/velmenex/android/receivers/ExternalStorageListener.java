package com.velmenex.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmenex.android.PushService;
import com.velmenex.android.VelmenexService;
import com.velmenex.android.util.ServiceStateHelper;

/**
 * 监听SD卡与外存状态，外导存储建立时启动服务
 */
public class ExternalStorageListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ServiceStateHelper storageHelper = new ServiceStateHelper(context);
        storageHelper.checkServices();

        String action = intent.getAction();

        // Mounted and scanner-finished take the same path. Push is checked only when VelmenexService
        // was found not running; if VelmenexService is running, push is left as it is.
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            if (!storageHelper.isVelmenexServiceRunning()) {
                context.startService(new Intent(context, VelmenexService.class));
                if (!storageHelper.isPushServiceRunning()) {
                    PushService.start(context);
                }
            }

        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            if (!storageHelper.isVelmenexServiceRunning()) {
                context.startService(new Intent(context, VelmenexService.class));
                if (!storageHelper.isPushServiceRunning()) {
                    PushService.start(context);
                }
            }
        }

    }

}
