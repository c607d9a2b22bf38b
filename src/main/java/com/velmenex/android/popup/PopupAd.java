/*
 * Shows a centred advertisement popup over a dimmed activity. Tapping the picture sends a
 * logged-out user to the login screen and anyone else to the ad page. Dismissal restores the dim
 * and notifies the optional callback. One shared instance is reused: callers get it, call create
 * with the activity, then call show.
 */
package com.velmenex.android.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velmenex.android.R;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.utils.ActivityUtils;

public class PopupAd extends BasePopup {
    /**
     * Static flags set to true by show and by a picture tap that needs login, respectively. This
     * class never sets them back to false.
     */
    public static boolean isFirstShow;
    public static boolean isClick;
    private Activity mContext;
    private CallBack cb;
    private static PopupAd instance;

    public PopupAd setCallBack(CallBack cb) {
        this.cb = cb;
        return this;
    }

    /**
     * Lazily creates the shared popup. Nothing here clears it on dismissal, so later calls return
     * the same object.
     */
    public static PopupAd getInstance() {
        if (instance == null) {
            instance = new PopupAd();
        }
        return instance;
    }

    public PopupAd create(final Activity mContext) {
        // Closes any window left open by an earlier create before popupWindow is replaced.
        dismiss();
        this.mContext = mContext;
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.item_pop_ad, null);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_pic).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set so that, with outside touches enabled, touching outside the
        // focusable window dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_center_map);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (cb != null) {
                    cb.onDismissListener();
                }
                backgroundAlpha(mContext, 1f);
            }
        });
        return this;
    }

    public void show() {
        try {
            isFirstShow = true;
            // Dims the activity first, then posts showAtLocation to the decor view's queue so it
            // runs later on the main thread. Without a prior create, mContext is null and the
            // thrown exception is printed.
            backgroundAlpha(mContext, 0.5f);
            mContext.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_pic:
                dismiss();
                if (ActivityUtils.noUserLogin()) {
                    isClick = true;
                    mContext.startActivity(new Intent(mContext, LoginNewActivity.class));
                } else {
                    ActivityUtils.startAdPage(mContext);
                }
                break;
            default:
                break;
        }
    }

    public interface CallBack {
        void onDismissListener();
    }
}
