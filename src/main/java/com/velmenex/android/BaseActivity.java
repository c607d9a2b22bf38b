/*
 * Abstract base activity holding the setup that screens share. On creation it relaunches
 * LoadingActivity in a fresh task unless MyApplication.APP_STATUS is 1. Otherwise it registers
 * with WTActivityManager, configures StatService and requests the permissions a subclass lists in
 * getPermissions. Lifecycle callbacks keep StatService and WTActivityManager in step, and onPause
 * closes open dialogs and the keyboard. It also offers overlay hint views, dialog helpers that
 * keep the latest dialog in one field, and an update check that downloads and installs a package.
 * It passes bind-tel results to PopupCall as well.
 */
package com.velmenex.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.gyf.immersionbar.ImmersionBar;
import com.velmenex.android.bean.BindTelResult;
import com.velmenex.android.bean.UpdateAppResult;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.fragment.goods.EtDialog;
import com.velmenex.android.main.LoadingActivity;
import com.velmenex.android.popup.LoadingDialog;
import com.velmenex.android.popup.PopupCall;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.GoodsCacheUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.KeyboardUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.Tools;
import com.velmenex.android.view.SampleDialog;
import com.velmenex.android.view.SampleNewDialog;
import com.velmenex.android.view.SampleSingleButtonDialog;

import io.dcloud.uniplugin.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * onCreate calls initContentID only on the normal start path and does nothing with its return
 * value.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean ifOpenTotal = true;// 开启百度移动统计
    private boolean ifOpenBaiduLog = true;// 开启百度Log运营内容
    private SendStrategyEnum sendLogMethod = SendStrategyEnum.APP_START;// 选择用户启动应用时，发送日志
    private int sendLogTime = 1;// 设置发送策略为用户在调用启动后一定时间发送日志，默认为1，取值1-24
    private boolean sendLogOnlyByWifi = false;// 设置只允许在WiFi下启动日志发送,默认为false
    private int sendLogDelayed = 1;// 日志发送延迟，取值1-30
    private int sessionTime= 30;// 会话超时时间

    public abstract int initContentID();
    /**
     * Holds only the most recent dialog from showDialogNew, showDialog or showSingleButtonDialog,
     * and that is the only one dismissDialog closes.
     */
    private Dialog sampleDialog;
    SampleSingleButtonDialog sampleSingleDialog;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With NEW_TASK|CLEAR_TASK, LoadingActivity starts in a task cleared of its existing
        // activities. This activity then skips registration, statistics and permission checks.
        if (MyApplication.APP_STATUS != 1) {
            // 被系统强制回收，需要显示首页
            Intent intent = new Intent(this, LoadingActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            initContentID();
            // This registration is undone by popOneActivity in onDestroy.
            WTActivityManager.INSTANCE.pushOneActivity(this);
            initStatService();
            checkPermissions();
        }
    }

    /**
     * The permissions this screen needs as it opens; null (the default) asks for none. Once all are
     * granted, getAllGrantedPermission runs.
     */
    public String[] getPermissions() {
        return null;
    }

    /**
     * Runs once every permission of getPermissions is granted.
     */
    public void getAllGrantedPermission() {
    }

    /**
     * As soon as one permission is missing, the whole array is requested in one dialog. For
     * example, with [A, B] where only A is granted, both are requested. When all are already
     * granted, getAllGrantedPermission runs right away inside onCreate.
     */
    private void checkPermissions() {
        String[] permissions = getPermissions();
        if (permissions == null) {
            return;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        getAllGrantedPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on PERMISSION_REQUEST_CODE. Any denial leaves getAllGrantedPermission
        // uncalled, and nothing is requested again.
        if (requestCode == PERMISSION_REQUEST_CODE && getPermissions() != null && hasAllPermissionGranted(grantResults)) {
            getAllGrantedPermission();
        }
    }

    /**
     * Configures the service only when statistics are on and ActivityUtils.isFirstStart is false.
     * The sender delay and strategy are set only when ifOpenBaiduLog is also true. Each setter
     * below calls this again so that new values take effect.
     */
    private void initStatService(){
        if(ifOpenTotal && !ActivityUtils.isFirstStart()) {
            StatService.setSessionTimeOut(sessionTime);
            // 开启移动统计日志功能
            StatService.setOn(this, 1);
            if(ifOpenBaiduLog) {
                StatService.setLogSenderDelayed(sendLogDelayed);
                //发送策略设置
                StatService.setSendLogStrategy(this, sendLogMethod, sendLogTime, sendLogOnlyByWifi);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same guard as initStatService and onPause, so StatService resume and pause
        // calls come in pairs.
        if(ifOpenTotal && !ActivityUtils.isFirstStart()) {
            StatService.onResume(this); //监测统计应用
        }
        WTActivityManager.INSTANCE.onResume();

        // When both checks hold, flushTime runs and the loading dialog shows for 2000 ms. After
        // that, ActivityUtils.showJieDan opens with the fixed arguments shown.
        if(Tools.isXuNiCall() && GoodsCacheUtils.getInstance().isAlsoCall()){
            GoodsCacheUtils.getInstance().flushTime();
            //模拟接单
            showProgressDialog();
            RunOnThreadSwitchUtils.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    ActivityUtils.showJieDan(BaseActivity.this,null,true,false,false,"");
                }
            }, 2000);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WTActivityManager.INSTANCE.popOneActivity(this);
    }

    //开启移动统计
    protected void controlBaiduMobstat(boolean ifOpenTotal){
        this.ifOpenTotal = ifOpenTotal;
        initStatService();
    }

    //开启运营统计
    protected void controlBaiduLog(boolean ifOpenBaiduLog){
        this.ifOpenBaiduLog = ifOpenBaiduLog;
        initStatService();
    }

    /**
     * Only 1 to 24 is accepted. A value such as 0 or 25 is ignored without notice, and the
     * previous value stays.
     */
    protected void setSendLogTime(int time){
        if(time > 0 && time < 25){
            this.sendLogTime = time;
            initStatService();
        }
    }

    protected void setSendLogOnlyByWifi(boolean ifOnlyByWifi){
        this.sendLogOnlyByWifi = ifOnlyByWifi;
        initStatService();
    }

    /**
     * Only 1 to 30 is accepted, and other values leave the previous delay in place.
     */
    protected void setSendLogDelayed(int delay){
        if(delay > 0 && delay < 31){
            this.sendLogDelayed = delay;
            initStatService();
        }
    }

    /**
     * Zero is accepted here, and only negative values are ignored.
     */
    protected void setSessionTime(int sessionTime){
        if(sessionTime >= 0){
            this.sessionTime= sessionTime;
            initStatService();
        }
    }

    protected View noDataHintView = null;
    /**
     * The overlay is inflated and added to flContent on the first call only. Later calls just make
     * it visible again, so flContent matters only that first time. The hint and button label are
     * refreshed on every call, and a null or empty label hides the button. A click calls
     * listener.reload and then hides the overlay.
     */
    public void showNoDataHint(FrameLayout flContent, String hint,String btnName, final BaseFragment.OnInternetErrClickListener listener){
        if(noDataHintView == null){
            noDataHintView = View.inflate(getBaseContext(), R.layout.dialog_no_data_hint, null);
            flContent.addView(noDataHintView);
        }else{
            noDataHintView.setVisibility(View.VISIBLE);
        }
        Button btnReload = (Button) noDataHintView.findViewById(R.id.btn_reload);
        final TextView tv_hint = (TextView) noDataHintView.findViewById(R.id.tv_hint);
        tv_hint.setText(hint);
        btnReload.setText(btnName);

        if(btnName==null || "".equals(btnName)){
            btnReload.setVisibility(View.GONE);
        }else{
            btnReload.setVisibility(View.VISIBLE);
        }

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.reload();
                noDataHintView.setVisibility(View.GONE);
            }
        });
        // Draws the overlay above its sibling views in the container.
        noDataHintView.bringToFront();
    }
    public void dismissNoDataHint(){
        if(noDataHintView != null) {
            noDataHintView.setVisibility(View.GONE);
        }
    }

    protected View internetErrView = null;
    /**
     * Inflated and added to flContent once, then reused by making it visible. A click on its
     * button calls reload and then hides the view.
     */
    public void showInternetErr(FrameLayout flContent,final BaseFragment.OnInternetErrClickListener listener){
        Button btnReload = null;
        if(internetErrView == null){
            internetErrView = View.inflate(this, R.layout.dialog_internet_err, null);
            flContent.addView(internetErrView);
            btnReload = (Button) internetErrView.findViewById(R.id.btn_reload);
        }else{
            internetErrView.setVisibility(View.VISIBLE);
        }
        if(btnReload != null) {
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.reload();
                    internetErrView.setVisibility(View.GONE);
                }
            });
        }
        internetErrView.bringToFront();
    }

    /**
     * An unchecked cast to whatever type the caller assigns to. A mismatch throws
     * ClassCastException at the caller's assignment.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public void showShortString(String msg) {
        ToastUtils.showToast(msg);
    }

    public void showLongString(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Replaces the sampleDialog reference without dismissing any dialog it held before.
     */
    public void showDialogNew(String strContent, String strButton, SampleNewDialog.OnClickListener onClickListener) {
        sampleDialog = new SampleNewDialog(this,strContent,strButton);
        ((SampleNewDialog)sampleDialog).setOnClickListener(onClickListener);
        sampleDialog.show();
    }

    public void showDialog(String strTitle, String strContent, int strStyleType, String leftButton, String rightButton, SampleDialog.OnClickListener onClickListener){
        // Style 2 shows an EtDialog with a white text bubble holding only strContent. Title,
        // button labels and listener go unused there, and the content is set after show. Every
        // other style goes through SampleDialog.
        if(strStyleType == 2){
            sampleDialog = new EtDialog(this, R.style.DialogTransparentStyle);
            sampleDialog.show();
            LinearLayout ll = new LinearLayout(this);
            ll.setBackgroundResource(R.drawable.shape_semicircle_hint);

            TextView textView = new TextView(this);
            textView.setText(strContent);
            textView.setTextSize(20);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(60,20,60,20);
            ll.addView(textView);
            sampleDialog.setContentView(ll);
        }else {
            sampleDialog = new SampleDialog(this, strTitle, strContent, strStyleType);
            ((SampleDialog) sampleDialog).setOnClickListener(onClickListener);
            // show can throw a RuntimeException when the window is no longer valid, for example
            // while the activity is finishing. It is logged, and the button text is still set
            // afterward.
            try {
                sampleDialog.show();
            }catch (RuntimeException e){
                Log.d("debug_msg", "Dialog没有有效的引用");
            }
            ((SampleDialog) sampleDialog).setButtonText(leftButton, rightButton);
        }
    }

    public void showSingleButtonDialog(String strTitle, String strContent, String buttonText, SampleSingleButtonDialog.OnClickListener onClickListener){
        // A visible earlier single-button dialog is dismissed first, so two never stack.
        if(sampleSingleDialog!=null && sampleSingleDialog.isShowing()) {
            sampleSingleDialog.dismiss();
        }
        sampleSingleDialog = new SampleSingleButtonDialog(this, strTitle, strContent);

        sampleSingleDialog.setOnClickListener(onClickListener);

        // Also stored in sampleDialog, so dismissDialog and onPause close it too.
        sampleDialog = sampleSingleDialog;
        try {
            sampleDialog.show();
        }catch (RuntimeException e){
            Log.d("debug_msg", "Dialog没有有效的引用");
        }
        sampleSingleDialog.setButtonText(buttonText);
    }

    public void dismissDialog(){
        if(sampleDialog != null){
            try {
                sampleDialog.dismiss();
            }catch (RuntimeException e){
                Log.d("debug_msg", "Dialog没有有效的引用");
            }

            // Clearing the reference turns a second dismissDialog call into a no-op.
            sampleDialog = null;
        }
    }

    private LoadingDialog loadingDialog;
    /**
     * Created once and reused. The isShowing check stops repeated calls from stacking, so one
     * dismissProgressDialog closes it however many times it was shown.
     */
    public void showProgressDialog() {
        try {
            if(loadingDialog == null){
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showProgressDialog(String msg) {
        showProgressDialog();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden. Errors are printed, not
     * thrown.
     */
    public void dismissProgressDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * For callers on a background thread: the dismissal is posted to the UI thread.
     */
    public void dismissProgressDialogInMainThead(){
        runOnUiThread(new Runnable() {
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing closes both the loading dialog and the latest dialog, so neither is still open
        // when the user returns.
        dismissProgressDialog();
        dismissDialog();

        if(ifOpenTotal && !ActivityUtils.isFirstStart()) {
            //统计时长
            StatService.onPause(this); //监测统计应用
        }
        WTActivityManager.INSTANCE.onPause();

        KeyboardUtils.hide(this);
    }

    /**
     * Passing true means the "already latest" message also appears when no update is offered.
     */
    public void checkVersion(){
        checkVersion(true);
    }

    /**
     * Sends a fixed versionCode and type, then parses the reply into UpdateAppResult. Upgrade type
     * 1 gives a dialog with a cancel label, and type 2 leaves the left label empty. Any other type
     * shows the up-to-date notice only when isShow is true. Confirming either update dialog starts
     * showApkDialog.
     */
    public void checkVersion(boolean isShow){
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(119));
        params.put("type", "chezhuandroid");
        HttpUtils.loadUrl2("https://app-update.example/update.ashx?remindType=androidUpdate", params, new HttpUtils.OnLoadListener() {
            @Override
            public void loadSuccess(final String response) {
                UpdateAppResult updateAppResult = JSON.parseObject(response, UpdateAppResult.class);
                if(updateAppResult.getUpgradetype() == 1){//非强制更新
                    DialogUtils.showDialogUpdate(BaseActivity.this,"升级提示", updateAppResult.getUpgradecontent(),"取消", "去升级", 1, new DialogUtils.OnDialogShowListener2() {
                        @Override
                        public void ok(boolean isDialogShow) {
                            if(isDialogShow){
                                showApkDialog();
                            }
                        }
                    });
                }else if(updateAppResult.getUpgradetype() == 2){//强制更新
                    DialogUtils.showDialogUpdate(BaseActivity.this, "升级提示", updateAppResult.getUpgradecontent(), "", "去升级", 1, new DialogUtils.OnDialogShowListener2() {
                        @Override
                        public void ok(boolean isDialogShow) {
                            if(isDialogShow){
                                showApkDialog();
                            }
                        }
                    });
                }else if(isShow){
                    DialogUtils.showDialogUpdate(BaseActivity.this,"","当前版本已是最新版本，无需升级","","好的", 1, null);
                }
            }
        });
    }

    /**
     * The ProgressDialog is created once and reused. It is horizontal, runs from 0 to 100 and
     * can't be cancelled by the user.
     */
    private void showApkDialog(){
        try {
            if(progressDialog == null){
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("更新进度");
            progressDialog.setCancelable(false);
            // Resets a reused dialog to zero. If the last run stopped at 40, adding -40 brings it
            // back to 0.
            progressDialog.incrementProgressBy(-progressDialog.getProgress());
            progressDialog.show();

            // The random query value gives each download a different URL.
            final String url = "https://app-update.example/driver/driver.apk?r="+Math.random() * 100000;
            PRDownloader.download(url, FileUtils.getVideoCachePath(), "wtchezhu.apk")
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Converts bytes to a percentage. For example, 512 of 2048 bytes gives
                        // 51200 / 2048 = 25.
                        progressDialog.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        progressDialog.dismiss();
                        startInstall();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("网络异常，下载失败");
                    }
                });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void startInstall(){//安装程序
        try {
            // Must match the directory and file name used by the download in showApkDialog.
            File file = new File(FileUtils.getVideoCachePath(), "wtchezhu.apk");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From API 24, a file URI passed to another app raises FileUriExposedException, so a
            // FileProvider content URI with a read grant is used. The authority string must match
            // a declared FileProvider.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(this, "com.velmenex.android.fileProvider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
            // Runs only after the installer screen has started, and closes the activities
            // registered with WTActivityManager.
            WTActivityManager.INSTANCE.finishAllActivity();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs whether or not the installer started.
        WTActivityManager.INSTANCE.onPause();
    }

    /**
     * True when every requested permission was granted (also for an empty result).
     */
    public boolean hasAllPermissionGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * The same code is used by the request in checkPermissions and the check in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;

    public static final int BIND_TEL_CODE = 39304;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and null data are ignored. For BIND_TEL_CODE, the Serializable extra
        // "BIND_TEL" goes to PopupCall, and a failed cast is caught and printed.
        if(resultCode == RESULT_OK && data!=null){
            switch (requestCode){
                case BIND_TEL_CODE:
                    try {
                        BindTelResult bindTelResult = (BindTelResult) data.getSerializableExtra("BIND_TEL");
                        PopupCall.getInstance().setBindTelResult(bindTelResult);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Sets the height of v_ztl in mAct to the status bar height, measured through this activity.
     * The cast needs a LinearLayout parent. A missing view or another parent type throws, which is
     * caught, and the height stays unchanged.
     */
    public void remeasureBar(Activity mAct){
        try{
            View v_ztl = mAct.findViewById(R.id.v_ztl);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)v_ztl.getLayoutParams();
            int barHeight = ImmersionBar.getStatusBarHeight(BaseActivity.this);
            layoutParams.height = barHeight;
            v_ztl.setLayoutParams(layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
