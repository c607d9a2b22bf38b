/*
 * Wraps a view supplied by the caller in a dialog pinned to the bottom of the screen. It uses the
 * BottomDialog theme and the bottomDialog window animation.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velmenex.android.R;

//身份证信息弹窗，只能显示在底部
public class IdCardBottomDialog extends Dialog {

    public IdCardBottomDialog(Context context, View view) {
        super(context, R.style.BottomDialog);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.bottomDialog);  //添加动画
        // Full screen width, with height following the content.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

    }
}
