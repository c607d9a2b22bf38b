package com.velmenex.android.biz;

import com.velmenex.android.bean.RecommendedMerchant;
import com.velmenex.android.db.Area;

import java.util.List;

public interface IRecommendedMerchantModule {
    /**
     * Filters by origin and destination Area, a pid and an optional line id. The list or an
     * error text comes back through the listener.
     */
    void getMerchantList(Area from, Area to, int pid, String lineId, OnGetMerchantListListener listener);

    interface OnGetMerchantListListener {
        void Success(List<RecommendedMerchant> merchantList);

        void Failed(String errMsg);
    }

}
