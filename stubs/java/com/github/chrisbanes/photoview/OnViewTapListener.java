// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves: see PhotoView.
package com.github.chrisbanes.photoview;

import android.view.View;

/** Any tap on the view, in view pixels. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
