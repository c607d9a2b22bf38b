package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.velmenex.android.R;
import com.velmenex.android.bean.AboutResult;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseMeActivity {
    private AboutResult aboutResult;
    private TextView tv_version;
    private TextView tv_bottom;
    private TextView tv_1, tv_2, tv_3, tv_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarAlpha(0f).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // init must run before initData because the request callback writes into tv_1 to tv_4,
        // which init looks up.
        init();
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "android");
        params.put("kind", "2");
        HttpUtils.loadUrlGetNew("https://webapi.provider.example/aegisapi/api/About/GetAbout", params, new HttpUtils.CallBack() {
            @Override
            public void success(String json) throws Exception {
                // The parsed result is kept for onClick; until this runs, both data-dependent
                // clicks only show a retry toast.
                aboutResult = JSON.parseObject(json, AboutResult.class);
                tv_1.setText(aboutResult.getOfficialwebsite());
                tv_2.setText(aboutResult.getCustomerservicenumber());
                // The trailing " >" marks the row as tappable; the record page itself opens from
                // the ll_beian click.
                tv_3.setText(aboutResult.getIcPrecordnumber() + " >");
                tv_4.setText("点击查看");
            }
        });
    }

    private void init() {
        remeasureBar(this);
        tv_version = findViewById(R.id.tv_version);
        tv_bottom = findViewById(R.id.tv_bottom);

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);

        tv_version.setText("V5.1.8");

        int year = Calendar.getInstance().get(Calendar.YEAR);
        tv_bottom.setText("Copyright 2013-" + year + " All rights reserved");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
            case R.id.ll_zhengjian:
                if(aboutResult==null){
                    ToastUtils.showToast("网络异常，请重试");
                    return;
                }
                // These extras are the IMAGE1 and IMAGE2 keys that AboutImgActivity reads back.
                startActivity(new Intent(this, AboutImgActivity.class)
                        .putExtra("IMAGE1",aboutResult.getWutongyyzz())
                        .putExtra("IMAGE2",aboutResult.getWutongdxjyxkz()));
                break;
            case R.id.ll_beian:
                if(aboutResult==null){
                    ToastUtils.showToast("网络异常，请重试");
                    return;
                }
                ActivityUtils.startAdPage(this, "ICP备案", aboutResult.getIcprecordurl());
                break;
        }
    }

}
