// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui.RecognizerDialog), which no registry serves: the
// SDK's listening dialog. The engine (iFlytek's cloud service) is unreachable here, so show() opens no
// dialog and tells the listener, on the main thread, that the engine is not available.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;

public class RecognizerDialog extends Dialog {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        if (initListener != null) {
            MAIN.post(() -> initListener.onInit(SpeechUtility.ERROR_ENGINE_NOT_AVAILABLE));
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        final RecognizerDialogListener target = listener;
        if (target != null) {
            MAIN.post(() -> target.onError(new SpeechError(SpeechUtility.ERROR_ENGINE_NOT_AVAILABLE,
                    SpeechUtility.ENGINE_NOT_AVAILABLE)));
        }
    }
}
