package com.velmenex.android.handler;

import android.app.Activity;
import android.widget.Toast;

import com.velmenex.android.App;
import com.velmenex.android.alipay.WTAliPay;
import com.velmenex.android.alipay.WTGetOrderState;
import com.velmenex.android.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the older screens' online payments share: an order of the product at the payment server (WXPay.ashx on its
 * Alipay channel, as alipay.WTAlipayGetOrder asks it, with the map's sum and wtOrderId), paid through alipay.WTAliPay,
 * then the order's state asked as alipay.WTGetOrderState does (PayState 0 waiting for payment, 1 paid and opening,
 * 2 done, 3 a message) and handed to done() on the main thread.
 */
abstract class PayOnlineHandler extends RequestHandler {
    static final String PAY_URL = "https://android.payapp.example/WXPay.ashx";

    final Activity act;

    PayOnlineHandler(Activity act) {
        this.act = act;
    }

    void payOnline(Map<?, ?> map, String productId) {
        UserInfo user = ((App) act.getApplication()).getUserInfo();
        if (user == null) {
            dismiss(map);
            Toast.makeText(act, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = params(map, "sum", "wtOrderId");
        params.put("ProductId", productId);
        params.put("custId", String.valueOf(user.getUserId()));
        params.put("appKind", "0");
        params.put("type", "zfb");
        post(PAY_URL, params, map, new Reply() {
            @Override
            public void ok(String data) {
                String order;
                try {
                    order = new JSONObject(data).optString("htmlbody");
                } catch (JSONException e) {
                    failed("获取订单失败");
                    return;
                }
                Matcher m = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(order);
                final String tradeNo = m.find() ? m.group(1) : "";
                WTAliPay pay = new WTAliPay(act, order);
                pay.setOnWtPayListener(new WTAliPay.OnWtPayListener() {
                    @Override
                    public void onWtPaySuccess() {
                        askState(tradeNo);
                    }

                    @Override
                    public void onWtPayFailed() {
                        askState(tradeNo);
                    }

                    @Override
                    public void onWtPayIsChecked() {
                        askState(tradeNo);
                    }
                });
                pay.Pay();
            }

            @Override
            public void failed(String message) {
                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void askState(String tradeNo) {
        WTGetOrderState state = new WTGetOrderState(tradeNo, act);
        state.setOnGetOrderStateListener(new WTGetOrderState.OnGetOrderStateListener() {
            @Override
            public void onGetOrderStateSuccess(final int payState, final String info) {
                post(() -> done(payState, info));
            }

            @Override
            public void onGetOrderStateFailed() {
                post(() -> done(3, "查询订单状态失败"));
            }
        });
        state.getState();
    }

    /** The order's state after the payment, on the main thread. */
    abstract void done(int payState, String info);
}
