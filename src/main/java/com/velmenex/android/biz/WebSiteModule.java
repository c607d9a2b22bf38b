/*
 * Declares a lookup of nearby logistics companies around a LatLng point, with a listener that
 * receives either the WebSite list or an error text.
 */
package com.velmenex.android.biz;

import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.bean.WebSite;

import java.util.List;

/**
 * 周边物流公司 数据源
 */

public interface WebSiteModule {
    void getNearByLogisticsCompany(LatLng latLng,String source,OnGetWebSiteListListener onGetWebSiteListListener);

    interface OnGetWebSiteListListener{
        void Success(List<WebSite> webSiteList);
        void Failed(String errorMsg);
    }
}
