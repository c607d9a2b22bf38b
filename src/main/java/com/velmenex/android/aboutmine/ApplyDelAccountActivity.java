/*
 * Account-deletion screen with no form: back closes it, and the call button dials a fixed service
 * number through PhoneUtils.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.view.View;

import com.velmenex.android.R;
import com.velmenex.android.utils.PhoneUtils;

public class ApplyDelAccountActivity extends BaseMeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_del_account);
    }

    @Override
    public void onClick(View v) {
        // This layout's back button id is imb_title_back, not the im_back the sibling screens
        // handle.
        switch (v.getId()){
            case R.id.imb_title_back:
                finish();
                break;
            case R.id.tv_call:
                PhoneUtils.callPhone(this,"4000123456");
                break;
        }
    }
}
