/*
 * Shows a message dialog with two buttons that only report clicks to an outside listener. The
 * constructor stores the title, message and type, and onCreate builds the views from them and
 * sizes the window. setButtonText changes the buttons later, so it has an effect only once
 * onCreate has run.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velmenex.android.R;

/**
 * Dialog with a title, a message and two buttons (layout dialog_base). Type 0 hides the title,
 * type 1 shows it. Neither button dismisses the dialog; the listener decides.
 */
public class SampleDialog extends Dialog {

    /**
     * Both buttons stay null until onCreate finds them, which is what setButtonText checks for.
     */
    private Button btnLeft;
    private Button btnRight;
    private String title;
    private String msg;
    private int type = 0;
    private OnClickListener onClickListener;

    /**
     * Leaves title, msg and listener null and type 0, so the title view ends up hidden.
     */
    public SampleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SampleDialog(Context context, String title, String msg, int type) {
        super(context, R.style.base_dialog);
        this.title = title;
        this.msg = msg;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content is set, because requesting a window feature after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base);
        TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        TextView tvMsg = (TextView) findViewById(R.id.tv_dialog_msg);
        btnLeft = (Button) findViewById(R.id.btn_dialog_left);
        btnRight = (Button) findViewById(R.id.btn_dialog_right);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        // The title shows only for a type other than 0 and a non-empty title; type 1 with an empty
        // title is still hidden.
        tvTitle.setVisibility(type == 0 || TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 84.6% of the display width, truncated to whole pixels: a 1080 px display
        // gives 913 px.
        layoutParams.width = (int) (display.getWidth() * 0.846);
        window.setAttributes(layoutParams);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so it can be set before or after
                // show(); with none set, a click does nothing and the dialog stays open.
                if (onClickListener != null) {
                    onClickListener.onNegative();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onPositive();
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Call after show(): the buttons exist only from onCreate. An empty text hides its button.
     */
    public void setButtonText(String btnLeftText, String btnRightText) {
        if (btnLeft == null || btnRight == null) {
            return;
        }
        btnLeft.setText(btnLeftText);
        btnRight.setText(btnRightText);
        btnLeft.setVisibility(TextUtils.isEmpty(btnLeftText) ? View.GONE : View.VISIBLE);
        btnRight.setVisibility(TextUtils.isEmpty(btnRightText) ? View.GONE : View.VISIBLE);
    }

    public interface OnClickListener {
        void onPositive();

        void onNegative();
    }
}
