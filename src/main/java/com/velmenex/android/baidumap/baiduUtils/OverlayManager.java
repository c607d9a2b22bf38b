/*
 * Puts the overlays a subclass describes onto a BaiduMap and keeps what the map returns. addToMap
 * must run first, because zoomToSpan reads only the kept list and has nothing to center on before
 * then. The click methods are left to subclasses, and nothing here wires them to the map.
 */
package com.velmenex.android.baidumap.baiduUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组覆盖物：子类给出要画的覆盖物，并处理标注和折线的点击。
 */
public abstract class OverlayManager {
    private final BaiduMap mBaiduMap;
    /**
     * Only ever appended to, so a second addToMap adds every option to the map again.
     */
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public abstract boolean onMarkerClick(Marker marker);

    public abstract boolean onPolylineClick(Polyline polyline);

    /**
     * 将所有覆盖物添加到地图上
     */
    public final void addToMap() {
        List<OverlayOptions> options = getOverlayOptions();
        if (mBaiduMap == null || options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 缩放地图，使所有标注都在视野内（以标注的中心为地图中心）
     */
    public void zoomToSpan() {
        // Takes the plain mean of the marker positions. For example, markers at (30, 120) and (32,
        // 122) center the map on (31, 121). Only the center moves, not the zoom.
        double lat = 0, lng = 0;
        int count = 0;
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                lat += ((Marker) overlay).getPosition().latitude;
                lng += ((Marker) overlay).getPosition().longitude;
                count++;
            }
        }
        // With no marker the map is left alone, which also keeps the division from being 0 / 0.
        if (count > 0) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / count, lng / count)));
        }
    }
}
