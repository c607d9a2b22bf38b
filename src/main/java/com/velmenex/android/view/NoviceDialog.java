package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velmenex.android.R;

/**
 * The new user's guide on the home screen: one picture; a tap anywhere closes it.
 */
public class NoviceDialog extends Dialog {

    public NoviceDialog(Context context) {
        super(context, R.style.base_dialog);
        View view = View.inflate(context, R.layout.dialog_novice, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
