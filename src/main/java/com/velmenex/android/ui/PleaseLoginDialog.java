/*
 * An AlertDialog subclass that adds no behavior of its own; its protected constructor limits
 * creation to this package and subclasses.
 */
package com.velmenex.android.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class PleaseLoginDialog extends AlertDialog {
    protected PleaseLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
