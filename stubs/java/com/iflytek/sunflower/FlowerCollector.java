// Stand-in for iFlytek's usage statistics (com.iflytek.sunflower.FlowerCollector), which no registry
// serves: every call is accepted and nothing is recorded or sent.
package com.iflytek.sunflower;

import android.content.Context;

public final class FlowerCollector {

    private FlowerCollector() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
