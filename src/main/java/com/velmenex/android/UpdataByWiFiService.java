/*
 * Downloads an app update as a started service without showing any notification. Each start marks
 * the downLoadApp/updating preference, reuses one LookingForUpdate, attaches fresh finish and
 * progress listeners, and calls downFile. On finish it clears updating, sets downLoadFinished and
 * stops itself. Progress is only logged, and only when the value changes.
 */
package com.velmenex.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velmenex.android.biz.LookingForUpdate;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PreferenceUtils;

public class UpdataByWiFiService extends Service {
    private LookingForUpdate lookingForUpdate;

    public UpdataByWiFiService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Holds the last logged progress so that repeated callbacks with an equal value are not logged
     * twice. It is not reset between starts.
     */
    private float lastProgress = 0;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.LogEInfo("zhefu_updata_progress", "onStartCommand");
        PreferenceUtils.setPrefBoolean(MyApplication.getContext(), "downLoadApp", "updating", true);
        if (null == lookingForUpdate) {
            lookingForUpdate = new LookingForUpdate(MyApplication.getContext());
        }
        lookingForUpdate.setDownLoadFinishListener(new LookingForUpdate.DownLoadFinishListener() {
            @Override
            public void downLoadFinish() {
                PreferenceUtils.setPrefBoolean(MyApplication.getContext(), "downLoadApp", "updating", false);
                PreferenceUtils.setPrefBoolean(MyApplication.getContext(), "downLoadApp", "downLoadFinished", true);
                LogUtils.LogEInfo("zhefu_updata_progress", "downLoadFinish");
                // stopSelf without a start id stops the service even if a later start command is
                // still pending.
                stopSelf();
            }
        });
        lookingForUpdate.setDownLoadInfoListener(new LookingForUpdate.DownLoadInfoListener() {
            @Override
            public void totalSize(long totalSize) {

            }

            @Override
            public void currentProgress(float currentProgress) {
                if (lastProgress != currentProgress){
                    lastProgress = currentProgress;
                    LogUtils.LogEInfo("zhefu_updata_progress","currentProgress = "+currentProgress);
                }
            }
        });
        lookingForUpdate.downFile();

        // Service's default return here is START_STICKY, so the system may recreate the service
        // after killing it.
        return super.onStartCommand(intent, flags, startId);
    }
}
