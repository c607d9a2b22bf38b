// Stand-in for PictureSelector 2.x (com.luck.picture.lib.engine.ImageEngine): how the picker loads images
// into its views. The stand-in picker uses the system's picker, which draws its own thumbnails.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
