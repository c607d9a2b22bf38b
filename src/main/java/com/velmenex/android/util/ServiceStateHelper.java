package com.velmenex.android.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether the app's two background services are running, from the system's list of running
 * services (matched by class name, as the top-level receivers do). checkServices() takes the list;
 * the two getters answer from the last check.
 */
public class ServiceStateHelper {

    private final Context context;
    private boolean velmenexServiceRunning;
    private boolean pushServiceRunning;

    public ServiceStateHelper(Context context) {
        this.context = context;
    }

    public void checkServices() {
        velmenexServiceRunning = false;
        pushServiceRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if ("com.velmenex.android.VelmenexService".equals(service.service.getClassName())) {
                velmenexServiceRunning = true;
            }
            if ("com.velmenex.android.PushService".equals(service.service.getClassName())) {
                pushServiceRunning = true;
            }
        }
    }

    public boolean isVelmenexServiceRunning() {
        return velmenexServiceRunning;
    }

    public boolean isPushServiceRunning() {
        return pushServiceRunning;
    }
}
