package com.velmenex.android.handler;

import android.os.Message;

import com.velmenex.android.App;
import com.velmenex.android.activity.GpsBindActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 1901 {type bind|unbind, progressDialog}: this device's IMEI bound to the user or unbound at the server; the reply's
 * state (0 the service is paid, else waiting for its payment) goes to handleBindResult.
 */
public class GpsBindHandler extends RequestHandler {
    private final GpsBindActivity act;

    public GpsBindHandler(GpsBindActivity act) {
        this.act = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1901) {
            return;
        }
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        App app = (App) act.getApplication();
        Map<String, String> params = params(map, "type");
        params.put("userId", String.valueOf(app.getUserInfo().getUserId()));
        params.put("imei", app.getImei());
        post("https://android.logistics-portal.example/GpsBind.ashx", params, map, new Reply() {
            @Override
            public void ok(String data) {
                try {
                    act.handleBindResult(String.valueOf(map.get("type")), new JSONObject(data).getInt("state"));
                } catch (JSONException e) {
                    act.showExitDialog("操作失败");
                }
            }

            @Override
            public void failed(String message) {
                act.showExitDialog(message);
            }
        });
    }
}
