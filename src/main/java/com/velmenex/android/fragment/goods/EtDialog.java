/*
 * Plain Dialog that requests a window with no title bar when built from a context, with or without
 * a theme; the cancelable/listener constructor skips that request.
 */
package com.velmenex.android.fragment.goods;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class EtDialog extends Dialog {

    public EtDialog(Context context) {
        this(context, 0);
    }

    public EtDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected EtDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
