/*
 * Implements the order module over HTTP. getDataFromServer fetches a JSON array, builds one
 * Receipt per element and hands the list, or a failure message, to RequestResult. getCall posts
 * the caller's map and only logs the outcome.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.Receipt;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class EvaluationImpl implements IMyOrderModule {
    /**
     * The caller's map is sent as the query unchanged; no user id or type key is added here.
     */
    @Override
    public void getDataFromServer(Map<String, String> paramMap, final RequestResult requestResult) {
        HttpRequest.instance()
                .sendGet("https://api.logistics-host.example/ManageData.ashx", paramMap, "----ReceiptList", new StringCallBack() {

                    @Override
                    public void onError(int ret,String msg) {
                        // Server errors pass their message straight to onFailed.
                        requestResult.onFailed(msg);
                    }

                    @Override
                    public void onResponse(String data) {
                        // A body that is not a JSON array ends in onFailed, and no
                        // receipts are passed on.
                        List<Receipt> receipts=new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optJSONObject returns null instead of throwing for an element
                                // that is not an object, so such an element reaches Receipt.parser
                                // as null rather than ending the loop.
                                receipts.add(Receipt.parser(jsonArray.optJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            requestResult.onFailed(e.getMessage());
                            return;
                        }
                        // Reached only when the whole array parsed, so onSuccess and onFailed are
                        // never both called for one response.
                        requestResult.onSuccess(receipts);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // Network failures get a fixed message rather than the exception's text.
                        requestResult.onFailed("网络错误，请稍候重试");
                    }
                });
    }

    /**
     * Posts the map as given and only logs each outcome; callResult is not invoked on any path.
     */
    @Override
    public void getCall(HashMap<String,String> paramMap, CallResult callResult) {
        HttpRequest.instance()
                .sendPost("https://api.logistics-host.example/addData.ashx",paramMap,CarSourceImpl.class,
                        new StringCallBack() {
                            @Override
                            public void onError(int ret,String msg) {
                                LogUtils.LogEInfo("zhefuing",msg);
                            }

                            @Override
                            public void onResponse(String data) {
                                LogUtils.LogEInfo("zhefuing",data);
                            }

                            @Override
                            public void onNetError(Exception e) {
                                LogUtils.LogEInfo("zhefuing",e.getMessage());
                            }
                        });
    }

    @Override
    public void getDataConfirmReceipt(Map<String, String> paramMap, RequestResultReceipt requestResult) {

    }
}
