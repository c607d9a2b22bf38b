/*
 * On message 1908, posts GetTaskState with the app user's id and passes the reply's task5 value to
 * updateTask5Button.
 */
package com.velmenex.android.handler;

import android.os.Message;

import com.velmenex.android.App;
import com.velmenex.android.activity.MyTaskActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The task state of the older task screen (1908): whether task 5 (the first coins bought) is done, "0" while open. */
public class TaskHandler extends RequestHandler {
    private final MyTaskActivity activity;

    public TaskHandler(MyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1908) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        // Called with no keys, params returns an empty map, so only type and huiyuan_id are sent.
        Map<String, String> params = params(map);
        params.put("type", "GetTaskState");
        params.put("huiyuan_id", String.valueOf(((App) activity.getApplication()).getUserInfo().getUserId()));
        post("https://app-host.example/PostData.ashx", params, map, new Reply() {
            @Override
            public void ok(String data) {
                try {
                    // optString gives an empty string when task5 is missing. Unparsable data
                    // passes null instead.
                    activity.updateTask5Button(new JSONObject(data).optString("task5"));
                } catch (JSONException e) {
                    // A failed request keeps Reply's empty failed, so the button is left
                    // untouched.
                    activity.updateTask5Button(null);
                }
            }
        });
    }
}
