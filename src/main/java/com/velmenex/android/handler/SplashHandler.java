package com.velmenex.android.handler;

import android.content.Intent;
import android.os.Message;

import com.velmenex.android.activity.VelmenexDemo;
import com.velmenex.android.activity.VelmenexScrollActivity;

import java.util.HashMap;

/**
 * The splash's first start or upgrade (302): the version request (as ReportHandler's 400), then the version and
 * flags written (VelmenexDemo.resetPreferences) and on to the guide.
 */
public class SplashHandler extends RequestHandler {
    private final VelmenexDemo activity;

    public SplashHandler(VelmenexDemo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 302) {
            return;
        }
        new ReportHandler(activity) {
            @Override
            void next(String newVersionNotes) {
                activity.resetPreferences();
                activity.startActivity(new Intent(activity, VelmenexScrollActivity.class));
                activity.finish();
            }
        }.sendMessage(Message.obtain(null, 400, new HashMap<String, Object>()));
    }
}
