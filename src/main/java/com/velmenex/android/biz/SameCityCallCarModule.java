/*
 * Declares the three server operations for same-city vehicle prices, with a listener for each.
 * Every listener has the same three outcomes: Success, Failed for server-reported errors, and
 * NetError for transport failures. They differ only in the success payload, which is a parsed
 * price list for fetching and a raw string for add, edit and delete.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.SameCityCarSourcePrice;

import java.util.List;
import java.util.Map;

public interface SameCityCallCarModule {
    void requestCarSourceFromServer(int mType,OnCarSourceListener onCarSourceListener);
    void requestAddOrEditFromServer(Map<String,String>params,OnAddOrEditListener onAddOrEditListener);
    void requestDeleteFromServer(Map<String,String>params,OnDeleteListener onDeleteListener);

    interface OnCarSourceListener{
        void Success(List<SameCityCarSourcePrice> carSourcePrices);
        void Failed(String errorMsg);
        void NetError(String errorMsg);
    }
    interface OnAddOrEditListener{
        void Success(String successInfo);
        void Failed(String errorMsg);
        void NetError(String errorMsg);
    }
    interface OnDeleteListener{
        void Success(String success);
        void Failed(String errorMsg);
        void NetError(String errorMsg);
    }
}
