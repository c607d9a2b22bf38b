// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.MKPlanNode): one end of a route search, a named place
// or a point.
package com.baidu.mapapi;

public class MKPlanNode {
    public String name;
    public GeoPoint pt;
}
