// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapPoi): a point of interest tapped on the map.
// The stand-in map has no points of interest, so none is ever handed out.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
