// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiResult).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi = new ArrayList<>();
    private final List<com.baidu.mapapi.search.core.CityInfo> suggestCityList = new ArrayList<>();

    public List<com.baidu.mapapi.search.core.CityInfo> getSuggestCityList() {
        return suggestCityList;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
