/*
 * Receives the alarm broadcast set by PublishCarSourceService and starts that service again, which
 * then schedules the next alarm, keeping the cycle going.
 */
package com.velmenex.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 启动 PublishCarSourceService
        Intent serviceIntent = new Intent(context, PublishCarSourceService.class);
        context.startService(serviceIntent);
    }
}
