/*
 * Fetches logistics sites near a map coordinate and hands them to a listener as WebSite objects.
 * The GET request sends the center's latitude and longitude as strings, the caller's range and
 * fixed type and condition values. The reply is read as a JSON array, and each element is parsed
 * into a WebSite. When the local area lookup knows the site's area id, the site also gets
 * formatted province, city and county names. Each callback path ends in one listener call: Success
 * with the list, or Failed with a message.
 */
package com.velmenex.android.biz;

import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.bean.WebSite;
import com.velmenex.android.db.Area;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.AreaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSiteImpl implements WebSiteModule{

    /**
     * Resolves area ids to Area records while the response is parsed. The constructor creates one
     * lookup for each instance.
     */
    private IAreaModule areaModule;

    public WebSiteImpl(){
        areaModule = new AreaImpl();
    }

    @Override
    public void getNearByLogisticsCompany(LatLng center, String range, final OnGetWebSiteListListener onGetWebSiteListListener) {
        HashMap<String, String> payload = new HashMap<>();
        // Concatenating with "" turns the double into its decimal text, so 39.9 is sent as "39.9".
        payload.put("lat", center.latitude + "");
        payload.put("lng", center.longitude + "");
        payload.put("Range", range);
        payload.put("type", "4");
        payload.put("condition", "2");

        HttpRequest.instance().sendGet("https://android.logistics.example/PostData.ashx", payload, WebSiteImpl.class, new StringCallBack() {
            @Override
            public void onError(int code, String msg) {
                onGetWebSiteListListener.Failed(msg);
            }

            @Override
            public void onResponse(String res) {
                ArrayList<WebSite> list = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(res);
                    int len = array.length();
                    for(int i = 0; i < len; i++){
                        JSONObject obj = array.getJSONObject(i);
                        WebSite webSite = WebSite.parseWebsite(obj);
                        Area area = areaModule.getAreaById(webSite.getArea());
                        // A site whose area id matches no Area is still added, with its sheng, shi
                        // and xian left unset.
                        if(area != null){
                            webSite.setSheng(AreaUtils.formatAreaInfo(area.getSheng()));
                            webSite.setShi(AreaUtils.formatAreaInfo(area.getShi()));
                            webSite.setXian(AreaUtils.formatAreaInfo(area.getXian()));
                        }
                        list.add(webSite);
                    }
                    // Success is reached only after every element parses, so one malformed element
                    // fails the whole list and no partial list is delivered.
                    onGetWebSiteListListener.Success(list);
                } catch (JSONException e) {
                    onGetWebSiteListListener.Failed("解析失败");
                }
            }

            @Override
            public void onNetError(Exception e) {
                onGetWebSiteListListener.Failed("网络错误");
            }
        });
    }
}
