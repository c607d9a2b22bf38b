/*
 * Drives a WeChat Pay purchase in three steps: fetch a prepay order from the payment server, hand
 * it to the WeChat SDK, then ask the server whether that order was paid. getOrder and buyInsurance
 * read the current user and post the product, customer and optional sum. parseResult turns the
 * JSON reply into a WXOrder and stores it in a field. doWeChatPay builds the SDK request from an
 * order, and payResult later reuses the stored order and user to send the trade number back.
 */
package com.velmenex.android.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 * 1.getOrder
 * 2.doWeChatPay
 * 3.payResult
 */
public class WeChatPay {
    private Context context;
    /**
     * Bound to the main looper; every listener call below is posted through it, so it runs on the
     * UI thread whatever thread the HTTP callback used.
     */
    private Handler mHandler;
    /**
     * Set only by parseResult once every field has parsed; payResult needs it and does nothing
     * while it is null.
     */
    private WXOrder wxOrder;
    /**
     * Refreshed from WTUserManager on each getOrder or buyInsurance call, and read later by
     * payResult for the custId.
     */
    private WtUser wtUser;
    private GetOrderListener getOrderListener;

    public WeChatPay(Activity activity) {
        context = activity;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public WXOrder getWxOrder() {
        return wxOrder;
    }

    /**
     * 设置获取订单回调
     */
    public void setGetOrderListener(GetOrderListener listener) {
        this.getOrderListener = listener;
    }

    /**
     * 按金额购买，产品号为22
     */
    public void buyPx(int sum) {
        // The int becomes its decimal string, e.g. 50 becomes "50", and is sent with product "22".
        getOrder("22", sum + "");
    }

    /**
     * 按产品号和金额购买
     */
    public void buyPx(String ProductId, String sum) {
        getOrder(ProductId, sum);
    }

    /**
     * 购买VIP
     */
    public void buyVip(String ProductId) {
        getOrder(ProductId, "");
    }

    /**
     * 查询身份证
     */
    public void searchIdCard(String Owner, String Number,
                             String selectNum) {
        // Uses product "20" with the three values joined by hyphens as the sum, e.g. "A", "1" and
        // "2" give "A-1-2".
        getOrder("20", Owner + "-" + Number + "-" + selectNum);
    }

    /**
     * 购买保险，ProductId WtOrderId sum custId appkind
     *
     * @param sum       金额，为空时不传
     * @param wtOrderId 账单id，为空时不传
     */
    public void buyInsurance(String sum, String wtOrderId) {
        // With no logged-in user the method returns without a request or any callback.
        wtUser = WTUserManager.INSTANCE.getCurrentUser();
        if(wtUser == null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ProductId", "23");
        params.put("custId", String.valueOf(wtUser.userId));
        if (!TextUtils.isEmpty(sum)) {
            params.put("sum", String.valueOf(sum));
        }
        if (!TextUtils.isEmpty(wtOrderId)) {
            params.put("wtOrderId", wtOrderId);
        }
        params.put("appKind", "0");

        // Errors here are only logged or printed and no listener is told; a successful reply goes
        // through parseResult, as in getOrder.
        HttpRequest.instance().sendPost("https://android.payapp.example/WxPay.ashx", params, WeChatPay.class, new StringCallBack() {
            @Override
            public void onError(int requestCode, String errorMessage) {
                LogUtils.LogEInfo("errormsg", errorMessage);

            }

            @Override
            public void onResponse(String response) {
                parseResult(response);

            }

            @Override
            public void onNetError(Exception ex) {
                ex.printStackTrace();

            }
        });
    }

    /**
     * 从服务端获取订单
     */

    public void getOrder(String ProductId, String sum) {
        LogUtils.LogEInfo("wechatpay", "从服务端获取订单");

        wtUser = WTUserManager.INSTANCE.getCurrentUser();
        if(wtUser == null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ProductId", ProductId);
        params.put("custId", String.valueOf(wtUser.userId));
        // A null or empty sum is left out of the form, so buyVip sends only product, customer and
        // appKind.
        if (!TextUtils.isEmpty(sum)) {
            params.put("sum", String.valueOf(sum));
        }
        params.put("appKind", "0");
        HttpRequest.instance().sendPost("https://android.payapp.example/WxPay.ashx", params, WeChatPay.class, new StringCallBack() {
            @Override
            public void onError(int requestCode, String errorMessage) {
                LogUtils.LogEInfo("errormsg", errorMessage);
                // A listener must be set before getOrder, because these error paths call it
                // directly.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getOrderListener.failed();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                parseResult(response);
            }

            @Override
            public void onNetError(Exception ex) {
                ex.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getOrderListener.failed();
                    }
                });
            }
        });
    }

    /**
     * 解析返回结果
     */

    void parseResult(String response) {
        if (TextUtils.isEmpty(response)) {
            if (null != getOrderListener) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getOrderListener.failed();
                    }
                });
            }
            return;
        }
        // The local order shadows the field and is final so the posted Runnable can capture it;
        // the field is replaced only after all seven keys are read.
        final WXOrder wxOrder = new WXOrder();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws JSONException if any of these keys is missing, which skips the
            // field update and reports failure instead.
            wxOrder.partnerId = jsonObject.getString("partnerid");
            wxOrder.prepayId = jsonObject.getString("prepayid");
            wxOrder.packageValue = jsonObject.getString("package");
            wxOrder.nonceStr = jsonObject.getString("noncestr");
            wxOrder.timeStamp = jsonObject.getString("timestamp");
            wxOrder.sign = jsonObject.getString("sign");
            wxOrder.out_trade_num = jsonObject.getString("out_trade_no");
            this.wxOrder = wxOrder;
            if (null != getOrderListener) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getOrderListener.success(wxOrder);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != getOrderListener) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getOrderListener.failed();
                    }
                });
            }
        }
    }

    /**
     * 微信支付
     */

    public void doWeChatPay(WXOrder wxOrder) {
        // The SDK api object is created and registered with the order's appId, which parseResult
        // never fills from the server reply, so it keeps the WXOrder field default.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxOrder.appId);
        msgApi.registerApp(wxOrder.appId);
        PayReq payReq = new PayReq();
        payReq.appId = wxOrder.appId;
        payReq.partnerId = wxOrder.partnerId;
        payReq.prepayId = wxOrder.prepayId;
        payReq.packageValue = wxOrder.packageValue;
        payReq.nonceStr = wxOrder.nonceStr;
        payReq.timeStamp = wxOrder.timeStamp;
        payReq.sign = wxOrder.sign;
        // This method returns nothing about the outcome; payResult queries the server separately.
        msgApi.sendReq(payReq);
    }

    /**
     * 是否支付成功
     */

    public void payResult(final PayResultListener payResultListener) {
        // Both early returns end without calling the listener, so payResult does nothing before a
        // successful getOrder or buyInsurance.
        if (wxOrder == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if(wtUser == null){
            return;
        }
        params.put("appKind", "0");
        params.put("custId", String.valueOf(wtUser.userId));
        params.put("out_trade_no", wxOrder.out_trade_num);
        HttpRequest.instance().sendPost("https://android.payapp.example/WeAppNotifyUrl.ashx", params, WeChatPay.class, new StringCallBack() {
            @Override
            public void onError(int requestCode, String errorMessage) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        payResultListener.failed();
                    }
                });

            }

            @Override
            public void onResponse(String response) {
                // Any reply body counts as success because the response text is not inspected;
                // only HTTP or network errors produce failed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        payResultListener.success();
                    }
                });

            }

            @Override
            public void onNetError(Exception ex) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        payResultListener.failed();
                    }
                });

            }
        });
    }

    /**
     * 微信订单实体类
     */

    public class WXOrder {
        /**
         * Keeps this default, since parseResult never assigns appId.
         */
        public String appId = "YOUR_WECHAT_APP_ID";
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
        public String out_trade_num;
    }

    /**
     * 获取订单的监听器
     */

    public interface GetOrderListener {
        void success(WXOrder order);

        void failed();
    }

    /**
     * 支付结果监听器
     */

    public interface PayResultListener {
        void success();

        void failed();
    }
}
