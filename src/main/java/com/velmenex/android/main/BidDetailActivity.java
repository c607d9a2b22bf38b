/*
 * Lets the user bid logistics coins on a route for one of three listing kinds, chosen by the
 * "bid_type" extra: 0 car source, 1 special line, 2 goods source. initData reads the route areas
 * and line id, then fills the title, the route labels and the user's coin balance, and asks the
 * bidding module for the current highest bid. Every module callback only posts a Message to
 * mHandler, which closes the progress dialog and either updates the UI or finishes with RESULT_OK.
 * On accept, paramsIllegal validates the typed amount and stores it in finalPx, which doBid then
 * submits.
 */
package com.velmenex.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutmine.RechargeNewActivity;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.biz.BiddingImpl;
import com.velmenex.android.biz.IAreaModule;
import com.velmenex.android.biz.IBiddingModule;
import com.velmenex.android.db.Area;
import com.velmenex.android.utils.AreaUtils;

/**
 * 类说明：竞价详情Activity
 */
public class BidDetailActivity extends BaseActivity {
    private IBiddingModule biddingModule;
    private IAreaModule areaModule;
    private TextView tvTitle;
    private TextView tvFrom, tvTo, tvTotalPx, tvTopPx, tvAdvicePx;
    private EditText etPx;

    private int type;
    /**
     * Area ids arrive as strings from the extras. They are parsed to look up Area records and are
     * also passed unchanged to the max-bid requests. line_id identifies the route the bid is
     * placed on.
     */
    private String fromArea, toArea, line_id;
    private Area areaFrom, areaTo;

    private WtUser user;

    /**
     * Set by paramsIllegal on a valid entry and read by doBid, so doBid must run only after a
     * successful validation.
     */
    private int finalPx;

    /**
     * Message codes for mHandler, one for each outcome of the bid and max-bid requests.
     */
    private final int DO_BID_SUCCESS = 0;
    private final int DO_BID_FAILED = 1;
    private final int GET_MAX_BID_SUCCESS = 2;
    private final int GET_MAX_BID_FAILED = 3;
    private int carSourcePrice;

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity, the
     * main thread. The module callbacks send every result through it, so UI updates happen there
     * whatever thread the results arrive on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DO_BID_SUCCESS:
                    dismissProgressDialog();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case DO_BID_FAILED:
                    dismissProgressDialog();
                    showShortString("操作失败了，请重试");
                    break;
                case GET_MAX_BID_SUCCESS:
                    dismissProgressDialog();
                    // msg.obj is the highest bid as a numeric string. That value fills the top-bid
                    // label, and one more than it fills the suggested price and the input box.
                    int topPx = Integer.valueOf((String) msg.obj);
                    // For example, type 2 with a top bid of 7 is raised to 10, showing top 10 and
                    // suggesting 11; type 0 with 7 shows 7 and suggests 8.
                    if (type == 2) {//货源需要注意 如果最高竞价少于10 则需要显示为10
                        if (topPx <= 10) {
                            topPx = 10;
                            setTopPx(topPx);
                            setAdvicePx(topPx);
                            setEtPx(topPx);

                        } else {
                            setTopPx(topPx);
                            setAdvicePx(topPx);
                            setEtPx(topPx);
                        }
                    } else {
                        setTopPx(topPx);
                        setAdvicePx(topPx);
                        setEtPx(topPx);
                    }
                    break;
                case GET_MAX_BID_FAILED:
                    dismissProgressDialog();
                    showShortString("没有获取到最高竞价");
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_detail);


        biddingModule = new BiddingImpl(this);
        areaModule = new AreaImpl();

        initView();

        initData();
    }

    private void initView() {
        tvTitle = (TextView) getView(R.id.tv_title);
        getView(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvFrom = (TextView) getView(R.id.tv_bid_detail_from);
        tvTo = (TextView) getView(R.id.tv_bid_detail_to);
        tvTotalPx = (TextView) getView(R.id.tv_bid_detail_total_px);
        tvTopPx = (TextView) getView(R.id.tv_bid_detail_top_px);
        tvAdvicePx = (TextView) getView(R.id.tv_bid_detail_advice_px);
        etPx = (EditText) getView(R.id.et_bid_detail_px);
        getView(R.id.tv_bid_detail_buy_px).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShortString("购买物流币接口");
            }
        });
        getView(R.id.btn_bid_detail_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!paramsIllegal())
                    doBid();
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing bid_type defaults to 0, the car source branch.
            type = bundle.getInt("bid_type", 0);
            fromArea = bundle.getString("from_area");
            // The area ids must be numeric strings, since Integer.valueOf parses them before the
            // lookup.
            areaFrom = areaModule.getAreaById(Integer.valueOf(fromArea));
            toArea = bundle.getString("to_area");
            areaTo = areaModule.getAreaById(Integer.valueOf(toArea));
            line_id = bundle.getString("line_id");
        }

        initTitle();

        initAreaInfo();

        // Also called from onResume, so the balance is shown on creation and refreshed each time
        // the screen comes back, for example after recharging.
        initTotalPx();

        initTopPx();

    }

    private void initTitle() {
        // An unknown type leaves the layout's default title. The same type value selects the
        // request made in initTopPx and doBid.
        switch (type) {
            case 0://车源
                tvTitle.setText("车源线路竞价");
                break;
            case 1://专线
                tvTitle.setText("专线线路竞价");
                break;
            case 2://货源
                tvTitle.setText("货源竞价");
                break;
        }
    }

    private void initAreaInfo() {
        String from = AreaUtils.formatAreaSpace(areaFrom);
        String to = AreaUtils.formatAreaSpace(areaTo);
        tvFrom.setText(from);
        tvTo.setText(to);
    }

    private void initTopPx() {
        // Only the GET_MAX_BID success and failure messages handled by mHandler close this dialog.
        showProgressDialog();
        switch (type) {
            case 0://车源
                // The three branches differ only in which module method they call, and each
                // forwards its result string to mHandler.
                biddingModule.getCarSourceMaxBid(fromArea, toArea, new IBiddingModule.OnGetMaxBidListener() {
                    @Override
                    public void Success(String s) {
                        Message message = new Message();
                        message.what = GET_MAX_BID_SUCCESS;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void Failed(String s) {
                        Message message = new Message();
                        message.what = GET_MAX_BID_FAILED;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }
                });
                break;
            case 1://专线
                biddingModule.getSpeLineMaxBid(fromArea, toArea, new IBiddingModule.OnGetMaxBidListener() {
                    @Override
                    public void Success(String s) {
                        Message message = new Message();
                        message.what = GET_MAX_BID_SUCCESS;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void Failed(String s) {
                        Message message = new Message();
                        message.what = GET_MAX_BID_FAILED;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }
                });
                break;
            case 2://货源
                biddingModule.getGoodSourceMaxBid(fromArea, toArea, new IBiddingModule.OnGetMaxBidListener() {
                    @Override
                    public void Success(String s) {
                        Message message = new Message();
                        message.what = GET_MAX_BID_SUCCESS;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void Failed(String s) {
                        Message message = new Message();
                        message.what = GET_MAX_BID_FAILED;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initTotalPx();
    }

    private void initTotalPx() {

        // The balance is the sum of purchased and bonus coins; for example, 20 plus 5 shows 25.
        // The same sum bounds the bid in paramsIllegal.
        user = WTUserManager.INSTANCE.getCurrentUser();
        tvTotalPx.setText("" + (user.getPx() + user.getPresent_px()));

    }

    /**
     * setTopPx shows the value itself, while setAdvicePx and setEtPx show it plus one, so the
     * suggested bid just beats the current top.
     */
    private void setTopPx(int advicePx) {
        tvTopPx.setText("" + advicePx);
    }

    private void setAdvicePx(int advicePx) {
        tvAdvicePx.setText("" + (advicePx + 1));
    }

    private void setEtPx(int advicePx) {
        etPx.setText("" + (advicePx + 1));
    }

    /**
     * Returns true when the input is unusable, after showing the reason. The checks run in order:
     * not empty, not above the balance, greater than zero, and at least 10 for type 2. With a
     * balance of 25 and type 2, 30 fails on balance, 0 on sign, 9 on the minimum, and 10 passes.
     */
    private boolean paramsIllegal() {
        if (etPx.getText().toString().trim().equals("")) {
            showShortString("请输入物流币个数");
            return true;
        } else {
            // Stores the parsed amount in finalPx for doBid to submit.
            finalPx = Integer.valueOf(etPx.getText().toString().trim());
            if (finalPx > user.getPx() + user.getPresent_px()) {//物流币个数大于拥有的物流币个数
                showShortString("您没有足够的物流币");
                return true;
            } else if (finalPx <= 0) {//物流币个数为0或者负数
                showShortString("输入的物流币个数不合法");
                return true;
            } else if (type == 2 && finalPx < 10) {//货源竞价的物流币个数小于10个
                showShortString("货源竞价最少需要10个物流币");
                return true;
            }
        }
        return false;
    }

    private void doBid() {
        // The amount is sent as a decimal string along with line_id. Success sets RESULT_OK and
        // finishes through mHandler; failure shows a retry toast.
        showProgressDialog();
        switch (type) {
            case 0://车源
                biddingModule.carSourceBid(line_id, finalPx + "", new IBiddingModule.OnGetMaxBidListener() {
                    @Override
                    public void Success(String s) {
                        Message message = new Message();
                        message.what = DO_BID_SUCCESS;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void Failed(String s) {
                        Message message = new Message();
                        message.what = DO_BID_FAILED;
                        mHandler.sendMessage(message);
                    }
                });
                break;
            case 1://专线
                biddingModule.speLineBid(line_id, finalPx + "", new IBiddingModule.OnGetMaxBidListener() {
                    @Override
                    public void Success(String s) {
                        Message message = new Message();
                        message.what = DO_BID_SUCCESS;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void Failed(String s) {
                        Message message = new Message();
                        message.what = DO_BID_FAILED;
                        mHandler.sendMessage(message);
                    }
                });
                break;
            case 2://货源
                biddingModule.goodSourceBid(line_id, finalPx + "", new IBiddingModule.OnGetMaxBidListener() {
                    @Override
                    public void Success(String s) {
                        Message message = new Message();
                        message.what = DO_BID_SUCCESS;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void Failed(String s) {
                        Message message = new Message();
                        message.what = DO_BID_FAILED;
                        mHandler.sendMessage(message);
                    }
                });
                break;
        }
    }


    @Override
    public int initContentID() {
        return R.layout.activity_bid_detail;
    }

    //跳转购买物流币
    public void buyPx(View view) {
        startActivity(new Intent(BidDetailActivity.this, RechargeNewActivity.class));
    }
}
