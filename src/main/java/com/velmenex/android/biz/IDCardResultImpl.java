/*
 * Checks a name against an ID number by posting one request to the server, paid either with coins
 * or by an order. Callers set the name, ID number and phone with setMsg and register the listener,
 * then call getByPx or getByAlipay. Both go through search, which adds the current user's id and
 * the pay type, posts the form, and hands the raw reply or an error text to the listener.
 */
package com.velmenex.android.biz;

import android.content.Context;

import com.velmenex.android.WTUserManager;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份证查询 数据源: checks a name against an ID number, paid with 40 logistics coins (getByPx) or by a
 * paid order (getByAlipay, the order's out_trade_no).
 */
public class IDCardResultImpl implements IIDCardResultModule {
    /**
     * Defaults to empty strings, so a search before setMsg sends empty values instead of failing.
     */
    private String name = "";
    private String idNo = "";
    private String phone = "";
    /**
     * Must be set before a reply arrives; while it is null every callback below throws a
     * NullPointerException.
     */
    private OnGetIDCardResultListener onGetIDCardResultListener;

    /**
     * The context is not kept.
     */
    public IDCardResultImpl(Context context) {
    }

    public void setMsg(String name, String idNo, String phone) {
        this.name = name;
        this.idNo = idNo;
        this.phone = phone;
    }

    @Override
    public void getByPx() {
        // Coin payment has no order, so out_trade_no is sent as an empty string.
        search("px", "");
    }

    @Override
    public void getByAlipay(String id) {
        // id is the paid order's number and goes out as out_trade_no.
        search("order", id);
    }

    private void search(String payType, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "idcard");
        // The id is turned into a string by appending an empty string.
        params.put("custId", WTUserManager.INSTANCE.getCurrentUser().userId + "");
        params.put("name", name);
        params.put("idNo", idNo);
        params.put("phone", phone);
        params.put("payType", payType);
        params.put("out_trade_no", orderId);
        // The class object is also passed to sendPost along with the URL, form and callback.
        HttpRequest.instance().sendPost("https://android.freight.example/ComServer.ashx", params,
                IDCardResultImpl.class, new StringCallBack() {
                    @Override
                    public void onError(int errorRet, String errorMsg) {
                        // Server-side errors pass the server's own message through.
                        onGetIDCardResultListener.onGetIdCardResultFailed(errorMsg);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // Any network exception becomes one fixed message, so the cause of the
                        // exception is dropped.
                        onGetIDCardResultListener.onGetIdCardResultFailed("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply is passed on unparsed; reading it is left to the listener.
                        onGetIDCardResultListener.onGetIdCardResultSuccess(response);
                    }
                });
    }

    @Override
    public void setOnGetIDCardResultListener(OnGetIDCardResultListener listener) {
        this.onGetIDCardResultListener = listener;
    }

    public interface OnGetIDCardResultListener {
        void onGetIdCardResultSuccess(String result);

        void onGetIdCardResultFailed(String msg);
    }
}
