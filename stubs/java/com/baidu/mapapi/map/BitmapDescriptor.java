// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BitmapDescriptor): the image of a marker, kept
// as its resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;
    /** The view an image was made from (fromView); nothing is drawn, so the view itself is kept. */
    final android.view.View view;

    BitmapDescriptor(int resourceId) {
        this(resourceId, null);
    }

    BitmapDescriptor(int resourceId, android.view.View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public void recycle() {
    }
}
