/*
 * Handles the buttons of ImageEditActivity's network-error dialog: positive asks the presenter to
 * refresh and closes the dialog, while negative closes the dialog and finishes the activity.
 */
package com.velmenex.android.aboutmine;

import com.velmenex.android.view.SampleDialog;

class RetryDialogListener implements SampleDialog.OnClickListener {
       final ImageEditActivity activity;

    RetryDialogListener(ImageEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPositive() {
        activity.mPresenter.refreshData();
        activity.dismissDialog();
    }

    @Override
    public void onNegative() {
       activity.dismissDialog();
       activity.finish();
    }
}
