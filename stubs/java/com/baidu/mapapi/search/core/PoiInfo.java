// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.PoiInfo): one place found by a POI search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String phoneNum;
    public String province;
    public String city;
    public String area;
    public LatLng location;
}
