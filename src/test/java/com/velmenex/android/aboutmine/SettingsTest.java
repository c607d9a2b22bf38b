/*
 * These tests cover the password change reached from settings and logging out. A wrong old
 * password, or a new one that breaks the rules, is refused; the stored hash stays the same, and
 * UpdatePwd is never called for the rule failures. A correct change logs the user out and stores
 * the MD5 of the new password. Logging out through the confirmation dialog returns to the login
 * screen with user id 0.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.ui.SinglePersonSingleVehicle.AlterPasswordActivity;
import com.velmenex.android.ui.UserScreens;
import com.velmenex.android.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Settings (the Mine tab's SetUpActivity): account settings with the password change, and logging out, against the
 * server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Reaches the password screen the way a user does: settings, then account settings, then
     * change password. opened checks each tap's target on the way.
     */
    private AlterPasswordActivity openChangePassword() throws Exception {
        SetUpActivity settings = UserScreens.open(driver, new Intent(), SetUpActivity.class);
        settings.findViewById(R.id.ll_account_setting).performClick();
        AccountSettingActivity account = UserScreens.opened(driver, AccountSettingActivity.class);
        account.findViewById(R.id.ll_alter_password).performClick();
        return UserScreens.opened(driver, AlterPasswordActivity.class);
    }

    /**
     * Fills the old, new and repeated fields, submits, and then runs 500 ms so any request and
     * toast have landed before the caller checks.
     */
    private void submit(AlterPasswordActivity screen, String old, String pwd, String again) throws Exception {
        ((TextView) screen.findViewById(R.id.et_password)).setText(old);
        ((TextView) screen.findViewById(R.id.et_password2)).setText(pwd);
        ((TextView) screen.findViewById(R.id.et_password3)).setText(again);
        screen.findViewById(R.id.btn_binding).performClick();
        driver.run(Duration.ofMillis(500));
    }

    @Test
    public void wrongOldPasswordIsRefusedThenTheNewOneLogsIn() throws Exception {
        AlterPasswordActivity screen = openChangePassword();
        // The stored hash is read first so the refused attempt can be shown to leave it unchanged.
        String before = Store.passwordHash(StubServer.store().userByName("13800000001"));

        submit(screen, "654321", "newpass123", "newpass123");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Store.passwordHash(StubServer.store().userByName("13800000001")));

        submit(screen, "123456", "newpass123", "newpass123");
        // A successful change ends the session and opens the newer login screen. A current-user id
        // of 0 means no one is logged in.
        UserScreens.opened(driver, LoginNewActivity.class);
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("logged out", 0, WTUserManager.INSTANCE.getCurrentUser().getUserId());

        // The server keeps passwords as MD5 hex. The comparison ignores case, so it does not
        // depend on the case of the hex letters.
        assertTrue("the server now takes the new password",
                MD5Utils.MD5("newpass123").equalsIgnoreCase(Store.passwordHash(StubServer.store().userByName("13800000001"))));
    }

    @Test
    public void newPasswordRulesAreCheckedBeforeSending() throws Exception {
        AlterPasswordActivity screen = openChangePassword();
        // abcdefgh has letters only, so it fails the 8-20 letters-and-digits rule. The next pair,
        // newpass123 and newpass124, fails the match check.
        submit(screen, "123456", "abcdefgh", "abcdefgh");
        assertEquals("密码由8-20位字母+数字组成", ShadowToast.getTextOfLatestToast());
        submit(screen, "123456", "newpass123", "newpass124");
        assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());
        // served lists the requests the server received on this path. An empty list proves that
        // both refusals happen on the phone.
        assertTrue(AppDriver.served("/aegisapi/api/Token/UpdatePwd").isEmpty());
    }

    @Test
    public void logOutReturnsToAGuest() throws Exception {
        SetUpActivity settings = UserScreens.open(driver, new Intent(), SetUpActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        driver.run(Duration.ofMillis(200));
        // The confirmation is a dialog, so its button is found through AppDriver.view and not on
        // the settings screen. The 200 ms run before this lets the dialog show.
        AppDriver.view(R.id.tv_delete_car_sure).performClick();
        UserScreens.opened(driver, LoginNewActivity.class);
        assertEquals(0, WTUserManager.INSTANCE.getCurrentUser().getUserId());
    }
}
