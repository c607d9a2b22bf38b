// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private final BitmapDescriptor icon;
    private final android.os.Bundle extraInfo;
    private final String title;

    Marker(LatLng position, BitmapDescriptor icon) {
        this(position, icon, null);
    }

    Marker(LatLng position, BitmapDescriptor icon, android.os.Bundle extraInfo) {
        this(position, icon, extraInfo, null);
    }

    Marker(LatLng position, BitmapDescriptor icon, android.os.Bundle extraInfo, String title) {
        this.position = position;
        this.icon = icon;
        this.extraInfo = extraInfo;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) {
            map.mapViewInvalidate();
        }
    }

    public android.os.Bundle getExtraInfo() {
        return extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }
}
