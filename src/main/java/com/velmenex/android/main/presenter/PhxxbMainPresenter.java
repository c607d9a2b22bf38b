/*
 * Runs startup work for the main screen: it uploads the last saved crash log, updates the
 * server-side login time when that is due, and replaces the local database when the server reports
 * a different version. Crash reporting runs sendEx, then the stored-log read, then sendToServer,
 * and it clears the local log whatever the upload result. The database check shows the view's
 * progress dialog before downloading a zip. mHandler then dismisses that dialog from the download
 * callbacks when any message is sent to it.
 */
package com.velmenex.android.main.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTDataBaseManager;
import com.velmenex.android.baidumap.baidu.BTLocation;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.crash.bean.ErrorMsg;
import com.velmenex.android.crash.biz.ErrorMsgBiz;
import com.velmenex.android.crash.biz.IErrorMsgBiz;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.DaoManager;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.main.view.IPhxxbMainView;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.TimeUtils;
import com.velmenex.android.utils.ZipUtils;

import io.dcloud.uniplugin.utils.FileUtils;
import io.dcloud.uniplugin.utils.LuBanUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhxxbMainPresenter extends WTBasePresenter<IPhxxbMainView> {

    private Activity context;
    private BTLocation btLocation;
    private IErrorMsgBiz errorMsgBiz;
    /**
     * The view passed to the constructor; it receives only the progress dialog show and dismiss
     * calls.
     */
    private IPhxxbMainView iPhxxbMainView;


    public PhxxbMainPresenter(Activity context, IPhxxbMainView iMainView) {
        this.context = context;
        errorMsgBiz = new ErrorMsgBiz(context);
        MyApplication application = (MyApplication) context.getApplicationContext();
        this.iPhxxbMainView = iMainView;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the presenter. Every message, whatever its what value, only dismisses the progress dialog.
     * The sendEmptyMessage(0) calls in checkUpdateDataBase therefore act as a "download finished
     * or abandoned" signal.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iPhxxbMainView.dismissProgressDialog();
        }
    };

    // 读取本地保存的错误日志并发送到服务端
    public void sendEx() {
        // The listener gets the most recent stored error. When reading fails, nothing is sent and
        // the stored data is left alone.
        errorMsgBiz.getErrorFromShare(new ErrorMsgBiz.OnReadErrorFromShareListener() {
            @Override
            public void onReadErrorFromShareSuccess(final ErrorMsg errorMsg) {
                // 成功获取到最近一次的错误日志
                sendToServer(errorMsg);
            }

            @Override
            public void onReadErrorFromShareFailed() {
                // 获取最近一次的错误日志失败，本次不进行处理
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    // 发送错误日志到server，并清除崩溃日志缓存
    private void sendToServer(final ErrorMsg errorMsg) {
        // The local log is cleared on both outcomes, so a report is never uploaded twice. A failed
        // upload loses that report.
        errorMsgBiz.sendErrorToWTServer(errorMsg, new ErrorMsgBiz.OnSendErrorMsgListener() {
            @Override
            public void onSendErrorMsgSuccess() {
                // 成功发送错误日志到服务端，本地清除已保存的错误日志
                errorMsgBiz.clearErrorFromShare();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onSendErrorMsgFailed() {
                // 失败发送错误日志到服务端，依旧清除本地已缓存的错误日志（存在漏报的风险）
                errorMsgBiz.clearErrorFromShare();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * TimeUtils decides whether an update is due. Only then is the application's last known
     * location handed to WtUserImpl to send.
     */
    public void updateLoginTime() {
        //如需更新，则请求接口更新登录时间
        TimeUtils timeUtils = new TimeUtils(context);
        if (timeUtils.ifShouldUpdateLoginTime()) {
            BDLocation bdLocation = MyApplication.getBdLocation();
            new WtUserImpl(context).updateLoginTime(bdLocation);
        }
    }

    /**
     * 更新数据库
     */
    public void checkUpdateDataBase() {

        HashMap<String, String> params = new HashMap<>();
        params.put("source", "android");
        HttpUtils.loadUrlNew("https://webapi.logistics.example/aegisapi/api/Banner/GetDBVersion", params, new HttpUtils.CallBack() {
            @Override
            public void success(String response) throws JSONException {
                // dbversion falls back to a fixed default when the field is absent, and url falls
                // back to empty.
                JSONObject jsonobject = new JSONObject(response);
                final String dbversion = jsonobject.optString("dbversion", "1.6.1");
                String url = jsonobject.optString("url", "");
                // A download starts only when versionDbDif reports that the server version differs
                // from the stored one. Otherwise no dialog is shown and nothing happens.
                if (WtHeader.versionDbDif(context, dbversion)) {
                    iPhxxbMainView.showProgressDialog();
                    try {
                        // With an empty url there is nothing to fetch, so the dialog is closed
                        // right away through the handler.
                        if(!TextUtils.isEmpty(url)){
                            // The archive is saved as db_peihuo.zip under the video cache path.
                            // The callback receives the downloaded file, or null when the download
                            // failed.
                            HttpRequest.instance().downFile(url, FileUtils.getVideoCachePath(), "db_peihuo.zip", new LuBanUtils.CallBack() {
                                @Override
                                public void onCompressEnd(File file) {
                                    // The dismiss message is sent first, so the dialog closes even
                                    // when the file is null or too small.
                                    mHandler.sendEmptyMessage(0);
                                    if (file != null) {   //file为null说明下载失败
                                        LogUtils.LogEInfo("DbUpdate", "数据库大小=>" + file.length());
                                        // Only files larger than 102400 bytes (100 KB) are
                                        // unpacked. For example, a 50,000-byte file is skipped,
                                        // its version is not recorded and the zip stays on disk,
                                        // so the next check downloads again.
                                        if (file.length() > 1024 * 100) {
                                            // The database files are unpacked into the manager's
                                            // path before the new version is saved. The version is
                                            // recorded only after a successful unzip call.
                                            ZipUtils.unZip(file.getAbsolutePath(), WTDataBaseManager.getsInstance().pathStr);
                                            WtHeader.writeVersionDbToShare(context, dbversion);
                                            file.delete();
                                            //关闭数据库连接
                                            DaoManager.getInstance().closeConnection();
                                            LogUtils.LogEInfo("DbUpdate", "数据库更新成功");
                                        }
                                    }
                                }
                            });
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    public void setLocateArea(Area locateArea) {
    }
}
