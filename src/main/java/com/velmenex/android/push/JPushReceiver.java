/*
 * Handles JPush broadcasts by action. A custom message is parsed as JSON. A type of 2, or a
 * missing type, is mapped with Gson to PushMessageBean, reported through PushUtils.tj, and shown
 * through PushUtils.showNotify when it carries data. Any other type has its data.activityLink
 * rebroadcast as "notification_clicked" within this app's package, where
 * NotificationBroadcastReceiver opens it in WebActivity. Registration, notification, open,
 * rich-push and connection broadcasts are only logged.
 */
package com.velmenex.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.velmenex.android.MyApplication;
import com.velmenex.android.bean.MessageEvent;
import com.velmenex.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver{

    private static List<MessageEvent> listDate = new ArrayList<>();
    private MessageEvent event;

    public static void clearList() {
        listDate.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The message, notification and rich-push branches read from this bundle directly, so
        // those broadcasts are expected to carry extras.
        Bundle bundle = intent.getExtras();
        Log.e("ZYY", "极光收到了点东西");
        String action = intent.getAction();
        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            // registration needs no handling
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            String smsa = bundle.getString("cn.jpush.android.MESSAGE");
            LogUtils.LogEInfo("dev_jpush_msg", "[MyReceiver] 接收到推送下来的自定义消息: " + smsa);
            try {
                JSONObject data = new JSONObject(smsa);
                // optInt falls back to 2, so a message with no type takes this branch. A message
                // like {"type":1,"data":{"activityLink":"..."}} takes the else branch.
                if(data.optInt("type",2) == 2){
                    PushMessageBean bean = new Gson().fromJson(smsa, PushMessageBean.class);
                    if (bean == null){
                        Log.i("22222222222222","66666666666666666");
                        return;
                    }
                    Log.e("ZYY","ss:"+bean.toString());
                    List<PushMessageBean.DataBean> list = bean.getData();
                    // A missing or empty data list is replaced by one placeholder entry with id
                    // 123456789, so list.get(0) below always has an element to read.
                    if (list == null || list.isEmpty()){
                        Log.e("ZYY","json解析出现问题");
                        list = new ArrayList<>();
                        PushMessageBean.DataBean s =new PushMessageBean.DataBean();
                        s.setId(123456789);
                        list.add(s);
                    }
                    PushUtils.tj("0","0",String.valueOf(list.get(0).getId()));
                    Log.i("22222222222222ss",""+bean.getType());
                    // This checks bean.getData() rather than list, so the placeholder never
                    // produces a notification; only a real non-empty list does.
                    if (bean.getType() == 2 && bean.getData() != null && !bean.getData().isEmpty()){
                        PushUtils.showNotify(context,bean);
                    }

                }else {
                    // getJSONObject throws when data is absent or not an object; that lands in the
                    // catch below, and nothing is broadcast.
                    JSONObject js = data.getJSONObject("data");
                    String activityLink = js.optString("activityLink","");

                    Intent i = new Intent();
                    i.setAction("notification_clicked");
                    // Limiting the broadcast to this package keeps it among the app's own
                    // receivers.
                    i.setPackage(context.getPackageName());
                    i.putExtra("activityLink", activityLink);
                    MyApplication.getContext().sendBroadcast(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            Log.e("ZYY", "[MyReceiver] 接收到推送下来的通知");
            // getInt returns 0 when the id extra is absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.e("ZYY", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            Log.e("ZYY", "[MyReceiver] 用户点击打开了通知");
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {
            Log.e("ZYY", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
            // Falls back to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.e("ZYY", "[MyReceiver]" + action + " connected state change to " + connected);
        } else {
            Log.e("ZYY", "[MyReceiver] action:" + action);
        }
    }
}
