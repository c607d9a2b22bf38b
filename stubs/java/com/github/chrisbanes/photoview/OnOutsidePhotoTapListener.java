// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves: see PhotoView.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** A tap on the view outside the shown picture. */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
