/*
 * Downloads an app update while showing its progress in an ongoing custom notification, then
 * starts installation. onStartCommand reads appType, marks the downLoadApp/updating preference,
 * builds the notify_updata views with an icon chosen by appType, and posts notification 111123 on
 * channel "2". It then registers listeners on the shared LookingForUpdate and calls downFile.
 * Progress callbacks edit the same views and re-post the notification. The finish callback clears
 * the preference, calls startInstall, cancels the notification and stops the service.
 */
package com.velmenex.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.velmenex.android.biz.LookingForUpdate;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PreferenceUtils;

public class UpdataService extends Service {
    private LookingForUpdate lookingForUpdate;
    private RemoteViews views;
    private NotificationManager notificationManager;
    private Notification notification = null;
    private String strProgress = "";
    private float lastProgress = 0;
    /**
     * 0 means no type was given: the layout's default icon is kept and the parameterless downFile
     * is used. A null intent, as on a restart, keeps the previous value.
     */
    private int appType = 0;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent){
            appType = intent.getIntExtra("appType",0);
        }

        LogUtils.LogEInfo("zhefu_updata_progress", "onStartCommand");
        PreferenceUtils.setPrefBoolean(MyApplication.getContext(), "downLoadApp", "updating", true);

        if (null == lookingForUpdate) {
            lookingForUpdate = new LookingForUpdate(MyApplication.getContext());
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        views = new RemoteViews(getPackageName(), R.layout.notify_updata);
        // Only types 2, 3 and 4 change the icon. Any other value leaves the one from the layout.
        switch (appType){
            case 2:
                views.setImageViewResource(R.id.img_icon,R.drawable.icon_app_huozhu);
                break;
            case 3:
                views.setImageViewResource(R.id.img_icon,R.drawable.icon_app_wlgs);
                break;
            case 4:
                views.setImageViewResource(R.id.img_icon,R.drawable.icon_app_phxxb);
                break;
        }

        // From API 26 a notification needs a channel. Creating channel "2" again on each start is
        // allowed and does not duplicate it.
        if (Build.VERSION.SDK_INT >= 26){
            NotificationChannel notificationChannel = new NotificationChannel("2", "更新", NotificationManager.IMPORTANCE_DEFAULT);
            LogUtils.LogIInfo("zhefu_updata_",""+notificationChannel.toString());
            notificationManager.createNotificationChannel(notificationChannel);

            notification = new Notification.Builder(this)
                    .setChannelId("2").setOngoing(true).setOnlyAlertOnce(true).setContent(views)
                    .setSmallIcon(R.drawable.icon_app).build();
        }else {
            notification = new NotificationCompat.Builder(this)
                    .setContent(views)
                    .setSmallIcon(R.drawable.icon_app)
                    .setOngoing(true).setAutoCancel(false).setOnlyAlertOnce(true)
                    .setPriority(5).setChannelId("2").build();
        }
        notificationManager.notify(111123,notification);

        // Calling run rather than start executes this body synchronously on the thread that
        // delivered onStartCommand. No new thread is started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                lookingForUpdate.setDownLoadFinishListener(new LookingForUpdate.DownLoadFinishListener() {
                    @Override
                    public void downLoadFinish() {
                        PreferenceUtils.setPrefBoolean(MyApplication.getContext(), "downLoadApp", "updating", false);
                        LogUtils.LogEInfo("zhefu_updata_progress", "downLoadFinish");
                        lookingForUpdate.startInstall();
                        // Canceled after startInstall so the finished progress notification does
                        // not linger.
                        notificationManager.cancel(111123);
                        stopSelf();
                    }
                });
                lookingForUpdate.setDownLoadInfoListener(new LookingForUpdate.DownLoadInfoListener() {
                    @Override
                    public void totalSize(long totalSize) {

                    }

                    @Override
                    public void currentProgress(float currentProgress) {
                        // The views and notification built above are shared, so each change edits
                        // them in place.
                        if (lastProgress != currentProgress) {
                            lastProgress = currentProgress;
                            // The bar's maximum is 100 and the value is truncated, so a progress
                            // of 42.7 draws as 42.
                            views.setProgressBar(R.id.pbProgress, 100, (int) currentProgress, false);
                            strProgress = currentProgress + "";
                            // For a one-decimal float such as 42.0, toString gives "42.0".
                            // Dropping the last two characters leaves "42", which is shown as
                            // "42%".
                            strProgress = strProgress.substring(0, strProgress.length() - 2) + "%";
                            LogUtils.LogEInfo("zhefu_updata_progress", "strProgress = " + strProgress);
                            views.setTextViewText(R.id.tv_progress, strProgress);
                            // RemoteViews edits only appear once the notification is posted again.
                            // Reusing id 111123 replaces it, and setOnlyAlertOnce keeps each
                            // re-post silent.
                            notificationManager.notify(111123, notification);
                        }
                    }
                });
                // A nonzero appType selects the downFile overload that takes the type.
                if (appType != 0){
                    lookingForUpdate.downFile(appType);
                }else {
                    lookingForUpdate.downFile();
                }

            }
        }).run();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
