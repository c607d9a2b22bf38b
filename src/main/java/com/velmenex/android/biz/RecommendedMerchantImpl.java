/*
 * Loads recommended merchants for a route between two areas. getMerchantList posts both area ids,
 * pid and an optional line id. It turns the JSON array reply into a list through
 * RecommendedMerchant.recmmendedMerchantList and reports the list, or an error text, to
 * OnGetMerchantListListener.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.RecommendedMerchant;
import com.velmenex.android.db.Area;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 推荐商家 数据源
 */

public class RecommendedMerchantImpl implements IRecommendedMerchantModule {
    @Override
    public void getMerchantList(Area from, Area to, int pid, String lineId, final OnGetMerchantListListener onGetMerchantListListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "Goods");
        params.put("msgType", "zxzd_list");
        // Both areas must be non-null because their ids are read directly. An id of 12, for
        // example, is sent as the text 12.
        params.put("from_area", from.getId() + "");
        params.put("to_area", to.getId() + "");
        params.put("pid", pid + "");
        // lineId is sent only when it is non-null and non-empty; otherwise the server receives no
        // lineId key at all.
        if (lineId != null && !lineId.equals(""))
            params.put("lineId", lineId);
        HttpRequest.instance().sendPost("https://android.logistics-app.example/AddData2.ashx", params, RecommendedMerchantImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetMerchantListListener.Failed(errorMsg);
            }

            @Override
            public void onNetError(Exception e) {
                onGetMerchantListListener.Failed("网络错误");
            }

            @Override
            public void onResponse(String response) {
                // An empty body means there are no merchants. It is reported as success with an
                // empty list, not as a failure.
                if (response.equals("")){
                    List<RecommendedMerchant> merchantLists = new ArrayList<>();
                    onGetMerchantListListener.Success(merchantLists);
                    return;
                }
                try {
                    List<RecommendedMerchant> merchantLists = RecommendedMerchant.recmmendedMerchantList(new JSONArray(response));
                    onGetMerchantListListener.Success(merchantLists);

                } catch (JSONException e) {
                    // A body that is not a JSON array, or a JSONException from the list
                    // conversion, is reported with the exception text.
                    onGetMerchantListListener.Failed(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }
}
