/*
 * Wraps iFlytek speech dictation in two flows: iatRecognize shows the SDK's own RecognizerDialog
 * and reports through printResult, while iatDialog drives the recognizer directly behind a custom
 * VoiceDialog and reports through printResultDialog. Both clear the previous text and apply
 * setParam before listening. Partial results are gathered in mIatResults, keyed by each result's
 * sn, so the joined text grows in arrival order. Only the last piece triggers the setRestult
 * callback.
 */
package com.velmenex.android.iat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.velmenex.android.R;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.VoiceDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Iat {

    /**
     * SDK-provided dialog used by iatRecognize; it shares mInitListener with the recognizer.
     */
    private RecognizerDialog mIatDialog;
    // 用HashMap存储听写结果
    protected HashMap<String, String> mIatResults;
    // 语音听写对象
    private SpeechRecognizer mIat;
    private Context context;
    private static String TAG = Iat.class.getSimpleName();
    /**
     * Text passed to failed by the listeners that report errors to setRestult; the VoiceDialog
     * flow shows errors in the dialog instead.
     */
    private static String iatError = "暂时无法获取录音，请稍后再试";
    private VoiceDialog voiceDialog;
    /**
     * Joined text of the current session, reset when either flow starts.
     */
    String result = "";

    /**
     * True while the VoiceDialog flow is listening and until the dialog is dismissed;
     * printResultDialog only calls succeed while it is true, so text arriving after dismissal
     * never reaches the callback.
     */
    private boolean dialogIsShow = false;

    /**
     * Start time in milliseconds of the latest iatDialog call, used to ignore volume events during
     * the first 500 ms.
     */
    long currentTime = 0;


    public Iat(Context context) {
        //初始化语音识别
        // 设置你申请的应用appid
        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.app_id));
        this.context = context;
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(context, mInitListener);
        mIatResults = new LinkedHashMap<>();
    }

    public void iatRecognize() {
        FlowerCollector.onEvent(context, "iat_recognize");
        // Clearing result and mIatResults keeps text from an earlier session out of the join;
        // passing true turns punctuation on for this flow.
        result = "";
        mIatResults.clear();
        setParam(true);
        // 显示听写对话框
        mIatDialog.setListener(mRecognizerDialogListener);
        mIatDialog.show();
        showTip("请开始说话…");
    }

    public void iatDialog() {
        FlowerCollector.onEvent(context, "iat_recognize");
        result = "";
        mIatResults.clear();
        currentTime = System.currentTimeMillis();
        // The VoiceDialog and its listeners are built once and reused by later calls. reStart
        // listens again with the same settings, and dismissal clears dialogIsShow before stopping
        // the recognizer.
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialog(context, R.style.base_dialog);
            voiceDialog.setOnClickListener(new VoiceDialog.onClickListener() {
                @Override
                public void reStart() {
                    setParam(false);
                    dialogIsShow = true;
                    mIat.startListening(dialogListener);
                }
            });
            voiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogIsShow = false;
                    stopIatRecongnize();
                }
            });
            voiceDialog.setInitListener(mInitListener);
        }
        // Each call applies the parameters again, with punctuation off, before listening starts.
        setParam(false);
        // 开始听写并显示对话框
        mIat.startListening(dialogListener);
        dialogIsShow = true;
        voiceDialog.show();
    }

    public void failedDialog() {
        if (voiceDialog != null) {
            stopIatRecongnize();
            voiceDialog.onFailed();
        }
    }

    public void disMissDialog() {
        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
    }

    public void stopIatRecongnize() {
        // Does nothing unless a session is running; stopListening is followed by cancel so that
        // the session is ended outright.
        if (mIat != null && mIat.isListening()){
            mIat.stopListening();
            mIat.cancel();
        }
    }

    /**
     * 用来回显当前语音转文字的结果
     */
    private RecognizerListener dialogListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            // The dialog enters its listening state only after 500 ms and above level 10: level 12
            // at 300 ms is ignored, while level 12 at 600 ms calls onListener.
            if (System.currentTimeMillis() - currentTime > 500 && i > 10){
                voiceDialog.onListener();
            }
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            printResultDialog(recognizerResult, b);

        }

        @Override
        public void onError(SpeechError speechError) {
            // Errors in this flow stop the recognizer and mark the dialog failed; setRestult is
            // not told.
            if (voiceDialog != null) {
                stopIatRecongnize();
                voiceDialog.onFailed();
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };


    /**
     * 初始化监听器。
     */
    InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    /**
     * 唤起识别窗口，监听器。
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {


        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            // Errors from the SDK dialog reach the caller as failed with the fixed iatError text.
            if (setRestult != null) {
                setRestult.failed(iatError);
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results, isLast);
        }

    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onError(SpeechError error) {
            if (setRestult != null) {
                setRestult.failed(iatError);
            }

        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            printResult(results, isLast);

            if (isLast) {
                // 最后的结果
                Log.d(TAG, "isLast：" + results.toString());
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Each piece is stored under its sn, so a repeated sn replaces that piece in place and the
     * join keeps first-arrival order. If the JSON cannot be parsed, sn stays null, which
     * LinkedHashMap accepts as a key.
     */
    private void printResultDialog(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        result = resultBuffer.toString();

        // Nothing changes on screen or in the callback until the last piece arrives with a
        // callback set. Non-empty text is shown in the dialog and empty text marks it failed.
        // succeed then runs whenever the dialog is still showing, even with empty text.
        if (setRestult != null && isLast) {
            if (voiceDialog != null && !TextUtilWT.isEmpty(result)) {
                voiceDialog.setVoiceText(result);
            }
            if (TextUtilWT.isEmpty(result)) {
                if (voiceDialog != null){
                    voiceDialog.onFailed();
                }
            }

            if (dialogIsShow){
                setRestult.succeed(result);
            }
        }
    }

    /**
     * Same accumulation as printResultDialog, but on the last piece the joined text, possibly
     * empty, goes straight to succeed.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        result = resultBuffer.toString();
        if (setRestult != null && isLast) {
            setRestult.succeed(result);
        }
    }

    private void showTip(final String str) {
        ToastUtils.showToast(str);
    }

    private void setParam(boolean isShortVoice) {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", isShortVoice ? "1" : "0");

        // 设置音频保存路径，保存音频格式支持pcm、wav
        mIat.setParameter("audio_format", "wav");
        // Audio is written to a fixed file under external storage, the same path for every
        // session.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }


    public void onDestroyCall() {
        // 退出时释放连接
        if (mIat != null) {
            // Cancels any running session before the recognizer is released; the field keeps its
            // reference afterwards.
            mIat.cancel();
            mIat.destroy();
        }
    }

    public void onResumeCall() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onResume(context);
        // Pairs with onPauseCall: page start here and page end there both use TAG as the page
        // name.
        FlowerCollector.onPageStart(TAG);
    }

    public void onPauseCall() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(context);
    }

    /**
     * Callback for the final outcome: succeed receives the joined text, and failed receives
     * iatError.
     */
    public interface setResult {
        void succeed(String msg);

        void failed(String msg);
    }

    public setResult setRestult;

    public void setSetRestult(setResult setRestult) {
        this.setRestult = setRestult;
    }
}
