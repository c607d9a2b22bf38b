// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final android.os.Bundle extraInfo;

    Marker(LatLng position, BitmapDescriptor icon) {
        this(position, icon, null);
    }

    Marker(LatLng position, BitmapDescriptor icon, android.os.Bundle extraInfo) {
        this.position = position;
        this.icon = icon;
        this.extraInfo = extraInfo;
    }

    public android.os.Bundle getExtraInfo() {
        return extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }
}
