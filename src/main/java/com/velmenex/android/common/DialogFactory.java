package com.velmenex.android.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs of the older screens.
 */
public class DialogFactory {

    /** A spinning progress dialog with the message, not cancelable by the user. */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
