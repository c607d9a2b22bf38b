package com.velmenex.android;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.utils.AreaUtils;

/**
 * The user's current area: from the last Baidu location when there is one, else the area the app
 * last located or saved. Never null; with nothing known the area is blank at latitude and
 * longitude 0.
 */
public class GetUserLocation {

    private Context context;

    public GetUserLocation() {
        this(MyApplication.getContext());
    }

    public GetUserLocation(Context context) {
        this.context = context;
    }

    /**
     * The located county (or city) as stored in the area table, with the table's coordinates.
     */
    public Area getLocationArea() {
        BDLocation bdLocation = MyApplication.getBdLocation();
        Area area = null;
        if (bdLocation != null) {
            area = new AreaImpl().convertLocation2Area2(bdLocation);
        }
        if (area == null) {
            area = MyApplication.getInstance().getLocateArea();
        }
        if (area == null) {
            area = AreaUtils.getLocateArea(context);
        }
        if (area == null) {
            area = new Area();
            area.setLat("0");
            area.setLng("0");
        }
        return area;
    }

    /**
     * As getLocationArea, but with the exact located coordinates when a Baidu location is known.
     */
    public Area getLocationAreaAndLatLng() {
        Area area = getLocationArea();
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            area.setLat(String.valueOf(bdLocation.getLatitude()));
            area.setLng(String.valueOf(bdLocation.getLongitude()));
        }
        return area;
    }
}
