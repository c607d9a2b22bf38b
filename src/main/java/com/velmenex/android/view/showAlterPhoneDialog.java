/*
 * Shows a dialog without a title bar, holding one text field and two buttons, sized to a fraction
 * of the screen width. The left button reports onNegative and the right button reports onPositive
 * with the field's current text. Neither button dismisses the dialog, so the listener has to.
 * setButtonText and setPhoneText use views looked up in onCreate, so call them only after the
 * dialog has been created.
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

public class showAlterPhoneDialog extends Dialog {
    private Button btnLeft, btnRight;
    private EditText etPrice;
    /**
     * onCreate's switch reads this: 1 runs initTitleDialog, 0 runs initNoTitleDialog, and any
     * other value runs neither.
     */
    private int type = 0;
    private showAlterPhoneDialog.OnClickListener onClickListener;

    public showAlterPhoneDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform requires window features to be requested before content is added, so this
        // line must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //除去标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alter_phone);
        btnLeft = (Button) findViewById(R.id.btn_dialog_left_price);
        btnRight = (Button) findViewById(R.id.btn_dialog_right_price);
        etPrice = (EditText) findViewById(R.id.et_alter_price);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080-px-wide display gives (int)(1080 * 0.846) = (int)913.68 = 913 px;
        // only the width is set, and the height keeps its existing value.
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
                    // The text is read at tap time and passed on unchecked, so an empty field
                    // sends an empty string.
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

    public void setOnClickListener(showAlterPhoneDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 设置按钮显示字
     */
    public void setButtonText(String left, String right) {
        btnLeft.setText(left);
        btnRight.setText(right);
    }

    /**
     * 设置手机号文字，并将光标移到末尾
     */
    public void setPhoneText(String etPriceText) {
        this.etPrice.setText(etPriceText);
        // The length is read after setText, so the cursor lands after the last character; with
        // empty text it sits at 0.
        etPrice.setSelection(etPrice.getText().length());
    }

    private void initNoTitleDialog() {
    }

    private void initTitleDialog() {
    }

    public interface OnClickListener {
        void onNegative();

        void onPositive(String price);
    }
}
