/*
 * Shows a bottom banner that points the user to their contact records and hides itself after three
 * seconds. PopupJieDan opens it when its price popup closes without a handled result. show() waits
 * 500 ms before showing the banner and then starts the 3 s timer. Tapping tv_look dismisses it and
 * opens GoodsCallRecordActivity.
 */
package com.velmenex.android.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velmenex.android.R;
import com.velmenex.android.aboutmine.GoodsCallRecordActivity;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;

/**
 * 去联系提示弹框，可打开联系记录
 */
public class PopupQuLianXi extends BasePopup {

    /**
     * Shared instance; create() reuses it after dismissing any window it still holds.
     */
    private static PopupQuLianXi instance;
    private Activity mContext;

    public static PopupQuLianXi getInstance() {
        if (instance == null) {
            instance = new PopupQuLianXi();
        }
        return instance;
    }

    public PopupQuLianXi create(final Activity mContext) {
        dismiss();
        this.mContext = mContext;
        View view = View.inflate(mContext, R.layout.item_pop_qu_lian_xi, null);
        view.findViewById(R.id.tv_look).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and closed by outside touches, unlike the hint in PopupLianXi.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_chose_map);
        popupWindow.setOutsideTouchable(true);
        return this;
    }

    @Override
    public void show() {
        try {
            // Shows at the bottom 500 ms after show() is called. The 3 s timer is not cancelled,
            // but it only dismisses the window it was started for, so a window from a later
            // create() is left open.
            mContext.getWindow().getDecorView().postDelayed(() -> {
                try {
                    final PopupWindow shown = popupWindow;
                    shown.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    // 3s自动消失
                    RunOnThreadSwitchUtils.getInstance().postDelayed(() -> {
                        if (popupWindow == shown) {
                            dismiss();
                        }
                    }, 3 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_look) {
            // Dismisses first, then opens GoodsCallRecordActivity from the stored activity.
            dismiss();
            mContext.startActivity(new Intent(mContext, GoodsCallRecordActivity.class));
        }
    }
}
