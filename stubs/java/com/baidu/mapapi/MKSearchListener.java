// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.MKSearchListener): the answers of an MKSearch; error
// 0 is success, else one of MKSearch's ERROR_ codes and no result.
package com.baidu.mapapi;

import java.util.List;

public interface MKSearchListener {
    void onGetDrivingRouteResult(MKRoute route, int error);

    void onGetPoiResult(List<MKPoiInfo> pois, int type, int error);
}
