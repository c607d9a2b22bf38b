/*
 * Declares the goods-source operations: loading goods lists (by city, nearby, by condition,
 * matched), publishing and editing several kinds of goods, price trials, confirming, republishing
 * and logging calls. List loads report through OnGetGoodSourceDataListener with an error text or
 * the goods. Publish, edit and status actions report through OnGetResponseDataListener with a
 * message. It extends IOnInternetErrorModule, so an InternetErrorListener can also be set.
 * setFromArea, setToArea and setMethod take no listener; they hold filter state that a later load
 * such as getGoodDiscData reads, so they must be called before it.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.GoodsSource;

import java.util.ArrayList;
import java.util.HashMap;

public interface IGoodsSourceModule extends IOnInternetErrorModule {

    void getPrimaryDataGoodSource(String currentCity, HashMap<String, String> params, OnGetGoodSourceDataListener listener);

    void getNearByGoodSource(String lat, String lng, String range, OnGetGoodSourceDataListener listener);

    void getGoodSourceByCondition(String pid, HashMap<String, String> params, OnGetGoodSourceDataListener listener);

    /**
     * Area ids are ints; 0 means anywhere, so setting both areas to 0 leaves the route unfiltered.
     */
    void setFromArea(int fromArea);

    void setToArea(int toArea);

    void setMethod(int method);

    void publishCallCarGood(HashMap<String, String> map, OnGetResponseDataListener listener);

    void publishLongDistanceGood(HashMap<String, String> map, OnGetResponseDataListener listener);

    void publishGoodSourceFreeBear(HashMap<String, String> map, OnGetResponseDataListener listener);

    void publishGoodSourceByCompany(HashMap<String, String> map, OnGetResponseDataListener listener);

    void sameTownPriceTrail(HashMap<String, String> map, OnGetResponseDataListener listener);

    void zeroLinePriceTrail(HashMap<String, String> map, OnGetResponseDataListener listener);

    void publishGoodSourceSameTown(HashMap<String, String> map, OnGetResponseDataListener listener);

    void doCallUpload(HashMap<String, String> map, OnGetGoodSourceDataListener listener);

    void getMarkedGoods(HashMap<String, String> map, OnGetGoodSourceDataListener listener);

    void getManagerList(HashMap<String, String> map, OnGetGoodSourceDataListener listener);

    /**
     * The goods "plate" (GoodSourcePlateActivity): one page of open goods, by the area or the route
     * set through setMethod/setFromArea/setToArea (area id 0 = anywhere).
     */
    void getGoodDiscData(String pid, String userId, OnGetGoodSourceDataListener listener);

    /**
     * Result callback shared by the list loads and by doCallUpload, getMarkedGoods, getManagerList
     * and oneKeyMatchGood: onFailed carries an error text, onSuccess the parsed goods.
     */
    interface OnGetGoodSourceDataListener {
        void onFailed(String errMsg);

        void onSuccess(ArrayList<GoodsSource> goodsSources);
    }

    /**
     * Result callback for publish, edit, confirm and repost actions; its method names start with a
     * capital letter, unlike the other two callbacks here.
     */
    interface OnGetResponseDataListener {
        void Success(String msg);

        void Failed(String errMsg);
    }

    void confirmGoodWasSent(String id, OnGetResponseDataListener listener);

    void rePublishGood(String id, OnGetResponseDataListener listener);

    void editCallCarGood(HashMap<String, String> map, OnGetResponseDataListener listener);

    void editLongDistanceGood(HashMap<String, String> map, OnGetResponseDataListener listener);

    void oneKeyMatchGood(String fromId, String pid, OnGetGoodSourceDataListener listener);

    /**
     * Unlike doCallUpload, the outcome comes back as a raw data string through CallRequest.
     */
    void getCall(HashMap<String, String> params, CallRequest callRequest);

    interface CallRequest {
        void onSuccess(String data);

        void onFailed(String msg);
    }
}
