/*
 * Bottom-sheet dialog offering take-a-picture, choose-a-picture and cancel actions, and forwarding
 * the first two to an onTakePhone callback. onCreate inflates the layout, binds the three text
 * views, docks the window full-width at the bottom with an animation, and then wires the clicks.
 * Callers must call setOnTakePhone, and setPicNumber with the current picture count, before the
 * user taps. Each tap dismisses the dialog first, then either calls back or, at three or more
 * pictures, shows a limit toast instead.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.utils.ToastUtils;

public class PicturePickerDialog extends Dialog {

    private TextView tvTakePicture;
    private TextView tvChosePicture;
    private TextView tvCancel;

    public final static int CHOSE_PICTURE = 6;
    public final static int REQUEST_CAMERA = 7;

    private onTakePhone onTakePhone;
    /**
     * Count of pictures already attached, compared against the limit of three; it defaults to 0,
     * so both actions pass until setPicNumber is called.
     */
    private int picNumber;

    private Activity mActivity;
    private Context mContext;

    public PicturePickerDialog(Activity activity, Context context) {
        super(context, R.style.BottomDialog);
        this.mActivity = activity;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features can only be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picture_picker);

        initView();
        Window window = this.getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width set below reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setListener();

    }

    private void initView() {
        tvTakePicture = findViewById(R.id.tv_take_phones);
        tvChosePicture = findViewById(R.id.tv_chose_picture);
        tvCancel = findViewById(R.id.tv_cancel);
    }

    private void setListener() {
        tvTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // With picNumber 3 the camera callback is skipped and only the toast appears; at 2
                // the callback runs.
                if(picNumber >= 3) {
                    ToastUtils.showToast("上传图片已达上限");
                } else {
                    onTakePhone.takePhones();
                }
            }
        });

        tvChosePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // This is the same limit as for taking a photo, so at three pictures choosing from
                // storage is blocked too.
                if(picNumber >= 3) {
                    ToastUtils.showToast("上传图片已达上限");
                } else {
                    onTakePhone.chosePicture();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setPicNumber(int picNumber){
        this.picNumber = picNumber;
    }

    public void setOnTakePhone(onTakePhone onTakePhone) {
        this.onTakePhone = onTakePhone;
    }

    public interface onTakePhone{
        void takePhones();
        void chosePicture();
    }

}
