// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.MKSearch). Its searches are online services of the
// map maker, unreachable here; it answers as the new SDK's stand-in does, with the same code: a driving
// search answers the straight route between its two points (RoutePlanSearch.straightRoute: great-circle
// metres at 60 km/h), or ERROR_RESULT_NOT_FOUND without both points; a nearby POI search answers
// ERROR_NETWORK_CONNECT with no result (PoiSearch). Answers come on the main thread after the call.
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchService;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
    public static final int ERROR_NETWORK_CONNECT = 2;
    public static final int ERROR_RESULT_NOT_FOUND = 100;
    public static final int TYPE_POI_LIST = 11;

    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return manager != null;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        final MKSearchListener target = listener;
        List<LatLng> ends = new ArrayList<>();
        for (MKPlanNode node : new MKPlanNode[]{start, end}) {
            if (node != null && node.pt != null) {
                ends.add(new LatLng(node.pt.getLatitudeE6() / 1e6, node.pt.getLongitudeE6() / 1e6));
            }
        }
        DrivingRouteLine line = RoutePlanSearch.straightRoute(ends);
        final MKRoute route = line == null ? null : new MKRoute();
        if (route != null) {
            route.points.add(start.pt);
            route.points.add(end.pt);
        }
        if (target != null) {
            SearchService.post(() -> target.onGetDrivingRouteResult(route,
                    route == null ? ERROR_RESULT_NOT_FOUND : 0));
        }
        return target == null ? -1 : 0;
    }

    public int poiSearchNearBy(String key, GeoPoint center, int radius) {
        final MKSearchListener target = listener;
        return SearchService.answerUnreachable(new PoiResult(), target == null ? null
                : result -> target.onGetPoiResult(null, TYPE_POI_LIST, ERROR_NETWORK_CONNECT)) ? 0 : -1;
    }
}
