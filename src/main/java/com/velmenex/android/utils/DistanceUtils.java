/*
 * A lazily created singleton that formats the great-circle distance from MyApplication's last
 * Baidu location to a given point. getMeters applies the haversine formula on a sphere of radius
 * EARTH_RADIUS in metres.
 */
package com.velmenex.android.utils;

import com.baidu.location.BDLocation;
import com.velmenex.android.MyApplication;

import java.util.Locale;

/**
 * Straight-line distance from the user's last located position.
 */
public class DistanceUtils {

    private static final double EARTH_RADIUS = 6378137.0;
    private static DistanceUtils instance;

    public static synchronized DistanceUtils getInstance() {
        if (instance == null) {
            instance = new DistanceUtils();
        }
        return instance;
    }

    /**
     * " 距您850米" or " 距您12.3公里" from the last location to (latitude, longitude) (Baidu
     * coordinates); "" while the user's position is unknown.
     */
    public String getDistance(double latitude, double longitude) {
        BDLocation location = MyApplication.getBdLocation();
        // A location at exactly (0, 0) is treated as having no fix.
        if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            return "";
        }
        double meters = getMeters(location.getLatitude(), location.getLongitude(), latitude, longitude);
        // Below 1000 m the metres are cut off, not rounded, e.g. 850.9 gives 850; above that,
        // 12345 m gives 12.3 km.
        if (meters < 1000) {
            return " 距您" + (int) meters + "米";
        }
        return String.format(Locale.CHINA, " 距您%.1f公里", meters / 1000);
    }

    private static double getMeters(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // a and b are the latitude and longitude differences in radians; s is the central angle
        // between the points, and multiplying it by the radius gives metres.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
