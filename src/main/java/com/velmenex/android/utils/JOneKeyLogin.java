/*
 * Wraps the one-key phone-number login SDK behind a lazily created singleton. init stores the
 * Application and starts the SDK. preLogin then asks the SDK for a pre-fetched number, and
 * loginAuth shows the authorization page built by getConfig and reports the result through
 * LoginCallback. The shared finishPreLogin flag ties the two: it turns false while a pre-login
 * request is out and true again only when one succeeds, and loginAuth fails while it is false.
 * Both entry points fail their callback and then throw if init has not run.
 */
package com.velmenex.android.utils;

import android.app.Application;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;

import com.velmenex.android.R;

import java.util.ArrayList;
import java.util.List;

public class JOneKeyLogin {

    /**
     * Only the success hook is abstract; the failure hook has an empty default, so subclasses that
     * ignore failure need not override it.
     */
    public abstract static class PreLoginCallback {
        public abstract void onPreLoginSuccess();

        public void onPreLoginFail() {
        }
    }

    /**
     * Same shape as PreLoginCallback; onLoginSuccess receives the SDK's content string, and only
     * when it is non-empty.
     */
    public abstract static class LoginCallback {
        public abstract void onLoginSuccess(String result);

        public void onLoginFail() {
        }
    }

    private static final String TAG = JOneKeyLogin.class.getSimpleName();

    private Application app;

    private static volatile JOneKeyLogin instance;

    private JOneKeyLogin() {
    }

    /**
     * The volatile field lets a thread that sees a non-null instance outside the lock also see it
     * fully built. The second null check inside the lock stops two threads from both creating one.
     */
    public static JOneKeyLogin getInstance() {
        if (instance == null) {
            synchronized (JOneKeyLogin.class) {
                if (instance == null) {
                    instance = new JOneKeyLogin();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化极光Api环境
     *
     * @param application 上下文
     * @param isDebug     是否开启调试模式，打包测试版本应设置为true，线上正式版本建议关闭。
     */
    public void init(Application application, boolean isDebug) {
        JVerificationInterface.setDebugMode(isDebug);
        app = application;
        // The listener only logs the result; whether init succeeded is read later through
        // isInitSuccess in preLogin.
        JVerificationInterface.init(application, 5000, (code, msg) -> {
            LogUtils.LogEInfo(TAG, String.format("code = %s, msg = %s", code, msg));
        });
    }

    /**
     * Starts true, so loginAuth may run without any pre-login. preLogin sets it false when a
     * request goes out and back to true only on code 7000, so after a failed pre-login loginAuth
     * keeps failing until a later pre-login succeeds.
     */
    private boolean finishPreLogin = true;
    /**
     * 预取号
     */
    public void preLogin(final PreLoginCallback callback) {
        // The fail callback runs first, then the exception propagates to the caller.
        if (app == null) {
            if (callback != null) {
                callback.onPreLoginFail();
            }
            throw new RuntimeException("app is null, jg verification sdk isn't init.");
        }
        //校验当前网络环境是否支持
        if (!JVerificationInterface.checkVerifyEnable(app)) {
            if (callback != null) {
                callback.onPreLoginFail();
            }
            ToastUtils.showLongToast("当前网络环境不支持认证");
            return;
        }

        // Any cached pre-login result is dropped before each attempt.
        JVerificationInterface.clearPreLoginCache();
        //接口返回false，表示初始化未完成，或者不具备预取号条件
        if (JVerificationInterface.isInitSuccess()) {
            // Only this path clears the flag; if isInitSuccess is false, the callback fails at
            // once and the flag keeps its value.
            finishPreLogin = false;
            JVerificationInterface.preLogin(app, 5000, (code, content, operatorReturn) -> {
                LogUtils.LogEInfo(TAG, String.format("code = %s, content = %s, operatorReturn = %s", code, content, operatorReturn));
                // Only code 7000 counts as success. Code 7002 fails without a toast and leaves the
                // auth page alone; every other code shows the code in a toast and closes the page.
                if (code == 7000) {
                    //预取号成功
                    finishPreLogin = true;
                    if (callback != null) {
                        callback.onPreLoginSuccess();
                    }
                } else {
                    //7002 不提示
                    if (code != 7002) {
                        ToastUtils.showLongToast(String.format("当前网络环境不支持认证%s", code));
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                    if (callback != null) {
                        callback.onPreLoginFail();
                    }
                }
            });
        } else if (callback != null) {
            callback.onPreLoginFail();
        }
    }

    /**
     * 授权中的相关点击事件监听
     */
    private AuthPageEventListener listener = new AuthPageEventListener() {
        @Override
        public void onEvent(int code, String msg) {
            LogUtils.LogEInfo(TAG, String.format("cmd = %s, msg = %s", code, msg));
        }
    };

    /**
     * 唤起授权页
     */
    public void loginAuth(LoginCallback callback) {
        if (app == null) {
            if (callback != null) {
                callback.onLoginFail();
            }
            throw new RuntimeException("app is null, jg verification sdk isn't init.");
        }
        if (!JVerificationInterface.checkVerifyEnable(app)) {
            ToastUtils.showLongToast("当前网络环境不支持认证");
            if (callback != null) {
                callback.onLoginFail();
            }
            return;
        }
        // Blocks login while a pre-login is pending or after one has failed.
        if (!finishPreLogin) {
            if (callback != null) {
                callback.onLoginFail();
            }
            return;
        }
        // The UI config is rebuilt on each call, so new views and a new hint Toast are made every
        // time.
        JVerificationInterface.setCustomUIWithConfig(getConfig());
        JVerificationInterface.loginAuth(false, app, true, (code, content, operator, operatorReturn) -> {
            //authToken可供服务器进行本机号码校验
            LogUtils.LogEInfo(TAG, String.format("code = %s, content = %s, operator = %s, operatorReturn = %s", code, content, operator, operatorReturn));
            // Code 6000 is success. The content goes to onLoginSuccess only when it is non-empty,
            // so empty content calls neither hook, and the auth page is closed only when a
            // callback was given.
            if (code == 6000) {//登录成功
                if (callback != null) {
                    if (!TextUtils.isEmpty(content)) {
                        callback.onLoginSuccess(content);
                    }
                    JVerificationInterface.dismissLoginAuthActivity();
                }
            } else {//登录失败
                if (callback != null) {
                    callback.onLoginFail();
                }
                // Every other code fails the callback; 6002 and 6004 leave the page open and show
                // no toast.
                if (code != 6002 && code != 6004) {
                    ToastUtils.showLongToast(String.format("当前网络环境不支持认证%s", code));
                    JVerificationInterface.dismissLoginAuthActivity();
                }
            }
        }, listener);
    }

    /**
     * 获取授权界面配置
     */
    private JVerifyUIConfig getConfig() {
        // Builds a dialog-style auth page from custom views (title, close icon, other-login text)
        // plus the SDK's own fields. The number, slogan, privacy and login-button fields sit top
        // to bottom at y offsets 60, 100, 157 and 240, and the other-login text sits below them at
        // a 310dp margin.
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();


        TextView titleView = new TextView(app);
        titleView.setText(R.string.one_key_login);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFF222222);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Margins go through DensityUtil.dp2px so they scale with screen density; the title is
        // centred 10dp below the top.
        titleParams.setMargins(0, DensityUtil.dp2px(10), 0, 0);
        titleView.setLayoutParams(titleParams);
        builder.addCustomView(titleView, false, null);

        ImageView closeView = new ImageView(app);
        closeView.setImageResource(R.drawable.icon_voice_close);
        // A 20dp square close icon, aligned right, 15dp from the top and right edges.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, DensityUtil.dp2px(15), DensityUtil.dp2px(15), 0);
        closeView.setLayoutParams(params);
        builder.addCustomView(closeView, true, null);

        builder.setAuthBGImgPath("shape_round_white")
                .setNavTransparent(true)
                .setStatusBarHidden(false)
                .setNavHidden(true)
                .setLogoHidden(true)
                .setDialogTheme(325, 380, 0, 0, false);


        builder.setNumberColor(0xFF222222).setNumberSize(30).setNumFieldOffsetY(60).setNumberTextBold(true);

        builder.setSloganTextColor(0xFF9E9E9E).setSloganOffsetY(100).setSloganTextSize(12);

        // The two agreements are listed in order, service then privacy; the second's address comes
        // from Tools.getXieYi().
        List<PrivacyBean> privacyNameAndUrlBeanList = new ArrayList<>();
        PrivacyBean serviceBean = new PrivacyBean("网站服务协议", "http://m.logistics.example/Register/AgreeMentForIOS/", "");
        serviceBean.setText("，《网站服务协议》");
        privacyNameAndUrlBeanList.add(serviceBean);
        PrivacyBean privacyBean = new PrivacyBean("用户信息保密协议", Tools.getXieYi(), "");
        privacyBean.setText("，《用户信息保密协议》");
        privacyNameAndUrlBeanList.add(privacyBean);
        builder.setPrivacyNameAndUrlBeanList(privacyNameAndUrlBeanList)
                .setPrivacyMarginL(25)
                .setPrivacyMarginR(15)
                .setPrivacyTopOffsetY(157)
                .setPrivacyCheckboxSize(17)
                .setUncheckedImgPath("ic_radio_button_off")
                .setCheckedImgPath("ic_radio_button_on")
                .setPrivacyTextSize(13)
                .setPrivacyWithBookTitleMark(true)
                .enableHintToast(true, Toast.makeText(app, "请先仔细阅读协议并勾选，然后再点击登录", Toast.LENGTH_SHORT))
                .setPrivacyText("首次登录即自动注册会员账号，且已阅读并同意", "")
                .setAppPrivacyColor(0xFFA1A1A1, 0xFF0D79FF);

        builder.setLogBtnText(app.getString(R.string.one_key_login)).setLogBtnOffsetY(240).setLogBtnTextColor(0xFFFFFFFF).setLogBtnHeight(50).setLogBtnImgPath("shape_round_button").setLogBtnTextSize(18);

        TextView otherLoginView = new TextView(app);
        otherLoginView.setText(R.string.use_other_login);
        otherLoginView.setTextSize(18);
        otherLoginView.setTextColor(0xFF666666);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginParams.setMargins(0, DensityUtil.dp2px(310), 0, 0);
        otherLoginView.setLayoutParams(otherLoginParams);
        builder.addCustomView(otherLoginView, true, null);
        return builder.build();
    }
}
