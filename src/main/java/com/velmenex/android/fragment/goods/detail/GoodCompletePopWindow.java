/*
 * Shows a full-width popup whose image, when tapped, records an analytics event and opens the
 * personal-info completion screen; dismissing it hides the capsule layout before the window
 * closes.
 */
package com.velmenex.android.fragment.goods.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.velmenex.android.R;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;

public class GoodCompletePopWindow extends PopupWindow {

    private Context context;
    private ImageView img_comlplete;
    public GoodCompletePopWindow(Context context) {
        this.context=context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        View customView = LayoutInflater.from(context).inflate(R.layout.pop_goodc_complete, null, false);
        ButterKnife.bind(this,customView);
        setContentView(customView);

        // Both view references are set here during construction, and dismiss relies on
        // ll_img_capsule being non-null.
        img_comlplete = (ImageView) customView.findViewById(R.id.img_comlplete2);
        ll_img_capsule=customView.findViewById(R.id.ll_img_capsule);
        img_comlplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(context, "goods_detail_completed", "货源详情完善资料",1);
                // The intent has no new-task flag, so the context passed in must be able to start
                // activities directly, such as an Activity.
                context.startActivity(new Intent().setClass(context,CompletepersonalInfo.class));
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.dialog_animation_left);
        setTouchable(true);
        // The popup never takes focus and gets no outside touches, so tapping elsewhere does not
        // close it.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    private LinearLayout ll_img_capsule;
    /**
     * Hides the capsule layout and removes the window.
     */
    @Override
    public void dismiss() {
        ll_img_capsule.setVisibility(View.GONE);
        super.dismiss();
    }
}
