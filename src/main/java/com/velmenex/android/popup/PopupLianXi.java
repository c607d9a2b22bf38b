/*
 * Shows a small non-focusable contact hint just below an anchor view, and a tap on the hint closes
 * it. create() builds the window. show(View) writes false to the SpUtils LianXiHuoDan flag, then
 * posts showAsDropDown so that the anchor is laid out first.
 */
package com.velmenex.android.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velmenex.android.R;
import com.velmenex.android.utils.SpUtils;

/**
 * 联系货物提示弹框
 */
public class PopupLianXi extends BasePopup {

    /**
     * Shared instance; unlike the other popups, create() does not register it again, and nothing
     * in this class clears it.
     */
    private static PopupLianXi instance;
    private Context mContext;

    public static PopupLianXi getInstance() {
        if (instance == null) {
            instance = new PopupLianXi();
        }
        return instance;
    }

    public PopupLianXi create(final Context mContext) {
        dismiss();
        this.mContext = mContext;
        View view = View.inflate(mContext, R.layout.item_pop_lian_xi, null);
        view.setOnClickListener(v -> dismiss());
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is neither focusable nor closed by outside touches, so the screen below keeps
        // taking input and only a tap on the hint closes it.
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.pop_anim_center_map);
        popupWindow.setOutsideTouchable(false);
        return this;
    }

    public void show(final View view) {
        try {
            // The flag is written before the show is posted, so it stays set even if showing then
            // fails.
            SpUtils.putLianXiHuoDanDialog(false);
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Shown 10 px below the anchor's bottom edge.
                        popupWindow.showAsDropDown(view, 0, 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
