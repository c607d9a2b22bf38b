/*
 * Declares a lookup of pickings near a latitude and longitude within a range, all passed as
 * strings, answered with a list or an error text.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.Picking;

import java.util.ArrayList;

public interface IPickingModule {

    void getNearByPicking(String lat, String lng, String range, OnGetPickingListListener listener);

    interface OnGetPickingListListener {
        void Success(ArrayList<Picking> pickings);

        void Failed(String errMsg);
    }
}
