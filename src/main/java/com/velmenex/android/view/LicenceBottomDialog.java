/*
 * Shows a caller-built view in a dialog docked to the bottom of the screen, spanning the full
 * width with a height that wraps the content, using the BottomDialog theme and the bottomDialog
 * window animation.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.velmenex.android.R;

public class LicenceBottomDialog extends Dialog {

    public LicenceBottomDialog(@NonNull Context context, View headView) {
        super(context, R.style.BottomDialog);
        setContentView(headView);
        Window window = getWindow();//初始化位置和动画效果
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
