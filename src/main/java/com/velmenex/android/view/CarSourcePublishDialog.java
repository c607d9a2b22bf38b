/*
 * Shows a centred message dialog, 90% of the display width, whose confirm text view dismisses it.
 * The layout is built in the constructor, so setTvMsg can be called right after construction,
 * before show.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velmenex.android.R;

public class CarSourcePublishDialog extends Dialog {

    private TextView tvSure;
    private TextView tvMsg;

    public CarSourcePublishDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_car_resource);
        tvMsg = findViewById(R.id.dialog_msg);
        tvSure = findViewById(R.id.dialog_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The display width is scaled and truncated to int; a 1080 px wide display gives 972 px.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);

    }

    public void setTvMsg(String msg) {
        // tvMsg is found in initView, which the constructor runs, so this is usable as soon as the
        // object exists.
        tvMsg.setText(msg);
    }

}
