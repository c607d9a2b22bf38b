// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.DrivingRouteLine): one planned route, as
// steps of way points, with its duration (seconds) and distance (metres).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {

    public static class DrivingStep {
        private final List<LatLng> wayPoints = new ArrayList<>();

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    private final List<DrivingStep> steps = new ArrayList<>();
    int duration;
    int distance;

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public int getDuration() {
        return duration;
    }

    public int getDistance() {
        return distance;
    }
}
