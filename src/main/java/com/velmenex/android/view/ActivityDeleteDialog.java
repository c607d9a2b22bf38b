/*
 * Shows a delete-confirmation dialog, centered and 85% of the screen width, built from
 * R.layout.dialog_delete_tip with the R.style.Dialog theme. The delete and cancel labels each call
 * the matching DeleteListener method and then dismiss the dialog. The listener is fixed in the
 * constructor. The click handlers are attached in onCreate, after the views are looked up.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmenex.android.R;

public class ActivityDeleteDialog extends Dialog {
    private Context mContext;

    private ActivityDeleteDialog.DeleteListener listener;

    TextView tvDelete;
    TextView tvCancle;

    public ActivityDeleteDialog(Context context, ActivityDeleteDialog.DeleteListener listener) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_tip);
        tvDelete = findViewById(R.id.tv_delete);
        tvCancle = findViewById(R.id.tv_cancel);
        // Runs after setContentView, so the window already exists. The width set here applies to
        // that window.
        initWindowParams();
        initData();
    }

    /**
     * 设置宽度
     */
    private void initWindowParams() {
        Window window = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        float density = d.density; // 屏幕密度因子。
        int widthPixels = d.widthPixels; // 获取屏幕宽度（px）
        WindowManager.LayoutParams p = window.getAttributes(); // 获取布局参数
        // Example: on a 1080 px wide screen, (int)(1080 × 0.85) = 918 px.
        p.width = (int) (widthPixels * 0.85); // 宽度设置为屏幕 0.85
        window.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL); // 上下左右居中
        window.setAttributes(p); // 让属性参数生效，否则以上设置无效。
    }


    private void initData() {
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing. It is
                // called without a null check, so the constructor's listener must be non-null.
                listener.delete();
                dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
                dismiss();
            }
        });
    }

    /**
     * Callback pair for the two labels. Each call is followed by dismissal of the dialog.
     */
    public interface DeleteListener {
        void delete();
        void cancel();
    }

}
