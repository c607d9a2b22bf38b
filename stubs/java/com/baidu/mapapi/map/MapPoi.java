// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapPoi): a place label tapped on the map.
package com.baidu.mapapi.map;

public class MapPoi {
}
