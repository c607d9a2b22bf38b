// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves: see PhotoView.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** A tap on the picture: x and y are fractions (0..1) of the shown picture's width and height. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
