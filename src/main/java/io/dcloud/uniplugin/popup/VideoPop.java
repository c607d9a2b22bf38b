package io.dcloud.uniplugin.popup;

import android.app.Activity;

/**
 * The line detail's company video popup (SpeLineDetailNewActivity): init ties it to the screen and the company's
 * line, hideScreen closes a video shown full screen (true when there was one, so the back key is taken), destroy
 * lets the screen go. Only the members the line detail calls; no video is played here.
 */
public class VideoPop {
    private static final VideoPop INSTANCE = new VideoPop();
    private Activity activity;
    private int custId;
    private int lineId;
    private boolean fullScreen;

    public static VideoPop getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, int custId, int lineId, int type) {
        this.activity = activity;
        this.custId = custId;
        this.lineId = lineId;
        this.fullScreen = false;
    }

    public boolean hideScreen() {
        if (fullScreen) {
            fullScreen = false;
            return true;
        }
        return false;
    }

    public void destroy() {
        activity = null;
        fullScreen = false;
    }
}
