/*
 * Sends user feedback from message 1301, and any stored crash report, through ErrorMsgBiz.
 * Feedback is copied from the message map into an ErrorMsg. Its result is posted to dismiss the
 * map's dialog, toast the outcome and close the screen only on success. sendReport reads the saved
 * crash, sends it, and clears it only after a successful send.
 */
package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import com.velmenex.android.crash.bean.ErrorMsg;
import com.velmenex.android.crash.biz.ErrorMsgBiz;

import java.util.Map;

/**
 * The older feedback (1301 {url, sender, info}, FeedBackActivity) and the pending crash report of the splash
 * (sendReport), both sent through crash.biz.ErrorMsgBiz as the current feedback and crash handler send them.
 */
public class ErrorReporter extends RequestHandler {
    private final Activity activity;
    /**
     * One biz object, built from the activity, serves both the feedback flow and the crash flow.
     */
    private final ErrorMsgBiz biz;

    public ErrorReporter(Activity activity) {
        this.activity = activity;
        this.biz = new ErrorMsgBiz(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1301) {
            return;
        }
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> p = params(map, "url", "sender", "info");
        ErrorMsg advice = new ErrorMsg();
        advice.setUrl(p.get("url"));
        advice.setSender(p.get("sender"));
        advice.setMsg(p.get("info"));
        biz.sendAdviceToServer(advice, new ErrorMsgBiz.OnSendErrorMsgListener() {
            @Override
            public void onSendErrorMsgSuccess() {
                done(map, "提交成功，感谢您的反馈", true);
            }

            @Override
            public void onSendErrorMsgFailed() {
                // A failed send keeps the screen open so the feedback can be submitted again.
                done(map, "提交失败，请稍后再试", false);
            }
        });
    }

    private void done(final Map<?, ?> map, final String text, final boolean sent) {
        post(new Runnable() {
            @Override
            public void run() {
                dismiss(map);
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                if (sent) {
                    activity.finish();
                }
            }
        });
    }

    /** Sends the crash kept in "erroData" (ErrorMsgBiz.writeErrorToShare) and forgets it once it went out. */
    public void sendReport() {
        biz.getErrorFromShare(new ErrorMsgBiz.OnReadErrorFromShareListener() {
            @Override
            public void onReadErrorFromShareSuccess(ErrorMsg errorMsg) {
                biz.sendErrorToWTServer(errorMsg, new ErrorMsgBiz.OnSendErrorMsgListener() {
                    @Override
                    public void onSendErrorMsgSuccess() {
                        // Cleared only here, so a failed read or send leaves the crash stored for
                        // the next sendReport call.
                        biz.clearErrorFromShare();
                    }

                    @Override
                    public void onSendErrorMsgFailed() {
                    }
                });
            }

            // When nothing is stored or it cannot be read, nothing is sent.
            @Override
            public void onReadErrorFromShareFailed() {
            }
        });
    }
}
