/*
 * Shows a message dialog in the base_dialog style with two tappable labels, each reporting to a
 * listener the caller supplies. The public constructor that takes a message and a button label
 * stores them. onCreate inflates dialog_base_new, applies each string only when isEmptyWT says it
 * is not empty, wires both taps and then widens the window to 84.6% of the display width.
 * Constructors that take no strings leave the layout's own text in place, and the second label's
 * text is never changed here.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.utils.TextUtilsWT;

public class SampleNewDialog extends Dialog {

    private TextView tvMsg;
    private String msg;
    private String strButton;
    private int type = 0;
    private OnClickListener onClickListener;
    private TextView tvLogin;
    private TextView tvChange;

    public SampleNewDialog(Context context, String msg, String strButton) {
        super(context, R.style.base_dialog);
        this.msg = msg;
        this.strButton = strButton;
    }

    /**
     * Goes through the platform's cancelable and cancel-listener constructor, so base_dialog is
     * not applied by this path.
     */
    protected SampleNewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SampleNewDialog(Context context, int style) {
        super(context, style);
    }

    public SampleNewDialog(Context context) {
        super(context, R.style.base_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_new);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        // When isEmptyWT reports the message empty, the text from the layout is kept.
        if (!TextUtilsWT.isEmptyWT(msg)) {
            tvMsg.setText(msg);
        }
        tvLogin = findViewById(R.id.tv_login_other);
        if (!TextUtilsWT.isEmptyWT(strButton)) {
            tvLogin.setText(strButton);
        }
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing. This label calls toLogin and the
                // other one calls onChange.
                if (onClickListener != null) {
                    onClickListener.toLogin();
                }
            }
        });
        tvChange = findViewById(R.id.tv_change_phone);
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onChange();
                }
            }
        });
        WindowManager windowManager = getWindow().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics from the default display. For example, widthPixels of 720 gives 720 ×
        // 0.846 = 609.12, cast down to 609.
        windowManager.getDefaultDisplay().getMetrics(metrics);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (metrics.widthPixels * 0.846);
        window.setAttributes(attributes);
    }

    /**
     * Safe to set before or after showing, because each tap reads this field when it happens.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void toLogin();

        void onChange();
    }

}
