/*
 * Shows a notice dialog with two text buttons, wait and publish. Each button forwards its tap to
 * its own registered listener, which is read at click time, so a listener can be set before or
 * after the dialog is shown. A button with no listener set does nothing. Neither button dismisses
 * the dialog, and taps outside the window do not cancel it.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmenex.android.R;

public class CarSourceNoticeDialog extends Dialog {

    private TextView tvWait;
    private clickWaitListener waitListener;
    private TextView tvPublish;
    private clickPublishListener publishListener;

    public CarSourceNoticeDialog(Context context) {
        super(context);
    }

    public CarSourceNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CarSourceNoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_source_notice);

        tvWait = (TextView) findViewById(R.id.tvWait);
        tvPublish = (TextView) findViewById(R.id.tvPublish);
        // This runs after setContentView, so the window exists when the setting is applied.
        setCanceledOnTouchOutside(false);

        tvWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null check lets the dialog be shown before setWaitListener is called.
                if (waitListener != null) {
                    waitListener.clickWait();
                }
            }
        });

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (publishListener != null) {
                    publishListener.clickPublish();
                }
            }
        });
    }

    /**
     * 按键点击监听
     */
    public interface clickWaitListener {
        public void clickWait();
    }

    public void setWaitListener(clickWaitListener listener) {
        this.waitListener = listener;
    }

    public interface clickPublishListener {
        public void clickPublish();
    }

    /**
     * Replaces any earlier publish listener; passing null makes the publish button do nothing.
     */
    public void setPublishListener(clickPublishListener listener) {
        this.publishListener = listener;
    }
}
