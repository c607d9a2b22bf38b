/*
 * A dialog asking the user to enable notifications. The confirm image calls the optional onSure
 * callback, opens the notification settings through PermissionUtils and then dismisses; the cancel
 * image only dismisses. A touch outside the dialog does not close it.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velmenex.android.R;
import com.velmenex.android.utils.PermissionUtils;

public class PushRequestDialog extends Dialog {
    private ImageView imgCancle;
    private ImageView imgSure;
    private Activity context;

    public PushRequestDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_request);
        setCanceledOnTouchOutside(false);
        imgSure = (ImageView) findViewById(R.id.img_sure);
        imgCancle = (ImageView) findViewById(R.id.img_cancle);

        imgCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        imgSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onSure();
                }
                // The settings screen opens whether or not a listener was set.
                PermissionUtils.getInstance().startToNotifySetting(context);
                dismiss();
            }
        });

        // A BitmapDrawable without a bitmap draws nothing, so the window's default background is
        // not shown behind the layout.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }


    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private onClickListener onClickListener;

    public interface onClickListener {
        void onSure();
    }
}
