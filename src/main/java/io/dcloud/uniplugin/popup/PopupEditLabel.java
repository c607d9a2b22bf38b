/*
 * Centered dialog for typing a label, kept as one static instance: create(activity) inflates the
 * input and both buttons into a new window, and show posts it to the screen's center. OK trims the
 * text and refuses an empty label with a toast, leaving the dialog open; otherwise it closes and
 * hands the label to the callback. Cancel only closes it.
 */
package io.dcloud.uniplugin.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velmenex.android.R;
import com.velmenex.android.utils.ToastUtils;

/**
 * Input of a new video label (at most 6 characters), handed to CallBack2.
 */
public class PopupEditLabel extends BasePopup {
    /**
     * No dismiss listener clears this field, so getInstance keeps returning the same object, and
     * its callback, across dialogs.
     */
    private static PopupEditLabel instance;
    private CallBack2 cb;
    private EditText et_label;

    public static PopupEditLabel getInstance() {
        if (instance == null) {
            instance = new PopupEditLabel();
        }
        return instance;
    }

    public PopupEditLabel setCallBack(CallBack2 cb) {
        this.cb = cb;
        return this;
    }

    public PopupEditLabel create(Activity mContext) {
        dismiss();
        this.mContext = mContext;
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.v_pop_edit_label, null);
        et_label = view.findViewById(R.id.et_label);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window must be focusable for the EditText to receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // Trimming makes input of only spaces count as empty: "   " becomes "", which toasts
            // and returns without dismissing.
            String label = et_label.getText().toString().trim();
            if (TextUtils.isEmpty(label)) {
                ToastUtils.showToast("请输入标签");
                return;
            }
            dismiss();
            if (cb != null) {
                cb.clickListener(label);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        showAt(Gravity.CENTER);
    }
}
