// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiSearch). Place search is an online
// service of the map maker, unreachable here: each search answers NETWORK_ERROR (see SearchService).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchService;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final OnGetPoiSearchResultListener target = listener;
        return SearchService.answerUnreachable(new PoiResult(), target == null ? null : target::onGetPoiResult);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final OnGetPoiSearchResultListener target = listener;
        return SearchService.answerUnreachable(new PoiResult(), target == null ? null : target::onGetPoiResult);
    }

    public void destroy() {
        listener = null;
    }
}
