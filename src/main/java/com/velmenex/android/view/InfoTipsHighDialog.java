/*
 * The same tip dialog as InfoTipsDialog, but it uses the dialog_info_tips_high layout and has a
 * constructor that takes a theme. onCreate wires the two buttons to the sure and cancel callbacks
 * and runs only on first show, so setBtnText has to come after show(). Both callbacks are called
 * without a null check and must be set before a tap. The buttons never dismiss the dialog
 * themselves.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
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
public class InfoTipsHighDialog extends Dialog {

    private TextView tvContent ;
    private TextView btnLeft,btnRight;

    public InfoTipsHighDialog(Context context) {
        super(context);
    }

    public InfoTipsHighDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before the content is set, because features cannot be added afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info_tips_high);
        tvContent = (TextView)findViewById(R.id.tv_info_tip_title);
        btnLeft = (TextView)findViewById(R.id. tv_left);
        btnRight = (TextView)findViewById(R.id.tv_right);


        //获取屏幕大小
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // e.g. a 1080 px wide screen gives a 918 px dialog.
        lp.width = (int) (metrics.widthPixels * 0.85);
        mWindow.setAttributes(lp);

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSureListener();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // GONE removes the left button from the layout entirely.
        tvContent.setText(text);
        btnLeft.setVisibility(View.GONE);
        btnRight.setText(right);
    }


    public interface onSureListener{
        void onSureListener();
    }
    /**
     * Typed with the interface nested in InfoTipsDialog, so callers pass
     * InfoTipsDialog.onSureListener here, not the interface declared above.
     */
    private InfoTipsDialog.onSureListener onSureListener;

    public void setOnSureListener(InfoTipsDialog.onSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public interface onCanceledListener {
        void onCanceled();
    }
    /**
     * Also typed with InfoTipsDialog's nested interface; the cancel callback for the left button.
     */
    private InfoTipsDialog.onCanceledListener onCanceledListener;

    /**
     * Setter for the left-button callback, despite its name.
     */
    public void onCancelListener(InfoTipsDialog.onCanceledListener onCanceledListener){
        this.onCanceledListener=onCanceledListener;
    }

}
