package com.velmenex.android.view;

import android.content.Context;
import android.view.View;

/**
 * 底部弹窗：显示传入的内容，宽度铺满，贴在屏幕底部（与身份证弹窗相同）
 */
public class BottomDialog extends IdCardBottomDialog {

    public BottomDialog(Context context, View view) {
        super(context, view);
    }
}
