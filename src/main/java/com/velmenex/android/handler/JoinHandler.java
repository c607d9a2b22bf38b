/*
 * Handles only the join submit message (500). It builds request parameters from nine named fields
 * of the map, adds type joinme and posts them with the map. A success thanks the user and closes
 * the screen; a failure keeps it open.
 */
package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

/** The older join application (500, JoinVelmenexActivity), sent to Addinfo.ashx type=joinme as aboutmine.JoinVelmeNexActivity sends it. */
public class JoinHandler extends RequestHandler {
    private final Activity activity;

    public JoinHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 500) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> params = params(map, "area", "company", "custname", "sex", "zhiwei", "tell", "sj", "email", "info");
        params.put("type", "joinme");
        post("https://app.freight-service.example/Addinfo.ashx", params, map, new Reply() {
            @Override
            public void ok(String data) {
                // The screen closes only after the thank-you toast is queued, so the user goes
                // back to whatever opened it.
                Toast.makeText(activity, "提交成功，我们会尽快与您联系", Toast.LENGTH_SHORT).show();
                activity.finish();
            }

            @Override
            public void failed(String message) {
                // The server's message is not shown; the user always sees the same retry prompt,
                // and the screen stays open with the typed fields.
                Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
