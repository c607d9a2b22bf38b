/*
 * Lets the signed-in user pick one of three membership tiers and pay for it with Alipay or WeChat.
 * On creation it posts the user's type to the server and fills the three tier rows with names,
 * prices and vipType codes from the first three entries of the returned JSON array. Row clicks act
 * as radio groups for the tier and the payment method, and the accept button starts an order for
 * the chosen tier's code with the chosen provider. Network and payment callbacks post Message
 * codes to mHandler, which runs the UI step for each and chains a successful Alipay order into
 * pay(). The WeChat result is queried in onResume.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.alipay.WTAliPay;
import com.velmenex.android.alipay.WTAlipayGetOrder;
import com.velmenex.android.alipay.WeChatPay;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.ui.WebActivity;
import com.velmenex.android.utils.PhoneUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：开通VIP
 */

public class OpenVipActivity extends BaseActivity {

    /**
     * Tappable tier rows; each row's listener checks its own radio button and unchecks the other
     * two.
     */
    private LinearLayout llTwoStar;
    private LinearLayout llThreeStar;
    private LinearLayout llFourStar;

    private RadioButton rbTwoStar;
    private RadioButton rbThreeStar;
    private RadioButton rbFourStar;

    private Button btnAccept;

    private CheckBox cbAli;
    private CheckBox cbWeChat;

    private TextView tvTitle;
    private ImageButton imbBack;

    private WtUser user;

    /**
     * Message codes for mHandler; all six values, 0 to 5, must stay distinct because handleMessage
     * switches on them.
     */
    private static final int INIT_VIP_LIST_SUCCESS = 0;
    private static final int INIT_VIP_LIST_FAILED = 1;

    private TextView tvUri;

    private TextView tvTwoStarCost;
    private TextView tvThreeStarCost;
    private TextView tvFourStarCost;

    /**
     * Server vipType codes for the three tiers, set by showVipList; they stay 0 until the list
     * arrives and are the values that order requests send.
     */
    private int twoType;
    private int threeType;
    private int fourType;

    private static final int GET_ORDER_SUCCESS = 2;
    private static final int GET_ORDER_FAILED = 3;
    private static final int PAY_SUCCESS = 4;
    private static final int PAY_FAILED = 5;

    private WeChatPay weChatPay;

    private TextView tvCall400;
    private TextView tvCall010;

    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;

    /**
     * Number last dialed; each call row overwrites it just before passing it to
     * PhoneUtils.callPhone.
     */
    private String phoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        // Read before initView and initData because getVipList needs the user's type for its
        // request.
        user = WTUserManager.INSTANCE.getCurrentUser();

        initView();
        initData();
    }


    private void initView() {
        tv_1 = getView(R.id.tv_1);
        tv_2 = getView(R.id.tv_2);
        tv_3 = getView(R.id.tv_3);
        tvCall400 = getView(R.id.tv_open_vip_call_400);
        tvCall400.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = "4000000000";
                PhoneUtils.callPhone(OpenVipActivity.this, phoneNum);
            }
        });
        tvCall010 = getView(R.id.tv_open_vip_call_010);
        tvCall010.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = "01000000000";
                PhoneUtils.callPhone(OpenVipActivity.this, phoneNum);
            }
        });
        tvUri = getView(R.id.tv_open_vip_uri);
        tvUri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser();
            }
        });
        tvTitle = getView(R.id.tv_title);
        imbBack = getView(R.id.im_back);
        imbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llTwoStar = getView(R.id.ll_open_vip_two_star);
        // The listener reads rbTwoStar and the other radio fields only when clicked, so it can be
        // registered before those fields are assigned below.
        twoClick();
        tvTwoStarCost = getView(R.id.tv_open_vip_two_star);
        rbTwoStar = getView(R.id.rb_open_vip_two_star);
        // The radio button ignores taps itself, so selection changes come from the row listeners,
        // which keep the choice exclusive.
        rbTwoStar.setClickable(false);

        llThreeStar = getView(R.id.ll_open_vip_three_star);
        threeClick();
        tvThreeStarCost = getView(R.id.tv_open_vip_three_star);
        rbThreeStar = getView(R.id.rb_open_vip_three_star);
        rbThreeStar.setClickable(false);

        llFourStar = getView(R.id.ll_open_vip_four_star);
        fourClick();
        tvFourStarCost = getView(R.id.tv_open_vip_four_star);
        rbFourStar = getView(R.id.rb_open_vip_four_star);
        rbFourStar.setClickable(false);

        btnAccept = getView(R.id.btn_open_vip_accept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrder();
            }
        });

        cbAli = getView(R.id.cb_open_vip_ali);
        cbWeChat = getView(R.id.cb_open_vip_wx);
        // Same pattern for payment: each row checks its own box and clears the other.
        checkAli();
        checkWeChat();

        // Created last; onResume checks it for null before use.
        weChatPay = new WeChatPay(this);
    }

    private void initData() {
        tvTitle.setText("开通物信通服务");
        getVipList();
    }

    private void twoClick() {
        llTwoStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbTwoStar.setChecked(true);
                rbThreeStar.setChecked(false);
                rbFourStar.setChecked(false);
            }
        });
    }

    private void threeClick() {
        llThreeStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbTwoStar.setChecked(false);
                rbThreeStar.setChecked(true);
                rbFourStar.setChecked(false);
            }
        });
    }

    private void fourClick() {
        llFourStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbTwoStar.setChecked(false);
                rbThreeStar.setChecked(false);
                rbFourStar.setChecked(true);
            }
        });
    }

    private void checkAli() {
        LinearLayout ll_open_vip_alipay = getView(R.id.ll_open_vip_alipay);
        ll_open_vip_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAli.setChecked(true);
                cbWeChat.setChecked(false);
            }
        });
    }

    private void checkWeChat() {
        LinearLayout ll_open_vip_wechat_pay = getView(R.id.ll_open_vip_wechat_pay);
        ll_open_vip_wechat_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAli.setChecked(false);
                cbWeChat.setChecked(true);
            }
        });
    }

    private void getVipList()
    {
        HashMap<String,String> params = new HashMap<>();
        // custKind is the user's type as a decimal string, e.g. type 2 is sent as "2".
        params.put("custKind",user.getUserType()+"");

        // Callbacks never touch views; they post to mHandler, so the list is shown by
        // handleMessage. Server errors and network errors both map to INIT_VIP_LIST_FAILED.
        HttpRequest.instance().sendPost("https://android.logistics-portal.example/WuxintongHandler.ashx", params, OpenVipActivity.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                Message msg = new Message();
                msg.what = INIT_VIP_LIST_FAILED;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onNetError(Exception e) {
                Message msg = new Message();
                msg.what = INIT_VIP_LIST_FAILED;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response) {
                Message msg = new Message();
                msg.what = INIT_VIP_LIST_SUCCESS;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void showVipList(String result)
    {
        try {
            // Expects at least three objects, taken in order as the two-, three- and four-star
            // rows; a missing index or key throws JSONException, which is only logged, so fields
            // set before the failure keep their new values and the rest stay unchanged.
            JSONArray array = new JSONArray(result);
            JSONObject obj1 = array.getJSONObject(0);
            twoType  = obj1.getInt("vipType");
            // optString falls back to the built-in tier label when the entry has no name.
            tv_1.setText(obj1.optString("name","一星车主"));
            JSONObject obj2 = array.getJSONObject(1);
            threeType = obj2.getInt("vipType");
            tv_2.setText(obj2.optString("name","二星车主"));
            JSONObject obj3 = array.getJSONObject(2);
            fourType = obj3.getInt("vipType");
            tv_3.setText(obj3.optString("name","三星车主"));
            // Any ".00元" is removed before the yuan sign is prefixed: "128.00元" shows as "￥128",
            // while "128.50元" shows as "￥128.50元".
            tvTwoStarCost.setText("￥"+obj1.getString("price").replace(".00元",""));
            tvThreeStarCost.setText("￥"+obj2.getString("price").replace(".00元",""));
            tvFourStarCost.setText("￥"+obj3.getString("price").replace(".00元",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getWeChatOrder()
    {
        // The tier is checked here because getOrder sends WeChat straight to this method, ahead of
        // its own tier check.
        if(!rbTwoStar.isChecked()&&!rbThreeStar.isChecked()&&!rbFourStar.isChecked())
        {
            showShortString("请选择一种服务");
        }
        else
        {
            // Later checks override earlier ones, but the row listeners leave only one checked, so
            // a selected three-star row sends threeType.
            int vipType = 0;
            if(rbTwoStar.isChecked())
            {
                vipType = twoType;
            }
            if(rbThreeStar.isChecked())
            {
                vipType = threeType;
            }
            if(rbFourStar.isChecked())
            {
                vipType = fourType;
            }
            // Dialog shown before the request; both listener branches dismiss it.
            showProgressDialog();
            weChatPay.setGetOrderListener(new WeChatPay.GetOrderListener() {
                @Override
                public void success(WeChatPay.WXOrder order) {
                    dismissProgressDialog();
                    // Payment is started with the returned order; its outcome is read later in
                    // onResume.
                    weChatPay.doWeChatPay(order);
                }

                @Override
                public void failed() {
                    dismissProgressDialog();
                    showShortString("获取订单失败");
                }
            });
            // The listener is set first so the order result has a receiver when buyVip completes.
            weChatPay.buyVip(vipType+"");
        }
    }

    private void getOrder() {
        // WeChat is tested first, so it wins if both boxes are checked; with neither checked the
        // Alipay branch reports the missing payment method.
        if (cbWeChat.isChecked()) {
            getWeChatOrder();
        } else {
            if (!cbAli.isChecked()) {
                showShortString("请选择一种支付方式");

            } else {

                if(!rbTwoStar.isChecked()&&!rbThreeStar.isChecked()&&!rbFourStar.isChecked())
                {
                    showShortString("请选择一种服务");
                }
                else
                {
                    // Alipay order keyed by user id and tier code; all three outcomes go through
                    // mHandler, and a success carries the order string on to pay().
                    WTAlipayGetOrder wtAlipayGetOrder = new WTAlipayGetOrder(this, user.getUserId() + "");
                    wtAlipayGetOrder.setOnWTGetOrderListener(new WTAlipayGetOrder.OnWTGetOrderListener() {
                        @Override
                        public void OnParamsIllegal() {
                            Message msg = new Message();
                            msg.what = GET_ORDER_FAILED;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void OnGetOrderSuccess(String orderInfo) {
                            Message msg = new Message();
                            msg.what = GET_ORDER_SUCCESS;
                            msg.obj = orderInfo;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void OnGetOrderFailed() {
                            Message msg = new Message();
                            msg.what = GET_ORDER_FAILED;
                            mHandler.sendMessage(msg);
                        }
                    });
                    int vipType = 0;
                    if(rbTwoStar.isChecked())
                    {
                        vipType = twoType;
                    }
                    if(rbThreeStar.isChecked())
                    {
                        vipType = threeType;
                    }
                    if(rbFourStar.isChecked())
                    {
                        vipType = fourType;
                    }
                    wtAlipayGetOrder.WTGetVipOrder(vipType + "");
                }

            }
        }
    }

    /**
     * Second Alipay step: hands the order string from GET_ORDER_SUCCESS to WTAliPay. Both
     * onWtPaySuccess and onWtPayIsChecked post PAY_SUCCESS, so either shows the success message.
     */
    private void pay(String orderInfo) {
        WTAliPay wtAliPay = new WTAliPay(this, orderInfo);
        wtAliPay.setOnWtPayListener(new WTAliPay.OnWtPayListener() {
            @Override
            public void onWtPaySuccess() {
                Message msg = new Message();
                msg.what = PAY_SUCCESS;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onWtPayFailed() {
                Message msg = new Message();
                msg.what = PAY_FAILED;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onWtPayIsChecked() {
                Message msg = new Message();
                msg.what = PAY_SUCCESS;
                mHandler.sendMessage(msg);
            }
        });
        wtAliPay.Pay();
    }

    /**
     * Built in a field initializer, so it binds to the looper of the thread creating the activity,
     * the main thread, letting background callbacks update views through it; unlisted codes are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_VIP_LIST_SUCCESS:
                    showVipList((String) msg.obj);
                    break;
                case INIT_VIP_LIST_FAILED:
                    showShortString("没有获取到VIP列表");
                    break;
                case GET_ORDER_SUCCESS:
                    // A successful order goes straight into payment with no further user action.
                    pay((String) msg.obj);
                    break;
                case PAY_SUCCESS:
                    showShortString("支付成功");
                    break;
                case GET_ORDER_FAILED:
                    showShortString("没有获取到订单信息，请重试");
                    break;
                case PAY_FAILED:
                    showShortString("支付失败，请重试");
                    break;
            }
        }
    };


    private void openBrowser()
    {
        // Opens the membership introduction page in WebActivity, appending the current user's id
        // as the custID query parameter.
        startActivity(new Intent(this, WebActivity.class)
                .putExtra("linkUrl","http://m.logistics-portal.example/LunBo/VipIntroduce?custID="+ WTUserManager.INSTANCE.getCurrentUser().getUserId()));
    }

    @Override
    public int initContentID() {
        // Same layout that onCreate passes to setContentView.
        return R.layout.activity_open_vip;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WeChat result is queried only while WeChat is the chosen method, and only if
        // weChatPay exists.
        if(cbWeChat.isChecked())
        {
            if(weChatPay==null)
            {
                return;
            }
            weChatPay.payResult(new WeChatPay.PayResultListener() {
                @Override
                public void success() {
                    showShortString("付款成功");
                }

                @Override
                public void failed() {
                    showShortString("支付失败");
                }
            });
        }

    }
}
