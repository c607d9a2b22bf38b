/*
 * Shows a title-less, transparent loading dialog whose image spins and whose text can be replaced
 * by a hint given to a constructor or setText. onCreate builds the views and starts the spin, and
 * show restarts it each time the dialog appears.
 */
package com.velmenex.android.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.android.R;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private String msgHint;
    private ImageView iv_loading;
    private TextView tv_progress;

    public LoadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The hint is read only in onCreate, so a value set after the dialog's first show is not
     * displayed.
     */
    public void setText(String s) {
        msgHint = s;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public LoadingDialog(Context context, int themeResId, String msgHint) {
        super(context, themeResId);
        this.mContext = context;
        this.msgHint = msgHint;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.item_pop_loading);
        this.iv_loading = (ImageView) this.findViewById(R.id.iv_loading);
        this.tv_progress = (TextView) this.findViewById(R.id.tv_progress);

        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Turns off dimming behind the dialog, leaving only the transparent window and its
        // content.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (!TextUtils.isEmpty(msgHint)) {
            tv_progress.setText(msgHint);
        }
        showLoadingAnim();
    }

    @Override
    public void show() {
        // On the first show, iv_loading is still null because onCreate runs inside super.show.
        // This call then does nothing and onCreate starts the animation. On later shows it
        // attaches a fresh animation to the existing image.
        showLoadingAnim();
        super.show();
    }


    private void showLoadingAnim() {
        try {
            // Skipped until the views exist. The animation is reloaded on each call and given a
            // linear interpolator so the spin keeps a constant speed.
            if (iv_loading != null && mContext != null) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.circle);
                LinearInterpolator lin = new LinearInterpolator();
                anim.setInterpolator(lin);
                iv_loading.setAnimation(anim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
