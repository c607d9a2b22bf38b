/*
 * Manages per-user same-city vehicle price entries on the server: fetching them, adding or editing
 * one, and deleting one. All three requests post to one endpoint with type TongCheng and msgType
 * manager_CarPrice, and each adds the user id from the user captured at construction. The Context
 * is used both for the request's tag name and for looking up localized error strings. Replies go
 * to listeners that separate server errors (Failed) from transport errors (NetError).
 */
package com.velmenex.android.biz;

import android.content.Context;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.SameCityCarSourcePrice;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SameCityCallCarImpl implements SameCityCallCarModule {
    private Context context;
    private WtUser User;
    /**
     * One endpoint serves every operation; the action parameter tells the server which operation
     * is meant.
     */
    private String url = "https://android.logistics-app.example/AddData2.ashx";
    public SameCityCallCarImpl(Context context){
        this.context = context;
        // The current user is read only once, here, so this instance does not see a later login
        // change. Sending another user's id requires a new instance.
        User = WTUserManager.INSTANCE.getCurrentUser();
    }
    @Override
    public void requestCarSourceFromServer(int mType, final OnCarSourceListener onCarSourceListener) {
        Map<String,String> params = new HashMap<>();
        params.put("type","TongCheng");
        // mType is sent as pid after conversion to text.
        params.put("pid",String.valueOf(mType));
        params.put("msgType","manager_CarPrice");
        params.put("action","get_CarPrice");
        params.put("huiyuan_id",String.valueOf(User.getUserId()));
        HttpRequest.instance().sendPost(url, params, context.getClass().getSimpleName(), new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCarSourceListener.Failed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                List<SameCityCarSourcePrice> carSourcePriceList = new ArrayList<>();
                try {
                    // An empty body skips parsing and yields an empty list, which is reported as
                    // success.
                    if(!response.equals("")) {
                        JSONArray data = new JSONArray(response);
                        for (int i = 0; i < data.length(); i++) {
                            carSourcePriceList.add(SameCityCarSourcePrice.parseCarSourcePrice(data.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The return keeps Success from also firing after a parse failure, because
                    // Success is called outside the try block.
                    onCarSourceListener.Failed(context.getString(R.string.error_data_json));
                    return;
                }
                onCarSourceListener.Success(carSourcePriceList);

            }

            @Override
            public void onNetError(Exception e) {
                // Unlike the other two requests, this network error passes a localized message
                // rather than the exception text.
                onCarSourceListener.NetError(context.getString(R.string.error_network));
            }
        });
    }

    @Override
    public void requestAddOrEditFromServer(Map<String,String>params,final OnAddOrEditListener onAddOrEditListener) {
        // These puts write into the caller's own map and overwrite any type, msgType or huiyuan_id
        // already in it. The action value must come from the caller, because this method sets
        // none.
        params.put("type","TongCheng");
        params.put("msgType","manager_CarPrice");
        params.put("huiyuan_id",String.valueOf(User.getUserId()));
        HttpRequest.instance().sendPost(url, params, context.getClass().getSimpleName(), new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onAddOrEditListener.Failed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // The raw body is passed through unparsed, and deciding what it means is left to
                // the listener.
                onAddOrEditListener.Success(response);
            }

            @Override
            public void onNetError(Exception e) {
                onAddOrEditListener.NetError(e.toString());
            }
        });
    }

    @Override
    public void requestDeleteFromServer(Map<String,String>params,final OnDeleteListener onDeleteListener) {
        params.put("type","TongCheng");
        params.put("msgType","manager_CarPrice");
        // The action is fixed here, so any action the caller put in params is replaced.
        params.put("action","delete_CarPrice");
        params.put("huiyuan_id",String.valueOf(User.getUserId()));
        HttpRequest.instance().sendPost(url, params, context.getClass().getSimpleName(), new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onDeleteListener.Failed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onDeleteListener.Success(response);
            }

            @Override
            public void onNetError(Exception e) {
                onDeleteListener.NetError(e.toString());
            }
        });
    }
}
