/*
 * Fetches pickup points near a coordinate and fills in their region names from local area data.
 * getNearByPicking sends latitude, longitude and range with fixed type and condition values, then
 * parses the body as a JSON array through Picking.parsePicking. It looks up each item's area id
 * through the IAreaModule held in a field. The finished list, or a failure text, goes to
 * OnGetPickingListListener.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.Picking;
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
 * 附近提货 数据源
 */

public class PickingImpl implements IPickingModule {
    /**
     * Area lookup source shared by every call on this instance. It is used only to copy sheng, shi
     * and xian onto each parsed item.
     */
    private IAreaModule areaModule = new AreaImpl();
    @Override
    public void getNearByPicking(String lat, String lng, String range, final OnGetPickingListListener onGetPickingListListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("Range", range);
        params.put("type", "3");
        params.put("condition", "2");
        HttpRequest.instance().sendGet("https://android.logistics-app.example/PostData.ashx", params, PickingImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetPickingListListener.Failed(errorMsg);
            }

            @Override
            public void onNetError(Exception e) {
                onGetPickingListListener.Failed("网络错误");
            }

            @Override
            public void onResponse(String response) {
                ArrayList<Picking> pickingList = new ArrayList<>();
                try {
                    // An empty or non-array body makes this constructor throw JSONException, so
                    // such a body is reported as a failure rather than as an empty list.
                    JSONArray responseArray = new JSONArray(response);
                    int number = responseArray.length();
                    for (int i = 0; i < number; i++) {
                        Picking picking = Picking.parsePicking(responseArray.getJSONObject(i));
                        Area area = areaModule.getAreaById(picking.getArea());
                        // When no area matches the id, the item is still added, but without sheng,
                        // shi and xian set.
                        if (area != null) {
                            picking.setSheng(area.getSheng());
                            picking.setShi(area.getShi());
                            picking.setXian(area.getXian());
                        }
                        pickingList.add(picking);
                    }
                    onGetPickingListListener.Success(pickingList);
                } catch (JSONException e) {
                    onGetPickingListListener.Failed(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }
}
