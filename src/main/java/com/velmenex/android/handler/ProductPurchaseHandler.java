/*
 * Orders a service through payOnline, using the ProductId from message 1804's map. Each done
 * result goes to the screen's showStatusDialog as the pay state and its info.
 */
package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.activity.OpenGpsmonitorActivity;
import com.velmenex.android.activity.OpenWuxintongActivity;

import java.util.Map;
import java.util.function.BiConsumer;

/** 1804 {ProductId, progressDialog}: a service (21 GPS monitoring, a membership tier) ordered and paid online; the order's state goes to the screen's showStatusDialog. */
public class ProductPurchaseHandler extends PayOnlineHandler {
    /**
     * Bound by the public constructors to the chosen screen's showStatusDialog.
     */
    private final BiConsumer<Integer, String> show;

    public ProductPurchaseHandler(OpenGpsmonitorActivity act) {
        this(act, act::showStatusDialog);
    }

    public ProductPurchaseHandler(OpenWuxintongActivity act) {
        this(act, act::showStatusDialog);
    }

    private ProductPurchaseHandler(Activity act, BiConsumer<Integer, String> show) {
        super(act);
        this.show = show;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1804) {
            // String.valueOf sends the text "null" when the map has no ProductId.
            payOnline((Map<?, ?>) msg.obj, String.valueOf(((Map<?, ?>) msg.obj).get("ProductId")));
        }
    }

    @Override
    void done(int payState, String info) {
        // Passes the state and text on unchanged; the screen decides how to show them.
        show.accept(payState, info);
    }
}
