/*
 * Shows a two-button dialog built from dialog_base_pic and reports taps on its left and right
 * buttons to a listener the caller sets. onCreate drops the title bar, inflates the layout and
 * sizes the window to 84.6% of the display width. It then wires both buttons and runs a setup step
 * chosen by the type passed to the constructor. setButtonText works only once onCreate has looked
 * the buttons up.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.velmenex.android.R;

/**
 * dialog  with picture
 */
public class SamplePicDialog extends Dialog {

    private Button btnLeft;
    private Button btnRight;
    /**
     * Fixed by the constructor. onCreate reads it once to choose between the two setup methods.
     */
    private int type = 0;
    private OnClickListener onClickListener;

    public SamplePicDialog(Context context, int type) {
        super(context);
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, since window features cannot be added after content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_pic);
        btnLeft = (Button) findViewById(R.id.btn_dialog_left_pic);
        btnRight = (Button) findViewById(R.id.btn_dialog_right_pic);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: a display 1440 pixels wide gives 1440 × 0.846 = 1218.24, which the cast
        // truncates to 1218.
        layoutParams.width = (int) (display.getWidth() * 0.846);
        window.setAttributes(layoutParams);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until setOnClickListener has been called. The left button maps to
                // onNegative and the right button to onPositive.
                if (onClickListener != null) {
                    onClickListener.onNegative();
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onPositive();
                }
            }
        });

        // Type 0 runs initNoTitleDialog, type 1 runs initTitleDialog, and any other type runs
        // neither.
        switch (type) {
            case 0:
                initNoTitleDialog();
                break;
            case 1:
                initTitleDialog();
                break;
            default:
                break;
        }


    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void initNoTitleDialog() {

    }

    private void initTitleDialog() {

    }


    /**
     * Both buttons are null until onCreate runs, so call this only after the dialog has been
     * shown.
     */
    public void setButtonText(String btnLeftText, String btnRightRextText) {
        btnLeft.setText(btnLeftText);
        btnRight.setText(btnRightRextText);
    }

    public interface OnClickListener {
        void onPositive();

        void onNegative();
    }


}
