/*
 * Shows a consent popup whose text holds two tappable links that open agreement pages in
 * AgentWebActivity, with buttons to decline or accept. Declining only dismisses. Accepting
 * dismisses and then passes the tapped view to the callback. create sets the static instance and
 * dismissal clears it, so the next getInstance builds a new popup. Callers must call setCallBack
 * and create before show.
 */
package com.velmenex.android.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmenex.android.AgentWebActivity;
import com.velmenex.android.R;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.KeyboardUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.utils.SpanUtils;
import com.velmenex.android.utils.Tools;

public class PopupAgreeXieYi extends BasePopup {
    private Activity mContext;
    private CallBack cb;
    private static PopupAgreeXieYi instance;

    /**
     * Returns the popup from the last create that has not been dismissed, or a new one.
     */
    public static PopupAgreeXieYi getInstance() {
        if (instance == null) {
            instance = new PopupAgreeXieYi();
        }
        return instance;
    }

    public PopupAgreeXieYi setCallBack(CallBack cb) {
        this.cb = cb;
        return this;
    }

    private TextView tv_xy;

    public PopupAgreeXieYi create(final Activity mContext) {
        dismiss();
        instance = this;
        this.mContext = mContext;
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.item_pop_agree_xie_yi, null);
        tv_xy = view.findViewById(R.id.tv_xy);
        // The layout's own text is passed along with two spans, a colour and two marker strings in
        // matching order. The first span opens a fixed agreement page and the second opens the
        // address from Tools.getXieYi, each with a title extra.
        tv_xy.setText(SpanUtils.changeTextColorAndClick(
                new ClickableSpan[]{
                        new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                mContext.startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "http://m.logistics.example/Register/AgreeMentForIOS/").putExtra("title", "网站服务协议"));
                            }
                        }, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mContext.startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", Tools.getXieYi()).putExtra("title", "网络用户信息保密协议"));
                    }
                }}, tv_xy.getText().toString(), R.color.blue0d79ff,
                new String[]{"《服务协议》", "《隐私协议》"}));
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpans.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.tv_no).setOnClickListener(this);
        view.findViewById(R.id.tv_yes).setOnClickListener(this);

        // The width is five sixths of the display: for example, 1080 px gives 1080 * 5 / 6 = 900
        // px, and integer division drops any remainder.
        popupWindow = new PopupWindow(view, DensityUtil.getDisplayWidth() * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_center_map);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);
                // Clears the static only if it still points here, so a newer popup created in the
                // meantime is kept.
                if (instance == PopupAgreeXieYi.this) {
                    instance = null;
                }
            }
        });
        return this;
    }

    public void show() {
        try {
            // Hides the soft keyboard and dims the activity, then shows the window after a 100 ms
            // delay through RunOnThreadSwitchUtils.
            KeyboardUtils.hide(mContext);
            backgroundAlpha(mContext, 0.5f);
            RunOnThreadSwitchUtils.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                dismiss();
                break;
            case R.id.tv_yes:
                dismiss();
                cb.clickListener(v);
                break;

            default:
                break;
        }
    }

}
