/*
 * Receives MiPush callbacks, logging message arrivals, command results and registration results,
 * and turning notification clicks into the app's ACTION_CLICK_NOTIFY broadcast. A click is routed
 * by the payload's type field: type 2 sends the first data entry's id, and any other type sends
 * the data object's activityLink, so the receiver of that action gets one of two extras.
 */
package com.velmenex.android.push;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.velmenex.android.MyApplication;
import com.velmenex.android.utils.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米推送接收器
 */
public class XiaoMiReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        String content = miPushMessage.getContent();
        LogUtils.LogEInfo("zhefu_xiaomi", "onReceivePassThroughMessage：" + content);
        PushMessageBean pm = new Gson().fromJson(content, PushMessageBean.class);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        LogUtils.LogEInfo("zhefu_xiaomi", "onNotificationMessageClicked：" + miPushMessage);
        try {
            JSONObject content = new JSONObject(miPushMessage.getContent());
            // A missing type counts as 2; for example {"type":5,"data":{"activityLink":"a"}} takes
            // the else branch and sends activityLink "a".
            int type = content.optInt("type", 2);
            if (type == 2) {
                PushMessageBean pm = new Gson().fromJson(miPushMessage.getContent(), PushMessageBean.class);
                // A message without data has no goods to open, so nothing is sent.
                if (pm.getData() == null || pm.getData().isEmpty()) {
                    return;
                }
                Intent mIntent = new Intent();
                mIntent.setAction(PushUtils.ACTION_CLICK_NOTIFY);
                mIntent.setPackage(context.getPackageName());
                mIntent.putExtra("id", pm.getData().get(0).getId());
                // Sent through the application context and limited to this package, like the
                // pending intent PushUtils builds.
                MyApplication.getContext().sendBroadcast(mIntent);
            } else {
                // getJSONObject throws when data is absent or is not an object, and the catch
                // below then ends the click with nothing sent; a missing activityLink becomes an
                // empty string.
                JSONObject data = content.getJSONObject("data");
                String activityLink = data.optString("activityLink", "");
                Intent mIntent = new Intent();
                mIntent.setAction(PushUtils.ACTION_CLICK_NOTIFY);
                mIntent.setPackage(context.getPackageName());
                mIntent.putExtra("activityLink", activityLink);
                MyApplication.getContext().sendBroadcast(mIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        String content = miPushMessage.getContent();
        Gson gs = new Gson();
        LogUtils.LogEInfo("zhefu_xiaomi", "onNotificationMessageArrived：" + content);
        PushMessageBean pm = gs.fromJson(content, PushMessageBean.class);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogUtils.LogEInfo("zhefu_xiaomi", "onCommandResult：" + miPushCommandMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogUtils.LogEInfo("zhefu_xiaomi", "onReceiveRegisterResult：" + miPushCommandMessage);
    }
}
