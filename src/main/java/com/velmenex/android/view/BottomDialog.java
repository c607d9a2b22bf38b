/*
 * Shows a content view in a dialog pinned to the bottom edge, stretched to full width and as tall
 * as its content.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velmenex.android.R;

/**
 * A dialog that holds the given content view along the bottom of the screen, full width.
 */
public class BottomDialog extends Dialog {

    /**
     * The window settings are applied after setContentView; when getWindow returns null, the
     * dialog keeps the style's defaults.
     */
    public BottomDialog(Context context, View contentView) {
        super(context, R.style.BottomDialog);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The existing attributes are changed and written back with setAttributes.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
