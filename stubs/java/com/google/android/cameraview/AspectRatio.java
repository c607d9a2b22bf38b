// Stand-in for Google's CameraView (com.google.android.cameraview), which no registry serves: the camera is a
// device, so this is a plain stand-in with only the members the app calls. There is no camera sensor here: the
// view opens a "camera" when started and a picture taken is a plain grey JPEG of the picture size.
package com.google.android.cameraview;

public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }
}
