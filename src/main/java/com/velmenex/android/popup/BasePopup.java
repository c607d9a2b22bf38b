/*
 * Base for the app's popups: subclasses build a PopupWindow into the shared popupWindow field,
 * show it, and handle view clicks in onClick. backgroundAlpha dims the host activity, and the
 * nested interfaces carry results back to callers.
 */
package com.velmenex.android.popup;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopup implements View.OnClickListener {
    protected PopupWindow popupWindow;

    public BasePopup() {
    }

    /**
     * True only when a popup has been built and is currently on screen. It is false before create
     * and after dismissal.
     */
    public boolean isShow() {
        return null != this.popupWindow && this.popupWindow.isShowing();
    }

    public void onClick(View v) {
    }

    public void show() {
    }

    /**
     * Does nothing before a popup exists and prints and swallows any exception, so create can call
     * it unconditionally.
     */
    public void dismiss() {
        try {
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A value of exactly 1.0 clears the dim flag and any other value sets it. The activity
     * window's alpha is then set to bgAlpha.
     */
    void backgroundAlpha(Activity mContext, float bgAlpha) {
        if (bgAlpha == 1.0F) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    void backgroundAlpha2(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    public interface TimeCallBack {
        void onTimeSelected(String year, String month, String day, String hour, String minute);
    }

    public interface CallBack2 {
        void clickListener(String text);
    }

    public interface CallBack {
        void clickListener(View view);
    }
}
