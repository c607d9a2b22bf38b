/*
 * Stores the caller's three string extras in fields when created, sets the title, and closes when
 * back is tapped.
 */
package com.velmenex.android.ui.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;

/**
 * 实名认证: opened by SelectAuthenticationTypeActivity with the chosen "type" (0 行驶证主证信息人, 1 附属车辆负责人,
 * 2 挂靠车辆负责人) and the "authenticationState" / "RenzhengType" extras it was given, unchanged.
 */
public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private String type;
    private String authenticationState;
    private String RenzhengType;

    @Override
    public int initContentID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        ((ImageButton) getView(R.id.im_back)).setOnClickListener(this);
        ((TextView) getView(R.id.tv_title)).setText("实名认证");
        // All three are read as strings, so type arrives as text such as "1"; getStringExtra gives
        // null for an extra that is missing or was not put as a String.
        type = getIntent().getStringExtra("type");
        authenticationState = getIntent().getStringExtra("authenticationState");
        RenzhengType = getIntent().getStringExtra("RenzhengType");
    }

    @Override
    public void onClick(View v) {
        // Back is the only view with this activity as its listener, so any other click does
        // nothing.
        if (v.getId() == R.id.im_back) {
            finish();
        }
    }
}
