// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.MKRoute): a planned route, its points in order.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKRoute {
    final ArrayList<GeoPoint> points = new ArrayList<>();

    public ArrayList<GeoPoint> getPoints() {
        return points;
    }
}
