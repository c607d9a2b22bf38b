/*
 * Bottom confirmation popup kept as one shared instance: getInstance gives it, setCallBack and
 * create(activity) prepare a new window and return this for chaining, and show posts it to the
 * screen's bottom. Both buttons close it, and only the OK button reaches the callback. Dismissing
 * clears the shared instance, so the callback survives create but not a dismissal, and the next
 * getInstance builds a new object.
 */
package io.dcloud.uniplugin.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velmenex.android.R;

/**
 * Asks whether to drop the recorded video; "重新拍摄" hands the click to the callback.
 */
public class PopupCamOut extends BasePopup {
    private static PopupCamOut instance;
    private CallBack cb;

    public static PopupCamOut getInstance() {
        if (instance == null) {
            instance = new PopupCamOut();
        }
        return instance;
    }

    public PopupCamOut setCallBack(CallBack cb) {
        this.cb = cb;
        return this;
    }

    public PopupCamOut create(Activity mContext) {
        // Closes a window left from an earlier create before a new one replaces it.
        dismiss();
        this.mContext = mContext;
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.v_pop_cam_out, null);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the shared instance only while it is still this object, so the dismissal
                // of an older popup cannot drop a newer one.
                if (instance == PopupCamOut.this) {
                    instance = null;
                }
            }
        });
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first for either button; only tv_ok, with a callback set, goes on to cb.
        dismiss();
        if (v.getId() == R.id.tv_ok && cb != null) {
            cb.clickListener(v);
        }
    }

    @Override
    public void show() {
        showAt(Gravity.BOTTOM);
    }
}
