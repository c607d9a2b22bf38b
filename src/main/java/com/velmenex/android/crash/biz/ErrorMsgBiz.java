/*
 * Moves ErrorMsg records between a single-slot SharedPreferences file named "erroData" and an HTTP
 * POST to a fixed endpoint. The send methods store the caller's listener in a field, put their
 * values into the shared params map, then call tryConnect. tryConnect posts the map and reports
 * back through that listener. writeErrorToShare, getErrorFromShare and clearErrorFromShare save,
 * read back and erase the one stored record.
 */
package com.velmenex.android.crash.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velmenex.android.crash.bean.ErrorMsg;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.WtHeader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ErrorMsgBiz implements IErrorMsgBiz {
    private Context context;
    /**
     * One map is reused by every send and is never cleared, so keys written by an earlier call,
     * such as "sender" from sendAdviceToServer, are posted again by a later sendErrorToWTServer.
     */
    private Map<String, String> params;
    /**
     * Holds the listener of the most recent send; a response reports to whichever listener is
     * stored when it arrives.
     */
    private OnSendErrorMsgListener onSendErrorMsgListener;


    public ErrorMsgBiz(Context context) {
        this.context = context;
        params = new HashMap<>();
    }

    @Override
    public void sendErrorByEMail(ErrorMsg errorMsg, OnSendErrorMsgListener onSendErrorMsgListener) {

    }

    @Override
    public void sendErrorByMsg(ErrorMsg errorMsg, OnSendErrorMsgListener onSendErrorMsgListener) {

    }


    @Override
    public void sendErrorToWTServer(ErrorMsg errorMsg, OnSendErrorMsgListener onSendErrorMsgListener) {
        this.onSendErrorMsgListener = onSendErrorMsgListener;
        Gson gson = new Gson();
        params.put("type", "error");
        // The error is serialized with Gson and wrapped as a one-element array, {"data":[...]},
        // then URL-encoded as UTF-8 before it goes into the map.
        String s = "{\"data\":[" + gson.toJson(errorMsg) + "]}";
        try {
            params.put("erroInfo", URLEncoder.encode(s, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tryConnect();
    }

    @Override
    public void sendAdviceToServer(ErrorMsg errorMsg, OnSendErrorMsgListener onSendErrorMsgListener) {
        this.onSendErrorMsgListener = onSendErrorMsgListener;
        params.put("type", "error");
        params.put("sender", errorMsg.getSender());
        // rank is always the fixed string "10"; the message text is URL-encoded under "info",
        // while url and sender go in as given.
        params.put("rank", "10");
        params.put("url", errorMsg.getUrl());
        try {
            params.put("info", URLEncoder.encode(errorMsg.getMsg(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tryConnect();
    }

    private void tryConnect() {
        // Both error callbacks map to onSendErrorMsgFailed and any response body counts as
        // success; the listener field must be set, which both send methods do before calling here.
        HttpRequest.instance().sendPost("https://api.logistics.example/Addinfo.ashx", params, ErrorMsgBiz.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onSendErrorMsgListener.onSendErrorMsgFailed();
            }

            @Override
            public void onNetError(Exception exp) {
                onSendErrorMsgListener.onSendErrorMsgFailed();
            }

            @Override
            public void onResponse(String response) {
                onSendErrorMsgListener.onSendErrorMsgSuccess();
            }
        });
    }

    @Override
    public void writeErrorToShare(ErrorMsg errorMsg) {
        Objects.requireNonNull(errorMsg, "errorMsg NullPointer");
        // Only one error is kept, and each write replaces the previous one. apply() writes in the
        // background.
        SharedPreferences preferences = context.getSharedPreferences("erroData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The url field is stored under the key "erroTitle", which getErrorFromShare uses to
        // decide whether a record exists.
        editor.putString("erroTitle", errorMsg.getUrl());
        editor.putString("erroMsg", errorMsg.getMsg());
        editor.putString("erroTime", errorMsg.getTime());
        editor.apply();
    }

    @Override
    public void getErrorFromShare(OnReadErrorFromShareListener onReadErrorFromShareListener) {
        ErrorMsg errorMsg = new ErrorMsg();
        SharedPreferences preferences = context.getSharedPreferences("erroData", Context.MODE_PRIVATE);
        errorMsg.setUrl(preferences.getString("erroTitle", ""));
        errorMsg.setMsg(preferences.getString("erroMsg", ""));
        errorMsg.setTime(preferences.getString("erroTime", ""));
        // The IMEI is not stored with the record, so it is read fresh from WtHeader at read time.
        errorMsg.setImei(WtHeader.getIMEI(context));

        // A missing key reads back as "", so with nothing stored, or after clearErrorFromShare,
        // the listener gets onReadErrorFromShareFailed.
        if (errorMsg.getUrl().equals("")) {
            onReadErrorFromShareListener.onReadErrorFromShareFailed();
        } else {
            onReadErrorFromShareListener.onReadErrorFromShareSuccess(errorMsg);

        }
    }

    @Override
    public void clearErrorFromShare() {
        SharedPreferences preferences = context.getSharedPreferences("erroData", Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }


    public interface OnSendErrorMsgListener {
        void onSendErrorMsgSuccess();

        void onSendErrorMsgFailed();
    }

    public interface OnReadErrorFromShareListener {
        void onReadErrorFromShareSuccess(ErrorMsg errorMsg);

        void onReadErrorFromShareFailed();
    }
}
