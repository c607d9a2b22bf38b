/*
 * Implements SpeLineModule by turning each call into an HTTP request and passing the outcome to
 * the caller's listener. Priority, delete and republish actions go as GET requests to one Manage
 * endpoint through speLineSendGet. Publish and edit share one POST in editOrPublishSpeLine, and
 * charge requests POST to a separate endpoint. The nearby, detail and search queries go through
 * HttpUtils.loadUrlNew and parse the reply with fastjson, Gson or org.json. The constructor stores
 * the current user and its id, which later calls reuse, whereas both requestCharge overloads read
 * the current user again on every call.
 */
package com.velmenex.android.aboutline.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.SeachLineResponse;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.bean.NearbySpeLine;
import com.velmenex.android.bean.SpeLineDetailRP;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.biz.IAreaModule;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeLineImpl implements SpeLineModule {
    String url = "https://android.freight-app.example/PostData.ashx";
    String httpUrl = "https://android.freight-app.example/ManageData.ashx";

    private Context context;
    /**
     * Stored once in the constructor, so a user who logs in or switches after construction is not
     * reflected in calls that use user or uid.
     */
    private WtUser user;
    /**
     * User id as text, sent as cust_id by changeSpeLinePriority and as huiyuan_id by publish and
     * edit.
     */
    private String uid;

    private IAreaModule areaModule;

    /**
     * Dereferences the current user right away, so a current user must exist when this object is
     * built or the constructor throws a NullPointerException.
     */
    public SpeLineImpl(Context mContext) {
        context = mContext;
        areaModule = new AreaImpl();
        user = WTUserManager.INSTANCE.getCurrentUser();
        uid = user.userId + "";
    }

    /**
     * Sends the flipped value of the given state: 0 goes out as "1" and any other value, such as 1
     * or 2, goes out as "0". The initial "1" is always overwritten by one of the two branches.
     */
    @Override
    public void changeSpeLinePriority(String id, int state, OnGetSpeLineResponseListener onGetSpeLineResponseListener) {
        HashMap<String, String> params = new HashMap<>();
        String priorityState = "1";
        if (state == 0) {
            priorityState = "1";
        } else {
            priorityState = "0";
        }
        params.put("state", priorityState);
        params.put("Id", id);
        params.put("cust_id", uid);
        params.put("operType", "8");
        params.put("operObj", "4");
        speLineSendGet("https://android.freight-app.example/Manage.ashx", params, onGetSpeLineResponseListener);

    }

    /**
     * Maps each of the three HttpRequest outcomes one-to-one onto Failed, Success and onNetError,
     * so the listener must be non-null. The response body is passed on unparsed.
     */
    private void speLineSendGet(String requestUrl, HashMap<String, String> params, final OnGetSpeLineResponseListener listener) {


        HttpRequest.instance().sendGet(requestUrl, params, SpeLineImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {

                listener.Failed(errorMsg);
            }

            @Override
            public void onResponse(String response) {

                listener.Success(response);
            }

            @Override
            public void onNetError(Exception e) {
                listener.onNetError(e);
            }
        });

    }


    /**
     * 删除
     *
     * @param id
     * @param onGetSpeLineResponseListener
     */
    @Override
    public void deleteSpeLine(String id, OnGetSpeLineResponseListener onGetSpeLineResponseListener) {


        // Same endpoint and operObj as the priority change, but with operType 1 and without
        // cust_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("operType", "1");
        params.put("operObj", "4");
        params.put("Id", id);
        speLineSendGet("https://android.freight-app.example/Manage.ashx", params, onGetSpeLineResponseListener);
    }

    /**
     * 刷新
     *
     * @param id
     * @param onGetSpeLineResponseListener
     */
    @Override
    public void rePublishSpeLine(String id, OnGetSpeLineResponseListener onGetSpeLineResponseListener) {
        // Identical to deleteSpeLine except operType is 2.
        HashMap<String, String> params = new HashMap<>();
        params.put("operType", "2");
        params.put("operObj", "4");
        params.put("Id", id);
        speLineSendGet("https://android.freight-app.example/Manage.ashx", params, onGetSpeLineResponseListener);
    }

    /**
     * 发布专线
     *
     * @param params
     * @param onGetSpeLineResponseListener
     */
    @Override
    public void publishSpeLine(Map<String, String> params, OnGetSpeLineResponseListener onGetSpeLineResponseListener) {
        // Writes into the caller's map, so the map must be mutable, and any caller values under
        // these keys are overwritten. Operating 1 marks a new line, where edit uses 2.
        params.put("huiyuan_id", uid);
        params.put("type", "Speline");
        params.put("is_ZhanLv", "0");
        params.put("Operating", "1");
        params.put("huiyuan_name", user.getUserName());
        params.put("UserType", user.getUserType() + "");

        editOrPublishSpeLine(params, onGetSpeLineResponseListener);
    }

    /**
     * 编辑专线
     * @param params
     * @param onGetSpeLineResponseListener
     */
    @Override
    public void editSpeLine(Map<String, String> params, OnGetSpeLineResponseListener onGetSpeLineResponseListener) {
        // Adds the same user fields as publishSpeLine, also into the caller's map, but with
        // Operating set to 2 instead of 1.
        params.put("type", "Speline");
        params.put("Operating", "2");
        params.put("huiyuan_id",uid);
        params.put("type", "Speline");
        params.put("is_ZhanLv", "0");
        params.put("huiyuan_name", user.getUserName());
        params.put("UserType", user.getUserType()+"");
        editOrPublishSpeLine(params,onGetSpeLineResponseListener);
    }


    /**
     * 发布或编辑专线
     *
     * @param params
     * @param onGetSpeLineResponseListener
     */
    private void editOrPublishSpeLine(Map<String, String> params, final OnGetSpeLineResponseListener onGetSpeLineResponseListener) {
        // Unlike speLineSendGet, a network failure is reported through Failed with a fixed
        // message, so onNetError is never called for publish or edit.
        HttpRequest.instance().sendPost("https://android.freight-app.example/AddData.ashx", params, SpeLineImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {

                onGetSpeLineResponseListener.Failed(errorMsg);
            }

            @Override
            public void onNetError(Exception e) {
                onGetSpeLineResponseListener.Failed("网络错误");
            }

            @Override
            public void onResponse(String response) {

                onGetSpeLineResponseListener.Success(response);
            }
        });
    }



    /**
     * 计划-查看“附近”调拨车辆
     *
     * @param params
     */
    @Override
    public void getNearbyAllot(Map<String, String> params, OnGetNearByWebsiteListener onGetNearByWebsiteListener) {

        // Parses the reply as a JSON array of NearbySpeLine with fastjson. There is no catch
        // around the parse, so a malformed reply throws out of success instead of reaching Failed.
        // Failures arrive only through Failed, never onNetError.
        HttpUtils.loadUrlNew("https://webapi.freight-app.example/api/AppWshiMainLine/GetAppWshiMainNearLineList", params, new HttpUtils.CallBack3() {
            @Override
            public void success(String msg) {
                List<NearbySpeLine> dita = JSON.parseArray(msg, NearbySpeLine.class);
                onGetNearByWebsiteListener.Success(dita);

            }

            @Override
            public void fail(String msg) {
                onGetNearByWebsiteListener.Failed(msg);
            }
        });

    }

    @Override
    public void getNearbyLogistics(Map<String, String> params, final OnGetNearByWebsiteListener onGetNearByWebsiteListener) {
        // Uses the same endpoint and parsing as getNearbyAllot, so the two calls differ only in
        // the params the caller passes.
        HttpUtils.loadUrlNew("https://webapi.freight-app.example/api/AppWshiMainLine/GetAppWshiMainNearLineList", params, new HttpUtils.CallBack3() {
            @Override
            public void success(String msg) {
                List<NearbySpeLine> dita = JSON.parseArray(msg, NearbySpeLine.class);
                onGetNearByWebsiteListener.Success(dita);

            }

            @Override
            public void fail(String msg) {
                onGetNearByWebsiteListener.Failed(msg);
            }
        });

    }

    @Override
    public void getSpelineDetailNew(Map<String, String> params, final onSpelineDetailListener onSpelineDetailListener) {

        // The call to onSuccess sits inside the try, so an exception thrown by the listener itself
        // is also caught, logged and then reported as onFailed after onSuccess has already been
        // entered.
        HttpUtils.loadUrlNew("https://webapi.freight-app.example/api/AppWshiMainLine/GetAppWshiMainLineDetail", params, new HttpUtils.CallBack3() {
            @Override
            public void success(String msg) throws Exception {

                // This placeholder is always replaced by the Gson result, or discarded if parsing
                // throws.
                SpeLineDetailRP data = new SpeLineDetailRP();
                try {
                    data = new Gson().fromJson(msg,SpeLineDetailRP.class);
                    onSpelineDetailListener.onSuccess(data);
                } catch (Exception e) {
                    LogUtils.LogEInfo("dev_line_error",e.toString());
                    onSpelineDetailListener.onFailed("数据异常");
                }


            }

            @Override
            public void fail(String msg) {
                onSpelineDetailListener.onFailed(msg);
            }
        });
    }

    @Override
    public void getSeacerLineList(Map<String, String> params, final onSearchLineListener onSearchLineListener) {

        // Parses the reply as a JSON array, re-serialises each element and maps it with Gson. For
        // example, a reply of two objects yields a list of two SeachLineResponse, and an empty
        // array yields onSuccess with an empty list.
        HttpUtils.loadUrlNew("https://webapi.freight-app.example/api/AppWshiMainLine/GetAppWshiMainLineList", params, new HttpUtils.CallBack3() {
            @Override
            public void success(String msg) throws Exception {
                List<SeachLineResponse> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(msg);
                    int length = jsonArray.length();
                    // An empty array skips the loop but still reaches onSuccess with the empty
                    // list.
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            SeachLineResponse data = new Gson().fromJson(jobj.toString(),SeachLineResponse.class);
                            list.add(data);
                        }
                    }
                    onSearchLineListener.onSuccess(list);

                }catch (Exception e){
                    LogUtils.LogEInfo("dev_line_error",e.toString());
                    LogUtils.LogEInfo("dev_line_error","https://webapi.freight-app.example/api/AppWshiMainLine/GetAppWshiMainLineList==="+msg);
                    onSearchLineListener.onFailed("数据异常");
                }

            }

            @Override
            public void fail(String msg) {
                onSearchLineListener.onFailed(msg);
            }
        });

    }

    @Override
    public void requestCharge(String strIds, SpeLine line, boolean isRequestDiaoCh, final RequestChargeListener requestChargeListener) {
        // Overload that also sends lineType 3 and the caller's vehicle id string as px. isPeiHuo
        // is only added when isRequestDiaoCh is true, otherwise the key is absent. huiyuan_id
        // comes from the current user at call time, not from the stored uid.
        Map<String, String> params = new HashMap<>();
        params.put("MainLineID", String.valueOf(line.getLineId()));
        params.put("cust_id", String.valueOf(line.getCust_id()));
        if (isRequestDiaoCh) {
            params.put("isPeiHuo", "1");
        }
        params.put("lineType", "3");
        params.put("px", strIds);
        params.put("imei", WtHeader.getIMEI(context));
        params.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));

        HttpRequest.instance().sendPost("https://android.freight-app.example/ClickWlLine.ashx", params, SpeLineImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                // An error with code 1 and an empty or null message still counts as success. For
                // example, (1, "") gives onSuccess, while (1, "x") and (0, "") give onFailed.
                if (errorRet == 1 && TextUtils.isEmpty(errorMsg)) {
                    requestChargeListener.onSuccess();
                } else {
                    requestChargeListener.onFailed();
                }
            }

            @Override
            public void onResponse(String response) {
                // The response body is ignored; any normal response is a success.
                requestChargeListener.onSuccess();
            }

            @Override
            public void onNetError(Exception e) {
                requestChargeListener.onFailed();
            }
        });
    }

    @Override
    public void requestCharge(SpeLine line, boolean isRequestDiaoCh, final RequestChargeListener requestChargeListener) {
        // Same as the overload above but without lineType and px, so no vehicle ids are sent.
        Map<String, String> params = new HashMap<>();
        params.put("MainLineID", String.valueOf(line.getLineId()));
        params.put("cust_id",String.valueOf(line.getCust_id()));
        if (isRequestDiaoCh) {
            params.put("isPeiHuo","1");
        }
        params.put("imei", WtHeader.getIMEI(context));
        params.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));

        HttpRequest.instance().sendPost("https://android.freight-app.example/ClickWlLine.ashx", params, SpeLineImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                // Same success rule as the other overload: only code 1 with an empty message turns
                // an error into onSuccess.
                if (errorRet == 1 && TextUtils.isEmpty(errorMsg)) {
                    requestChargeListener.onSuccess();
                } else {
                    requestChargeListener.onFailed();
                }
            }

            @Override
            public void onResponse(String response) {
                requestChargeListener.onSuccess();
            }

            @Override
            public void onNetError(Exception e) {
                requestChargeListener.onFailed();
            }
        });
    }


}
