// Stand-in for the image viewer com.liyi.viewer, which no registry here serves: see widget/ImageViewer.
package com.liyi.viewer;

import android.widget.ImageView;

/** Puts the picture src (a URL, file or resource as the app gives it) into the viewer's page view. */
public interface ImageLoader {
    void displayImage(int position, Object src, ImageView imageView);
}
