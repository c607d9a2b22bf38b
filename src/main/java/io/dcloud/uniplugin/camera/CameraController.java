package io.dcloud.uniplugin.camera;

/**
 * Camera device (plain stand-in: no camera is opened here): reports whether the camera focuses by
 * itself. This stand-in's camera does not, so the page focuses on a touch.
 */
public class CameraController {
    private CallBack callBack;

    public void setAutoCallBack(CallBack callBack) {
        this.callBack = callBack;
        callBack.isSupportFocus(false);
    }

    public interface CallBack {
        void isSupportFocus(boolean isSupport);
    }
}
