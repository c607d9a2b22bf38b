/*
 * Runs a self-repeating cycle: each start logs the current time on a background thread, then sets
 * a wakeup alarm three seconds ahead that broadcasts to AlarmReceiver, which starts this service
 * again. Binding is not supported.
 */
package com.velmenex.android.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.Date;

public class PublishCarSourceService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("刷新车源", "executed at " + new Date().toString());
            }
        }).start();
        scheduleAlarm();

        return super.onStartCommand(intent, flags, startId);
    }

    private void scheduleAlarm() {
        //延时三秒
        long triggerAtTime = SystemClock.elapsedRealtime() + 3000;
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(this, AlarmReceiver.class);
        // Request code 0 and the same intent each time yield a matching PendingIntent, so
        // AlarmManager.set replaces any pending alarm instead of stacking a second one.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
    }

}
