// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechUtility), which no registry serves. The
// recognition engine is iFlytek's cloud service, unreachable here, so recognisers created through this
// stand-in always report that the engine is not available.
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {

    /** Error code the stand-in reports: the speech engine cannot be reached. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 20001;
    public static final String ENGINE_NOT_AVAILABLE = "speech engine not available";

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
