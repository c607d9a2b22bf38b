/*
 * Receives raw camera frame bytes, the camera, orientation and horizontal-flip flag.
 */
package com.velmenex.android.camera;

import android.hardware.Camera;

public interface CameraDataCallback {
    void onGetCameraData(byte[] data, Camera camera, int orientation, int flipHorizontal);
}
