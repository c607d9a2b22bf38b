package io.dcloud.uniplugin.popup;

import android.app.Activity;

/**
 * Base of the video pages' popups: the app's popup base (one window, shown and dismissed, with its
 * callbacks), plus the host screen and the showing on it that the three popups share.
 */
public abstract class BasePopup extends com.velmenex.android.popup.BasePopup {
    protected Activity mContext;

    /** Shows the window over the host screen at the given gravity, once its window is laid out. */
    protected void showAt(int gravity) {
        mContext.getWindow().getDecorView().post(() -> {
            try {
                popupWindow.showAtLocation(mContext.getWindow().getDecorView(), gravity, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
