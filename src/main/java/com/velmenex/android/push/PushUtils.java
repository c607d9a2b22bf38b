/*
 * Registers and unregisters the device for push delivery, reports that state to a backend, and
 * builds local notifications. registerPush and unregisterPush pick a push route by
 * Build.MANUFACTURER, bind or unbind the device IMEI as alias where an SDK is used, then call
 * updatePushType, which posts the user id, an operation code, the vendor code from getPushType and
 * a stored token. showNotify turns a PushMessageBean into a notification whose tap sends a
 * package-scoped ACTION_CLICK_NOTIFY broadcast carrying the first data entry's id. tj reports a
 * read event to a second endpoint by GET.
 */
package com.velmenex.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushUtils {
    private static Context appContext;
    /**
     * Tag set passed to JPush deleteTags when unregistering on devices that are neither "Xiaomi"
     * nor "HUAWEI".
     */
    private static final Set<String> TAG_KYQ = new HashSet<>();
    /**
     * Action shared by notification taps built here and by MiPush clicks in XiaoMiReceiver; both
     * senders also set the app package on the intent.
     */
    public static final String ACTION_CLICK_NOTIFY = "notification_clicked";

    /** Whether the app was opened from a tapped notification; the orders tab (GoodsFragment) clears it. */
    public static boolean isFromNotify;

    public static void registerPush() {
        registerPush(null);
    }

    /**
     * The branches must stay in step with getPushType, since the server receives that code as
     * pushkind. Every branch sends operation "0" and passes cb on, so cb hears the server result;
     * a null cb is allowed.
     */
    public static void registerPush(HttpUtils.CallBack2 cb) {
        String imei = WtHeader.getIMEI(MyApplication.getContext());
        Log.e("IMEI", imei);
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            MiPushClient.registerPush(MyApplication.getContext(), APP_ID, APP_KEY);
            MiPushClient.setAlias(MyApplication.getContext(), imei, null);
            LogUtils.LogEInfo("zhefu_push_registe", "type = ManufactorList.XIAOMI");
            updatePushType("0", cb);
        } else if (Build.MANUFACTURER.equals("HUAWEI")) {
            LogUtils.LogEInfo("zhefu_push_registe", "type = ManufactorList.HUAWEI");
            // No SDK call is made here; only the server is told, using the token that
            // updatePushType reads from preferences.
            updatePushType("0", cb);
        } else {
            LogUtils.LogEInfo("zhefu_push_registe", "type = jiPush");
            // 极光推送初始化
            JPushInterface.init(MyApplication.getContext());
            // init must run before setAlias; the 0 is the sequence number JPush hands back in its
            // alias result callback.
            JPushInterface.setAlias(MyApplication.getContext(), 0, imei);
            updatePushType("0", cb);
        }
    }

    /**
     * Mirrors registerPush branch by branch and sends operation "1" with no callback, so a failed
     * server call is only logged.
     */
    public static void unregisterPush() {
        WTUserManager.INSTANCE.getCurrentUser().getUserId();
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            MiPushClient.unsetAlias(MyApplication.getContext(), WtHeader.getIMEI(MyApplication.getContext()), null);
            updatePushType("1");
        } else if (Build.MANUFACTURER.equals("HUAWEI")) {
            updatePushType("1");
        } else {
            JPushInterface.deleteAlias(MyApplication.getContext(), 0);
            JPushInterface.deleteTags(MyApplication.getContext(), 0, TAG_KYQ);
            updatePushType("1");
        }
    }

    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    public static void updatePushType(String p) {
        updatePushType(p, null);
    }

    /**
     * Turns the new-goods push on (2) or off (-2), as the order pages' push switch does with
     * updatePushType("2")/("-2").
     */
    public static void goodsPush(int p) {
        // The int is sent as its decimal string, so -2 becomes "-2" in the operation parameter.
        updatePushType(String.valueOf(p));
    }

    /**
     * 修改推送类型
     *
     * @param p 0 注册/绑定,1 注销/解绑
     */
    public static void updatePushType(String p, HttpUtils.CallBack2 cb) {
        // operation carries p unchanged, so besides 0 and 1 it also carries the 2 and -2 that
        // goodsPush sends.
        Map<String, String> map = new HashMap<>();
        map.put("type", "SetPushKind");
        map.put("ver_version", "1");
        map.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        map.put("UserType", "1");
        map.put("operation", p);
        map.put("pushkind", getPushType());
        // deviceToken is always read from the huawei_token preference, whatever the manufacturer,
        // and is an empty string when none is stored.
        map.put("deviceToken", PreferenceUtils.getPrefString(MyApplication.getContext(), "huawei_token", "huawei_token", ""));
        map.put("version", WtHeader.getVersionCode(MyApplication.getContext()) + "");
        Log.e("ZYY", PreferenceUtils.getPrefString(MyApplication.getContext(), "huawei_token", "huawei_token", "") + "--token");
        String url = "https://api.example/AddData.ashx";
        Log.e("ZYY", "url:" + url + "\nparameter:" + map.toString());
        // cb.success("") runs on any response without checking its body; cb.fail runs on a server
        // error, a network error, or when success itself throws.
        HttpRequest.instance().sendPost(url, map, "0", new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                Log.e("ZYY_PUSH", errorMsg);
                if (cb != null) cb.fail();
            }

            @Override
            public void onResponse(String response) {
                Log.e("ZYY_PUSH", response);
                try {
                    if (cb != null) cb.success("");
                } catch (Exception e) {
                    if (cb != null) cb.fail();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetError(Exception e) {
                Log.e("ZYY_PUSH", "err");
                e.printStackTrace();
                if (cb != null) cb.fail();
            }
        });
    }

    /**
     * The bean's data must hold at least one entry, because the tap intent reads the first entry's
     * id; an empty title or message is replaced by fixed text.
     */
    public static void showNotify(Context context, PushMessageBean pushMessageBean) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a channel is required, and its id "1" must match the id given to the
        // builder below; creating an existing channel again does not reset the user's settings for
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", "货源", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true); //开启指示灯
            channel.setLightColor(Color.GREEN); //指示灯颜色
            channel.setShowBadge(true); //是否在桌面图标上显示角标
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(context.getApplicationContext(), "1");
        String title = pushMessageBean.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "示例网";
        }
        String msg = pushMessageBean.getMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = "您有新的消息，点击后打开";
        }
        builder.setSmallIcon(R.drawable.icon_app);
        if (Build.VERSION.SDK_INT < 26) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app));      //应用图标
        }
        builder.setContentText(msg);
        builder.setContentTitle(title);
        builder.setPriority(5);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setTicker(title);    //第一次提示消息的时候显示在通知栏上
        builder.setOngoing(false);   //非常驻通知
        builder.setAutoCancel(true); //点击后自动取消
        builder.setShowWhen(true);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Setting both package and action means the tap is delivered only to receivers inside this
        // app that listen for ACTION_CLICK_NOTIFY.
        Intent it = new Intent();
        it.setPackage(context.getPackageName());
        it.setAction(ACTION_CLICK_NOTIFY);
        LogUtils.LogEInfo("zhefu_push_id",pushMessageBean.getData().get(0).getId()+"");
        it.putExtra("id", pushMessageBean.getData().get(0).getId());
        // Time-of-day id: at 03:15:07 getSimpleDate gives "031507", so notifyId is 31507. It is
        // used as both notification id and PendingIntent request code, so notifications from
        // different seconds keep separate tap intents.
        int notifyId = Integer.valueOf(getSimpleDate());
        int piFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23, and newer Android versions reject PendingIntents that
        // declare neither mutability flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            piFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, it, piFlags);
        builder.setContentIntent(pendingIntent);
        Notification notify = builder.build();
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notifyId, notify);
    }


    /**
     * "hh" is the 12-hour clock, so the result ranges from 010000 to 125959 and always parses into
     * an int.
     */
    private static String getSimpleDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hhmmss");
        return simpleDateFormat.format(new Date());
    }

    /**
     * 推送类型：1 小米，3 华为，0 极光
     */
    public static String getPushType() {
        // These codes are sent as pushkind and follow the same manufacturer checks as
        // registerPush.
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            return "1";
        } else if (Build.MANUFACTURER.equals("HUAWEI")) {
            return "3";
        } else {
            return "0";
        }
    }


    /**
     * Reports a read event: addKind goes to operation, pushId to pushkind and huoId to huo_id,
     * with the current user id; no callback is taken, so results are only logged.
     */
    public static void tj(String addKind, String pushId, String huoId){
        Map<String, String> map = new HashMap<>();
        map.put("type", "Read");
        map.put("ver_version", "1");
        map.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
        map.put("operation", addKind);
        map.put("pushkind", pushId);
        map.put("huo_id", huoId);
        String url = "https://api.example/push_UpdateRobOrder.ashx";
        Log.e("ZYY", "url:" + url + "\nparameter:" + map.toString());
        HttpRequest.instance().sendGet(url, map, "0", new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                Log.e("ZYY_PUSH", errorMsg);
            }

            @Override
            public void onResponse(String response) {
                Log.e("ZYY_PUSH", response);
            }

            @Override
            public void onNetError(Exception e) {
                Log.e("ZYY_PUSH", "err");
                e.printStackTrace();
            }
        });
    }
}
