/*
 * Reports an SMS recommendation on message 1508. It posts msgNumber with type RecommendSms and the
 * app user's id. The reply's data goes to showResultDialog, and a refusal or network failure
 * becomes a toast.
 */
package com.velmenex.android.handler;

import android.os.Message;
import android.widget.Toast;

import com.velmenex.android.App;
import com.velmenex.android.activity.RecommendToActivity;

import java.util.Map;

/** The report of an SMS recommendation (1508 {msgNumber}): the numbers reached; the reply is the coins given, shown in the screen's result dialog. */
public class ShareMessageHandler extends RequestHandler {
    private final RecommendToActivity activity;

    public ShareMessageHandler(RecommendToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message is ignored.
        if (msg.what != 1508) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> params = params(map, "msgNumber");
        params.put("type", "RecommendSms");
        // The id is read from the App's UserInfo each time a message is handled.
        params.put("huiyuan_id", String.valueOf(((App) activity.getApplication()).getUserInfo().getUserId()));
        post("https://app-host.example/PostData.ashx", params, map, new Reply() {
            @Override
            public void ok(String coins) {
                // The reply text is passed on as it is.
                activity.showResultDialog(coins);
            }

            @Override
            public void failed(String message) {
                // Replaces Reply's empty failed, so the user sees why nothing was granted.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
