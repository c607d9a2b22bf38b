/*
 * A SampleDialog subclass that only passes the context and resource on to its parent constructor.
 */
package com.velmenex.android.utils;

import android.content.Context;

import com.velmenex.android.view.SampleDialog;

public class CallPhoneDialog extends SampleDialog {
    protected CallPhoneDialog(Context context, int resource) {
        super(context, resource);

    }
}
