/*
 * A tip dialog with a message and up to two buttons. onCreate builds the views and wires the
 * buttons to the sure and cancel callbacks, and it runs only when the dialog is first shown.
 * setBtnText therefore has to be called after show(). Both callbacks are invoked without a null
 * check, so each must be set before its button can be tapped. The buttons do not dismiss the
 * dialog; the callbacks must do it.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmenex.android.R;

/**
 * 信息提示弹窗
 */
public class InfoTipsDialog extends Dialog {

    private TextView tvContent ;
    private TextView btnLeft,btnRight;

    public InfoTipsDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the content is set, since window features cannot be requested after
        // that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info_tips);
        tvContent = (TextView)findViewById(R.id.tv_info_tip_title);
        btnLeft = (TextView)findViewById(R.id. tv_left);
        btnRight = (TextView)findViewById(R.id.tv_right);


        //获取屏幕大小
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // 85% of the screen width, e.g. 1080 px gives 918 px.
        lp.width = (int) (metrics.widthPixels * 0.85);
        mWindow.setAttributes(lp);

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right button; throws if no sure listener was set.
                onSureListener.onSureListener();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left button; throws if no cancel listener was set.
                onCanceledListener.onCanceled();
            }
        });
    }

    /**
     * 设置文字
     * @param text
     * @param left
     * @param right
     */
    public void setBtnText(String text,String left,String right){
        tvContent.setText(text);
        btnLeft.setText(left);
        btnRight.setText(right);
    }

    /**
     * 第一个按钮隐藏
     * @param text
     * @param right
     */
    public void setBtnText(String text,String right){
        // The left button is hidden with GONE, so it takes no space and only the right button
        // remains.
        tvContent.setText(text);
        btnLeft.setVisibility(View.GONE);
        btnRight.setText(right);
    }


    public interface onSureListener{
        void onSureListener();
    }
    private onSureListener onSureListener;

    public void setOnSureListener(onSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public interface onCanceledListener {
        void onCanceled();
    }
    private onCanceledListener onCanceledListener;

    /**
     * Setter for the left-button callback, despite its name.
     */
    public void onCancelListener(onCanceledListener onCanceledListener){
        this.onCanceledListener=onCanceledListener;
    }

}
