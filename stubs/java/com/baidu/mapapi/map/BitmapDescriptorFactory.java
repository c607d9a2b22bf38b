// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BitmapDescriptorFactory).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    /**
     * Keeps the view itself, with resource id 0; the real factory draws the view into a bitmap.
     */
    public static BitmapDescriptor fromView(android.view.View view) {
        return new BitmapDescriptor(0, view);
    }
}
