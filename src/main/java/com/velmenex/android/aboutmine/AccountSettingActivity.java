/*
 * Account settings screen: it sets its title, makes back finish the screen, and opens the
 * delete-account or change-password screens.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.ui.SinglePersonSingleVehicle.AlterPasswordActivity;

public class AccountSettingActivity extends BaseMeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        ((TextView)getView(R.id.tv_title)).setText("账号管理");
        getView(R.id.im_back).setOnClickListener(v -> finish());
    }

    /**
     * The single View parameter is the signature a layout's onClick attribute requires.
     */
    public void toDelAccount(View view) {
        startActivity(new Intent(this, ApplyDelAccountActivity.class));
    }

    public void toAlterPassword(View view) {
        startActivity(new Intent().setClass(this, AlterPasswordActivity.class));
    }
}
