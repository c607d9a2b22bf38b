/*
 * Logs a saved account in again through LoginActivityModel.loginHistoryUser, given a LocalUser
 * that holds a name and an MD5 password hash. It then checks the result: the current user becomes
 * 1002, one token request is made, the model's user list keeps the account with its hash, and
 * auto-login is switched on.
 */
package com.velmenex.android.main;

import com.velmenex.android.AppDriver;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.main.model.LoginActivityModel;
import com.velmenex.android.ui.UserScreens;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older login model (main/model/LoginActivityModel; nothing in the app uses it, LoginActivityViewModel is the
 * current copy): a saved account logs in again against the server replacement and is kept with its password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityModelTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, null, null);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void savedDriverLogsInAndKeepsItsPasswordForAutoLogin() throws Exception {
        // Switched off first so the last assertion proves that this login switched it on.
        ActivityUtils.setAutoLogin(false);
        LocalUser saved = new LocalUser();
        saved.setUserName("13800000002");
        // The saved password is the MD5 hash, the form compared again on the kept account below.
        saved.setUserPwd(MD5Utils.MD5("abc123"));
        LoginActivityModel model = new LoginActivityModel();
        model.loginHistoryUser(saved);

        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> WTUserManager.INSTANCE.getCurrentUser().getUserId() == 1002));
        // The extra 300 ms lets any follow-up request arrive, so a count of one token request also
        // rules out a repeat login.
        driver.run(Duration.ofMillis(300));
        assertEquals(1, AppDriver.served("/aegisapi/api/Token").size());
        LocalUser kept = model.getUserList().get(0);
        assertEquals("13800000002", kept.getUserName());
        assertEquals(MD5Utils.MD5("abc123"), kept.getUserPwd());
        assertTrue(ActivityUtils.isAutoLogin());
    }
}
