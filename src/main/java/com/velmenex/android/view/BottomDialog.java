package com.velmenex.android.view;

import android.content.Context;
import android.view.View;

/**
 * A dialog at the bottom of the screen that shows the given view: the one IdCardBottomDialog is.
 */
public class BottomDialog extends IdCardBottomDialog {

    public BottomDialog(Context context, View view) {
        super(context, view);
    }
}
