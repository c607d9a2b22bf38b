// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.CityInfo): a city suggested by a POI search.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
