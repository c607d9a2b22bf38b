/*
 * Asks the payment server for the state of one order and reports it through a listener. getState
 * posts the stored id as "OrderId" and walks the JSON reply. A success needs "ret" equal to "0"
 * and a non-null "PayState", while "info" is optional and defaults to an empty string. Every other
 * outcome goes to onGetOrderStateFailed, including an empty order id, an HTTP or network error and
 * malformed JSON. The listener must be set before getState, since every path calls it.
 */
package com.velmenex.android.alipay;

import android.content.Context;

import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WTGetOrderState {

    /**
     * Compared against "" in getState, where an empty id fails at once without any request.
     */
    private String orderId = "";

    // 给调用者的回调
    private OnGetOrderStateListener onGetOrderStateListener;


    public WTGetOrderState(String orderId, Context context){
        this.orderId = orderId;
    }

    /**
     * 获取状态
     */
    public void getState(){

        if(!orderId.equals("")) {
            Map<String, String> params = new HashMap<>();
            params.put("OrderId", orderId);
            HttpRequest.instance().sendPost("https://android.payapp.example/GetServerState.ashx", params,
                    WTGetOrderState.class,
                    new StringCallBack() {
                        @Override
                        public void onError(int requestCode, String errorMessage) {

                            onGetOrderStateListener.onGetOrderStateFailed();

                        }

                        @Override
                        public void onNetError(Exception ex) {
                            onGetOrderStateListener.onGetOrderStateFailed();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // isNull is true both for a missing key and for an explicit JSON
                                // null, so either case falls through to failure.
                                if (!jsonObject.isNull("ret")) {
                                    // getString also converts a numeric ret to text, so both 0 and
                                    // "0" pass this check.
                                    if (jsonObject.getString("ret").equals("0")) {
                                        if(!jsonObject.isNull("PayState")){

                                            if(!jsonObject.isNull("info")) {
                                                // getInt accepts a number or a numeric string for
                                                // PayState; anything else throws JSONException and
                                                // ends in the catch, which reports failure.
                                                onGetOrderStateListener.onGetOrderStateSuccess(
                                                        jsonObject.getInt("PayState"),
                                                        jsonObject.getString("info")
                                                );
                                            }else{
                                                // For a reply such as {"ret":"0","PayState":1} with
                                                // no info, this branch reports state 1 and an empty
                                                // info string.
                                                onGetOrderStateListener.onGetOrderStateSuccess(
                                                        jsonObject.getInt("PayState"),
                                                        ""
                                                );
                                            }

                                        }else{
                                            onGetOrderStateListener.onGetOrderStateFailed();
                                        }
                                    } else {

                                        onGetOrderStateListener.onGetOrderStateFailed();

                                    }
                                } else {
                                    onGetOrderStateListener.onGetOrderStateFailed();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onGetOrderStateListener.onGetOrderStateFailed();
                            }

                        }
                    });
        }else{
            onGetOrderStateListener.onGetOrderStateFailed();
        }
    }

    public void setOnGetOrderStateListener(OnGetOrderStateListener onGetOrderStateListener){
        this.onGetOrderStateListener = onGetOrderStateListener;
    }

    /**
     * 支付结果回调
     */
    public interface OnGetOrderStateListener{
        /**
         * @param state 服务端返回的 PayState
         * @param info  服务端返回的 info，没有时为空串
         */
        void onGetOrderStateSuccess(int state, String info);
        void onGetOrderStateFailed();

    }
}
