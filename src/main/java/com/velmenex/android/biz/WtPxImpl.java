/*
 * Fetches a user's points totals from the server. getFromServer rejects an empty user id at once;
 * otherwise it sends a GET with that id and reads ret, score and scoreGive from the JSON object
 * reply into a WtPx. Every failure ends in the same argument-free onGetPxFailed, whether it comes
 * from an empty id, a transport or server error, malformed JSON, missing fields or a non-zero ret.
 */
package com.velmenex.android.biz;

import android.content.Context;

import com.velmenex.android.bean.WtPx;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户积分获取 数据源
 */

public class WtPxImpl implements IWtPxModule {
    public WtPxImpl(Context context){

    }

    @Override
    public void getFromServer(String userId, final OnGetPxFromServerListener onGetPxFromServerListener) {
        // An empty id fails immediately, without any request being sent.
        if (!userId.equals("")){
            Map<String, String> params = new HashMap<>();
            params.put("type", "GetUserScore");
            params.put("custId", userId);
            HttpRequest.instance().sendGet("https://android.logistics-app.example/BusTool.ashx", params, WtKeyImpl.class, new StringCallBack() {
                @Override
                public void onError(int errorRet, String errorMsg) {
                    onGetPxFromServerListener.onGetPxFailed();
                }

                @Override
                public void onNetError(Exception e) {
                    onGetPxFromServerListener.onGetPxFailed();
                }

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        // A missing or JSON-null ret counts as failure before its value is
                        // checked.
                        if (!jsonObject.isNull("ret")){
                            // getString turns a numeric ret into text, so both the number 0 and
                            // the string 0 pass; any other value, such as 1, fails.
                            if (jsonObject.getString("ret").equals("0")){
                                WtPx wtPx = new WtPx();
                                // For a reply with ret 0, score 120 and scoreGive 30, the bean
                                // gets score 120 and scoreGive 30. A reply lacking either field
                                // throws JSONException and ends in the failure callback instead.
                                wtPx.setScore(jsonObject.getString("score"));
                                wtPx.setScoreGive(jsonObject.getString("scoreGive"));
                                onGetPxFromServerListener.onGetPxSuccess(wtPx);
                            }else {
                                onGetPxFromServerListener.onGetPxFailed();
                            }
                        }else {
                            onGetPxFromServerListener.onGetPxFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onGetPxFromServerListener.onGetPxFailed();
                    }
                }
            });
        }else {
            onGetPxFromServerListener.onGetPxFailed();
        }
    }

    public interface OnGetPxFromServerListener{
        void onGetPxSuccess(WtPx wtPx);
        void onGetPxFailed();
    }
}
