// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.Projection): pixels of the MapView against points,
// computed for real in Web Mercator with 256-pixel tiles (the world 256 * 2^zoom pixels wide), the view's
// centre at the map's centre.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
    private final double centerX;
    private final double centerY;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(GeoPoint center, int zoom, int width, int height) {
        worldSize = 256 * Math.pow(2, zoom);
        centerX = x(center.getLongitudeE6(), worldSize);
        centerY = y(center.getLatitudeE6(), worldSize);
        this.width = width;
        this.height = height;
    }

    public Point toPixels(GeoPoint point, Point out) {
        Point result = out == null ? new Point() : out;
        result.x = (int) Math.round(x(point.getLongitudeE6(), worldSize) - centerX + width / 2.0);
        result.y = (int) Math.round(y(point.getLatitudeE6(), worldSize) - centerY + height / 2.0);
        return result;
    }

    public GeoPoint fromPixels(int px, int py) {
        double x = px - width / 2.0 + centerX;
        double y = py - height / 2.0 + centerY;
        double lng = x / worldSize * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
    }

    static boolean fits(int latSpanE6, int lngSpanE6, GeoPoint center, int zoom, int width, int height) {
        double world = 256 * Math.pow(2, zoom);
        int half = latSpanE6 / 2;
        double h = Math.abs(y(center.getLatitudeE6() + half, world) - y(center.getLatitudeE6() - half, world));
        return lngSpanE6 / 360e6 * world <= width && h <= height;
    }

    private static double x(int lngE6, double world) {
        return (lngE6 / 1e6 + 180.0) / 360.0 * world;
    }

    private static double y(int latE6, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latE6 / 1e6))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
