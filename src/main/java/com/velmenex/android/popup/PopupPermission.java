/*
 * Shows a full-screen, non-focusable panel with a permission message at the top of an activity.
 * create(activity, message) builds the panel, and show() posts showAtLocation to the decor view so
 * it waits until that view is attached. The class registers no click handler and no background
 * dim, so callers close it through dismiss().
 */
package com.velmenex.android.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmenex.android.R;

/**
 * 权限提示弹框
 */
public class PopupPermission extends BasePopup {

    /**
     * Shared instance; this class never clears it, so later getInstance() calls return the same
     * object.
     */
    private static PopupPermission instance;
    private Activity mContext;

    public static PopupPermission getInstance() {
        if (instance == null) {
            instance = new PopupPermission();
        }
        return instance;
    }

    public PopupPermission create(Activity mContext,String message) {
        dismiss();
        this.mContext = mContext;
        View view = View.inflate(mContext, R.layout.item_pop_permission, null);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(message);
        // The panel fills the whole screen but is neither focusable nor closed by outside touches.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 自定义动画
        popupWindow.setAnimationStyle(R.style.pop_anim_chose_top);
        popupWindow.setOutsideTouchable(false);
        return this;
    }

    @Override
    public void show() {
        try {
            mContext.getWindow().getDecorView().post(() -> {
                try {
                    popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.TOP, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
