/*
 * Shows a centered order-success popup over a dimmed activity, offering to open the goods order
 * list or to close. PopupJieDan creates it after a successful take-order call and passes on its
 * finish flag. create() must run before show(), and the dismiss listener restores the dim and
 * clears the shared instance.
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
import com.velmenex.android.newgoodsorder.MyGoodsOrderActivity;
import com.velmenex.android.utils.DensityUtil;

/**
 * 接单成功弹框
 */
public class PopupOrderSuccess extends BasePopup {
    private static PopupOrderSuccess instance;
    /**
     * Set by the caller through setFinishSelf and read only when tv_look is tapped.
     */
    private boolean isFinishSelf; // 查看货单后是否关闭当前页面
    private Activity mContext;

    public static PopupOrderSuccess getInstance() {
        if (instance == null) {
            instance = new PopupOrderSuccess();
        }
        return instance;
    }

    public PopupOrderSuccess setFinishSelf(boolean finishSelf) {
        isFinishSelf = finishSelf;
        return this;
    }

    public PopupOrderSuccess create(Activity mContext) {
        dismiss();
        // Registers this object again, because the dismiss() above may have cleared the static
        // instance through the old window's listener.
        instance = this;
        this.mContext = mContext;
        View view = View.inflate(mContext, R.layout.item_pop_order_success, null);
        view.findViewById(R.id.tv_look).setOnClickListener(this);
        view.findViewById(2131297009).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        popupWindow = new PopupWindow(view, DensityUtil.getDisplayWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_center_map);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);
                if (instance == PopupOrderSuccess.this) {
                    instance = null;
                }
            }
        });
        return this;
    }

    @Override
    public void show() {
        try {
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
    public void onClick(View view) {
        int id = view.getId();
        // The close button and tv_cancel both only dismiss.
        if (id == 2131297009 || id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_look) {
            // Dismissing first lets the listener restore the background before
            // MyGoodsOrderActivity opens with ITEM_POS 1, and the calling activity finishes only
            // when isFinishSelf is set.
            dismiss();
            // 去查看货单列表
            mContext.startActivity(new Intent(mContext, MyGoodsOrderActivity.class)
                    .putExtra("ITEM_POS", 1));
            if (isFinishSelf) {
                mContext.finish();
            }
        }
    }
}
