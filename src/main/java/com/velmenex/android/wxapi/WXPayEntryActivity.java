/*
 * Receives WeChat payment results. onCreate hands the launching intent to the SDK with this
 * activity as handler. onNewIntent does the same for intents delivered to an instance that is
 * already running, so each result arrives in onResp. For pay responses, two error codes each pass
 * a message to RechargeNewActivity.setResult and finish; requests are ignored.
 */
package com.velmenex.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.RechargeNewActivity;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private Handler mHandler;
    private TextView tvResult;

    @Override
    public int initContentID() {
        return R.layout.pay_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        tvResult = (TextView) getView(R.id.tv_pay_result);
        TextView tvTitle = (TextView) getView(R.id.tv_title);
        tvTitle.setText("支付结果");

        mHandler = new Handler(Looper.getMainLooper());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses the intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest one, not the
        // intent that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            // Each handled code passes its message to RechargeNewActivity.setResult before
            // finishing; any other code matches no case, so nothing is passed and the activity
            // stays open.
            switch (resp.errCode) {
                case -2:
                    RechargeNewActivity.setResult("您已取消支付");
                    finish();
                    break;
                case -1:
                    RechargeNewActivity.setResult("非常抱歉支付失败");
                    finish();
                    break;
            }
        }
    }
}
