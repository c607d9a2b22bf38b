// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.MKMapViewListener): told when the map has moved or
// zoomed (see MapController).
package com.baidu.mapapi;

public interface MKMapViewListener {
    void onMapMoveFinish();
}
