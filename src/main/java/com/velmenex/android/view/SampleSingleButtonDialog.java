/*
 * Shows a titled message dialog in which only one button stays visible, and reports taps on it
 * through the nested click listener. The title and message come from the constructor and are
 * written into dialog_base during onCreate. onCreate also hides the left button and sets the
 * window to 84.6% of the display width. The button label can be changed only after onCreate has
 * assigned the right button.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velmenex.android.R;

public class SampleSingleButtonDialog extends Dialog {

    private Activity activity;
    private Button btnRight;
    private String title;
    private String msg;
    private int type = 0;
    /**
     * Public, and also settable through setOnClickListener. It is read when the tap happens, so it
     * may be assigned after the dialog is shown.
     */
    public SampleSingleButtonDialog.OnClickListener onClickListener;

    public SampleSingleButtonDialog(Activity mActivity, String title, String msg) {
        super(mActivity);
        this.title = title;
        this.msg = msg;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base);
        TextView mTitle = (TextView) findViewById(R.id.tv_dialog_title);
        TextView mMsg = (TextView) findViewById(R.id.tv_dialog_msg);
        Button btnLeft = (Button) findViewById(R.id.btn_dialog_left);
        // Kept in a field, unlike the left button, so that setButtonText can reach it after
        // creation.
        btnRight = (Button) findViewById(R.id.btn_dialog_right);
        mTitle.setText(title);
        mMsg.setText(msg);
        //设置窗口宽度为屏幕的0.846
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.846);
        window.setAttributes(layoutParams);

        // GONE also removes the left button's space from the layout, so only the right button
        // takes part in it.
        btnLeft.setVisibility(View.GONE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                onClickListener.click();
            }
        });
    }

    public void setButtonText(String btn_text) {
        // Before onCreate the button is null and the call silently does nothing, so set the text
        // after showing the dialog.
        if (btnRight != null) {
            btnRight.setText(btn_text);
        }
    }
    public void setOnClickListener(SampleSingleButtonDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void click();
    }
}
