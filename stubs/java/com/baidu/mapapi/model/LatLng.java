// Stand-in for the Baidu Map SDK (com.baidu.mapapi.model.LatLng), which no registry serves: a plain
// latitude/longitude pair (fields as the SDK names them, so Gson writes and reads the same JSON).
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
