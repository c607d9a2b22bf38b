// Stand-in for uCrop (com.yalantis.ucrop.callback.BitmapCropCallback); the uCrop version whose API the app
// uses is not served by any registry.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
