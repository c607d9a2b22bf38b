/*
 * Declares loading banner entries for an Area and logging a call upload, plus the internet-error
 * listener inherited from IOnInternetErrorModule. The banner failure callback and both upload
 * callbacks carry no data, so callers learn only success or failure.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.BannerNewBean;
import com.velmenex.android.db.Area;

import java.util.ArrayList;
import java.util.HashMap;

public interface IWebModule extends IOnInternetErrorModule {
    void getWebInfo(Area area, OnGetWebInfoListener listener);

    void doCallUpload(HashMap<String,String>map,onHttpListener listener);
     interface onHttpListener{
        void onResponse();
        void onFailed();
    }

    interface OnGetWebInfoListener {
        void OnGetWebInfoSuccess(ArrayList<BannerNewBean> list);

        void OnGetWebInfoFailed();
    }
}
