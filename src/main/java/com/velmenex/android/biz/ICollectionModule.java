/*
 * Contract for the user's collections (favourites) and related server calls. Five kinds can be
 * collected: car sources, goods sources, logic lines, allot lines and companies. Each kind has a
 * list call keyed by custId and confirm and cancel calls keyed by collectId. Apart from the five
 * kinds it also fetches collection counts, uploads call records and finds collected lines, each
 * reporting through one of the listeners below.
 */
package com.velmenex.android.biz;

import com.google.gson.JsonArray;
import com.velmenex.android.bean.MineCollectBean;
import com.velmenex.android.bean.SeachLineResponse;

import java.util.HashMap;
import java.util.List;

/**
 * The user's collections (favourites) and the related counters and call records
 * (see CollectionImpl).
 */
public interface ICollectionModule extends IOnInternetErrorModule {

    /**
     * Summary of the user's collections, delivered as a MineCollectBean.
     */
    void getCollectionInfo(OnGetCollectionListener onGetCollectionListener);

    /**
     * Uploads a call record from the given parameter map; the callback shares the method's name.
     */
    void doCallUpload(HashMap<String, String> paramMap, doCallUpload getListener);

    /**
     * Each list call hands the raw Gson JsonArray to the listener, so turning it into typed
     * objects is left to the caller.
     */
    void getCollectionListCarSource(String custId, OnGetCollectionListListener onGetCollectionListListener);

    void getCollectionListGoodSource(String custId, OnGetCollectionListListener onGetCollectionListListener);

    void getCollectionListLogicLine(String custId, OnGetCollectionListListener onGetCollectionListListener);

    void getCollectionListAllotLine(String custId, OnGetCollectionListListener onGetCollectionListListener);

    void getCollectionListCompany(String custId, OnGetCollectionListListener onGetCollectionListListener);

    /**
     * Cancel and confirm both take the collection id and report only success or failure.
     */
    void cancelCollectionCarSource(String collectId, OnOperateCollectionListener onOperateCollectionListener);

    void confirmCollectionCarSource(String collectId, OnOperateCollectionListener onOperateCollectionListener);

    void cancelCollectionGoodSource(String collectId, OnOperateCollectionListener onOperateCollectionListener);

    void confirmCollectionGoodSource(String collectId, OnOperateCollectionListener onOperateCollectionListener);

    void cancelCollectionLogicLine(String collectId, OnOperateCollectionListener onOperateCollectionListener);

    void confirmCollectionLogicLine(String collectId, OnOperateCollectionListener onOperateCollectionListener);

    void confirmCollectionAllotLine(String collectId, OnOperateCollectionListener onOperateCollectionListener);

    void cancelCollectionAllotLine(String collectId, OnOperateCollectionListener onOperateCollectionListener);

    void cancelCollectionCompany(String collectId, OnOperateCollectionListener onOperateCollectionListener);

    void confirmCollectionCompany(String collectId, OnOperateCollectionListener onOperateCollectionListener);

    /**
     * Counts come back through the list listener too, so they arrive as a JsonArray.
     */
    void getCollectionCounts(OnGetCollectionListListener getListener);

    /**
     * The call result reuses the operate listener, so only success or failure comes back.
     */
    void getCall(HashMap<String, String> paramMap, OnOperateCollectionListener getListener);

    void getCollectLines(HashMap<String, String> paramMap, onSearchLineListener getListener);

    interface OnGetCollectionListener {
        void Success(MineCollectBean mineCollectBean);

        /**
         * Failed carries no message here or in the two listeners below, so callers cannot show the
         * server's reason.
         */
        void Failed();
    }

    interface OnGetCollectionListListener {
        void Success(JsonArray jsonArray);

        void Failed();
    }

    interface OnOperateCollectionListener {
        void Success();

        void Failed();
    }

    /**
     * Unlike the others, this listener uses onSuccess and onFailed and passes an error message.
     */
    interface onSearchLineListener {
        void onSuccess(List<SeachLineResponse> lines);

        void onFailed(String msg);
    }

    interface doCallUpload {
        void Success();

        void Failed();
    }
}
