/*
 * Contract for the company library, where all three calls take a parameter map and report through
 * the same list listener, so getCall and getPhoneNumber also answer with a list.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.PublishGoodLibraryData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The goods owners' company library (QiYeKu.ashx, see GetLibraryImpl).
 */
public interface IGetLibraryModule extends IOnInternetErrorModule {

    void getlibraryData(HashMap<String, String> params, OnGetLibraryDataListener listener);

    void getCall(HashMap<String, String> params, OnGetLibraryDataListener listener);

    void getPhoneNumber(HashMap<String, String> params, OnGetLibraryDataListener listener);

    interface OnGetLibraryDataListener {
        /**
         * The same list callback serves data, call and phone-number requests.
         */
        void onSuccess(ArrayList<PublishGoodLibraryData> list);

        void onFailed(String msg);
    }
}
