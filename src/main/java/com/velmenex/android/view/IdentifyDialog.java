/*
 * A prompt dialog built from the dialog_identify layout, sized to 80% of the screen width. Its
 * tv_begin button reports taps through the nested onClickListener callback and does not dismiss
 * the dialog itself, so the caller decides what happens next.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmenex.android.R;

/**
 * 提示弹窗
 */
public class IdentifyDialog extends Dialog {

    private TextView tvSure ;

    public IdentifyDialog(Activity context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_identify,null));
        tvSure = (TextView)findViewById(R.id.tv_begin);
        //获取屏幕大小
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // e.g. a 1080 px wide display gives 864 px; height wraps the content.
        lp.width = (int) (metrics.widthPixels * 0.80);
        lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if(onClickListener!=null) {
                    onClickListener.onClick();
                }
            }
        });
}

    /**
     * Set through setOnClickListener; may be set or replaced at any time, since the tap handler
     * reads it on each click.
     */
    private onClickListener onClickListener;

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {

        void onClick();

    }
}
