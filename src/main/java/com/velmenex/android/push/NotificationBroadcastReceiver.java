/*
 * Opens a screen for a tapped notification. A "notification_clicked" broadcast, such as the one
 * JPushReceiver sends, is routed by its extras to a web page, the main screen or the loading
 * screen; other actions are ignored.
 */
package com.velmenex.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.velmenex.android.main.LoadingActivity;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.ui.WebActivity;
import com.velmenex.android.utils.TextUtilsWT;

public class NotificationBroadcastReceiver extends BroadcastReceiver {


    public static final String TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("ZYY", "NotificationBroadcastReceiver收到广播");
        // A non-empty activityLink wins. ALWAYS is read only when the link is empty, and the goods
        // path runs when neither applies.
        if (intent.getAction().equals("notification_clicked")) {
            if (!TextUtilsWT.isEmptyWT(intent.getStringExtra("activityLink"))) {
                Intent i = new Intent(context, WebActivity.class);
                // NEW_TASK is needed because a receiver's context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("linkUrl", intent.getStringExtra("activityLink"));
                context.startActivity(i);
            } else if (intent.getBooleanExtra("ALWAYS", false)) {
                StatService.onEvent(context, "clilc_notify_always", "", 1);
                Intent i = new Intent(context, PhxxbMainViewActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                StatService.onEvent(context, "clikc_notify_huo", "", 1);
                // An exact, case-sensitive match against the ManufactorList constant, passed to tj
                // as "1" or "0".
                boolean isXiaomi = Build.MANUFACTURER.equals(ManufactorList.XIAOMI);

                PushUtils.tj("1",isXiaomi? "1":"0",String.valueOf(intent.getIntExtra("id", 0)));
                Intent i = new Intent(context, LoadingActivity.class);
                // A missing id becomes 0, so the extra is the string "0"; an id of 42 is sent as
                // "42".
                i.putExtra("push_goods_id", "" + intent.getIntExtra("id", 0));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }
}
