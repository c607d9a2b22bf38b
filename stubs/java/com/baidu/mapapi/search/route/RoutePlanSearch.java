// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.RoutePlanSearch). Route planning is an
// online service of the map maker, unreachable here. The route's length is what the app's jobs read, so a
// driving search answers from the request itself: one straight route from the start through the via points
// to the end, its distance the sum of the great-circle distances between them, its duration that distance
// at an average 60 km/h (the same for every policy). A search without both ends answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Metres per second at the average speed of the straight route. */
    private static final double SPEED = 60_000 / 3600.0;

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
        final DrivingRouteResult result = new DrivingRouteResult();
        List<LatLng> points = new ArrayList<>();
        if (option != null && option.from != null && option.from.location != null
                && option.to != null && option.to.location != null) {
            points.add(option.from.location);
            if (option.passBy != null) {
                for (PlanNode via : option.passBy) {
                    if (via != null && via.location != null) {
                        points.add(via.location);
                    }
                }
            }
            points.add(option.to.location);
        }
        DrivingRouteLine line = straightRoute(points);
        if (line == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.getRouteLines().add(line);
        }
        if (target == null) {
            return false;
        }
        MAIN.post(() -> target.onGetDrivingRouteResult(result));
        return true;
    }

    /** The straight route through these points (a step between each two), or null for fewer than two. */
    public static DrivingRouteLine straightRoute(List<LatLng> points) {
        if (points.size() < 2) {
            return null;
        }
        DrivingRouteLine line = new DrivingRouteLine();
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
            step.getWayPoints().add(points.get(i - 1));
            step.getWayPoints().add(points.get(i));
            line.getAllStep().add(step);
            metres += distance(points.get(i - 1), points.get(i));
        }
        line.distance = (int) Math.round(metres);
        line.duration = (int) Math.round(metres / SPEED);
        return line;
    }

    public void destroy() {
        listener = null;
    }

    /** Great-circle distance in metres (the earth a sphere of radius 6371 km). */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
