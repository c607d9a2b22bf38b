/*
 * Registers itself as the default handler for uncaught exceptions. When one arrives, it condenses
 * the exception chain and device details into an ErrorMsg, stores it through IErrorMsgBiz in
 * shared preferences and shows a toast. It then waits, finishes the activities and kills the
 * process. initWTCrash must be called on the single instance first, because uncaughtException
 * reads the context and errorMsgBiz fields that only that call sets.
 */
package com.velmenex.android.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.velmenex.android.WTActivityManager;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.crash.bean.ErrorMsg;
import com.velmenex.android.crash.biz.ErrorMsgBiz;
import com.velmenex.android.crash.biz.IErrorMsgBiz;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.DateUtils;
import com.velmenex.android.utils.ToastUtils;

public class WTCrashHandler implements Thread.UncaughtExceptionHandler {
    private Context mContext;
    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance, so every caller shares the same context and errorMsgBiz.
     */
    private static WTCrashHandler wtInstance = new WTCrashHandler();

    private IErrorMsgBiz errorMsgBiz;

    private WTCrashHandler() {
    }

    public static WTCrashHandler getWtInstance() {
        return wtInstance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void initWTCrash(Context context) {
        Thread.getDefaultUncaughtExceptionHandler();
        // From here on, any thread without its own handler routes uncaught exceptions to
        // uncaughtException below.
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context.getApplicationContext();
        errorMsgBiz = new ErrorMsgBiz(context);
    }


    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     * thread为出现未捕获异常的线程，ex为未捕获的异常，有了这个ex，我们就可以得到异常信息。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        String result = ex.getMessage();
        Throwable cause = ex.getCause();
        // Appends every cause's message with no separator, so a message "A" caused by "B" becomes
        // "AB"; a null message is appended as the text "null".
        while (null != cause) {
            result += cause.getMessage();
            cause = cause.getCause();
        }
        result = String.valueOf(result).replace("'", " ");
        // Caps the text at 179 characters: a 250-character result keeps indices 0 to 178 and drops
        // the rest.
        if (result.length() > 179) {
            result = result.substring(0, 179);
        }
        String mobileModel = Build.MODEL;//品牌型号
        String systemVersion = Build.VERSION.RELEASE;//系统版本
        String userId;
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        if (currentUser != null) {
            userId = String.valueOf(currentUser.userId);
        } else {
            userId = "";
        }
        String version = "";
        PackageManager packageManager = mContext.getPackageManager();
        try {
            // If this lookup fails, version stays empty and the report is still written.
            version = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName;//版本
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ErrorMsg msg = new ErrorMsg();
        // Device and user details are packed into the url field as semicolon-separated key=value
        // pairs; userId is empty when nobody is logged in.
        msg.setUrl("version=" + version + ";user_id=" + userId + ";mobile_model=" + mobileModel
                + ";system_version=" + systemVersion);
        msg.setMsg(result);
        msg.setImei(WtHeader.getIMEI(mContext));
        msg.setTime(DateUtils.getyMdhmsDateString());
        errorMsgBiz.writeErrorToShare(msg);

        showTip();

        try {
            // The pause gives the toast thread time to display before the activities are finished
            // and the process is killed.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        // 退出程序
        try {
            WTActivityManager.INSTANCE.finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showTip() {
        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on the calling thread; loop() then keeps this thread alive
                // so the message can be shown while the crashing thread sleeps.
                Looper.prepare();
                ToastUtils.showToast("哦，哪里出错了，重新启动试试!");
                Looper.loop();
            }
        }.start();
    }
}
