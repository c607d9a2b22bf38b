// Stand-in for Google's CameraView (com.google.android.cameraview), which no registry serves: the camera is a
// device, so this is a plain stand-in with only the members the app calls. There is no camera sensor here: the
// view opens a "camera" when started and a picture taken is a plain grey JPEG of the picture size.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FLASH_OFF = 0;
    public static final int FLASH_TORCH = 2;

    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean opened;
    private int pictureWidth = 640;
    private int pictureHeight = 480;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        opened = true;
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onCameraOpened(this);
        }
    }

    public void stop() {
        if (opened) {
            opened = false;
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onCameraClosed(this);
            }
        }
    }

    /** Hands the callbacks, on the main thread, a plain picture; nothing while the camera is not open. */
    public void takePicture() {
        if (!opened) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
        final byte[] data = out.toByteArray();
        main.post(() -> {
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onPictureTaken(this, data);
            }
        });
    }

    public void setFlash(int flash) {
    }

    public void setAspectRatio(AspectRatio ratio) {
    }

    public void setPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public void setAutoFocus(boolean autoFocus) {
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
