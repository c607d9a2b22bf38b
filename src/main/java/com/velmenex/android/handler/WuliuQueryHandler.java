/*
 * Tracks a waybill for message 2101. The company name and waybill number come from the message map
 * and are posted to the tracking server. The status in the JSON reply decides between an error
 * toast and the step list. On success the steps replace the contents of the static queryResults,
 * and the result-list screen is started with the company and number as extras. That screen
 * therefore reads the list this handler has just filled.
 */
package com.velmenex.android.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.velmenex.android.bean.LogisInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older waybill tracking (activity.QueryWlKdActivity): 2101 tracks the waybill "wuliu_danhao" where the
 * current tracking screen asks (ComServer.ashx type=Express); its steps go to queryResults and the result list
 * (activity.QueryWlKdListActivity) opens with the company and the number, or the server's status is said.
 */
public class WuliuQueryHandler extends ScreenHandler {

    /**
     * Shared by every instance and cleared only when a trace succeeds, so it holds the latest
     * successful trace's steps; a status failure leaves the previous steps in place.
     */
    public static List queryResults = new ArrayList();

    public WuliuQueryHandler(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2101) {
            return;
        }
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> params = params(map, "wuliu_company_name");
        // params copies only the company name; the number goes under the server's own key,
        // logisticCode.
        params.put("logisticCode", String.valueOf(map.get("wuliu_danhao")));
        params.put("type", "Express");
        post("https://android.freight.example/ComServer.ashx", params, map, new Reply() {
            @Override
            public void ok(String data) {
                try {
                    JSONObject trace = new JSONObject(data);
                    String status = trace.optString("logisticsStatus");
                    // Any status but "0" is a failure: "201", "203" and "205" each get their own
                    // message, and every other value gets the last one, including the empty string
                    // optString gives when the field is missing.
                    if (!"0".equals(status)) {
                        failed("201".equals(status) ? "快递单号错误" : "203".equals(status) ? "快递公司不存在"
                                : "205".equals(status) ? "没有信息" : "该单号被限制，错误单号");
                        return;
                    }
                    JSONArray steps = trace.optJSONArray("fullTraceDetail");
                    queryResults.clear();
                    // A missing or non-array fullTraceDetail leaves the list empty, and the list
                    // screen still opens.
                    for (int i = 0; steps != null && i < steps.length(); i++) {
                        LogisInfo step = new LogisInfo();
                        step.setTime(steps.getJSONObject(i).optString("time"));
                        step.setStatus(steps.getJSONObject(i).optString("status"));
                        queryResults.add(step);
                    }
                    Intent list = new Intent().setClassName(screen, "com.velmenex.android.activity.QueryWlKdListActivity");
                    list.putExtra("wuliu_company_name", String.valueOf(map.get("wuliu_company_name")));
                    list.putExtra("wuliu_danhao", String.valueOf(map.get("wuliu_danhao")));
                    screen.startActivity(list);
                } catch (JSONException e) {
                    // A reply that is not an object, or a step that is not an object, is shown
                    // through failed like a status error.
                    failed(e.getMessage());
                }
            }

            @Override
            public void failed(String message) {
                toast(message);
            }
        });
    }
}
