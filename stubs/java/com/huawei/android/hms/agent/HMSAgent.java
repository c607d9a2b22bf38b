// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent.HMSAgent), glue around Huawei Mobile Services
// that no registry serves. Huawei Mobile Services are not on this device: init reports failure, connecting and asking for a push
// token both answer, on the main thread, with AgentResultCode.HMS_NOT_AVAILABLE.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HMSAgent() {
    }

    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        /** Huawei Mobile Services are missing on this device. */
        public static final int HMS_NOT_AVAILABLE = -1005;

        private AgentResultCode() {
        }
    }

    /** Nothing to set up without Huawei Mobile Services; false tells the caller so. */
    public static boolean init(Application application) {
        return false;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        if (handler != null) {
            MAIN.post(() -> handler.onConnect(AgentResultCode.HMS_NOT_AVAILABLE));
        }
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(final GetTokenHandler handler) {
            if (handler != null) {
                MAIN.post(() -> handler.onResult(AgentResultCode.HMS_NOT_AVAILABLE));
            }
        }
    }
}
