/*
 * Declares the special-line operations and the listener types each one reports through. Every
 * method returns void, so results reach the caller only through the listener passed in. Management
 * actions report a raw response string, queries report parsed beans or lists, and charge requests
 * report only success or failure. The two requestCharge overloads differ only in whether vehicle
 * ids are supplied.
 */
package com.velmenex.android.aboutline.module;

import com.velmenex.android.bean.Picking;
import com.velmenex.android.bean.SeachLineResponse;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.bean.NearbySpeLine;
import com.velmenex.android.bean.SpeLineDetailRP;

import java.util.List;
import java.util.Map;

public interface SpeLineModule {

    /**
     * 改变调度优先权
     * @param id
     * @param priority
     * @param onGetSpeLineResponseListener
     */
    void changeSpeLinePriority(String id,int priority, OnGetSpeLineResponseListener onGetSpeLineResponseListener);

    /**
     *删除专车
     * @param id
     */
    void deleteSpeLine(String id, OnGetSpeLineResponseListener onGetSpeLineResponseListener);
    /**
     *刷新专车
     * @param id
     */
    void rePublishSpeLine(String id, OnGetSpeLineResponseListener onGetSpeLineResponseListener);

    /**
     *发布地点专车
     * @param params
     * @param onGetSpeLineResponseListener
     */
    void publishSpeLine(Map<String, String> params, OnGetSpeLineResponseListener onGetSpeLineResponseListener);

    /**
     *编辑地点专车
     * @param params
     * @param onGetSpeLineResponseListener
     */
    void editSpeLine(Map<String, String> params,OnGetSpeLineResponseListener onGetSpeLineResponseListener);

    /**
     * 计划中 调拨车辆
     * @param params
     * @param onGetNearByWebsiteListener
     */
    void  getNearbyAllot(Map<String, String> params, OnGetNearByWebsiteListener onGetNearByWebsiteListener);
    /**
     * 计划中 货车
     * @param params
     * @param onGetNearByWebsiteListener
     */
    void  getNearbyLogistics(Map<String, String> params, OnGetNearByWebsiteListener onGetNearByWebsiteListener);

    /**
     * 获取专车详情列表
     * @param params
     * @param onSpelineDetailListener
     */
    void getSpelineDetailNew(Map<String, String> params, onSpelineDetailListener onSpelineDetailListener);

    /**
     * Reports a list of SeachLineResponse through onSearchLineListener, or a message on failure.
     */
    void getSeacerLineList(Map<String,String> params,onSearchLineListener onSearchLineListener);

    /**
     * 请求装进车辆
     *
     * @param strIds              大小车的ID
     * @param line                要充入车辆的专线
     * @param isRequestDiaoCh     是否是需要调车
     * @param requestChargeListener
     */
    void requestCharge(String strIds, SpeLine line, boolean isRequestDiaoCh, RequestChargeListener requestChargeListener);

    /**
     * 不带装进车辆 申请专车
     * @param line
     * @param isRequestDiaoCh
     * @param requestChargeListener
     */
    void requestCharge(SpeLine line, boolean isRequestDiaoCh, RequestChargeListener requestChargeListener);

    /**
     * Carries no payload, so callers learn only whether the charge request succeeded.
     */
    interface RequestChargeListener {
        void onSuccess();
        void onFailed();
    }

    /**
     * Success receives the unparsed server response, leaving parsing to the caller.
     */
    interface OnGetSpeLineResponseListener {
        void Success(String msg);
        void Failed(String msg);
        void onNetError(Exception e);
    }
    /**
     * Delivers two parallel results at once, a SpeLine list and a Picking list.
     */
    interface OnGetSpeLineListListener {
        void onSuccess(List<SpeLine> lineList, List<Picking> pickingList);
        void onFailed(String error);
        void onNetError(String error);
    }

    interface onSpelineDetailListener {
        void onSuccess(SpeLineDetailRP speLineDetail);
        void onFailed(String error);
    }

    /**
     * In SpeLineImpl both nearby queries report every failure through Failed and never through
     * onNetError.
     */
    interface  OnGetNearByWebsiteListener{
        void Success(List<NearbySpeLine> netACList);
        void Failed(String msg);
        void onNetError(String msg);
    }

    /**
     * SpeLineImpl also uses onFailed for malformed replies, passing a fixed message in place of
     * the server's.
     */
    interface onSearchLineListener{
        void onSuccess(List<SeachLineResponse> seachLineResponse);
        void onFailed(String msg);
    }



}
