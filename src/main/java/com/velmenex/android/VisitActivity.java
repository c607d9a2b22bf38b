package com.velmenex.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velmenex.android.main.LoadingActivity;

/**
 * Basic service page, opened by PopupXieYi when the user declines the privacy agreement a second
 * time. No outside SDK is started here; the button goes back to LoadingActivity, which shows the
 * agreement again.
 */
public class VisitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit);
        findViewById(R.id.btn_visit_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VisitActivity.this, LoadingActivity.class));
                finish();
            }
        });
    }

    @Override
    public int initContentID() {
        return R.layout.activity_visit;
    }
}
