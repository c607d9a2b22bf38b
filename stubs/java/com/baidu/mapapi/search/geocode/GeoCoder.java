// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.geocode.GeoCoder). Reverse geocoding is an
// online service of the map maker, unreachable here: each search answers NETWORK_ERROR (see SearchService).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchService;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener target = listener;
        return SearchService.answerUnreachable(new ReverseGeoCodeResult(),
                target == null ? null : target::onGetReverseGeoCodeResult);
    }

    public void destroy() {
        listener = null;
    }
}
