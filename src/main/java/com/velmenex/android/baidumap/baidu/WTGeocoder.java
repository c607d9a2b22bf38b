/*
 * Runs one Baidu reverse-geocode for the LatLng passed to the constructor and reports the address
 * component, or a failure, through setReverseGeoCodeResult. The search starts inside the
 * constructor, so the callback has to be set immediately afterwards; a result that arrives while
 * it is still null is dropped. The GeoCoder is destroyed on the first reverse result, so each
 * instance handles exactly one lookup.
 */
package com.velmenex.android.baidumap.baidu;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class WTGeocoder implements OnGetGeoCoderResultListener {

    private GeoCoder mSearch;

    public WTGeocoder(Context context,LatLng latLng) {
        // 初始化搜索模块，注册事件监听

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // 反Geo搜索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
    }

    /**
     * Only reverse searches are issued, so forward-geocode results never need handling.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Destroyed before the result is examined, so success and failure both release the search.
        mSearch.destroy();
        // Null or failed results are reported through onReverFailed.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //发生异常
            if (this.setReverseGeoCodeResult != null) {
                this.setReverseGeoCodeResult.onReverFailed();
            }
           return;
        }
        // Success is delivered only when a callback is registered; otherwise the address detail is
        // discarded.
        if (this.setReverseGeoCodeResult!=null){

            ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
            this.setReverseGeoCodeResult.onReverSucceed(component);
        }
    }

    public void setSetReverseGeoCodeResult(WTGeocoder.setReverseGeoCodeResult setReverseGeoCodeResult) {
        this.setReverseGeoCodeResult = setReverseGeoCodeResult;
    }

    public setReverseGeoCodeResult setReverseGeoCodeResult;

    public interface  setReverseGeoCodeResult {
        void onReverSucceed(ReverseGeoCodeResult.AddressComponent component);

        void onReverFailed();
    }
}
