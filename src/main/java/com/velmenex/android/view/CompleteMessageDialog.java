/*
 * Shows a dialog with a transparent window background and two image buttons. One calls toComplete
 * and the other calls toWait on a single listener. Neither call is null-checked, so
 * setOnClickListener has to be called before either button is tapped. Taps outside the window do
 * not cancel the dialog, and neither button dismisses it.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velmenex.android.R;

public  class CompleteMessageDialog extends Dialog {

    private ImageView btComplete;
    private ImageView btDelete;
    private OnClickListener onClickListener;
    public CompleteMessageDialog(Context context) {
        super(context);
    }
    public CompleteMessageDialog(Context context, int themeResId) {
             super(context, themeResId);
     }

    protected CompleteMessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
        @Override
      protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.dialog_complete_message);
         setCanceledOnTouchOutside(false);
         //设置background颜色透明
         getWindow().setBackgroundDrawableResource(R.color.transparent);
        btComplete=(ImageView) findViewById(R.id.img_com);
        btDelete=(ImageView) findViewById(R.id.img_delete) ;
        btComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener set through setOnClickListener; with none set, this line
                // would throw on tap.
                onClickListener.toComplete();
            }
         });
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.toWait();
            }
        });
    }
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * 按键点击监听
     */
    public interface OnClickListener {
        void toComplete();
        void toWait();
    }
}
