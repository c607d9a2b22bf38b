/*
 * Runs an app version check and, depending on the result code, tells a CheckUpdateListener to show
 * an update, forced-update or no-network dialog, to show an advert, or to continue with
 * initApplicationKey. The constructor starts the check at once. LookingForUpdate reports a code,
 * which is posted to the main thread and mapped by updateByCheck. When isDownFlash is set, codes
 * other than 1, 3 and 5 start an advert request instead. That request either hands its advert to
 * the listener or passes its error code through advertByCheck.
 */
package com.velmenex.android.utils;

import android.content.Context;

import com.velmenex.android.bean.LoadingNewAdvert;
import com.velmenex.android.biz.LookingForUpdate;

/**
 * 版本更新 工具类
 * 1.检查App更新信息
 * 2.如果Splash页面，需要加载广告图片
 */
public class CheckUpdateVersion {

    /**
     * 是否需要启动页
     */
    private boolean isDownFlash;
    private CheckUpdateListener checkUpdateListener;
    private LookingForUpdate lookingForUpdate;

    /**
     * The check starts inside the constructor, and every branch calls the listener. The result is handed on from the
     * main thread, so a listener set right after the constructor is there when it arrives.
     */
    public CheckUpdateVersion(Context context, boolean isDownFlashImg) {
        lookingForUpdate = new LookingForUpdate(context);
        isDownFlash = isDownFlashImg;
        check();
    }

    /**
     * The result handlers call checkUpdateListener with no null check, so the listener has to be
     * set before any result is handled.
     */
    public void setCheckUpdateListener(CheckUpdateListener listener) {
        checkUpdateListener = listener;
    }

    public void check() {
        lookingForUpdate.checkUpdate(new LookingForUpdate.VersionCheckUpdateListener() {
            @Override
            public void versionErrorRet(int retCode, String response) {
                // Only this version result is moved to the main thread; the advert callbacks below
                // call the listener directly from wherever LookingForUpdate invokes them.
                RunOnThreadSwitchUtils.getInstance().onMainRun(() -> updateByCheck(retCode));
            }
        });
    }

    private void updateByCheck(int retCode) {
        switch (retCode) {
            case 1:
            case 3:
            case 5:
                switch (retCode) {
                    case 1:
                        checkUpdateListener.showNeedUpdateDialog();
                        break;
                    case 3:
                        checkUpdateListener.mustUpdateDialog();
                        break;
                    case 5:
                        checkUpdateListener.showNoNetworkDialog();
                        break;
                }
                break;
            default:
                // With isDownFlash set, every code that is not 1, 3 or 5 starts the advert
                // request, 0 and 4 alike.
                if (isDownFlash) {
                    lookingForUpdate.checkAdvert(new LookingForUpdate.AdvertListener() {
                        @Override
                        public void onLoadingAdvert(LoadingNewAdvert loadingNewAdvert) {
                            checkUpdateListener.showAdvert(loadingNewAdvert);
                        }

                        @Override
                        public void onError(int retCode, String result) {
                            advertByCheck(retCode);
                        }
                    });
                } else {
                    // Without isDownFlash only 0 and 4 reach the listener; any other code returns
                    // with no listener call.
                    switch (retCode) {
                        case 0:
                            checkUpdateListener.initApplicationKey();
                            break;
                        case 4:
                            checkUpdateListener.showAdvert(null);
                            break;
                    }
                }
                break;
        }
    }

    private void advertByCheck(int retCode) {
        // Only 5 (no-network dialog) and 2 (logged, then showNoUpdateDialog) take a different
        // path; 0, 101, 102 and every other code end in initApplicationKey.
        switch (retCode) {
            case 0:
                checkUpdateListener.initApplicationKey();
                break;
            case 5:
                checkUpdateListener.showNoNetworkDialog();
                break;
            default:
                switch (retCode) {
                    case 101:
                    case 102:
                        checkUpdateListener.initApplicationKey();
                        break;
                    case 2:
                        LogUtils.LogEInfo("updateCheck", "错误的UA");
                        checkUpdateListener.showNoUpdateDialog();
                        break;
                    default:
                        checkUpdateListener.initApplicationKey();
                        break;
                }
                break;
        }

    }


    public interface CheckUpdateListener {
        /**
         * 提示有可用版本
         */
        void showNeedUpdateDialog();

        /**
         * 强制更新
         */
        void mustUpdateDialog();

        /**
         * 没有更新版本的方法
         */
        void showNoUpdateDialog();

        /**
         * 显示广告view
         */
        void showAdvert(LoadingNewAdvert loadingNewAdvert);

        /**
         * 显示无网络弹框
         */
        void showNoNetworkDialog();

        void initApplicationKey();

    }
}
