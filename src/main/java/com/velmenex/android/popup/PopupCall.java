/*
 * Shows a call popup for a goods source: the route, a cargo summary, the user's bound phone
 * number, and a call button. Tools.isXuNiCall decides whether the call goes through
 * ActivityUtils.callTel or straight to zsDianHua. Callers get the shared instance, call create
 * with a BaseActivity, fill it with the setters, then call show. show first loads the bound number
 * behind a progress dialog and opens the window only if that load succeeds. Dismissal clears the
 * static instance, so a later getInstance starts fresh.
 */
package com.velmenex.android.popup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.BindTelActivity;
import com.velmenex.android.bean.BindTelResult;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.BindTelSpUtils;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.Tools;

public class PopupCall extends BasePopup {
    private BaseActivity mContext;
    private TextView tv_bind_tel;
    private String zsDianHua;
    private TextView tv_address;
    private TextView tv_msg;
    private GoodsNewSource.ListDTO goodsSource;
    private static PopupCall instance;
    private LinearLayout ll_detail;
    /**
     * Passed unchanged to ActivityUtils.callTel when the call button is tapped.
     */
    private boolean isJieDan;


    public static PopupCall getInstance() {
        if (instance == null) {
            instance = new PopupCall();
        }
        return instance;
    }

    /**
     * Shows or hides the detail block. Does nothing if create has not built the views yet.
     */
    public PopupCall setShowTop(boolean b) {
        if (ll_detail != null) {
            ll_detail.setVisibility(b ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public PopupCall setJieDan(boolean b) {
        isJieDan = b;
        return this;
    }

    public PopupCall setZsDianHua(String zsDianHua) {
        this.zsDianHua = zsDianHua;
        return this;
    }

    /**
     * Needs create first, since tv_address and tv_msg are built there, and goods must not be null.
     * Volume and count read empty when missing or "0" and otherwise get their unit suffix.
     * Tools.joinString joins the cargo parts with spaces.
     */
    public PopupCall setGoodsSource(GoodsNewSource.ListDTO goods) {
        this.goodsSource = goods;
        String start = AreaUtils.formatAreaSpaceMaybeNoPro(goods, " ", true);
        String end = AreaUtils.formatAreaSpaceMaybeNoPro(goods, " ", false);
        tv_address.setText(start + " → " + end);

        String weight = StringUtils.getWeightStrs(goods.getZaizhong(), goods.getHuounit());
        String tiji = TextUtils.isEmpty(goods.getTiji()) || "0".equals(goods.getTiji()) ? "" : goods.getTiji() + "方";
        String shuLiang = TextUtils.isEmpty(goods.getShuliang()) || "0".equals(goods.getShuliang()) ? "" : goods.getShuliang() + "件";
        String carInfo = Tools.joinString(" ", goods.getGoods_name(), weight,  tiji, goods.getPacking(), shuLiang);

        // The vehicle text depends on which fields are set. Neither a usable length nor a type
        // gives "". Type only turns commas into slashes, so "A,B" becomes "A/B". Length only
        // appends 米. Both give length, 米, two spaces and the slash-joined type, so 9.6 and "A,B"
        // give "9.6米  A/B".
        String carTypeStr;
        if ((TextUtils.isEmpty(goods.getCarLength()) || "0".equals(goods.getCarLength())) && TextUtils.isEmpty(goods.getCarType())) {
            carTypeStr = "";
        } else if (TextUtils.isEmpty(goods.getCarLength()) || "0".equals(goods.getCarLength())) {
            carTypeStr = goods.getCarType().replace(",", "/");
        } else {
            if (TextUtils.isEmpty(goods.getCarType())) {
                carTypeStr = goods.getCarLength() + "米";
            } else {
                carTypeStr = goods.getCarLength() + "米  " + goods.getCarType().replace(",", "/");
            }
        }
        // A non-empty vehicle text is appended after a full-width comma.
        tv_msg.setText(carInfo + (TextUtils.isEmpty(carTypeStr) ? "" : "，" + carTypeStr));
        return this;
    }


    /**
     * Ignores a null result, and also a popup whose views are not built yet.
     */
    public void setBindTelResult(BindTelResult bindTelResult) {
        if (tv_bind_tel != null && bindTelResult != null) {
            tv_bind_tel.setText(bindTelResult.getPhone());
        }
    }

    public PopupCall create(final BaseActivity mContext) {
        dismiss();
        instance = this;
        this.mContext = mContext;
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.item_pop_call, null);
        tv_bind_tel = view.findViewById(R.id.tv_bind_tel);
        tv_address = view.findViewById(R.id.tv_address);
        tv_msg = view.findViewById(R.id.tv_msg);
        ll_detail = view.findViewById(R.id.ll_detail);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.ll_edit_tel).setOnClickListener(this);
        view.findViewById(R.id.tv_call).setOnClickListener(this);
        // Decides once, at create time, which call section and tip are visible. onClick checks
        // Tools.isXuNiCall again when the call button is tapped.
        boolean isXuNi = Tools.isXuNiCall();
        view.findViewById(R.id.ll_call_zs).setVisibility(isXuNi ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.ll_call_xn).setVisibility(isXuNi ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_tips_xn).setVisibility(isXuNi ? View.VISIBLE : View.GONE);
        // The width is four fifths of the display: for example, 1080 px gives 864 px.
        popupWindow = new PopupWindow(view, DensityUtil.getDisplayWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_center_map);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);
                if (instance == PopupCall.this) {
                    instance = null;
                }
            }
        });
        return this;
    }

    @SuppressLint("CheckResult")
    public void show() {
        try {
            // The window opens only from onSuccess. On failure, the progress dialog closes and
            // nothing appears.
            mContext.showProgressDialog();
            ActivityUtils.getBindTel(false, new ActivityUtils.CallBack() {
                @Override
                public void onSuccess(BindTelResult normalTel, BindTelResult editTel) {
                    mContext.dismissProgressDialog();
                    // Uses editTel when BindTelSpUtils.getCallNum returns a non-zero value, and
                    // normalTel otherwise.
                    setBindTelResult(BindTelSpUtils.getCallNum() != 0 ? editTel : normalTel);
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

                }

                @Override
                public void onFail() {
                    mContext.dismissProgressDialog();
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
            case R.id.ll_edit_tel:
                // Opens BindTelActivity for a result with request code 39304, which the host
                // activity's result handling must match. The popup stays open, and
                // setBindTelResult can later refresh the shown number.
                mContext.startActivityForResult(new Intent(mContext, BindTelActivity.class), 39304);
                break;
            case R.id.tv_call:
                dismiss();
                // In the first branch, the number currently shown in tv_bind_tel goes to callTel
                // along with the goods source and isJieDan. Otherwise zsDianHua is passed to
                // PhoneUtils.callPhone.
                if (Tools.isXuNiCall()) {
                    ActivityUtils.callTel(mContext, goodsSource, tv_bind_tel.getText().toString(), isJieDan);
                } else {
                    PhoneUtils.callPhone(mContext, zsDianHua);
                }
                break;

            default:
                break;
        }
    }

}
