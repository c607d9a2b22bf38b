/*
 * Declares order operations: loading the receipt list, logging a call and confirming a receipt.
 * Each has its own two-method callback; the receipt list arrives parsed into Receipt objects,
 * while CallResult and RequestResultReceipt carry plain text.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.Receipt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IMyOrderModule {
    void getDataFromServer(Map<String, String> map, RequestResult requestResult);

    void getCall(HashMap<String, String> paramMap, CallResult callResult);

    void getDataConfirmReceipt(Map<String, String> map, RequestResultReceipt requestResult);

    interface RequestResult {
        void onSuccess(List<Receipt> receipt);

        void onFailed(String msg);
    }

    interface CallResult {
        void onSuccess(String msg);

        void onFailed(String msg);
    }

    interface RequestResultReceipt {
        void onSuccess(String msg);

        void onFailed(String msg);
    }

}
