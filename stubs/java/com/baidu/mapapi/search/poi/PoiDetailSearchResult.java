// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiDetailSearchResult).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
