/*
 * Service menu screen with four text entries: recharge, VIP opening, joining and contact. Each
 * entry starts its own activity, the title is set to a fixed string, and the back button closes
 * the screen. All clicks go through one onClick switch on the view id.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;

public class WTServiceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int initContentID() {
        return R.layout.activity_wu_tong_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from initContentID, so changing that return value changes what is
        // inflated here.
        setContentView(initContentID());
        TextView tv_recharge=(TextView) getView(R.id.tv_service_recharge);
        tv_recharge.setOnClickListener(this);
        TextView tv_service_open=(TextView) getView(R.id.tv_service_open);
        tv_service_open.setOnClickListener(this);
        TextView tv_service_add=(TextView) getView(R.id.tv_service_add);
        tv_service_add.setOnClickListener(this);
        TextView tv_service_link=(TextView) getView(R.id.tv_service_link);
        tv_service_link.setOnClickListener(this);
        ((TextView)getView(R.id.tv_title)).setText("物通服务");
        ((ImageButton)getView(R.id.im_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each service case starts a new activity on top of this one; only the back case finishes
        // this screen.
        switch (view.getId()){
            case R.id.tv_service_recharge:
                startActivity(new Intent().setClass(this,RechargeNewActivity.class));
                break;
            case R.id.tv_service_open:
                startActivity(new Intent().setClass(this,OpenVipActivity.class));
                break;
            case R.id.tv_service_add:
                startActivity(new Intent().setClass(this,JoinVelmeNexActivity.class));
                break;
            case R.id.tv_service_link:
                startActivity(new Intent().setClass(this,LinkMeActivity.class));
                break;
            case R.id.im_back:
                finish();
                break;
        }
    }


}
