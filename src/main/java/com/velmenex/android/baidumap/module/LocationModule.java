/*
 * Declares the contract for loading a marker position, with the result reported through the nested
 * success and failure callbacks.
 */
package com.velmenex.android.baidumap.module;

import com.baidu.mapapi.model.LatLng;

public interface LocationModule {
    void loadMarkLaltng(LatLng latLng,OnFinishedListener onFinishedListener);

    public interface OnFinishedListener{
        void onSucceedd();
        void onFailed();

    }
}
