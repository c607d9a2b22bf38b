// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.RoutePlanSearch). Route planning is an
// online service of the map maker, unreachable here: each search answers NETWORK_ERROR (see SearchService).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchService;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final OnGetRoutePlanResultListener target = listener;
        return SearchService.answerUnreachable(new DrivingRouteResult(),
                target == null ? null : target::onGetDrivingRouteResult);
    }

    public void destroy() {
        listener = null;
    }
}
