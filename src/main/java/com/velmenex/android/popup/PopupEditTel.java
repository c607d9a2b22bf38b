/*
 * Shows a popup where the user enters or edits a mobile number. The number is checked before it
 * goes to a CallBack2 and the popup closes. Callers get the shared instance, call create with the
 * activity, then setTel, optionally setCallBack, and show. create sets the static instance, and
 * dismissal clears it when it still points to this popup.
 */
package com.velmenex.android.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.ToastUtils;

public class PopupEditTel extends BasePopup {
    private Activity mContext;
    private CallBack2 cb;
    private EditText et_tel;
    private static PopupEditTel instance;
    private TextView tv_title;

    public static PopupEditTel getInstance() {
        if (instance == null) {
            instance = new PopupEditTel();
        }
        return instance;
    }

    public PopupEditTel setCallBack(CallBack2 cb) {
        this.cb = cb;
        return this;
    }

    /**
     * Must follow create, which builds et_tel and tv_title. A non-empty number is pre-filled and
     * gets the edit title. A null or empty one leaves the field blank and gets the add title.
     */
    public PopupEditTel setTel(String oldTel) {
        if (!TextUtils.isEmpty(oldTel)) {
            et_tel.setText(oldTel);
            tv_title.setText("修改手机号");
        }else{
            tv_title.setText("添加手机号");
        }
        return this;
    }

    public PopupEditTel create(final Activity mContext) {
        dismiss();
        instance = this;
        this.mContext = mContext;
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.item_pop_edit_tel, null);
        et_tel = view.findViewById(R.id.et_tel);
        tv_title = view.findViewById(R.id.tv_title);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // The width is four fifths of the display: for example, 720 px gives 576 px.
        popupWindow = new PopupWindow(view, DensityUtil.getDisplayWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_center_map);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);
                if (instance == PopupEditTel.this) {
                    instance = null;
                }
            }
        });
        return this;
    }

    public void show() {
        try {
            // Dims first, then posts showAtLocation to the decor view so it runs later on the main
            // thread. If create was not called, the thrown exception is printed.
            backgroundAlpha(mContext, 0.5f);
            mContext.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_ok:
                // Empty input, and input that fails REUtils.isMobilePhoneNum, each show a toast
                // and keep the popup open. Only a valid number dismisses the popup and is then
                // passed to the callback, if one is set.
                if (TextUtils.isEmpty(et_tel.getText().toString())) {
                    ToastUtils.showToast("请填写手机号");
                } else if (!REUtils.isMobilePhoneNum(et_tel.getText().toString())) {
                    ToastUtils.showToast("手机号格式错误");
                } else {
                    dismiss();
                    if (cb != null) {
                        cb.clickListener(et_tel.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

}
