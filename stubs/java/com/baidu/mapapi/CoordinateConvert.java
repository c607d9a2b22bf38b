// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.CoordinateConvert), which no registry serves: turns a
// GPS (WGS84) point into Baidu coordinates (BD09) for real, WGS84 to GCJ02 (the national offset, none
// outside China) then GCJ02 to BD09; the result travels in a Bundle as the SDK's does.
package com.baidu.mapapi;

import android.os.Bundle;

public final class CoordinateConvert {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateConvert() {
    }

    public static Bundle fromWgs84ToBaidu(GeoPoint point) {
        double lat = point.getLatitudeE6() / 1e6;
        double lng = point.getLongitudeE6() / 1e6;
        if (lng > 72.004 && lng < 137.8347 && lat > 0.8293 && lat < 55.8271) {
            double dLat = offsetLat(lng - 105.0, lat - 35.0);
            double dLng = offsetLng(lng - 105.0, lat - 35.0);
            double radLat = Math.toRadians(lat);
            double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
            double sqrtMagic = Math.sqrt(magic);
            lat += (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
            lng += (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        }
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        Bundle bundle = new Bundle();
        bundle.putInt("x", (int) Math.round((z * Math.cos(theta) + 0.0065) * 1e6));
        bundle.putInt("y", (int) Math.round((z * Math.sin(theta) + 0.006) * 1e6));
        return bundle;
    }

    public static GeoPoint bundleDecode(Bundle bundle) {
        return new GeoPoint(bundle.getInt("y"), bundle.getInt("x"));
    }

    private static double offsetLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        return r + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    private static double offsetLng(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        return r + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
    }
}
