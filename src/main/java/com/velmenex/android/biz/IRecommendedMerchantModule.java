package com.velmenex.android.biz;

import com.velmenex.android.bean.RecommendedMerchant;
import com.velmenex.android.db.Area;

import java.util.List;

public interface IRecommendedMerchantModule {
    /**
     * Filters by origin and destination Area, an int method and a goods type. The list or an error
     * text comes back through the listener.
     */
    void getMerchantList(Area fromArea, Area toArea, int method, String goodsType, OnGetMerchantListListener listener);

    interface OnGetMerchantListListener {
        void Success(List<RecommendedMerchant> merchantList);

        void Failed(String errMsg);
    }

}
