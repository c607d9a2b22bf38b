/*
 * Shows a dialog without a title bar, built from the price layout, with one text field and two
 * buttons and sized to 84.6% of the screen width. The left button calls onNegative. The right
 * button calls onPositive with whatever the field holds at that moment. The dialog never dismisses
 * itself, so the listener decides when to close it. setButtonText needs the buttons looked up in
 * onCreate, so use it only after creation.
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
import android.widget.EditText;

import com.velmenex.android.R;

public class showAlterPriceDialog extends Dialog {
    private Button btnLeft, btnRight;
    private EditText etPrice;
    /**
     * Chooses the init method in onCreate: 1 picks initTitleDialog, 0 picks initNoTitleDialog, and
     * any other value picks neither.
     */
    private int type = 0;
    private showAlterPriceDialog.OnClickListener onClickListener;


    public showAlterPriceDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because the platform rejects feature requests once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //除去标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alter_price);
        btnLeft = (Button) findViewById(R.id.btn_dialog_left_price);
        btnRight = (Button) findViewById(R.id.btn_dialog_right_price);
        etPrice = (EditText) findViewById(R.id.et_alter_price);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // On a 720-px-wide display this gives (int)(720 * 0.846) = (int)609.12 = 609 px of width.
        lp.width = (int) (d.getWidth() * 0.846); //设置dialog宽度为屏幕的0.846
        window.setAttributes(lp);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onNegative();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The field's text is passed as typed, with no parsing or empty check.
                    onClickListener.onPositive(etPrice.getText().toString());
                }
            }
        });
        switch (type) {
            case 1:
                initTitleDialog();
                break;
            case 0:
                initNoTitleDialog();
                break;
        }
    }

    public void setOnClickListener(showAlterPriceDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 设置按钮显示字
     */
    public void setButtonText(String left, String right) {
        btnLeft.setText(left);
        btnRight.setText(right);
    }

    private void initNoTitleDialog() {
    }

    private void initTitleDialog() {
    }

    /**
     * One listener takes both buttons; until it is set, taps do nothing.
     */
    public interface OnClickListener {
        void onNegative();

        void onPositive(String price);
    }
}
