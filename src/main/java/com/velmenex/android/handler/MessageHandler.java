package com.velmenex.android.handler;

import android.os.Message;

import com.velmenex.android.activity.DetailBxOrderActivity;

import java.util.Map;

/** 3101 {userId, userPwd, sum, wtOrderId, type bxWliubi, progressDialog}: an insurance order paid with the user's coins; the server refuses a short balance. */
public class MessageHandler extends RequestHandler {
    private final DetailBxOrderActivity act;

    public MessageHandler(DetailBxOrderActivity act) {
        this.act = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 3101) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        post(BxOrderHandler.URL, params(map, "userId", "userPwd", "sum", "wtOrderId", "type"), map, new Reply() {
            @Override
            public void ok(String data) {
                act.showConfirmDialog(1, data);
            }

            @Override
            public void failed(String message) {
                act.showConfirmDialog("网络连接失败".equals(message) ? 2 : 1, message);
            }
        });
    }
}
