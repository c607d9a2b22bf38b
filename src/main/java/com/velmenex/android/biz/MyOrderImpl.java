/*
 * Implements the order operations over HTTP: the receipt list is a GET to ManageData.ashx, while
 * the call log and the receipt confirmation are POSTs to addData.ashx and OrderForm.ashx. Only
 * getDataFromServer decodes the body, turning a JSON array into Receipt objects;
 * getDataConfirmReceipt hands the body back as text, and getCall writes each outcome to the log.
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

public class MyOrderImpl implements IMyOrderModule {
    @Override
    public void getDataFromServer(Map<String, String> map, final RequestResult requestResult) {
        HttpRequest.instance().sendGet("https://android.freight-app.example/ManageData.ashx", map, "----ReceiptList", new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                requestResult.onFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // An empty array yields onSuccess with an empty list; a body that is not a JSON
                // array fails in the JSONArray constructor and goes to onFailed, and entries
                // parsed before an error are discarded.
                List<Receipt> receiptList = new ArrayList<>();
                // A parse error ends the loop and is reported through onFailed.
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws for an element that is not an object.
                        Receipt receipt = Receipt.parser(jsonArray.getJSONObject(i));
                        receiptList.add(receipt);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestResult.onFailed("数据解析失败，请稍候重试");
                    return;
                }
                // Reached only after every element parsed, so success always carries the full
                // list.
                requestResult.onSuccess(receiptList);
            }

            @Override
            public void onNetError(Exception ex) {
                // Network failures get a fixed retry message, distinct from the parse-failure
                // text, so the two cases can be told apart.
                requestResult.onFailed("网络错误，请稍候重试");
            }
        });
    }

    @Override
    public void getCall(HashMap<String, String> sendPost, final CallResult callResult) {


        HttpRequest.instance().sendPost("https://android.freight-app.example/addData.ashx", sendPost, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                LogUtils.LogEInfo("calllog", errorMsg);
            }

            @Override
            public void onResponse(String response) {
                LogUtils.LogEInfo("calllog", response);
            }

            @Override
            public void onNetError(Exception ex) {
                LogUtils.LogEInfo("calllog", ex.getMessage());
            }
        });
    }

    @Override
    public void getDataConfirmReceipt(Map<String, String> map, final RequestResultReceipt requestResult) {
        HttpRequest.instance().sendPost("https://android.freight-app.example/OrderForm.ashx", map, "----ConfirmReceipt", new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                requestResult.onFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                requestResult.onSuccess(response);
            }

            @Override
            public void onNetError(Exception ex) {
                requestResult.onFailed("网络错误，请稍候重试");
            }
        });
    }
}
