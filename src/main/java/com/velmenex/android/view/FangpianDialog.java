/*
 * A centered dialog on the fp_Dialog theme that shows the dialog_fangpian layout with a bold title
 * and a close icon. onCreate sets the layout, then sizes the window, then looks up the views. The
 * lookups must come after setContentView, or findViewById finds nothing. The dialog handles its
 * own clicks, and only the close icon acts: it dismisses.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.android.R;

public class FangpianDialog extends Dialog implements View.OnClickListener{
    protected View rootView;
    private TextView tvTitle;
    protected ImageView ivFpCancle;
    /**
     * Kept from the constructor to read screen metrics when the window is sized.
     */
    private Context mContext;

    public FangpianDialog(Context context) {
        super(context, R.style.fp_Dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fangpian);
        initWindowParams();
        initView();
    }

    private void initWindowParams() {
        Window window = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int wSreenWidth = dm.widthPixels;
        if (window != null) {
            // Color 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attrs = window.getAttributes();

            // 90% of the screen width, e.g. 1080 px gives 972 px.
            attrs.width = (int) (wSreenWidth * 0.90);

            window.setGravity(Gravity.CENTER);
            window.setAttributes(attrs);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fp_cancle:
                dismiss();
                break;
            default:break;
        }
    }

    private void initView() {
        ivFpCancle = findViewById(R.id.iv_fp_cancle);
        ivFpCancle.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_fp_title);
        tvTitle.getPaint().setFakeBoldText(true);
    }
}
