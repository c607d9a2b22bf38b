/*
 * Pays an insurance order's premium online on message 1804 with product id 23, then shows the
 * result in the order screen's confirm dialog.
 */
package com.velmenex.android.handler;

import android.os.Message;

import com.velmenex.android.activity.DetailBxOrderActivity;

import java.util.Map;

/** 1804 {ProductId 23, sum, wtOrderId, progressDialog}: an insurance order's premium paid online. */
public class BxHandler extends PayOnlineHandler {
    private final DetailBxOrderActivity act;

    public BxHandler(DetailBxOrderActivity act) {
        super(act);
        this.act = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1804) {
            payOnline((Map<?, ?>) msg.obj, "23");
        }
    }

    @Override
    void done(int payState, String info) {
        // States 1 and 2 count as paid and 0 as unfinished with the order still due; any other
        // state shows the given info.
        act.showConfirmDialog(1, payState == 1 || payState == 2 ? "支付成功" : payState == 0 ? "支付未完成，订单仍待支付" : info);
    }
}
