// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService), an analytics service no registry
// serves: every call is accepted and nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

public final class StatService {

    private StatService() {
    }

    public static void setSessionTimeOut(int seconds) {
    }

    public static void setOn(Context context, int exceptionType) {
    }

    public static void setLogSenderDelayed(int seconds) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval, boolean onlyWifi) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }

    public static void onEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
    }
}
