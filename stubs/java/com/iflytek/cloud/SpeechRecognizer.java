// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechRecognizer), which no registry serves. The
// engine is iFlytek's cloud service, unreachable here: initialisation reports the error code, and every
// startListening ends at once (on the main thread) with onError "engine not available".
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> parameters = new HashMap<>();
    private boolean listening;

    private SpeechRecognizer(final InitListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onInit(SpeechUtility.ERROR_ENGINE_NOT_AVAILABLE));
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    /** "params" with a null value clears all parameters, as in the SDK. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = false;
        if (listener != null) {
            MAIN.post(() -> listener.onError(new SpeechError(SpeechUtility.ERROR_ENGINE_NOT_AVAILABLE,
                    SpeechUtility.ENGINE_NOT_AVAILABLE)));
        }
        return SpeechUtility.ERROR_ENGINE_NOT_AVAILABLE;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        return true;
    }
}
