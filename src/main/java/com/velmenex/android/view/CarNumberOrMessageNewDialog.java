/*
 * Shows a group of radio buttons and sends the label of the checked button as a message, either to
 * an ICarSourcePublishNewView or to an ICarSourceAlterView. The field tag records which
 * constructor ran: 0 for the publish view, 1 for the alter view, and -1 for the others. With -1 a
 * selection is stored in message but sent nowhere. Each change of selection sends the message
 * again.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velmenex.android.R;
import com.velmenex.android.aboutcar.view.ICarSourceAlterView;
import com.velmenex.android.aboutcar.view.ICarSourcePublishNewView;

public class CarNumberOrMessageNewDialog extends Dialog {

    private String message;
    /**
     * Stays -1 for the theme and cancel-listener constructors, so both branches in
     * onCheckedChanged are skipped.
     */
    private int tag = -1;
    private ICarSourceAlterView iCarSourceAlterView;
    private ICarSourcePublishNewView iCarSourcePublishView;

    public CarNumberOrMessageNewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CarNumberOrMessageNewDialog(Context context, ICarSourcePublishNewView iCarSourcePublishView) {
        super(context);
        this.iCarSourcePublishView = iCarSourcePublishView;
        tag = 0;
    }

    public CarNumberOrMessageNewDialog(Context context, ICarSourceAlterView iCarSourceAlterView) {
        super(context);
        this.iCarSourceAlterView = iCarSourceAlterView;
        tag = 1;
    }

    protected CarNumberOrMessageNewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mydialog);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The label of the button that is now checked becomes the message text.
                RadioButton rb = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                message = rb.getText().toString();
                // tag 0 is set only together with iCarSourcePublishView and tag 1 only together
                // with iCarSourceAlterView, so the view called here is non-null.
                if (tag == 0)
                    iCarSourcePublishView.setDialogMessage(message);
                if (tag == 1)
                    iCarSourceAlterView.setDialogMessage(message);
            }

        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
