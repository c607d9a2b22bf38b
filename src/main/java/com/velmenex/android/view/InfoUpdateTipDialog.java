/*
 * Shows a borderless tip dialog at 85% of the screen width with two buttons. The right button only
 * closes it. The left button closes it and then passes the held activity and a fixed number to
 * PhoneUtils.callPhone. The buttons are looked up in onCreate, so setButtonText works only after
 * the dialog has been shown once.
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
import com.velmenex.android.utils.PhoneUtils;

public class InfoUpdateTipDialog extends Dialog {

    private TextView btnLeft, btnRight;
    private Activity activity;

    public InfoUpdateTipDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, which is why this call
        // comes ahead of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info_update_tip);

        btnLeft = findViewById(R.id.tv_left);
        btnRight = findViewById(R.id.tv_rigth);

        // 获取Dialog布局
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高

        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide screen gives (int)(1080 * 0.85) = 918 pixels, and the
        // height stays as the layout sets it.
        p.width = (int) (outMetrics.widthPixels * 0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(p);

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PhoneUtils.callPhone(activity, "4000000000");
            }
        });
    }

    public void setButtonText(String left, String right){
        btnLeft.setText(left);
        btnRight.setText(right);
    }
}
