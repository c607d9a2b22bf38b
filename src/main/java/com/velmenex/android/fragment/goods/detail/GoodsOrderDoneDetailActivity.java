/*
 * Shows one order passed as JSON in the "data" intent extra and lets the user mark its goods as
 * arrived or phone the shipper or the consignee. onCreate binds the views through initView, parses
 * the extra with Gson into goods, and passes it to initData, which formats each field and shows or
 * hides sections by transport mode, order state and whether a review exists. onClick drives the
 * actions: the arrival button runs goodsOver, which posts to the order endpoint. Each call target
 * either calls at once or stores its number in phoneNum and requests CALL_PHONE, so that
 * onRequestPermissionsResult can call later. call records the contact with a POST and then dials,
 * and an arrival post that fails on the network reaches the user through handler.
 */
package com.velmenex.android.fragment.goods.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.RvImageAdapter;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.biz.CarSourceImpl;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves every clickable view here; onClick tells them apart by view id, so a new
 * button needs both a setOnClickListener(this) in initView and a case in the switch.
 */
public class GoodsOrderDoneDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only when the "data" extra is non-empty. It stays null otherwise, and each action in
     * onClick checks for that before using it.
     */
    private GoodsSource goods;
    private LinearLayout llIsShowBottom;
    private LinearLayout ll_goodsinfo;
    private LinearLayout llIsShow1;
    private LinearLayout llIsShow2;
    private TextView tvCarNeed;
    private TextView tvCarUseTime;
    private TextView tvExtraNeed;
    private TextView tvMileage;
    private TextView tvPayWay;
    private TextView tvRemark;
    private TextView tvGoodsInfo;
    ImageView iv_call;
    ImageView im_back;
    Button btn_print;
    TextView tv_bao_pay;
    TextView tv_call;
    TextView tv_dai_num;
    TextView tv_pay;
    TextView tv_pay_type;
    TextView tv_privilege_info;
    TextView tv_run_mileage;
    TextView tv_receipt_num;
    TextView tv_shipper;
    TextView tv_shipper_phone;
    TextView tv_shipper_address;
    TextView tv_goods_receive;
    TextView tv_receive_phone;
    TextView tv_receive_address;
    TextView tv_car_type;
    TextView tv_state;
    TextView tvOrderNum;

    TextView tvGoodTranOK;//货已到达

    Button goodsOver;


    /**
     * All three call targets share this request code, so the permission result alone cannot tell
     * which was tapped; phoneNum carries the chosen number across instead.
     */
    private static final int REQUEST_CALL_PERMISSION = 0;
    /**
     * The message code that goodsOver's onNetError sends to handler; handleMessage reacts to no
     * other value.
     */
    private static final int INTERNET_ERROR = 1;
    private GoodsSource goodsCall;
    /**
     * Holds the number to dial once a permission grant comes back. Every call branch of onClick
     * assigns it before it calls or asks for permission.
     */
    private String phoneNum = "";
    /**
     * Lets the network-error path of goodsOver hand its UI work to this handler rather than doing
     * it inside the HTTP callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INTERNET_ERROR) {

                dismissProgressDialog();
                // The dialog's only button just closes it; the arrival request is not retried.
                showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                    @Override
                    public void click() {
                        dismissDialog();

                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_done_detail);

        initView();
        // When the extra is missing or empty, nothing is parsed, initData never runs and the
        // layout keeps its default text.
        String dataGoods = getIntent().getStringExtra("data");

        if (dataGoods != null&&!"".equals(dataGoods)) {

            Gson gson = new Gson();
            // Gson maps the JSON fields onto GoodsSource; malformed JSON makes fromJson throw
            // here.
            goods = gson.fromJson(dataGoods, GoodsSource.class);
            initData(goods);
        }
    }

    /**
     * Must run before initData, because initData writes into the view fields assigned here;
     * onCreate calls it first for that reason.
     */
    private void initView() {
        tvOrderNum = getView(R.id.tv_order_num);
        goodsOver = getView(R.id.btn_goods_over);//货物到达
        tv_shipper = getView(R.id.tv_shipper);
        tv_shipper_phone = getView(R.id.tv_shipper_phone);
        tv_shipper_address = getView(R.id.tv_shipper_address);
        tv_goods_receive = getView(R.id.tv_goods_receive);
        tv_receive_phone = getView(R.id.tv_receive_phone);
        tv_receive_address = getView(R.id.tv_receive_address);

        tv_car_type = getView(R.id.tv_car_type);
        tv_run_mileage = getView(R.id.tv_run_mileage);
        tv_privilege_info = getView(R.id.tv_privilege_info);
        tv_pay_type = getView(R.id.tv_pay_type);
        tv_receipt_num = getView(R.id.tv_receipt_num);
        tv_dai_num = getView(R.id.tv_dai_num);
        tv_bao_pay = getView(R.id.tv_bao_pay);


        tv_state = getView(R.id.tv_state);
        tv_pay = getView(R.id.tv_pay);
        iv_call = getView(R.id.iv_call);
        im_back = getView(R.id.im_back);
        btn_print = getView(R.id.btn_print);
        tv_call = getView(R.id.tv_call);
        im_back.setOnClickListener(this);
        goodsOver.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        tv_call.setOnClickListener(this);

        llIsShowBottom = getView(R.id.ll_is_show_bottom);
        ll_goodsinfo = getView(R.id.ll_goodsinfo);
        llIsShow1 = getView(R.id.ll_is_show_1);
        llIsShow2 = getView(R.id.ll_is_show_2);

        tvCarNeed = getView(R.id.tv_car_need);
        tvCarUseTime = getView(R.id.tv_car_use_time);
        tvGoodsInfo = getView(R.id.tv_goods_info);
        tvExtraNeed = getView(R.id.tv_extra_need);
        tvMileage = getView(R.id.tv_mileage);
        tvPayWay = getView(R.id.tv_pay_way);
        tvRemark = getView(R.id.tv_remark);
        // This view is not kept in a field; its click handler reads the number from
        // tv_shipper_phone's text.
        getView(R.id.iv_call_from).setOnClickListener(this);

        tvGoodTranOK = getView(R.id.tv_good_tran_ok);

    }


    /**
     * Most fields are written only when the source value is non-null, and some only when it is
     * also non-empty or not "0"; a skipped field keeps whatever text the layout gives it.
     */
    @SuppressLint("SetTextI18n")
    private void initData(GoodsSource item) {
        // State "3" hides the arrival button and relabels the print button; goodsOver also refuses
        // state "3", so the two checks agree.
        if ("3".equals(item.getDdState())) {
            goodsOver.setVisibility(View.GONE);//无货物到达按钮
            btn_print.setText("补打订单");
        } else {
            goodsOver.setVisibility(View.VISIBLE);//有货物到达按钮
            btn_print.setText("打印订单");
        }
        // A "0" amount still shows as "0元" here, unlike the receipt count and insured value below,
        // which skip "0".
        if (item.getDaishou_Money() != null && !"".equals(item.getDaishou_Money())) {
            tv_dai_num.setText(item.getDaishou_Money() + "元");
        }

        if (item.getReceipt_Num() != null && !"".equals(item.getReceipt_Num()) && !"0".equals(item.getReceipt_Num())) {
            tv_receipt_num.setText(item.getReceipt_Num() + "份");
        }

        if (item.getBaoJia() != null && !"".equals(item.getBaoJia()) && !"0".equals(item.getBaoJia())) {
            tv_bao_pay.setText(item.getBaoJia() + "元");
        }

        if (item.getDdNumber() != null) {
            tvOrderNum.setText(item.getDdNumber());
        }

        if (item.getDdState() != null) {
            tv_state.setText(item.getDdState());
        }

        if (item.getCarType() != null) {
            tv_car_type.setText(item.getCarType());
        }

        if (item.getHuo_contact() != null) {
            tv_shipper.setText(item.getHuo_contact());
        }

        if (item.getHuo_phone() != null) {
            tv_shipper_phone.setText(item.getHuo_phone());
        }
        String fromDetailAddress = item.getFrom_detail_address();
        if (fromDetailAddress != null) {
            tv_shipper_address.setText(fromDetailAddress);
        }

        if (item.getDaoHuo_contact() != null) {
            tv_goods_receive.setText(item.getDaoHuo_contact());
        }

        if (item.getDaoHuo_phone() != null) {
            tv_receive_phone.setText(item.getDaoHuo_phone());
        }

        if (item.getTo_detail_address() != null) {
            tv_receive_address.setText(item.getTo_detail_address());
        }

        // Only the whole-kilometre part is shown, e.g. "12.7" splits into "12" and "7" and shows
        // "12 公里"; "0.5" gives "0" and leaves the text unchanged; "35" shows "35 公里". The dot is
        // escaped because split takes a regular expression.
        if (item.getLiCheng() != null) {
            if (!"".equals(item.getLiCheng())) {
                if (item.getLiCheng().trim().contains(".")){
                    String[] strings=item.getLiCheng().split("\\.");
                    if (!strings[0].equals("0")){
                        tv_run_mileage.setText(strings[0]+" 公里");
                    }
                }else {
                    if (!item.getLiCheng().equals("0")){
                        tv_run_mileage.setText(item.getLiCheng() + " 公里");
                    }
                }

            } else {
                // Reached only when the value is the empty string, so the view is cleared rather
                // than left with layout text.
                tv_run_mileage.setText(item.getLiCheng());
            }

        }

        if (item.getYhjState() != null) {
            tv_privilege_info.setText(item.getYhjState());
        }

        if (item.getZfType() != null) {
            tv_pay_type.setText(item.getZfType());
        }

        // A price of "0" shows the fixed text 面议 instead of "0元"; any other value, e.g. "350",
        // shows "350元".
        if (item.getSfJia() != null) {
            if (item.getSfJia().equals("0")){
                tv_pay.setText("面议");

            }else {
                tv_pay.setText(item.getSfJia() + "元");
            }
        }


        // The 同城接送 mode shows the second block and hides the first block and the bottom section;
        // any other non-null mode does the reverse; a null mode leaves all three as laid out.
        if (item != null && item.getTrans_mode() != null) {
            if ("同城接送".equals(item.getTrans_mode())) {
                llIsShow1.setVisibility(View.GONE);
                llIsShow2.setVisibility(View.VISIBLE);
                llIsShowBottom.setVisibility(View.GONE);
            } else {
                llIsShow1.setVisibility(View.VISIBLE);
                llIsShow2.setVisibility(View.GONE);
                llIsShowBottom.setVisibility(View.VISIBLE);
            }
        }
        if (item.getCarType() != null) {
            tvCarNeed.setText(item.getCarType());
        }
        if (item.getOrderCarTime() != null) {
            tvCarUseTime.setText(item.getOrderCarTime());
        }
        // Builds one summary line from name, volume and weight, e.g. name "家具" and volume "2" give
        // "家具 2立方米" plus the weight text, and every space is then removed.
        String goods_name = "";
        if (item.getGoods_name() != null) {
            goods_name = item.getGoods_name();
        }
        if (item.getTiji() != null && !"".equals(item.getTiji()) && !"0".equals(item.getTiji())) {
            goods_name = goods_name + " " + item.getTiji() + "立方米";
        }

        //重量
        goods_name += StringUtils.getWeightStr(item);
        goods_name=goods_name.replace(" ","");
        // If nothing useful remains, the empty string or just "0", the whole goods-info row is
        // hidden rather than showing a blank.
        if (!"".equals(goods_name) && !"0".equals(goods_name)) {
            tvGoodsInfo.setText(goods_name);
        } else {
            ll_goodsinfo.setVisibility(View.GONE);
        }
        // Only two null or empty values hide the row. A null value is written as an empty string.
        if (TextUtils.isEmpty(item.getShuo_ming()) && TextUtils.isEmpty(item.getFuWuType())) {
            tvExtraNeed.setVisibility(View.GONE);
        } else {
            tvExtraNeed.setText((item.getShuo_ming() == null ? "" : item.getShuo_ming()) + " " + (item.getFuWuType() == null ? "" : item.getFuWuType()));
        }

        // Unlike tv_run_mileage, this uses the raw value, e.g. "12.7" becomes "12.7公里". Only null,
        // "" and exactly "0" are skipped.
        if (!TextUtils.isEmpty(item.getLiCheng()) && !"0".equals(item.getLiCheng())) {
            tvMileage.setText(item.getLiCheng() + "公里");
        }
        // A null payment type passes this check and is handed to setText as it is; only the exact
        // empty string is skipped.
        if (!"".equals(item.getZfType())) {
            tvPayWay.setText(item.getZfType());
        }
        if (!"".equals(item.getShuo_ming())) {
            tvRemark.setText(item.getShuo_ming());
        }
        // Runs after every field has been filled, with the raw state string.
        setState(item.getDdState());

        LinearLayout layout = getView(R.id.linear_evaluate);
        // Only a value of exactly 1 shows the review section; any other value hides the whole
        // evaluate layout.
        if (item.getIsPingJia() == 1) {
            TextView tvHuoSun = getView(R.id.tv_evaluate_1);
            TextView tvYunShu = getView(R.id.tv_evaluate_2);
            TextView tvFuWu = getView(R.id.tv_evaluate_3);
            TextView tvPingYu = getView(R.id.tv_pingYu);
            RecyclerView recyclerView = getView(R.id.recyclerView);//评论图片展示布局
            // Review images are laid out three per row, scrolling vertically.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
            // Ratings are 1-based indexes into the string arrays, e.g. a rating of 2 reads element
            // [1]; 0 or below leaves the text unset, and a rating must not exceed the array's
            // length.
            if (item.getHuoSun() > 0) {
                tvHuoSun.setText("货物安全" + getResources().getStringArray(R.array.evaluate_1)[item.getHuoSun() - 1]);
            }
            if (item.getYunShu() > 0) {
                tvYunShu.setText("运输时效" + getResources().getStringArray(R.array.evaluate_2)[item.getYunShu() - 1]);
            }
            if (item.getFuWu() > 0) {
                tvFuWu.setText("服务态度" + getResources().getStringArray(R.array.evaluate_3)[item.getFuWu() - 1]);
            }
            if (TextUtils.isEmpty(item.getPingYu())) {
                tvPingYu.setVisibility(View.GONE);
            } else {
                tvPingYu.setText(item.getPingYu());
            }
            if (TextUtils.isEmpty(item.getPicPath())) {
                recyclerView.setVisibility(View.GONE);
            } else {
                // The picture field is a comma-separated list, e.g. "a.jpg,b.jpg" yields two grid
                // items; an empty field hides the grid instead.
                RvImageAdapter adapter = new RvImageAdapter(this, item.getPicPath().split(","));
                recyclerView.setAdapter(adapter);
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        // In state "3" the arrival label takes the title colour to mark the step as done.
        if ("3".equals(item.getDdState())) {
            tvGoodTranOK.setTextColor(ContextCompat.getColor(this,R.color.color_title_bg));
        }

    }

    private void setState(String ddState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_goods_over:
                // goods is null when the screen opened without data, so the arrival action reports
                // an error instead of posting.
                if (goods != null) {
                    goodsOver(goods);
                } else {
                    showShortString("发生错误");
                }
                break;
            case R.id.btn_print:
                showShortString("打印订单");
                break;

            case R.id.iv_call:

                // A missing order or empty consignee number ends the click before any permission check or call.
                if (goods == null || goods.getDaoHuo_phone() == null || "".equals(goods.getDaoHuo_phone())) {

                    ToastUtils.showToast("没有找到联系号码");
                    break;
                }

                //判断是否有相关权限
                if (PhoneUtils.checkPermissionCall(GoodsOrderDoneDetailActivity.this)) {

                    // With permission already held, the consignee number is dialed at once;
                    // phoneNum is still kept up to date.
                    phoneNum = goods.getDaoHuo_phone();
                    goodsCall = goods;
                    call(goods.getDaoHuo_phone(), goods);
                } else {
                    phoneNum = goods.getDaoHuo_phone();
                    // Without permission, dialing is deferred to onRequestPermissionsResult, which
                    // reads the phoneNum just stored.
                    ActivityCompat.requestPermissions(GoodsOrderDoneDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);

                }
                break;

            case R.id.tv_call:

                // A missing order or empty shipper number ends the click before any permission check or call.
                if (goods == null || goods.getHuo_phone() == null || "".equals(goods.getHuo_phone())) {

                    ToastUtils.showToast("没有找到联系号码");
                    break;
                }

                //判断是否有相关权限
                if (PhoneUtils.checkPermissionCall(GoodsOrderDoneDetailActivity.this)) {

                    // Same flow as the consignee branch, but with the shipper number from goods.
                    phoneNum = goods.getHuo_phone();
                    goodsCall = goods;
                    call(goods.getHuo_phone(), goods);
                } else {
                    phoneNum = goods.getHuo_phone();
                    ActivityCompat.requestPermissions(GoodsOrderDoneDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);

                }
                break;

            case R.id.iv_call_from:

                // The number is read from the displayed text, not from goods. A missing order, empty
                // text or the text "null" makes the tap do nothing.
                String from_phone = tv_shipper_phone.getText().toString();
                if(goods == null||TextUtils.isEmpty(from_phone)||from_phone.equals("null")){
                }else {
                    // Granted or not, phoneNum gets the displayed number, so a later grant dials
                    // the same text the user saw.
                    boolean from=PhoneUtils.checkPermissionCall(GoodsOrderDoneDetailActivity.this);
                    if (from){
                        phoneNum=from_phone;
                        goodsCall=goods;
                        call(from_phone,goodsCall);
                    }else {

                        phoneNum=from_phone;
                        ActivityCompat.requestPermissions(GoodsOrderDoneDetailActivity.this,new String[]{Manifest.permission.CALL_PHONE},REQUEST_CALL_PERMISSION);
                    }
                }
                break;
        }
    }


    @Override
    public int initContentID() {
        // Reports the same layout that onCreate passes to setContentView.
        return R.layout.activity_order_done_detail;
    }

    /**
     * The log request sends the number passed in as phone. When phone is empty, nothing is sent
     * and no call is placed.
     */
    public void call(final String phone, GoodsSource data) {
        final HashMap<String, String> params = new HashMap<>();
        // The current user must be available here; its id is sent as the interviewee of the call
        // record.
        int intUid = WTUserManager.INSTANCE.getCurrentUser().getUserId();

        // The number is put into the map before the empty check, but the early return means the
        // map is then never sent.
        params.put("phone", "" + phone);
        if (TextUtilsWT.isEmptyWT(phone)) {
            showShortString("没有找到联系号码");
            return;
        }
        // String concatenation turns each value into text, so a null id would be sent as "null".
        params.put("resourceID", "" + data.getGoodsId());
        params.put("custID", "" + data.getCust_id());
        params.put("interviewee", "" + intUid);
        params.put("resourceType", "1");
        params.put("type", "dataRecords");
        params.put("source", "Android");
        params.put("ver_version", "1");

        // The record is sent without waiting: every callback only logs, and dialing below goes
        // ahead whether the request succeeds or fails.
        HttpRequest.instance().sendPost( "https://api.example/addData.ashx", params, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.LogEInfo("calllog",errorMsg);
            }

            @Override
            public void onResponse(String response) {
                LogUtils.LogEInfo("calllog",response);

            }

            @Override
            public void onNetError(Exception error) {
                LogUtils.LogEInfo("calllog",error.getMessage());
            }
        });

        // Dials right after the request is sent, so the call starts even if the record never
        // arrives.
        PhoneUtils.callPhone(this, phone);
    }


    //货物到达的方法
    private void goodsOver(GoodsSource bean) {


        // The progress dialog is shown first, and every exit dismisses it: both early returns, the
        // else branch, each UI runnable, and the network-error path through handler.
        showProgressDialog();
        // The state must be non-null, not the text "null" and non-empty; "-2" and "3" are then
        // refused, and any other value, e.g. "2", is posted.
        if (bean.getDdState() != null && !bean.getDdState().equals("null") && !"".equals(bean.getDdState())) {
            if ("-2".equals(bean.getDdState())) {

                ToastUtils.showToast("承运中出现问题客服介入，不能提交【货已到达】");
                dismissProgressDialog();
                return;
            }
            if ("3".equals(bean.getDdState())) {

                ToastUtils.showToast("暂时不能提交【货已到达】");
                dismissProgressDialog();
                return;
            }
            // Request parameters for the arrival confirmation; the user id and goods id are turned
            // into strings with String.valueOf.
            Map<String, String> zidingyiPost = new HashMap<>();
            zidingyiPost.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
            zidingyiPost.put("type", "huoArrive");
            zidingyiPost.put("goodsId", String.valueOf(bean.getGoodsId()));
            zidingyiPost.put("authCode", "confirmDan");
            zidingyiPost.put("from_area", String.valueOf(bean.getFrom_area()));
            zidingyiPost.put("to_area", String.valueOf(bean.getTo_area()));
            HttpRequest.instance().sendPost("https://api.example/OrderForm.ashx", zidingyiPost, "HUOOVER",
                    new StringCallBack() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // The UI work runs inside runOnUiThread so toasts and dialog changes
                            // happen on the main thread, whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("错误:" + errorMsg);
                                    dismissProgressDialog();
                                }
                            });
                        }

                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject json = new JSONObject(response);
                                // getString throws JSONException when the key is absent, and the
                                // JSONObject constructor throws it for a non-JSON body; both end
                                // in the catch below.
                                String ddState = json.getString("ddState");
                                // Only a returned state of "3" broadcasts REFRESH_DATA and
                                // finishes the screen. Any other state, or a body without
                                // ddState, closes the progress dialog with an error toast.
                                if (ddState != null && "3".equals(ddState)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("确认货已送达成功");
                                            dismissProgressDialog();
                                            // The broadcast goes out before finish, so any
                                            // receiver registered for REFRESH_DATA can reload its
                                            // list.
                                            Intent mIntent = new Intent("REFRESH_DATA");
                                            sendBroadcast(mIntent);
                                            finish();


                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("发生错误");
                                            dismissProgressDialog();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // Parse failures are logged and shown with the same generic error
                                // toast as an unexpected state.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("发生错误");
                                        dismissProgressDialog();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onNetError(Exception error) {

                            // The network error is only signalled here; handleMessage closes the
                            // progress dialog and shows the retry hint.
                            Message msg = handler.obtainMessage();
                            msg.what = INTERNET_ERROR;
                            handler.sendMessage(msg);
                        }
                    });

        } else {
            dismissProgressDialog();
            ToastUtils.showToast("暂不能够提交【货已到达】");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, or a result for another request code, does nothing and shows no message; only
        // a full grant dials.
        if (requestCode == REQUEST_CALL_PERMISSION && hasAllPermissionGranted(grantResults)) {
            // Dials whatever phoneNum and goods hold when the grant arrives. phoneNum is assigned
            // in onClick before the permission is requested.
            call(phoneNum, goods);
        }
    }
}
