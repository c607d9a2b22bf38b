/*
 * Builds and shows a full-screen agreement popup whose text carries clickable agreement titles
 * that open AgentWebActivity, and sends the two buttons either to a callback or to a decline path.
 * Callers chain setCallBack and setNext, then create with the host activity, then show. create
 * inflates the layout, turns the titles into links and configures the PopupWindow, while show dims
 * the host and displays it. A static instance is kept from create until that popup's own
 * dismissal, so getInstance hands back the live popup while one exists and a new one otherwise.
 */
package com.velmenex.android.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmenex.android.AgentWebActivity;
import com.velmenex.android.R;
import com.velmenex.android.VisitActivity;
import com.velmenex.android.utils.SpanUtils;
import com.velmenex.android.utils.Tools;

public class PopupXieYi extends BasePopup {

    /**
     * Set by create and cleared by the dismiss listener, but only while it still points at that
     * same popup.
     */
    private static PopupXieYi instance;//静态引用

    private Activity mContext;
    /**
     * Invoked by the yes button with no null check, so setCallBack must run before the user can
     * tap yes.
     */
    private CallBack cb;
    /**
     * sv_xy holds the first-stage text; tv_xy4 holds the second-stage text that replaces it after
     * the first decline.
     */
    private ScrollView sv_xy;
    private TextView tv_xy, tv_xy2, tv_xy3, tv_xy4;
    /**
     * When true, declining takes two taps: the first swaps in the second-stage text and the second
     * leaves for VisitActivity. When false, one tap on no just dismisses.
     */
    private boolean isNext;
    /**
     * Counts declines since the last create and is reset there, so a rebuilt popup starts again at
     * stage one.
     */
    private int clickNum;


    /**
     * Returns the popup recorded by the latest create until it is dismissed; otherwise it returns
     * a fresh, unconfigured one that still needs create.
     */
    public static PopupXieYi getInstance() {
        if (instance == null) {
            instance = new PopupXieYi();
        }
        return instance;
    }

    public PopupXieYi setCallBack(CallBack callBack) {
        this.cb = callBack;
        return this;
    }

    public PopupXieYi setNext(boolean isNext) {
        this.isNext = isNext;
        return this;
    }

    public PopupXieYi create(Activity mContext) {
        // dismiss runs while the previous window is still referenced, before popupWindow and the
        // views are replaced below.
        dismiss();
        // Covers popups built with new rather than getInstance, so getInstance returns this one
        // while it is open.
        instance = this;
        this.mContext = mContext;
        clickNum = 0;
        View view = View.inflate(mContext, R.layout.item_pop_xie_yi, null);
        sv_xy = (ScrollView) view.findViewById(R.id.sv_xy);
        tv_xy = (TextView) view.findViewById(R.id.tv_xy);
        tv_xy2 = (TextView) view.findViewById(R.id.tv_xy2);
        tv_xy3 = (TextView) view.findViewById(R.id.tv_xy3);
        tv_xy4 = (TextView) view.findViewById(R.id.tv_xy4);

        // The text already inflated from the layout is read back and rebuilt with the listed
        // titles colored and clickable. The spans are listed in the same order as the titles they
        // open.
        tv_xy.setText(SpanUtils.changeTextColorAndClick(new ClickableSpan[]{
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mContext.startActivity(new Intent(mContext, AgentWebActivity.class)
                                .putExtra("url", "http://m.company.example/Register/AgreeMentForIOS/")
                                .putExtra("title", "网站服务协议"));
                    }

                },
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mContext.startActivity(new Intent(mContext, AgentWebActivity.class)
                                .putExtra("url", Tools.getXieYi())
                                .putExtra("title", "网络用户信息保密协议"));
                    }
                }
        }, tv_xy.getText().toString(), R.color.blue0d79ff, new String[]{"《网站服务协议》", "《网络用户信息保密协议》"}));
        // tv_xy2 links only the second agreement title, so its array holds a single span.
        tv_xy2.setText(SpanUtils.changeTextColorAndClick(new ClickableSpan[]{new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mContext.startActivity(new Intent(mContext, AgentWebActivity.class)
                        .putExtra("url", Tools.getXieYi())
                        .putExtra("title", "网络用户信息保密协议"));
            }
        }}, tv_xy2.getText().toString(), R.color.blue0d79ff, new String[]{"《网络用户信息保密协议》"}));
        // tv_xy4 is the second-stage text and links both titles in the same order as tv_xy.
        tv_xy4.setText(SpanUtils.changeTextColorAndClick(new ClickableSpan[]{new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mContext.startActivity(new Intent(mContext, AgentWebActivity.class)
                        .putExtra("url", "http://m.company.example/Register/AgreeMentForIOS/")
                        .putExtra("title", "网站服务协议"));
            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mContext.startActivity(new Intent(mContext, AgentWebActivity.class)
                        .putExtra("url", Tools.getXieYi())
                        .putExtra("title", "网络用户信息保密协议"));
            }
        }}, tv_xy4.getText().toString(), R.color.blue0d79ff, new String[]{"《网站服务协议》", "《网络用户信息保密协议》"}));
        // tv_xy3 is only recolored and has no spans, so it gets no movement method below.
        tv_xy3.setText(SpanUtils.changeTextColor(tv_xy3.getText().toString(), R.color.blue0D79FF, "（自启动）"));
        // Without LinkMovementMethod a TextView does not pass taps to its ClickableSpans, so each
        // linked view needs it.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_xy2.setMovementMethod(LinkMovementMethod.getInstance());
        tv_xy4.setMovementMethod(LinkMovementMethod.getInstance());
        // Both buttons route to onClick below, which tells them apart by view id.
        view.findViewById(R.id.tv_no).setOnClickListener(this);
        view.findViewById(R.id.tv_yes).setOnClickListener(this);
        //生成PopupWindow
        popupWindow = new PopupWindow(view, -1, -1);
        //设置获取焦点
        popupWindow.setFocusable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //设置动画
        popupWindow.setAnimationStyle(R.style.pop_anim_center_map);
        //设置点击外部能够被关闭
        popupWindow.setOutsideTouchable(true);
        //关闭时的处理事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Undoes the 0.5 dimming applied by show. The static reference is cleared only if no
            // later create has replaced it, so dismissing an older popup never drops a newer live
            // one.
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);
                if (instance == PopupXieYi.this) {
                    instance = null;
                }
            }
        });
        return this;
    }

    @Override
    public void show() {
        //设置背景色
        try {
            // Dims the host to half alpha; onDismiss restores it to 1.
            backgroundAlpha(mContext, 0.5f);
            //显示窗口 (设置layout在PopupWindow中显示的位置)
            mContext.getWindow().getDecorView().post(new Runnable() {
                public void run() {
                    try {
                        // This runs from the decor view's queue on the UI thread, after the
                        // current message, so the window is shown only once the decor view can
                        // anchor it.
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
        switch(view.getId()) {
            case R.id.tv_no:
                // With isNext, the first tap sees clickNum 0, takes the swap branch and sets it to
                // 1; the next tap sees 1 and takes the else branch.
                if (isNext) {
                    if (clickNum < 1) {
                        clickNum++;
                        sv_xy.setVisibility(View.GONE);
                        tv_xy4.setVisibility(View.VISIBLE);
                        ((TextView) view).setText("不同意并进入基础服务页面");
                    } else {
                        // The popup is dismissed before VisitActivity starts and the host activity
                        // finishes.
                        dismiss();
                        mContext.startActivity(new Intent(mContext, VisitActivity.class));
                        mContext.finish();
                    }
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_yes:
                // The popup closes first, then the callback receives the tapped yes view itself.
                dismiss();
                cb.clickListener(view);
                break;
        }
    }

}
