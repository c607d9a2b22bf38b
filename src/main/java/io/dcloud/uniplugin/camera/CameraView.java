package io.dcloud.uniplugin.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview and recorder (plain stand-in: there is no camera device or codec here). It shows a
 * dark preview, keeps which camera is chosen (0 back, 1 front), and a recording writes an empty
 * part file to the save path so the page's steps after it run.
 */
public class CameraView extends FrameLayout {
    public final CameraController mCameraController = new CameraController();
    private int cameraId;
    private String savePath;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public int getCameraId() {
        return cameraId;
    }

    public void switchCamera() {
        cameraId = cameraId == 0 ? 1 : 0;
    }

    public void changeBeautyLevel(int level) {
    }

    public void onTouch(MotionEvent e) {
    }

    /** The stand-in's camera always reports a failed focus. */
    public void onFocus(Point point, Camera.AutoFocusCallback callback) {
        callback.onAutoFocus(false, null);
    }

    public void setSavePath(String path) {
        savePath = path;
    }

    public void startRecord() {
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
