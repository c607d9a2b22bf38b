/*
 * Shows one consignment receipt, passed in the launching Intent under "Receipt", with its route,
 * parties, cargo, carrier and status, and offers the action that status allows. onCreate calls
 * initView to bind views and read the receipt, then initData fills the views from the shared
 * receipt field and calls initState for the status-driven parts. At status 3 the bottom button
 * confirms receipt through the order module and closes with RESULT_OK. At status 4 it opens
 * EvaluationActivity with request code 1, and an OK result makes getOrder refetch the receipt by
 * order number and rerun initData.
 */
package com.velmenex.android.consignee.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.RvImageAdapter;
import com.velmenex.android.bean.Receipt;
import com.velmenex.android.biz.IMyOrderModule;
import com.velmenex.android.biz.MyOrderImpl;
import com.velmenex.android.consignee.evaluation.EvaluationActivity;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the log line getOrder writes when the order number is empty.
     */
    private final String TAG = "----" + getClass().getSimpleName();

    /**
     * Set from the Intent in initView and replaced by getOrder after a successful evaluation;
     * every render and call button reads it.
     */
    private Receipt receipt;

    private IMyOrderModule myOrderModule;

    //最近拨打的电话号码
    private String phoneNum = "";

    /**
     * Bound in initView; initData writes to all of them, so it must run after initView.
     */
    private TextView tvOrderNumber, tvFrom, tvFahuoren, tvGoodsInfo, tvPayType, tvExplain, tvTo,
            tvReceive, tvChengYunShang, tvCustKind, tvSuichelianxiren, tvSuichedianhua,tvCarNumber,tvCarNumberTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detail);
        // Order matters: initView reads the receipt and binds the views that initData then fills.
        initView();
        initData();
    }

    private void initView() {
        myOrderModule = new MyOrderImpl();
        receipt = (Receipt) getIntent().getSerializableExtra("Receipt");
        TextView tvTitle = (TextView) getView(R.id.tv_title);
        tvTitle.setText("货单详情");
        getView(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Routes taps on the tracking row to this activity's own onClick.
        getView(R.id.linear_track).setOnClickListener(this);

        tvOrderNumber = (TextView) getView(R.id.tv_order_number);
        tvFrom = (TextView) getView(R.id.tv_from);
        tvFahuoren = (TextView) getView(R.id.tv_fahuoren);
        tvGoodsInfo = (TextView) getView(R.id.tv_goods_info);
        tvPayType = (TextView) getView(R.id.tv_pay_type);
        tvExplain = (TextView) getView(R.id.tv_explain);
        tvTo = (TextView) getView(R.id.tv_to);
        tvReceive = (TextView) getView(R.id.tv_receive);
        tvChengYunShang = (TextView) getView(R.id.tv_chengYunShang);
        tvCustKind = (TextView) getView(R.id.tv_cust_kind);
        tvSuichelianxiren = (TextView) getView(R.id.tv_suichelianxiren);
        tvSuichedianhua = (TextView) getView(R.id.tv_suichedianhua);
        tvCarNumber=(TextView) getView(R.id.tv_car_number);
        tvCarNumberTitle=(TextView) getView(R.id.tv_car_number_title);
    }

    private void initData() {
        // With no receipt the views keep their layout defaults and initState never runs.
        if (receipt == null) {
            return;
        }
        // Status comes first so the progress steps, button and sections match the receipt before
        // the text fields are filled.
        initState(receipt.getZhuangTai());
        tvOrderNumber.setText("订单号：" + receipt.getOrderNumber());
        tvFrom.setText(receipt.getFrom_sheng() + receipt.getFrom_shi() + receipt.getFrom_xian());
        tvFahuoren.setText(receipt.getFaHuoRen() + "\t\t" + receipt.getFaHuoRenShouJi());
        String prize = receipt.getPrize();
        // A price of "面议" (negotiable) is dropped; any other price gets a Chinese comma prefix.
        // For example, goods "钢材", 20 tons, 30 cubic metres and price "5000" give
        // "钢材，20吨，30立方米，5000".
        prize = prize.equals("面议") ? "" : "，" + prize;
        tvGoodsInfo.setText(receipt.getHuoLei() + "，" + receipt.getZhongLiang() + "吨，" + receipt.getTiJi() + "立方米" + prize);
        tvExplain.setText(receipt.getShuoMing());
        tvPayType.setText(receipt.getPayType());
        tvTo.setText(receipt.getTo_sheng() + receipt.getTo_shi() + receipt.getTo_xian());
        tvReceive.setText(receipt.getReceiveName() + "\t\t" + receipt.getReceiveTell());
        tvChengYunShang.setText(receipt.getChengYunShang());
        tvSuichelianxiren.setText(receipt.getSuiCheLianXiRen());
        tvSuichedianhua.setText(receipt.getSuiCheDianHua());
        String strCustKind = "";
        // Kinds 1 to 4 map to parenthesised role labels: vehicle owner, cargo owner, logistics
        // company, broker; any other value gives an empty label.
        int custKind = receipt.getCustKind();
        if (custKind == 1) {
            strCustKind = "(车主)";
        } else if (custKind == 2) {
            strCustKind = "(货主)";
        } else if (custKind == 3) {
            strCustKind = "(物流公司)";
        } else if (custKind == 4) {
            strCustKind = "(经纪人)";
        }
        tvCustKind.setText(strCustKind);
        // The plate number shows only for kinds 1 and 2; for the rest both its title and its value
        // are hidden.
        if (custKind==1||custKind == 2) {
            tvCarNumber.setText(receipt.getCheHao());
        }else{
            tvCarNumberTitle.setVisibility(View.GONE);
            tvCarNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.linear_track) {
            // The tracking screen is started without extras.
            startActivity(new Intent(MaterialDetailActivity.this, MaterialTrackActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when EvaluationActivity is started, so only a finished
        // evaluation triggers the refetch.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            getOrder(receipt.getOrderNumber());
        }
    }

    /**
     * Renders everything that depends on the status: the progress steps, the action button, the
     * carriage section and the evaluation section.
     */
    private void initState(int zhuangTai) {
        ImageView ivState2 = (ImageView) getView(R.id.iv_state_2);
        ImageView ivState3 = (ImageView) getView(R.id.iv_state_3);
        ImageView ivState4 = (ImageView) getView(R.id.iv_state_4);
        TextView tvState2 = (TextView) getView(R.id.tv_state_2);
        TextView tvState3 = (TextView) getView(R.id.tv_state_3);
        TextView tvState4 = (TextView) getView(R.id.tv_state_4);
        TextView tvPoints1 = (TextView) getView(R.id.tv_points_1);
        TextView tvPoints2 = (TextView) getView(R.id.tv_points_2);
        TextView tvPoints3 = (TextView) getView(R.id.tv_points_3);
        // Steps light up cumulatively, each with the dot line before it. Status 2 lights step 2,
        // status 3 lights steps 2 and 3, and status 4 or 5 lights steps 2 to 4; any other status
        // leaves the layout's default look.
        if (zhuangTai == 2) {
            tvPoints1.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            ivState2.setImageResource(R.drawable.icon_goods_state_2_light);
            tvState2.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
        } else if (zhuangTai == 3) {
            tvPoints1.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            ivState2.setImageResource(R.drawable.icon_goods_state_2_light);
            tvState2.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            tvPoints2.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            ivState3.setImageResource(R.drawable.icon_goods_state_3_light);
            tvState3.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
        } else if (zhuangTai == 4 || zhuangTai == 5) {
            tvPoints1.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            ivState2.setImageResource(R.drawable.icon_goods_state_2_light);
            tvState2.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            tvPoints2.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            ivState3.setImageResource(R.drawable.icon_goods_state_3_light);
            tvState3.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            tvPoints3.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
            ivState4.setImageResource(R.drawable.icon_goods_state_4_light);
            tvState4.setTextColor(ContextCompat.getColor(this, R.color.color_title_bg));
        }

        TextView tvSubmit = (TextView) getView(R.id.tv_submit);
        // Only statuses 3 and 4 have an action; every other status hides the button.
        if (zhuangTai == 3) {
            tvSubmit.setText("确认签收");
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmReceipt(receipt);
                }
            });
        } else if (zhuangTai == 4) {
            tvSubmit.setText("评价承运商");
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MaterialDetailActivity.this, EvaluationActivity.class);
                    intent.putExtra("Receipt", receipt);
                    // Started for a result so that onActivityResult can refetch the receipt once
                    // the rating is saved.
                    startActivityForResult(intent, 1);
                }
            });
        } else {
            tvSubmit.setVisibility(View.GONE);
        }

        LinearLayout linearCarriage = (LinearLayout) getView(R.id.linear_carriage);
        // The carriage details appear for any status above 1, once a carrier is involved.
        if (zhuangTai > 1) {
            linearCarriage.setVisibility(View.VISIBLE);
        } else {
            linearCarriage.setVisibility(View.GONE);
        }

        LinearLayout linearEvaluate = (LinearLayout) getView(R.id.linear_evaluate);
        if (zhuangTai == 5) {
            linearEvaluate.setVisibility(View.VISIBLE);
            TextView tvEvaluate1 = (TextView) getView(R.id.tv_evaluate_1);
            TextView tvEvaluate2 = (TextView) getView(R.id.tv_evaluate_2);
            TextView tvEvaluate3 = (TextView) getView(R.id.tv_evaluate_3);
            TextView tvPingYu = (TextView) getView(R.id.tv_pingYu);
            RecyclerView recyclerView = (RecyclerView) getView(R.id.recyclerView);
            // Evaluation photos are laid out three per row.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));

            // Each score is 1-based and picks entry score−1 of its string array; for example,
            // huoSun 2 appends evaluate_1[1]. A score of 0 or less leaves the layout's default
            // text.
            if (receipt.getHuoSun() > 0) {
                tvEvaluate1.setText("货物安全" + getResources().getStringArray(R.array.evaluate_1)[receipt.getHuoSun() - 1]);
            }
            if (receipt.getYunShu() > 0) {
                tvEvaluate2.setText("运输时效" + getResources().getStringArray(R.array.evaluate_2)[receipt.getYunShu() - 1]);
            }
            if (receipt.getFuWu() > 0) {
                tvEvaluate3.setText("服务态度" + getResources().getStringArray(R.array.evaluate_3)[receipt.getFuWu() - 1]);
            }
            if (TextUtils.isEmpty(receipt.getPingYu())) {
                tvPingYu.setVisibility(View.GONE);
            } else {
                tvPingYu.setText(receipt.getPingYu());
            }
            if (TextUtils.isEmpty(receipt.getPicPath())) {
                recyclerView.setVisibility(View.GONE);
            } else {
                // picPath holds comma-separated paths, and each element becomes one image cell.
                recyclerView.setAdapter(new RvImageAdapter(this, receipt.getPicPath().split(",")));
            }
        } else {
            linearEvaluate.setVisibility(View.GONE);
        }
    }

    // 货主确认签收
    private void confirmReceipt(Receipt receipt) {
        // The progress dialog stays up until one of the two callbacks dismisses it; the cargo,
        // order and carrier ids identify the shipment being signed for.
        showProgressDialog();
        Map<String, String> param = new HashMap<>();
        param.put("type", "queRenQianShou");
        param.put("huoId", receipt.getHuoId());
        param.put("huoOrderId", receipt.getHuoOrderId());
        param.put("chengYunId", receipt.getChengYunId());
        myOrderModule.getDataConfirmReceipt(param, new IMyOrderModule.RequestResultReceipt() {
            @Override
            public void onSuccess(final String msg) {
                // Dialog and toast work is wrapped in runOnUiThread, so it runs on the main thread
                // whatever thread the module calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // An empty server message falls back to the default text "签收成功" (signed
                        // successfully).
                        if (TextUtils.isEmpty(msg)) {
                            showShortString("签收成功");
                        } else {
                            showShortString(msg);
                        }
                        // RESULT_OK tells the caller that the status changed; this screen closes
                        // instead of refreshing itself.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString(msg);
                    }
                });
            }
        });
    }

    private void getOrder(final String orderNumber) {
        // An empty order number is only logged, so no dialog is shown and no request is sent.
        if (TextUtils.isEmpty(orderNumber)) {
            LogUtils.LogEInfo(TAG, "运单号不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "GetReceipt");
        params.put("operating", "1");
        params.put("orderNumber", orderNumber);
        // The current user's id is sent as a string along with the order number.
        params.put("huiyuan_id", WTUserManager.INSTANCE.getCurrentUser().userId + "");
        // Each of the three callbacks below dismisses this dialog on the main thread.
        showProgressDialog();
        HttpRequest.instance().sendGet("https://android.logistics.example/ManageData.ashx", params, "----searchOrder", new StringCallBack() {
            @Override
            public void onError(int errorRet, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString(errorMsg);
                    }
                });

            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // An empty body means no order matched the number.
                        if (TextUtils.isEmpty(response)) {
                            showShortString("没有查到此单号信息");
                        } else {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // Only the first array element is used. It replaces the receipt
                                // and rerenders the screen; on a JSONException the stack trace is
                                // printed and the screen keeps the old data.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                receipt = Receipt.parser(jsonObject);
                                initData();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onNetError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString("网络错误，请稍候重试");
                    }
                });
            }
        });
    }

    /**
     * 拨打发货人电话
     */
    public void clickDeliveryCall(View view) {
        // Does nothing when the number is empty; otherwise the number is remembered in phoneNum
        // before the call.
        if (!TextUtils.isEmpty(receipt.getFaHuoRenShouJi())) {
            phoneNum = receipt.getFaHuoRenShouJi();
            PhoneUtils.callPhone(this, this.phoneNum);
        }
    }

    /**
     * 拨打车主电话
     */
    public void clickAcceptCall(View view) {
        // Same pattern as the shipper call, using the escort contact's phone number.
        if (!TextUtils.isEmpty(receipt.getSuiCheDianHua())) {
            phoneNum = receipt.getSuiCheDianHua();
            PhoneUtils.callPhone(this, this.phoneNum);
        }
    }

    @Override
    public int initContentID() {
        return 0;
    }
}
