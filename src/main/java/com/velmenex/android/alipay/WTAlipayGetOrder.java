/*
 * Requests a signed Alipay order string from the payment server for a customer and product, and
 * hands it to a listener. Each public Get method only builds the ProductId and sum arguments and
 * passes them to getWTOrderFromServer. That method posts a form with a fixed appKind "0" and type
 * "zfb". The listener must be set first, because without one the request is silently skipped.
 * Empty product or customer ids are rejected before any network call, and the "htmlbody" field of
 * the JSON reply becomes the order.
 */
package com.velmenex.android.alipay;

import android.content.Context;

import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WTAlipayGetOrder {

    private OnWTGetOrderListener onWTGetOrderListener;
    private String custId = "";

    public final static int GET_ORDER_SUCCESS = 11;
    public final static int GET_ORDER_FAILED = 12;
    public final static int PARAMS_ILLEGAL = 13;

    /**
     * 支付宝和微信的网络请求实现的类
     */
    public WTAlipayGetOrder(Context context , String custId){

        this.custId = custId;
    }

    /**
     * 保险
     */
    public void WTGetBxOrder(String ProductId, String sum){
        getWTOrderFromServer(ProductId, sum);
    }

    /**
     * Here the product id is always "20" and the sum carries the three values joined by hyphens,
     * e.g. owner "A", number "1" and selectNum "2" give "A-1-2".
     */
    public void WTGetCarIdOrder(String ProductId, String Owner, String Number,
                                String selectNum){
        getWTOrderFromServer("20", Owner+"-"+Number+"-"+selectNum);
    }

    /**
     * 获取VIP
     */
    public void WTGetVipOrder(String ProductId){
        getWTOrderFromServer(ProductId, "");
    }

    /**
     * 从服务器获取支付宝 订单号
     */
    public void getWTOrderFromServer(String ProductId, String sum){

        if(onWTGetOrderListener == null){
            return;
        }

        // Both ids must be non-null because equals is called on them; an empty one triggers
        // OnParamsIllegal at once on the caller's thread, with no request sent.
        if(!ProductId.equals("") && !custId.equals("")) {

            Map<String, String> params = new HashMap<>();
            params.put("ProductId", ProductId);
            params.put("custId", custId);
            params.put("appKind", "0");
            params.put("type", "zfb");
            // An empty sum is left out of the form rather than sent blank, so WTGetVipOrder, which
            // passes "", sends no sum field.
            if(!sum.equals("")) {
                params.put("sum", sum);
            }

            HttpRequest.instance()
                    .sendPost("https://android.payapp.example/WXPay.ashx", params,
                            WTAlipayGetOrder.class, new StringCallBack() {
                                @Override
                                public void onError(int requestCode, String errorMessage) {
                                    onWTGetOrderListener.OnGetOrderFailed();
                                }

                                @Override
                                public void onNetError(Exception ex) {
                                    onWTGetOrderListener.OnGetOrderFailed();
                                }

                                @Override
                                public void onResponse(String response) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // getString throws JSONException when "htmlbody" is
                                        // absent, which reaches the catch below and reports
                                        // failure, the same as an empty body.
                                        String htmlbody = jsonObject.getString("htmlbody");
                                        if(htmlbody != null && !"".equals(htmlbody)) {
                                            onWTGetOrderListener.OnGetOrderSuccess(htmlbody);
                                        }else{
                                            onWTGetOrderListener.OnGetOrderFailed();
                                        }
                                    } catch (JSONException e) {
                                        onWTGetOrderListener.OnGetOrderFailed();
                                        e.printStackTrace();
                                    }
                                }
                            });
        }else{
            onWTGetOrderListener.OnParamsIllegal();
        }
    }

    /**
     * 设置获取订单的接口
     */
    public void setOnWTGetOrderListener(OnWTGetOrderListener onWTGetOrderListener){
        this.onWTGetOrderListener = onWTGetOrderListener;
    }

    /**
     *  获取订单的接口
     */
    public interface OnWTGetOrderListener{
        /**
         * 获取订单成功
         */
        void OnGetOrderSuccess(String htmlBody);

        /**
         * 获取订单失败
         */
        void OnGetOrderFailed();

        /**
         * 参数非法
         */
        void OnParamsIllegal();
    }
}
