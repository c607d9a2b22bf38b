/*
 * Builds request parameter maps for a freight server's goods endpoints and sends them through the
 * shared HttpRequest instance. List queries get back a JSON array; each element is parsed with
 * GoodsSource.parseGoodSource and passed through AreaUtils.getArea before it reaches an
 * OnGetGoodSourceDataListener. Publish, edit, price and manage calls hand the raw response text to
 * an OnGetResponseDataListener. The method, fromArea and toArea fields are read only by
 * getGoodDiscData, so their setters must run before it to take effect. The optional
 * internetErrorListener gets the no-data, network and timeout signals. Most public methods add
 * keys to the caller's own map, overwriting any value already stored under the same key.
 */
package com.velmenex.android.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;

public class GoodsSourceImpl implements IGoodsSourceModule {
    /**
     * Starts at 0, which makes getGoodDiscData send a one-area query. toArea has no initializer,
     * so it is also 0 until setToArea runs.
     */
    private int method = 0;
    private int fromArea = 0;
    private int toArea;
    /**
     * May stay null. Each callback checks it when it fires, so a missing listener only drops the
     * no-data, network and timeout signals.
     */
    private IOnInternetErrorModule.InternetErrorListener internetErrorListener;
    /**
     * Used only by oneKeyMatchGood, to read the IMEI through WtHeader.
     */
    private Context context;

    public GoodsSourceImpl(Context context){
        this.context=context;
    }
    @Override
    public void getPrimaryDataGoodSource(String currentCity, HashMap<String, String> params, final OnGetGoodSourceDataListener onGetGoodSourceDataListener) {
        // Passes straight to the shared list query, which also writes custId into the caller's
        // map.
        getGoodSourceList(params, onGetGoodSourceDataListener);
    }

        @Override
        public void getCall(HashMap<String, String> params, CallRequest callRequest) {
            // Posts params unchanged. Every outcome is only written to the log, so callRequest and
            // the caller never see a result.
            HttpRequest.instance().sendPost("https://api.freight.example/addData.ashx", params, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int i, String msg) {
                LogUtils.LogEInfo("zhefuing", msg);
            }

            @Override
            public void onNetError(Exception e) {
                LogUtils.LogEInfo("zhefuing", e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                LogUtils.LogEInfo("zhefuing", s);
            }
        });
        }


    /**
     * 根据条件筛选货源
     *
     * @param pid
     * @param params      条件参数
     * @param onGetGoodSourceDataListener
     */
    @Override
    public void getGoodSourceByCondition(String pid, HashMap<String, String> params, final OnGetGoodSourceDataListener onGetGoodSourceDataListener) {
        // pid is overwritten, and the caller's map is changed in place.
        params.put("pid", pid);
        // The list query then adds custId to this same map, so the caller's map holds both keys
        // afterwards.
        getGoodSourceList(params, onGetGoodSourceDataListener);

    }

    @Override
    public void doCallUpload(HashMap<String, String> params, final OnGetGoodSourceDataListener onGetGoodSourceDataListener) {
        // These three fixed keys replace any caller values under the same names.
        params.put("type", "dataRecords");
        params.put("source", "Android");
        params.put("ver_version", "1");
        // Only logs the outcome; onGetGoodSourceDataListener is never called.
        HttpRequest.instance().sendPost("https://api.freight.example/addData.ashx", params, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtils.LogEInfo("zhefuing", s);
            }

            @Override
            public void onNetError(Exception e) {
                LogUtils.LogEInfo("zhefuing", e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                LogUtils.LogEInfo("zhefuing", s);
            }
        });
    }

    @Override
    public void getNearByGoodSource(String lat, String lng, String Range, final OnGetGoodSourceDataListener onGetGoodSourceDataListener) {
        // Builds a fresh map, so the caller's data is not touched. The condition and type values
        // are fixed at "2".
        Map<String, String> params = new HashMap<>();
        params.put("range", Range);
        params.put("condition", "2");
        params.put("type", "2");
        params.put("lat", lat);
        params.put("lng", lng);
        getGoodSourceList(params, onGetGoodSourceDataListener);
    }


    @Override
    public void getGoodDiscData(String pid, String userId, OnGetGoodSourceDataListener onGetGoodSourceDataListener) {
        // method 0 asks by one area (fromArea), any other by the route fromArea → toArea.
        Map<String, String> params = new HashMap<>();
        params.put("type", "GoodDisc");
        params.put("huiyuan_id", userId);
        params.put("pid", pid);
        // Numbers become text by concatenation. For example, method 1, fromArea 110000 and toArea
        // 120000 send "1", "110000" and "120000", while method 0 sends toArea as "0" whatever
        // setToArea stored.
        params.put("method", method + "");
        params.put("fromArea", fromArea + "");
        params.put("toArea", method == 0 ? "0" : toArea + "");
        getGoodSourceList(params, onGetGoodSourceDataListener);
    }

    @Override
    public void setFromArea(int fromArea) {
        // Only stored here; nothing is sent until getGoodDiscData runs.
        this.fromArea = fromArea;
    }

    @Override
    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public void setToArea(int toArea) {
        this.toArea = toArea;
    }

    @Override
    public void getManagerList(HashMap<String, String> params, final OnGetGoodSourceDataListener onGetGoodSourceDataListener) {
        // Uses a different endpoint and type from the shared list query and adds no custId, but
        // parses the response the same way.
        params.put("type", "GetGoodsList1");
        HttpRequest.instance().sendGet("https://api.freight.example/ManageData.ashx?", params, GoodsSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int i, String msg) {
                onGetGoodSourceDataListener.onFailed(msg);
                // A server error reaches both listeners: onFailed first, then noData.
                if (internetErrorListener != null) {
                    internetErrorListener.noData();
                }
            }

            @Override
            public void onNetError(Exception e) {
                // On a network error only the error listener is told, so a caller without one gets
                // no callback at all.
                if (internetErrorListener != null) {
                    internetErrorListener.netError();
                }
            }

            @Override
            public void onResponse(String s) {
                ArrayList<GoodsSource> list = new ArrayList<GoodsSource>();
                // An empty body counts as success with an empty list; onSuccess fires before
                // noData.
                if (s.equals("")) {
                    onGetGoodSourceDataListener.onSuccess(list);
                    if (internetErrorListener != null) {
                        internetErrorListener.noData();
                    }
                    return;
                }
                try {
                    JSONArray carResponse = new JSONArray(s);
                    for (int i = 0, size = carResponse.length(); i < size; i++) {
                        // AreaUtils.getArea's return value is what gets stored, not the freshly
                        // parsed object.
                        list.add(AreaUtils.getArea(GoodsSource.parseGoodSource(carResponse.getJSONObject(i))));
                    }
                    // For "[]" noData fires here, and onSuccess still runs below with the empty
                    // list.
                    if (list.size() <= 0) {
                        if (internetErrorListener != null) {
                            internetErrorListener.noData();
                        }
                    }
                } catch (JSONException e) {
                    // Returning skips onSuccess, so the items already parsed are discarded and the
                    // caller sees only the failure.
                    onGetGoodSourceDataListener.onFailed("json解析错误");
                    e.printStackTrace();
                    return;
                }
                onGetGoodSourceDataListener.onSuccess(list);
            }
        });

    }


    /**
     * Shared by getPrimaryDataGoodSource, getGoodSourceByCondition, getNearByGoodSource and
     * getGoodDiscData. It dereferences the current user, so a user must be logged in before any of
     * them is called.
     */
    private void getGoodSourceList(Map<String, String> params, final OnGetGoodSourceDataListener onGetGoodSourceDataListener) {
        // Always overwrites custId with the logged-in user's id, so a caller cannot query on
        // behalf of another customer id.
        params.put("custId", WTUserManager.INSTANCE.getCurrentUser().userId + "");
        // Logs the full parameter map at error level before every list request.
        Log.e("ZYY","货源列表请求参数"+params.toString());
        HttpRequest.instance().sendGet("https://api.freight.example/GetHuo.ashx", params, GoodsSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int i, String msg) {
                onGetGoodSourceDataListener.onFailed(msg);
                if (internetErrorListener != null) {
                    internetErrorListener.noData();
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (internetErrorListener != null) {
                    internetErrorListener.netError();
                }
            }

            @Override
            public void onResponse(String s) {
                ArrayList<GoodsSource> list = new ArrayList<GoodsSource>();
                // Same order as the manager list: the data listener gets the empty list first,
                // then the error listener gets noData.
                if (s.equals("")) {
                    onGetGoodSourceDataListener.onSuccess(list);
                    if (internetErrorListener != null) {
                        internetErrorListener.noData();
                    }
                    return;
                }
                try {
                    JSONArray carResponse = new JSONArray(s);
                    for (int i = 0, size = carResponse.length(); i < size; i++) {
                        // One malformed element throws JSONException and the whole response falls
                        // into the catch below.
                        list.add(AreaUtils.getArea(GoodsSource.parseGoodSource(carResponse.getJSONObject(i))));
                    }
                    if (list.size() <= 0) {
                        if (internetErrorListener != null) {
                            internetErrorListener.noData();
                        }
                    }
                } catch (JSONException e) {
                    // The fixed parse-error message is all the caller receives; the stack trace
                    // goes only to standard error.
                    onGetGoodSourceDataListener.onFailed("json解析错误");
                    e.printStackTrace();
                    return;
                }
                onGetGoodSourceDataListener.onSuccess(list);
            }
        });
    }

    @Override
    public void publishGoodSourceFreeBear(HashMap<String, String> params, final OnGetResponseDataListener onGetResponseDataListener) {
        // All publish variants send Operating "1" and the edit variants send "2". trans_mode
        // separates the kinds: 1 here with ChengYunType "2", 1 for company, 3 for same-town, 2 for
        // long distance and 0 for call-car.
        params.put("type", "addGoods");
        params.put("Operating", "1");
        params.put("trans_mode", "1");
        params.put("ChengYunType", "2");
        publishAndEditGoodSource(params, onGetResponseDataListener);
    }

    @Override
    public void publishGoodSourceByCompany(HashMap<String, String> params, final OnGetResponseDataListener onGetResponseDataListener) {
        params.put("type", "addGoods");
        params.put("trans_mode", "1");
        // Only the company and long-distance publishes and the long-distance edit add this android
        // marker.
        params.put("android", "android");
        params.put("Operating", "1");
        publishAndEditGoodSource(params, onGetResponseDataListener);
    }

    @Override
    public void publishGoodSourceSameTown(HashMap<String, String> params, final OnGetResponseDataListener onGetResponseDataListener) {
        params.put("type", "addGoods");
        params.put("trans_mode", "3");
        params.put("Operating", "1");
        // Same-town publishing carries msgType "tcps"; sameTownPriceTrail sends the same value.
        params.put("msgType", "tcps");
        publishAndEditGoodSource(params, onGetResponseDataListener);
    }

    @Override
    public void publishLongDistanceGood(HashMap<String, String> params, OnGetResponseDataListener onGetResponseDataListener) {
        // Reads the current user once and takes UserType, huiyuan_id and huiyuan_name from it.
        // isChangqi "1", an empty shuliang and goods_type "0" mark a new long-distance listing.
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        params.put("type", "addGoods");
        params.put("Operating", "1");
        params.put("trans_mode", "2");
        params.put("UserType", "" + currentUser.getUserType());
        params.put("huiyuan_id", currentUser.userId + "");
        params.put("huiyuan_name", currentUser.getUserName());
        params.put("android", "android");
        params.put("isChangqi", "1");
        params.put("shuliang", "");
        params.put("goods_type", "0");
        publishAndEditGoodSource(params, onGetResponseDataListener);

    }

    @Override
    public void editLongDistanceGood(HashMap<String, String> params, OnGetResponseDataListener onGetResponseDataListener) {
        params.put("type", "addGoods");
        params.put("Operating", "2");
        params.put("trans_mode", "2");
        params.put("android", "android");
        // The edit flips these fields relative to publish: isChangqi "0", shuliang "1", yxq blank
        // and goods_type "2".
        params.put("isChangqi", "0");
        params.put("shuliang", "1");
        params.put("yxq", "");
        params.put("goods_type", "2");
        // Calls getCurrentUser three times; each call must return a non-null user.
        params.put("UserType", WTUserManager.INSTANCE.getCurrentUser().getUserType() + "");
        params.put("huiyuan_id", WTUserManager.INSTANCE.getCurrentUser().userId + "");
        params.put("huiyuan_name", WTUserManager.INSTANCE.getCurrentUser().getUserName());
        publishAndEditGoodSource(params, onGetResponseDataListener);

    }

    @Override
    public void publishCallCarGood(HashMap<String, String> params, OnGetResponseDataListener onGetResponseDataListener) {
        params.put("type", "addGoods");
        params.put("Operating", "1");
        // Call-car goods use trans_mode "0" for both publish and edit, which differ only in
        // Operating.
        params.put("trans_mode", "0");
        publishAndEditGoodSource(params, onGetResponseDataListener);
    }

    @Override
    public void editCallCarGood(HashMap<String, String> params, OnGetResponseDataListener onGetResponseDataListener) {
        params.put("type", "addGoods");
        params.put("Operating", "2");
        params.put("trans_mode", "0");
        publishAndEditGoodSource(params,

                onGetResponseDataListener);
    }

    @Override
    public void zeroLinePriceTrail(HashMap<String, String> params, OnGetResponseDataListener onGetResponseDataListener) {
        // Price trials use type "Goods" rather than "addGoods". This zero-line trial sends no
        // Operating or trans_mode keys.
        params.put("type", "Goods");
        params.put("msgType", "zxzd_price");
        priceTrail(params, onGetResponseDataListener);
    }

    @Override
    public void sameTownPriceTrail(HashMap<String, String> params, OnGetResponseDataListener onGetResponseDataListener) {
        // Mirrors the same-town publish fields so the trial price is computed for the same kind of
        // order.
        params.put("type", "Goods");
        params.put("Operating", "1");
        params.put("trans_mode", "3");
        params.put("msgType", "tcps");
        priceTrail(params, onGetResponseDataListener);
    }

    private void priceTrail(HashMap<String, String> params, final OnGetResponseDataListener onGetResponseDataListener) {
        // Posts to the same AddData2 endpoint as publishing, but without the trailing question
        // mark in the URL.
        HttpRequest.instance().sendPost("https://api.freight.example/AddData2.ashx", params, GoodsSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetResponseDataListener.Failed(errorMsg);
            }

            @Override
            public void onNetError(Exception e) {
                if (internetErrorListener != null) {
                    internetErrorListener.netError();
                }
            }

            @Override
            public void onResponse(String response) {
                // Any non-empty body counts as success and is passed on raw. An empty body calls
                // Failed with the empty string as its message.
                if (response.length() > 0) {
                    onGetResponseDataListener.Success(response);
                } else {
                    onGetResponseDataListener.Failed(response);
                }
            }
        });

    }

    @Override
    public void rePublishGood(String Id, final OnGetResponseDataListener onGetResponseDataListener) {
        // Re-publishing sends operType "2". confirmGoodWasSent sends operType "3" with state "0".
        // Both target operObj "1" on the manage endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("Id", Id);
        params.put("operType", "2");
        params.put("operObj", "1");
        operateGoodSource(params, onGetResponseDataListener);

    }

    @Override
    public void confirmGoodWasSent(String Id, OnGetResponseDataListener onGetResponseDataListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Id", Id);
        params.put("operType", "3");
        params.put("operObj", "1");
        params.put("state", "0");
        operateGoodSource(params, onGetResponseDataListener);

    }

    private void operateGoodSource(HashMap<String, String> params, OnGetResponseDataListener onGetResponseDataListener) {
        // Sets operObj to "1" again so every manage request carries it; both callers here already
        // put the same value.
        params.put("operObj", "1");
        // Goes through the local sendGet helper, which uses this instance as the request tag.
        sendGet("https://api.freight.example/Manage.ashx", params, onGetResponseDataListener);
    }

    private void publishAndEditGoodSource(HashMap<String, String> params, final OnGetResponseDataListener onGetResponseDataListener) {
        // Unlike priceTrail, even an empty body is handed to Success, so the caller must inspect
        // the text to tell acceptance from refusal.
        HttpRequest.instance().sendPost("https://api.freight.example/AddData2.ashx?", params, GoodsSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetResponseDataListener.Failed(errorMsg);
            }

            @Override
            public void onNetError(Exception e) {
                if (internetErrorListener != null) {
                    internetErrorListener.netError();
                }
            }

            @Override
            public void onResponse(String response) {
                onGetResponseDataListener.Success(response);
            }
        });
    }

    private void sendGet(String url, HashMap<String, String> params, final OnGetResponseDataListener onGetResponseDataListener) {
        // Passes the instance itself as the tag argument, where the other requests pass a Class.
        HttpRequest.instance().sendGet(url, params, this, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetResponseDataListener.Failed(errorMsg);
            }

            @Override
            public void onNetError(Exception e) {
                if (internetErrorListener != null) {
                    internetErrorListener.netError();
                }
            }

            @Override
            public void onResponse(String response) {
                // Hands back the raw response text with no parsing or emptiness check.
                onGetResponseDataListener.Success(response);
            }
        });
    }

    @Override
    public void setInternetErrorListener(IOnInternetErrorModule.InternetErrorListener internetErrorListener) {
        // Can be replaced at any time; a pending request reports to whichever listener is set when
        // its callback fires.
        this.internetErrorListener = internetErrorListener;
    }

    @Override
    public void oneKeyMatchGood(String fromId, String pid, final OnGetGoodSourceDataListener onGetGoodSourceDataListener) {
        // Uses a fresh map, so no caller map is changed. The current user's id and the device IMEI
        // identify the requester.
        Map<String, String> params = new HashMap<>();
        params.put("from_area", fromId);
        params.put("pid", pid);
        params.put("type", "newPeiHuo");
        params.put("huiyuan_id", "" + WTUserManager.INSTANCE.getCurrentUser().userId);
        // String.valueOf turns the value returned by getIMEI into text for the query string.
        params.put("IMEI", String.valueOf(WtHeader.getIMEI(context)));
        params.put("xianzhi", "1");
        HttpRequest.instance().sendGet("https://api.freight.example/PostData.ashx", params, GoodsSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetGoodSourceDataListener.onFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // TextUtils.isEmpty covers both null and "". An empty result never reaches
                // onSuccess here: it goes to noData, or to onFailed when there is no error
                // listener.
                if (TextUtils.isEmpty(response)) {
                    if (internetErrorListener != null){
                        internetErrorListener.noData();
                    }else{
                        onGetGoodSourceDataListener.onFailed("没有获取到数据");
                    }
                } else {
                    ArrayList<GoodsSource> list = new ArrayList<GoodsSource>();
                    try {
                        JSONArray carResponse = new JSONArray(response);
                        for (int i = 0, size = carResponse.length(); i < size; i++) {
                            list.add(AreaUtils.getArea(GoodsSource.parseGoodSource(carResponse.getJSONObject(i))));
                        }
                        // An empty array "[]" still reaches onSuccess with an empty list after
                        // noData, unlike an empty body.
                        if (list.size() <= 0) {
                            if (internetErrorListener != null) {
                                internetErrorListener.noData();
                            }
                        }
                    } catch (JSONException e) {
                        onGetGoodSourceDataListener.onFailed("json解析错误");
                        e.printStackTrace();
                        return;
                    }
                    onGetGoodSourceDataListener.onSuccess(list);
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (internetErrorListener !=null){
                    // Timeouts get their own timeOut signal. Without an error listener, every
                    // network failure falls back to onFailed with a fixed message.
                    if (e instanceof TimeoutException){
                        internetErrorListener.timeOut();
                    }else{
                        internetErrorListener.netError();
                    }
                }else {
                    onGetGoodSourceDataListener.onFailed("网络异常");
                }
            }
        });
    }

    @Override
    public void getMarkedGoods(HashMap<String, String> params, final OnGetGoodSourceDataListener onGetGoodSourceDataListener) {
        params.put("type","subscribe");
        params.put("ver_version","1");
        HttpRequest.instance().sendGet("https://api.freight.example/CheYuan.ashx",params,GoodsSourceImpl.class,new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetGoodSourceDataListener.onFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // An empty body and a zero-length array are handled alike. onSuccess fires only
                // when at least one item was parsed.
                if (TextUtils.isEmpty(response)) {
                    if (internetErrorListener!=null){
                        internetErrorListener.noData();
                    }else {
                        onGetGoodSourceDataListener.onFailed("没有获取到数据");
                    }
                } else {
                    ArrayList<GoodsSource> list=new ArrayList<GoodsSource>();
                    try {
                        JSONArray carResponse = new JSONArray(response);
                        int size = carResponse.length();
                        if (size>0){
                            for (int i = 0; i < size; i++) {
                                list.add(AreaUtils.getArea(GoodsSource.parseGoodSource(carResponse.getJSONObject(i))));
                            }
                            // Called inside the try, so an exception in any element cancels the
                            // success call, and onFailed follows instead.
                            onGetGoodSourceDataListener.onSuccess(list);
                        }else {
                            if (internetErrorListener!=null){
                                internetErrorListener.noData();
                            }else {
                                onGetGoodSourceDataListener.onFailed("没有获取到数据");
                            }
                        }
                    } catch (JSONException e) {
                        onGetGoodSourceDataListener.onFailed("json解析错误");
                        // No return is needed here: onSuccess sits inside the try, so control
                        // simply ends after onFailed.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onNetError(Exception e) {
                // Same timeout split and fallback as oneKeyMatchGood.
                if (internetErrorListener!=null){
                    if (e instanceof TimeoutException){
                        internetErrorListener.timeOut();
                    }else {
                        internetErrorListener.netError();
                    }
                }else {
                    onGetGoodSourceDataListener.onFailed("网络异常");
                }
            }
        });
    }
}
