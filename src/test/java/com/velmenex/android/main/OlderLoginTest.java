/*
 * Opens the older login screen over an app that is already running and checks its user-name tab.
 * With the agreement accepted, tapping login opens the slider check screen. Its JavaScript bridge
 * is fed a passing result, and that result goes back to the login screen, which then requests a
 * token. The second test shows that without the agreement only a toast appears and no token
 * request is logged.
 */
package com.velmenex.android.main;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.ui.UserScreens;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.testJsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older login screen (main/LoginActivity). Nothing in the app opens it (LoginNewActivity is the login), so
 * the test opens it with a plain intent over the running app: user name and password after the slider check.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginTest {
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

    /**
     * Shared by both tests: it opens the screen, switches to the user-name tab and fills both
     * fields, but leaves the agreement untouched so each test decides whether to accept it.
     */
    private LoginActivity openAndType(String name, String password) throws Exception {
        LoginActivity login = UserScreens.open(driver, new Intent(), LoginActivity.class);
        AppDriver.view(R.id.rb_login_username).performClick();
        ((TextView) login.findViewById(R.id.et_login_username)).setText(name);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(password);
        return login;
    }

    @Test
    public void userNameAndPasswordLogInAfterTheSliderCheck() throws Exception {
        LoginActivity login = openAndType("13800000002", "abc123");
        AppDriver.view(R.id.ll_agree).performClick();           // the agreement
        AppDriver.text("登录").performClick();

        // The slider runs in AliActivity's web view, so the test waits for that screen to open.
        AliActivity ali = LoginScreens.opened(driver, AliActivity.class);
        testJsInterface page = (testJsInterface) shadowOf((WebView) ali.findViewById(R.id.webview))
                .getJavascriptInterface("testInterface");
        // Calling the bridge registered as testInterface with isPass true is what the page reports
        // on success.
        page.getAuthenticateData("{\"isPass\":true}");
        // returnResult hands AliActivity's result back to the login screen, which continues the
        // login only after that.
        LoginScreens.returnResult(login, ali);

        // The poll ends once the current user's id becomes 1002, the id this test expects for
        // 13800000002.
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> WTUserManager.INSTANCE.getCurrentUser().getUserId() == 1002));
        List<String> token = AppDriver.served("/aegisapi/api/Token");
        // Only the last Token request is checked, and it must carry the password as its MD5 hash,
        // not as plain text.
        assertTrue(token.get(token.size() - 1).contains("passWord=" + MD5Utils.MD5("abc123")));
        assertTrue("on to the main screen", driver.runUntil(Duration.ofSeconds(3),
                () -> driver.current() instanceof PhxxbMainViewActivity));
    }

    @Test
    public void nothingIsSentBeforeTheAgreementIsAccepted() throws Exception {
        openAndType("13800000002", "abc123");
        // Token requests are counted before the click so that the last assertion can show none
        // were added.
        int before = AppDriver.served("/aegisapi/api/Token").size();
        AppDriver.text("登录").performClick();
        // Runs the app for 300 ms so that any request or toast caused by the click has time to
        // appear.
        driver.run(Duration.ofMillis(300));
        assertEquals("请阅读协议并勾选接受", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof LoginActivity);
        assertEquals(before, AppDriver.served("/aegisapi/api/Token").size());
    }
}
