/*
 * Loads home banner entries for the user's area, and can also post an upload whose outcome is only
 * logged. getWebInfo builds a versioned GET with fixed banner parameters, an area id, and the
 * signed-in user's id when there is one. It then maps each element of the JSON array reply to
 * BannerNewBean with Gson. Every failure path, whether server error, network error or empty body,
 * calls the same argument-free OnGetWebInfoFailed, so the listener cannot tell them apart.
 */
package com.velmenex.android.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.BannerNewBean;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.db.Area;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebImpl implements IWebModule {
    private Context context;
    public WebImpl(Context mContext, WtUser currentUser){
    }
    @Override
    public void getWebInfo(Area area,final OnGetWebInfoListener onGetWebInfoListener) {
        Map<String,String> params = new HashMap<>();
        params.put("type","BannerList");
        params.put("userType","1");
        // custID is left out entirely for the null user, so an anonymous request carries no
        // customer id.
        if(!WTUserManager.INSTANCE.getCurrentUser().isNullUser())
            params.put("custID",""+WTUserManager.INSTANCE.getCurrentUser().getUserId());
        params.put("ver_version","2");
        params.put("navbarItem","index");
        // Without an area, the fixed id 9 is sent, so the request always carries a userAreaID.
        if(area==null)
            params.put("userAreaID","9");
        else
            params.put("userAreaID",""+area.getId());
        HttpRequest.instance().sendGetVersion("https://android.logistics-app.example/ManageData.ashx", params, WebImpl.class, new StringCallBack() {

            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetWebInfoListener.OnGetWebInfoFailed();
            }

            @Override
            public void onResponse(String response) {
                if (!response.equals("")){
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    // The body must be a JSON array at this point; an empty body is handled by the
                    // else branch.
                    JsonArray array = parser.parse(response).getAsJsonArray();
                    ArrayList<BannerNewBean> bannerBeanList = new ArrayList<>();
                    for(JsonElement j : array){
                        bannerBeanList.add(gson.fromJson(j, BannerNewBean.class));
                    }
                    onGetWebInfoListener.OnGetWebInfoSuccess(bannerBeanList);
                }else {
                    onGetWebInfoListener.OnGetWebInfoFailed();
                }
            }
            @Override
            public void onNetError(Exception e) {
                onGetWebInfoListener.OnGetWebInfoFailed();
            }
        });
    }


    @Override
    public void setInternetErrorListener(final InternetErrorListener internetErrorListener) {

    }

    @Override
    public void doCallUpload(HashMap<String, String> params, final onHttpListener onHttpListener) {
        // The caller's map is posted as it is, with no parameters added by this method.
        HttpRequest.instance().sendPost("https://android.logistics-app.example/addData.ashx", params, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                // Errors, replies and network failures are only written to the log, all under one
                // fixed tag.
                LogUtils.LogEInfo("zhefuing",errorMsg);

            }

            @Override
            public void onResponse(String response) {
                LogUtils.LogEInfo("zhefuing",response);
            }

            @Override
            public void onNetError(Exception e) {
                LogUtils.LogEInfo("zhefuing",e.getMessage());

            }
        });


    }
}
