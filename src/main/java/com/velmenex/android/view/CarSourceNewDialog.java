/*
 * Shows a dialog with a transparent window background and two image buttons, publish and close.
 * Each button forwards its tap to its own registered listener. Listeners are read at click time,
 * so they can be set before or after the dialog is shown, and a button whose listener is unset
 * does nothing. Neither button dismisses the dialog itself; closing is left to the listener code.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velmenex.android.R;

public class CarSourceNewDialog extends Dialog {

    private ImageView tvPublish;
    private clickPublishListener publishListener;
    private clickCloseListener closeListener;
    private ImageView ivClose;

    public CarSourceNewDialog(Context context) {
        super(context);
    }

    public CarSourceNewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CarSourceNewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_source_news);
        // Taps outside the window do not cancel the dialog; the back key is not affected by this
        // setting.
        setCanceledOnTouchOutside(false);
        //设置background颜色透明
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        tvPublish = (ImageView) findViewById(R.id.ivPublish);

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a publish tap has no effect.
                if (publishListener != null) {
                    publishListener.clickPublish();
                }
            }
        });

        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.clickClose();
                }
            }
        });
    }



    public interface clickPublishListener {
        public void clickPublish();
    }

    public void setPublishListener(clickPublishListener listener) {
        this.publishListener = listener;
    }

    /**
     * 按键点击监听
     */
    public interface clickCloseListener {
        public void clickClose();
    }

    /**
     * Replaces any earlier close listener; passing null makes the close button do nothing.
     */
    public void setClickClose(clickCloseListener listener) {
        this.closeListener = listener;
    }
}
