// Stand-in for PhotoView (com.github.chrisbanes.photoview.OnViewTapListener): told of a tap on a PhotoView.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
