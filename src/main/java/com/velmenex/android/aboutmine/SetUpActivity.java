package com.velmenex.android.aboutmine;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.view.UserLogoutDialog;

/**
 * Settings, opened from the Mine tab: account management (delete-account request, change password),
 * about (with the licence images) and logging out. Clicks come through onClick (XML).
 */
public class SetUpActivity extends BaseMeActivity {
    private UserLogoutDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        ((TextView) getView(R.id.tv_title)).setText("设置");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.ll_account_setting:
                startActivity(new Intent(this, AccountSettingActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_logout:
                logoutDialog = new UserLogoutDialog(this, R.style.base_dialog, "", "确定退出登录？", "取消", "退出");
                logoutDialog.setClickListener(new UserLogoutDialog.OnClickListener() {
                    @Override
                    public void cancel() {
                        logoutDialog.dismiss();
                    }

                    @Override
                    public void sure() {
                        logoutDialog.dismiss();
                        loginOut();
                    }
                });
                logoutDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * The same steps as leaving after a password change (AlterPasswordActivity): no more auto-login,
     * the notifications go, ActivityUtils.exitLogin forgets the token and the user and stops the
     * push, and the user starts over at the login screen.
     */
    private void loginOut() {
        ActivityUtils.setAutoLogin(false);
        if (WTUserManager.INSTANCE.getCurrentUser() != null) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancelAll(); // 取消所有通知显示
            StatService.onEvent(getApplicationContext(), "logOut", "", 1);
        }
        ActivityUtils.exitLogin();

        Intent intent = new Intent().setClass(this, LoginNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
