package com.velmenex.android.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;

import com.velmenex.android.activity.MainActivity;
import com.velmenex.android.activity.VelmenexDemo;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.WtHeader;

import java.util.Map;

/**
 * The older screens' version request (400, update.ashx as biz.LookingForUpdate sends it). From the splash
 * (VelmenexDemo, with the launch's endTime) it notes whether a newer version exists and goes on to the home grid;
 * from the services menu it shows what the newer version brings.
 */
public class ReportHandler extends RequestHandler {
    /** Whether the last version request found a newer version (ret 1 optional, 3 forced). */
    public static boolean hasNewVersion;

    private final Activity activity;

    public ReportHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 400) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        check(activity, map, new Reply() {
            @Override
            public void ok(String notes) {
                next(notes);
            }
        });
    }

    /** Asks update.ashx about this build's version code; ret 1 (optional) or 3 (forced) means a newer one exists. */
    private void check(Activity activity, final Map<?, ?> map, final Reply reply) {
        Map<String, String> params = params(map, "endTime");
        params.put("type", "chezhuandroid");
        params.put("version", String.valueOf(WtHeader.getVersionCode(activity)));
        HttpRequest.instance().sendGet("https://android.freight-app.example/update.ashx?", params, this, new StringCallBack() {
            @Override
            public void onResponse(String response) {
                answer(false, null);
            }

            @Override
            public void onError(int ret, String msg) {
                answer(ret == 1 || ret == 3, msg);
            }

            @Override
            public void onNetError(Exception e) {
                answer(false, null);
            }

            private void answer(final boolean newer, final String notes) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(map);
                        hasNewVersion = newer;
                        reply.ok(newer ? notes : null);
                    }
                });
            }
        });
    }

    /** The splash goes on to the home grid; elsewhere a newer version's notes are shown. */
    void next(String newVersionNotes) {
        if (activity instanceof VelmenexDemo) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle("发现新版本")
                    .setMessage(newVersionNotes == null ? "当前已是最新版本" : newVersionNotes)
                    .setPositiveButton("确定", null).show();
        }
    }
}
