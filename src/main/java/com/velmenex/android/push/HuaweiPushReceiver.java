/*
 * Receives HMS push callbacks and relays them to in-app listeners. The token is saved through
 * PreferenceUtils. Pass-through messages, notification events and connection-state changes are
 * each wrapped in an Intent with action ACTION_UPDATEUI and a readable "log" extra, then handed to
 * every IPushCallback in a static list. Register, unregister and the fan-out all synchronize on
 * one static lock, so listeners added from any thread are seen by later deliveries.
 */
package com.velmenex.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.velmenex.android.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Huawei Push Receiver for receiving and processing callback messages.
 */
public class HuaweiPushReceiver extends PushReceiver {

    public static final String TAG = "dev_HuaweiPushRevicer";

    public static final String ACTION_UPDATEUI = "action.updateUI";

    public static final String ACTION_TOKEN = "action.updateToken";

    public interface IPushCallback {
        void onReceive(Intent msg);
    }


    /**
     * Shared by every receiver instance and kept in registration order. Duplicates are allowed, so
     * a callback added twice gets each Intent twice and needs two unregister calls, because remove
     * drops one occurrence.
     */
    private static List<IPushCallback> pushCallbacks = new ArrayList<IPushCallback>();
    private static final Object CALLBACK_LOCK = new Object();

    public static void registerPushCallback(IPushCallback callback) {
        synchronized (CALLBACK_LOCK) {
            pushCallbacks.add(callback);
        }
    }

    public static void unRegisterPushCallback(IPushCallback callback) {
        synchronized (CALLBACK_LOCK) {
            pushCallbacks.remove(callback);
        }
    }

    /**
     * Called back with the latest Token; the Token is stored in preferences.
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.e(TAG, " Token is:" + token);
        PreferenceUtils.setPrefString(context, "huawei_token", "huawei_token", token);
    }

    /**
     * Called back when a transparent transmission message is received.
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.e(TAG, "A" + msg);
        try {
            //CP可以自己解析消息内容
            String content = new String(msg, "UTF-8");
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATEUI);
            intent.putExtra("log", "Receive a push pass message with the message:" + String.valueOf(content));
            callBack(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATEUI);
            intent.putExtra("log", "Receive push pass message, exception:" + e.getMessage());
            callBack(intent);
        }
        return false;
    }


    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.e(TAG, "点击通知栏消息了");
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        // notifyId is always written as 0; the message text comes from the pushMsg extra.
        intent.putExtra("log", "Received event,notifyId:" + 0 + " msg:" + extras.getString("pushMsg"));
        callBack(intent);
        Log.e(TAG, "B");
        // Listeners are notified before the superclass handles the event.
        super.onEvent(context, event, extras);

    }

    /**
     * Push the result of a connection for the request.
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.e(TAG, "C");
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("log", "The Push connection status is:" + pushState);
        callBack(intent);
    }

    /**
     * Null entries are skipped. Listeners run on the calling thread while the lock is held, so
     * register and unregister calls from other threads wait until every listener has returned.
     */
    private static void callBack(Intent intent) {
        synchronized (CALLBACK_LOCK) {
            for (IPushCallback pushCallback : pushCallbacks) {
                if (pushCallback != null) {
                    pushCallback.onReceive(intent);
                }
            }
        }
    }
}
