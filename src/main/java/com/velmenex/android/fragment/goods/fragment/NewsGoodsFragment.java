/*
 * Lists newly posted goods sources and drives the two dialogs used to bid on them. Tapping an open
 * "整车配货" item fills and shows the quote dialog, whose confirm button passes the entered price to
 * NewsGoodsOrderPresenter.quoteAnalyze; other open items go to quoteAnalyze directly.
 * showRobOrderSuccess shows a dialog that either opens GoodsOrdeDetailActivity or places a call,
 * asking for CALL_PHONE first when it is not granted. Both dialog layouts are inflated once and
 * reused, so each dialog's dismiss listener detaches its view. Data is fetched as soon as initData
 * runs, at page position 0.
 */
package com.velmenex.android.fragment.goods.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.fragment.goods.EtDialog;
import com.velmenex.android.fragment.goods.detail.GoodsOrdeDetailActivity;
import com.velmenex.android.fragment.goods.presenter.NewsGoodsOrderPresenter;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.ToastUtils;

public class NewsGoodsFragment extends BaseGoodsFragment {

    /**
     * Request code matched in onRequestPermissionsResult to pick out the reply to the
     * call-permission request.
     */
    private static final int REQUEST_CALL_PERMISSION = 0;
    private NewsGoodsOrderPresenter goodsOrderPresenter;

    private View rowQuoteView, robOrderSuccessView;
    private EtDialog quoteDialog;
    private Dialog robSuccessDialog;
    private String quotePrice;

    private TextView txtFromArea, txtToArea, tvGoodsName, tvGoodsWeight, tvGoodsWeightUnit,
            tvGoodsVolume, tvCharge, tvGoodsRemark;
    private Button btnDialogOfferSure, btnDialogOfferCancel, btnShowOrderDetail, btnFreeCall;
    private EditText etDialogOrderOffer;
    /**
     * Goods source waiting on the call permission; it is stored before the request so the
     * permission callback knows whom to call.
     */
    private GoodsSource dataCall;

    @Override
    protected void initView() {
        initDialogView();
    }

    @Override
    protected void initData() {
        showNotice();
        // Each call builds a new presenter that replaces any existing one, then fetches the first
        // page at once instead of waiting for onPageSelected.
        goodsOrderPresenter = new NewsGoodsOrderPresenter(context, this);
        goodsOrderPresenter.initialize();
        goodsOrderPresenter.setPagePosition(0);
        goodsOrderPresenter.getDataFromInter();
    }

    public void refreshData() {
        // Reuses the presenter when present and builds one only if initData has not run yet, then
        // resets it and fetches page position 0 again.
        if (goodsOrderPresenter == null) {
            goodsOrderPresenter = new NewsGoodsOrderPresenter(context, this);
        }
        goodsOrderPresenter.initialize();
        goodsOrderPresenter.setPagePosition(0);
        goodsOrderPresenter.getDataFromInter();
    }

    private void initDialogView() {
        // Inflated once with no parent and attached to a fresh dialog each time one is shown, so
        // the fields below keep pointing at the same widgets across dialogs.
        rowQuoteView = View.inflate(context, R.layout.dialog_rob_order_offer, null);
        txtFromArea = rowQuoteView.findViewById(R.id.txt_from_area);
        txtToArea = rowQuoteView.findViewById(R.id.txt_to_area);

        // 货源信息
        tvGoodsName = rowQuoteView.findViewById(R.id.tv_goods_name);  // 货名
        tvGoodsWeight = rowQuoteView.findViewById(R.id.tv_goods_weight);  // 货重
        tvGoodsWeightUnit = rowQuoteView.findViewById(R.id.tv_goods_weight_unit);  // 货重单位
        tvGoodsVolume = rowQuoteView.findViewById(R.id.tv_goods_volume);  // 货物体积
        tvCharge = rowQuoteView.findViewById(R.id.tv_charge);  // 运费
        tvGoodsRemark = rowQuoteView.findViewById(R.id.tv_goods_remark);  // 说明

        btnDialogOfferSure = rowQuoteView.findViewById(R.id.btn_dialog_offer_sure);
        btnDialogOfferCancel = rowQuoteView.findViewById(R.id.btn_dialog_offer_cancel);
        etDialogOrderOffer = rowQuoteView.findViewById(R.id.et_dialog_order_offer);

        robOrderSuccessView = View.inflate(context, R.layout.dialog_rob_order_success, null);
        btnShowOrderDetail = robOrderSuccessView.findViewById(R.id.btn_dialog_show_order_detail);
        btnFreeCall = robOrderSuccessView.findViewById(R.id.btn_dialog_free_call);
    }

    @Override
    public void showRobOrderQuoteDialog(final GoodsSource data) {
        // A new dialog is built per call, and the listeners below are registered again so the
        // confirm button uses the current data rather than the first item shown.
        quoteDialog = new EtDialog(context);
        // Origin and destination are each three area levels formatted by AreaUtils and joined with
        // three spaces.
        txtFromArea.setText(AreaUtils.formatAreaInfo(data.getFrom_sheng()) + "   "
                + AreaUtils.formatAreaInfo(data.getFrom_shi()) + "   "
                + AreaUtils.formatAreaInfo(data.getFrom_xian()));
        txtToArea.setText(AreaUtils.formatAreaInfo(data.getTo_sheng()) + "   "
                + AreaUtils.formatAreaInfo(data.getTo_shi()) + "   "
                + AreaUtils.formatAreaInfo(data.getTo_xian()));

        // 货物信息
        tvGoodsName.setText(data.getGoods_name());  // 货名
        // Weight is set only when present; otherwise the label keeps whatever the previous item
        // left in it, since the view is shared.
        if (data.getZaizhong() != null && !data.getZaizhong().isEmpty()) {
            tvGoodsWeight.setText(REUtils.subZeroAndDot(data.getZaizhong()));  // 货重
        }
        tvGoodsWeightUnit.setText(data.getHuounit());  // 货重单位
        // An empty rate, "0" or the literal "面议" all show "面议"; any other value gets "元" appended,
        // so "1200" shows as "1200元".
        if (data.getHuo_freight_rates().equals("") || data.getHuo_freight_rates().equals("0") ||
                data.getHuo_freight_rates().equals("面议")) {
            tvCharge.setText(new StringBuilder("面议"));  // 运费
        } else {
            tvCharge.setText(new StringBuilder(data.getHuo_freight_rates()).append("元"));
        }
        tvGoodsRemark.setText(data.getShuo_ming());
        // Volume is shown through REUtils.subZeroAndDot with "立方米" appended, and falls back to
        // "不详" when missing, empty or "0".
        if (data.getTiji() != null && !data.getTiji().isEmpty() && !data.getTiji().equals("0")) {
            tvGoodsVolume.setText(REUtils.subZeroAndDot(data.getTiji()) + "立方米");  // 货物体积
        } else {
            tvGoodsVolume.setText("不详");  // 货物体积
        }

        btnDialogOfferCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteDialog.dismiss();
            }
        });
        btnDialogOfferSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = etDialogOrderOffer.getText();
                quotePrice = text.toString();
                // An empty entry shows a toast and returns without dismissing, so the price can be
                // corrected in place.
                if (quotePrice == null || "".equals(quotePrice)) {
                    ToastUtils.showToast("报价不能为空");
                    return;
                }
                // The third argument is "0" here, while the direct path in onItemClick passes
                // empty strings for both price and this argument.
                goodsOrderPresenter.quoteAnalyze(data, quotePrice, "0");
                quoteDialog.dismiss();
            }
        });
        // The window is sized after show() to 90% of the screen width and 70% of its height; on a
        // 1080 by 1920 screen that gives 972 by 1344.
        quoteDialog.show();
        int[] size = PhoneUtils.getSize(context);
        quoteDialog.getWindow().setLayout((int) (size[0] * 0.9d), (int) (size[1] * 0.7d));
        quoteDialog.setContentView(rowQuoteView);
        // Clearing the entry and removing rowQuoteView from its parent lets the next dialog attach
        // it again, since a View that still has a parent cannot be added to another.
        quoteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                etDialogOrderOffer.setText("");
                ViewParent parent = rowQuoteView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rowQuoteView);
                }
            }
        });
    }

    @Override
    public void robFailed() {

    }

    @Override
    public void showRobOrderSuccess(final GoodsSource data, final String price) {
        // The listeners are bound again on each call so the buttons act on the latest data and
        // price.
        btnShowOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is set to "1" before the data goes into the intent, so both the object
                // extra and its JSON copy carry it.
                data.setDdState("1");
                Intent intent = new Intent(context, GoodsOrdeDetailActivity.class);
                intent.putExtra("dataClass",data);
                intent.putExtra("data", new Gson().toJson(data));
                intent.putExtra("quotePrice", price);
                intent.putExtra("success","success");
                intent.putExtra("button", "two");
                context.startActivity(intent);
                robSuccessDialog.dismiss();
            }
        });
        btnFreeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the permission check, and dataCall is stored so a later
                // grant can still place the call from onRequestPermissionsResult.
                robSuccessDialog.dismiss();
                dataCall = data;
                if (PhoneUtils.checkPermissionCall(getContext())) {
                    goodsOrderPresenter.callOut(data);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                }
            }
        });
        // A fresh AlertDialog each time; its content view is set after show(), and the dismiss
        // listener detaches robOrderSuccessView so it can be reused.
        robSuccessDialog = new AlertDialog.Builder(context).create();
        robSuccessDialog.show();
        robSuccessDialog.setContentView(robOrderSuccessView);
        robSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewParent parent = robOrderSuccessView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(robOrderSuccessView);
                }
            }
        });
    }

    @Override
    protected void loadMore() {
        goodsOrderPresenter.loadMore();
    }

    @Override
    protected void refreshData(boolean showLoadingLayout) {
        goodsOrderPresenter.refreshData(showLoadingLayout);
    }

    @Override
    protected void onItemClick(int position, GoodsSource data, RecyclerView.ViewHolder holder) {
        // Only the listed states respond; any other value of getDdState does nothing.
        switch (data.getDdState()) {
            case "-2":
                ToastUtils.showToast("交易终止，暂不能查看");
                break;
            case "-1":
            case "0":
                // Only "整车配货" items go through the price dialog; other open items are quoted at
                // once with empty price and flag.
                if (data.getTrans_mode().equals("整车配货")) {
                    showRobOrderQuoteDialog(data);
                } else {
                    goodsOrderPresenter.quoteAnalyze(data, "", "");
                }
                break;
            case "1":
                Intent intent = new Intent(context, GoodsOrdeDetailActivity.class);
                intent.putExtra("data", new Gson().toJson(data));
                intent.putExtra("button", "two");
                // Started from the hosting activity with request code 1, so the result goes to
                // that activity rather than to this fragment.
                getActivity().startActivityForResult(intent, 1);
                break;
            case "2":
            case "3":
                // States "2" and "3" open details only for the carrier whose customer id equals
                // the signed-in user's id; anyone else gets a toast.
                if (data.getChengyunren_custid() == WTUserManager.INSTANCE.getCurrentUser().getUserId()) {
                    Intent intent1 = new Intent(getActivity(), GoodsOrdeDetailActivity.class);
                    intent1.putExtra("data", new Gson().toJson(data));
                    intent1.putExtra("button", "two");
                    getActivity().startActivityForResult(intent1, 1);
                } else {
                    ToastUtils.showToast("已被他人承运，无法查看");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The call is placed only when the reply is for REQUEST_CALL_PERMISSION and
        // hasAllPermissionGranted accepts the results; a denial does nothing.
        if (requestCode == REQUEST_CALL_PERMISSION && hasAllPermissionGranted(grantResults)) {
            goodsOrderPresenter.callOut(dataCall);
        }
    }

    /**
     * Does nothing here, since initData already loads the first page.
     */
    public void onPageSelected() {
    }
}
