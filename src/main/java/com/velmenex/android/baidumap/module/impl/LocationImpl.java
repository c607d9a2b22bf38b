/*
 * Implements LocationModule and holds LatLng points in mlist, which starts as an empty ArrayList.
 */
package com.velmenex.android.baidumap.module.impl;

import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.baidumap.module.LocationModule;

import java.util.ArrayList;
import java.util.List;

public class LocationImpl implements LocationModule {
    List<LatLng> mlist=new ArrayList<>();

    @Override
    public void loadMarkLaltng(LatLng latLng, OnFinishedListener onFinishedListener) {

    }
}
