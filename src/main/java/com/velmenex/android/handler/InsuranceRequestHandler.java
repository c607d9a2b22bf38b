package com.velmenex.android.handler;

import android.os.Message;
import android.widget.Toast;

import com.velmenex.android.App;
import com.velmenex.android.activity.AddBxOrderActivity;

import java.util.HashMap;
import java.util.Map;

/** 608 {the order form's fields, progressDialog}: a cargo insurance order submitted for the logged-in user; it waits for payment in the order list. */
public class InsuranceRequestHandler extends RequestHandler {
    private final AddBxOrderActivity act;

    public InsuranceRequestHandler(AddBxOrderActivity act) {
        this.act = act;
    }

    /** The map's values but the dialog, as request parameters of the job type. */
    static Map<String, String> form(Map<?, ?> map, String type) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (!"progressDialog".equals(e.getKey())) {
                params.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        params.put("type", type);
        return params;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 608) {
            return;
        }
        Map<String, String> params = form((Map<?, ?>) msg.obj, "addOrder");
        App app = (App) act.getApplication();
        params.put("huiyuan_id", app.getUserInfo() == null ? "" : String.valueOf(app.getUserInfo().getHuiyuanId()));
        post(BxOrderHandler.URL, params, (Map<?, ?>) msg.obj, new Reply() {
            @Override
            public void ok(String data) {
                Toast.makeText(act, data, Toast.LENGTH_SHORT).show();
                act.finish();
            }

            @Override
            public void failed(String message) {
                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
