// Stand-in for JVerification (cn.jiguang.verifysdk.api.JVerificationInterface), the carrier one-click login
// service, which no registry serves and which needs the carriers' network: it answers "not available"
// everywhere (init fails, checkVerifyEnable is false, pre-login and login report failure), so the app falls
// back to its normal login. Callbacks run on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JVerificationInterface {

    /** Codes the stand-in answers with. */
    public static final int CODE_INIT_FAILED = 8004;
    public static final int CODE_PRELOGIN_FAILED = 7001;
    public static final int CODE_LOGIN_FAILED = 6001;
    private static final String NOT_AVAILABLE = "one-click login is not available";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static JVerifyUIConfig uiConfig;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, int timeout, final RequestCallback<String> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onResult(CODE_INIT_FAILED, NOT_AVAILABLE));
        }
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void clearPreLoginCache() {
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onResult(CODE_PRELOGIN_FAILED, NOT_AVAILABLE, null));
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(boolean autoFinish, Context context, boolean enableSms,
                                 final VerifyListener listener, AuthPageEventListener eventListener) {
        if (listener != null) {
            MAIN.post(() -> listener.onResult(CODE_LOGIN_FAILED, NOT_AVAILABLE, null, null));
        }
    }

    public static void dismissLoginAuthActivity() {
    }
}
