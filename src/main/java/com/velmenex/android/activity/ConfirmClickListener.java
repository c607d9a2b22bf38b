package com.velmenex.android.activity;

import android.app.Dialog;
import android.view.View;

/** The OK of a screen's one-button notice (the order form's trial result, the order detail's payment answer) closes it. */
class ConfirmClickListener implements View.OnClickListener {
    private final AddBxOrderActivity form;
    private final DetailBxOrderActivity detail;

    ConfirmClickListener(AddBxOrderActivity act) {
        form = act;
        detail = null;
    }

    ConfirmClickListener(DetailBxOrderActivity act) {
        form = null;
        detail = act;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = form != null ? form.resultDialog : detail.dialog;
        dialog.dismiss();
    }
}
