/*
 * Manages one camera for a preview shown in a SurfaceView and for taking JPEG photos. start
 * registers for surface events, and the camera is opened when the surface is created and released
 * when it is destroyed. The camera and the current surface holder are shared by all methods: the
 * camera is null while released, and openCamera only runs while a holder is known. After
 * takePicture the preview is left stopped, and startPreview must be called to resume it.
 */
package com.velmenex.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the camera preview in a SurfaceView and takes JPEG photos, turned upright for a phone
 * held in portrait. Facing 0 is the back camera, 1 the front one.
 */
public class CameraPreviewManager implements SurfaceHolder.Callback {

    private Context context;
    /**
     * Back camera unless setCameraFacing or exchangeCamera changes it.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera camera;
    private SurfaceHolder surfaceHolder;

    /**
     * The setters return this so calls can be chained before start.
     */
    public CameraPreviewManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public CameraPreviewManager setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
        return this;
    }

    /**
     * The camera opens once the surface exists and closes when it goes away.
     */
    public CameraPreviewManager start(SurfaceView surfaceView) {
        // Registering alone does not help when the surface already exists, as surfaceCreated would
        // not fire again.
        surfaceView.getHolder().addCallback(this);
        // If the surface is already valid, open the camera at once instead of waiting for a
        // callback.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
        return this;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so startPreview and exchangeCamera do not reopen the camera with no
        // surface to draw on.
        surfaceHolder = null;
        stopPreview();
    }

    private void openCamera() {
        try {
            camera = Camera.open(findCameraId());
            // JPEG rotation for a portrait phone: 90 degrees for the back camera and 270 for the
            // front one, whose sensor faces the other way.
            int rotation = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(rotation);
            // Continuous-picture focus is set only when listed, since setParameters can throw on
            // an unsupported mode.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // Rotates the on-screen preview to portrait; the saved JPEG uses setRotation above
            // instead.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a camera in use elsewhere, releases whatever was opened and
            // leaves camera null.
            stopPreview();
        }
    }

    private int findCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first camera whose facing matches the wanted one.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                return i;
            }
        }
        // With no match it falls back to camera 0; a phone with only a back camera asked for the
        // front one opens the back one.
        return 0;
    }

    /**
     * Saves the photo as IMG_<time>.jpg in dir (which ends with a separator) and reports its path.
     * The preview stays stopped until startPreview.
     */
    public void takePicture(final String dir, final CallBack callBack) {
        // With no open camera nothing is taken and the callback is never called.
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    // The name uses the current time in milliseconds, so two shots in the same
                    // millisecond would share a file.
                    File file = new File(dir + "IMG_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        // Closed in finally so a failed write does not leak the stream.
                        out.close();
                    }
                    // Reached only after a full write; on any exception the error is printed and
                    // the caller hears nothing.
                    callBack.takePhoto(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Switches between the back and front camera.
     */
    public void exchangeCamera() {
        // Flips between back (0) and front (1).
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The open camera is released first, since only after that can the other one be opened.
        stopPreview();
        // Without a surface the new facing is only stored and takes effect when the surface is
        // created.
        if (surfaceHolder != null) {
            openCamera();
        }
    }

    /**
     * Resumes a camera that is still open, as after takePicture, or reopens it if it was released
     * while the surface remained.
     */
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        } else if (surfaceHolder != null) {
            openCamera();
        }
    }

    /**
     * Stops the preview and releases the camera.
     */
    public void stopPreview() {
        // Safe to call repeatedly; a released camera is null and is skipped.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public interface CallBack {
        void takePhoto(String path);
    }
}
