/*
 * Shows a title-less dialog from R.layout.dialog_authentication, sized to 84.6% of the default
 * display width. Its single left button reports to an optional OnClickListener. The click handler
 * reads the listener field at click time, so the listener can be set before or after showing.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.velmenex.android.R;

public class AuthenticationDialog extends Dialog {
    private Button btnLeft;
    private OnClickListener onClickListener;

    public AuthenticationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉title
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_authentication);
        btnLeft = findViewById(R.id.btn_dialog_left_pic);

        Display d = getWindow().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        Window window = getWindow(); //得到对话框的窗口．
        WindowManager.LayoutParams lp = window.getAttributes(); //获取对话框当前的参数值
        // Example: a 1080 px wide display gives (int)(1080 × 0.846) = 913 px.
        lp.width = (int) (d.getWidth() * 0.846); //宽度设置为屏幕的0.846
        window.setAttributes(lp);//设置生效

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set a tap does nothing. The dialog is not dismissed here.
                if (onClickListener != null) {
                    onClickListener.onNegative();
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        AuthenticationDialog.this.onClickListener = listener;
    }

    /**
     * This nested type is the OnClickListener used by the field and the setter. It is not the one
     * inherited through DialogInterface.
     */
    public interface OnClickListener {
        public void onNegative();

    }
}
