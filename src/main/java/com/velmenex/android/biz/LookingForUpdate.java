/*
 * Talks to the update handler for the splash image, the advertisement and the version check, then
 * downloads and installs application packages. The three checks are GETs to update.ashx that
 * differ in their parameters and in how the reply is decoded, and each reports through its own
 * listener with a numeric code. Downloading and installing share state: downApk records the
 * package file name in apkName, and startInstall opens that same file in the cache directory, so
 * an install must follow the matching download's completion. Progress and completion reach the
 * listeners set through the two setters, which may be left unset.
 */
package com.velmenex.android.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.LoadingNewAdvert;
import com.velmenex.android.bean.SplashScreenBean;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PhoneUtils;

import io.dcloud.uniplugin.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class LookingForUpdate {

    /**
     * Used to read the version code and screen density, to build the FileProvider URI and to start
     * the installer; it is held for the object's whole lifetime.
     */
    private Context context;

    public LookingForUpdate(Context context) {
        this.context = context;
    }

    public void checkSplash(final SplashListener listener) {
        HashMap<String, String> map = new HashMap<>();
        // endTime is the current epoch time in milliseconds, so each request carries a different
        // value.
        map.put("endTime", System.currentTimeMillis() + "");
        map.put("version", WtHeader.getVersionCode(context) + "");
        map.put("remindType", "getImg");
        map.put("type", "chezhuandroid");
        HttpRequest.instance().sendGet("https://android.freight-app.example/update.ashx?", map, LookingForUpdate.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                listener.checkFail(errorRet, errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // No try/catch surrounds this parse, unlike in checkAdvert, so a body that is not
                // valid JSON throws out of onResponse instead of reaching checkFail.
                Gson gson = new Gson();
                // The body must be a JSON array, and only its first element is delivered. An empty
                // array or empty body is reported as 102.
                SplashScreenBean[] data = gson.fromJson(response, SplashScreenBean[].class);
                if (data == null || data.length == 0) {
                    listener.checkFail(102, "data为空");
                    return;
                }
                listener.checkSuccess(data[0]);
            }

            @Override
            public void onNetError(Exception ex) {
                // Network failure is code 0 here, whereas checkUpdate and checkAdvert use 5 for
                // the same case.
                listener.checkFail(0, "网络错误");
            }
        });
    }

    /**
     * checkFail receives the server's own code from onError, 102 for an empty reply, or 0 for a
     * network failure.
     */
    public interface SplashListener {
        void checkSuccess(SplashScreenBean bean);

        void checkFail(int errorRet, String message);
    }

    /**
     * One method serves every outcome: code 0 carries the raw reply as its message, 5 a network
     * failure, and other codes arrive as passed by the error callback.
     */
    public interface VersionCheckUpdateListener {
        void versionErrorRet(int errorRet, String message);
    }

    /**
     * The reply is not decoded here; it is handed back whole with code 0, so the listener must
     * parse it.
     */
    public void checkUpdate(final VersionCheckUpdateListener listener) {
        // Must be non-null, since its userId is read for custID.
        WtUser loginUser = WTUserManager.INSTANCE.getCurrentUser();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "chezhuandroid");
        map.put("endTime", System.currentTimeMillis() + "");
        map.put("version", WtHeader.getVersionCode(context) + "");
        map.put("custID", loginUser.userId + "");
        int densityDpi = PhoneUtils.getDensityDpi(context);
        // Density classes: below 480 dpi is 1, 480 through 720 is 2, above 720 is 3; for example
        // 440 gives 1, 640 gives 2 and 800 gives 3. The initial 1 is overwritten by every branch.
        int depoi = 1;
        if (densityDpi < 480) {
            depoi = 1;
        } else if (densityDpi >= 480 && densityDpi <= 720) {
            depoi = 2;
        } else {
            depoi = 3;
        }
        map.put("deviceKind", "" + depoi);
        HttpRequest.instance().sendGet("https://android.freight-app.example/update.ashx?", map, LookingForUpdate.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                listener.versionErrorRet(errorRet, errorMsg);
            }

            @Override
            public void onResponse(String response) {
                LogUtils.LogEInfo("appdebug", response);
                listener.versionErrorRet(0, response);
            }

            @Override
            public void onNetError(Exception ex) {
                // The failure is also sent to the crash reporter as a caught exception carrying
                // the URL and the exception text, then code 5 goes to the listener.
                CrashReport.postCatchedException(new Exception("https://android.freight-app.example/update.ashx?" + ex.toString()));
                listener.versionErrorRet(5, "网络错误");
            }
        });
    }

    /**
     * onError receives the server's code, 102 for an empty list, 101 for a parse failure, or 5 for
     * a network failure.
     */
    public interface AdvertListener {
        void onError(int errorRet, String errorMsg);

        void onLoadingAdvert(LoadingNewAdvert data);
    }

    /**
     * Same handler and remindType as checkSplash but without a version; the reply is decoded with
     * fastjson and only the first advert is delivered.
     */
    public void checkAdvert(final AdvertListener advertListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "chezhuandroid");
        map.put("endTime", System.currentTimeMillis() + "");
        map.put("remindType", "getImg");

        HttpRequest.instance().sendGet("https://android.freight-app.example/update.ashx?", map, LookingForUpdate.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                advertListener.onError(errorRet, errorMsg);
            }

            @Override
            public void onResponse(String response) {
                LogUtils.LogEInfo("appdebug", response);

                // Any exception in this block lands in the catch and becomes 101, including one
                // thrown by the listener's own onLoadingAdvert or onError.
                try {
                    List<LoadingNewAdvert> adverts = JSON.parseArray(response, LoadingNewAdvert.class);
                    if (adverts!=null&&adverts.size()>0){
                        advertListener.onLoadingAdvert(adverts.get(0));
                    }else {
                        advertListener.onError(102,"data为空");
                    }
                }catch (Exception e){
                    advertListener.onError(101,"json解析异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetError(Exception ex) {
                CrashReport.postCatchedException(new Exception("https://android.freight-app.example/update.ashx?" + ex.toString()));
                advertListener.onError(5, "网络错误");
            }
        });
    }

    public interface DownLoadFinishListener {
        void downLoadFinish();
    }

    /**
     * Both methods are called on every progress event; currentProgress is a whole-number percent
     * carried in a float.
     */
    public interface DownLoadInfoListener {
        void totalSize(long totalSize);

        void currentProgress(float currentProgress);
    }

    /**
     * Both listeners are read when each download callback fires, so a listener set after a
     * download starts still takes effect; null means that event is not reported.
     */
    private DownLoadFinishListener downLoadFinishListener;
    private DownLoadInfoListener downLoadInfoListener;
    /**
     * Name of the last package downApk started; startInstall opens this file, and before any
     * download it names this app's own package.
     */
    private String apkName = "wtchezhu.apk";

    public void setDownLoadFinishListener(DownLoadFinishListener downLoadFinishListener) {
        this.downLoadFinishListener = downLoadFinishListener;
    }

    public void setDownLoadInfoListener(DownLoadInfoListener downLoadInfoListener) {
        this.downLoadInfoListener = downLoadInfoListener;
    }

    /**
     * Downloads this app's new version (the same package BaseActivity's update dialog fetches).
     */
    public void downFile() {
        downApk("https://app-update.example/driver/driver.apk", "wtchezhu.apk");
    }

    /**
     * Downloads the app of another account kind (2 shipper, 3 logistics company, 4 goods allotment), as the
     * update notification's icon names them; any other value is this app.
     */
    public void downFile(int appType) {
        switch (appType) {
            case 2:
                downApk("https://app-update.example/huozhu/huozhu.apk", "huozhu.apk");
                break;
            case 3:
                downApk("https://app-update.example/wlgs/wlgs.apk", "wlgs.apk");
                break;
            case 4:
                downApk("https://app-update.example/phxxb/phxxb.apk", "phxxb.apk");
                break;
            default:
                downFile();
                break;
        }
    }

    /**
     * Progress goes to the info listener in percent, the end to the finish listener; a failed download
     * reports nothing more.
     */
    private void downApk(String url, String name) {
        // Recorded as the download starts rather than when it completes, so startInstall names
        // this file even while it is still downloading or after it failed.
        apkName = name;
        // The random r value, from 0 up to 100000 with a fraction, makes each request URL
        // different; the URL then passes through ServerSetting.redirect, and the file is saved in
        // the cache path under the given name.
        PRDownloader.download(ServerSetting.redirect(url + "?r=" + Math.random() * 100000), FileUtils.getVideoCachePath(), name)
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        if (downLoadInfoListener != null) {
                            downLoadInfoListener.totalSize(progress.totalBytes);
                            // currentBytes * 100 / totalBytes is long division before the float
                            // conversion, so the percent is whole: 2500 of 10000 bytes gives 25.
                            downLoadInfoListener.currentProgress(progress.currentBytes * 100 / progress.totalBytes);
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (downLoadFinishListener != null) {
                            downLoadFinishListener.downLoadFinish();
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        LogUtils.LogEInfo("zhefu_updata_progress", "download failed");
                    }
                });
    }

    /**
     * Hands the downloaded package to the system installer.
     */
    public void startInstall() {
        // Looks for the file named by apkName in the same cache path downApk writes to.
        File file = new File(FileUtils.getVideoCachePath(), apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            // NEW_TASK lets the installer start even when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared by the app, or getUriForFile throws
            // IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(context, "com.velmenex.android.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
