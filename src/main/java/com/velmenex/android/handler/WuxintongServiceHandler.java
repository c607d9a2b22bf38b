/*
 * On message 2000, posts the logged-in user's type as custKind and hands the reply, parsed as a
 * JSON array, to the screen's showVipList; a reply that is not an array and a failed request both
 * end as a short toast on that screen.
 */
package com.velmenex.android.handler;

import android.os.Message;
import android.widget.Toast;

import com.velmenex.android.App;
import com.velmenex.android.activity.OpenWuxintongActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/** 2000 {progressDialog}: the membership plans for the user's kind, where aboutmine.OpenVipActivity asks them, to showVipList. */
public class WuxintongServiceHandler extends RequestHandler {
    private final OpenWuxintongActivity act;

    public WuxintongServiceHandler(OpenWuxintongActivity act) {
        this.act = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2000) {
            return;
        }
        App app = (App) act.getApplication();
        Map<String, String> params = new HashMap<>();
        // With no user info the request is still sent, with custKind empty.
        params.put("custKind", app.getUserInfo() == null ? "" : String.valueOf(app.getUserInfo().getUserType()));
        post("https://android.logistics-portal.example/WuxintongHandler.ashx", params, (Map<?, ?>) msg.obj, new Reply() {
            @Override
            public void ok(String data) {
                try {
                    act.showVipList(new JSONArray(data));
                } catch (JSONException e) {
                    // The parser's own message is replaced by this fixed text.
                    failed("获取服务列表失败");
                }
            }

            @Override
            public void failed(String message) {
                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
