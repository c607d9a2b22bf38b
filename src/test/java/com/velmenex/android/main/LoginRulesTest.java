/*
 * Drives the login screen end to end under Robolectric against the stub server. Each test starts
 * from a fresh server and reaches the login screen from the main screen. It then acts as the user
 * through the LoginScreens helpers and judges the outcome from four things: the requests the
 * server recorded (AppDriver.served), the latest toast, the current screen and the stored user.
 * The slider screen's result is handed back by hand with returnResult, and every tap pauses first,
 * so the screen's double-tap guard never drops it.
 */
package com.velmenex.android.main;

import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.testJsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static com.velmenex.android.main.LoginScreens.opened;
import static com.velmenex.android.main.LoginScreens.passSlider;
import static com.velmenex.android.main.LoginScreens.returnResult;
import static com.velmenex.android.main.LoginScreens.smsCode;
import static com.velmenex.android.main.LoginScreens.tap;
import static com.velmenex.android.main.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the login jobs rest on: the slider check must pass, the form is checked before anything is sent,
 * the agreement must be accepted, the server's refusals keep the user on the screen, and a phone of another kind
 * of account is sent to its own app.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    /**
     * Made anew for each test and closed in tearDown; every wait and tap runs the app's main loop
     * through it.
     */
    private AppDriver driver;
    /**
     * The login screen reached in setUp; type writes into its two fields and returnResult delivers
     * the slider's result to it.
     */
    private LoginNewActivity login;

    @Before
    public void setUp() throws Exception {
        // The server is reset before the driver exists, so the recorded requests and the user
        // table the tests count start empty.
        AppDriver.freshServer();
        driver = new AppDriver();
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
        // Emptied before launch, so stored adverts play no part in the start path.
        StubServer.store().table("adverts").clear();
        driver.launch();
        PhxxbMainViewActivity main = opened(driver, PhxxbMainViewActivity.class);
        // The login screen is opened directly from the main screen rather than through a tab, so
        // every test starts on the same screen.
        PhxxbMainViewActivity.goLogin(main);
        login = opened(driver, LoginNewActivity.class);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void failedOrAbandonedSliderNeitherSendsTheCodeNorLogsIn() throws Exception {
        // An 11-digit number starting with 1 enables the code button, as
        // formIsCheckedBeforeAnythingIsSent shows.
        type(login, "13800000001", "");
        tap(driver, R.id.tv_verification_code);
        AliActivity ali = opened(driver, AliActivity.class);
        WebView page = ali.findViewById(R.id.webview);
        ((testJsInterface) shadowOf(page).getJavascriptInterface("testInterface")).getAuthenticateData("{\"isPass\":false}");
        assertFalse("a failed slide keeps the check open", ali.isFinishing());
        // Backing out is what finishes the check, with result code 101 and a false flag.
        ali.onBackPressed();
        assertEquals(101, shadowOf(ali).getResultCode());
        assertFalse(shadowOf(ali).getResultIntent().getBooleanExtra("flag", true));
        // returnResult first asserts the check is finishing, so this also fails if back did not
        // close it.
        returnResult(login, ali);
        // Gives any request the returned result might start time to reach the server.
        driver.run(Duration.ofMillis(300));
        assertTrue("no code is sent", AppDriver.served("/aegisapi/api/Sms").isEmpty());
        assertTrue(login.findViewById(R.id.tv_verification_code).isEnabled());

        // Second half: the password login, with the agreement accepted, so the slider is the only
        // gate left.
        tap(driver, R.id.rb_login_username);
        type(login, "13800000001", "123456");
        tap(driver, R.id.img_agree);
        tap(driver, R.id.btn_login);
        ali = opened(driver, AliActivity.class);
        ali.onBackPressed();
        returnResult(login, ali);
        driver.run(Duration.ofMillis(300));
        assertTrue("no login is sent", AppDriver.served("/aegisapi/api/Token").isEmpty());
        assertEquals(login, driver.current());
        assertEquals(0, WTUserManager.INSTANCE.getCurrentUser().getUserId());
    }

    @Test
    public void formIsCheckedBeforeAnythingIsSent() throws Exception {
        // Seven digits leave the code button disabled; the next number has 11 digits but starts
        // with 2.
        type(login, "1380000", "");
        assertFalse("no code for a short number", login.findViewById(R.id.tv_verification_code).isEnabled());
        type(login, "23800000001", "");
        assertFalse("nor for a number that is not a mobile", login.findViewById(R.id.tv_verification_code).isEnabled());
        type(login, "13800000001", "");
        assertTrue(login.findViewById(R.id.tv_verification_code).isEnabled());

        // The agreement is accepted first, so every toast below comes from the form check and not
        // from the agreement prompt.
        tap(driver, R.id.img_agree);
        // Each row is account, secret, expected toast. For example, the 10-digit number with the
        // 4-digit code 1234 gives the wrong-number toast.
        String[][] phoneTab = {{"", "1234", "请输入手机号"}, {"13800000001", "", "请输入验证码"},
                {"1380000000", "1234", "手机号不正确"}, {"13800000001", "123", "验证码不正确"}};
        for (String[] c : phoneTab) {
            type(login, c[0], c[1]);
            tap(driver, R.id.btn_login);
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        tap(driver, R.id.rb_login_username);
        // A 5-character password is refused; the 6-character 123456 passes the form check in the
        // other tests.
        String[][] passwordTab = {{"", "123456", "请输入用户名/手机号"}, {"13800000001", "", "请输入密码"},
                {"13800000001", "12345", "密码过短，请检查后重新输入~"}};
        for (String[] c : passwordTab) {
            type(login, c[0], c[1]);
            tap(driver, R.id.btn_login);
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse("no slider check", driver.current() instanceof AliActivity);
        // Counts every aegisapi request except the area database check; exactly one may remain
        // after all the refused taps.
        assertEquals("only the one-click check on opening (beside the main screen's area database check)", 1,
                AppDriver.served("/aegisapi/api/").size() - AppDriver.served("/aegisapi/api/Banner/GetDBVersion").size());
    }

    @Test
    public void decliningTheAgreementPromptStopsTheLogin() throws Exception {
        tap(driver, R.id.rb_login_username);
        type(login, "13800000001", "123456");
        // The agreement box is left unticked, so the login tap raises the prompt instead of
        // sending anything.
        tap(driver, R.id.btn_login);
        // runUntil returns false if the text has not appeared within the second.
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.text("同意并登录") != null));

        tap(driver, R.id.tv_no);

        assertNull("the prompt is closed", AppDriver.text("同意并登录"));
        driver.run(Duration.ofMillis(300));
        assertEquals(login, driver.current());
        assertFalse("still not agreed", login.getMViewModel().getCheckAgree().getValue());
    }

    @Test
    public void refusedCodeOrPasswordKeepsTheUserOnTheScreen() throws Exception {
        // A second stub user, kept apart from the one the other tests use.
        type(login, "13800000002", "");
        tap(driver, R.id.tv_verification_code);
        passSlider(driver, login);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> !AppDriver.served("/aegisapi/api/Sms").isEmpty()));
        String code = smsCode("13800000002");
        // Picks a code other than the one sent: 111111 if the server sent 000000, otherwise
        // 000000, so the entry is always wrong.
        type(login, "13800000002", code.equals("000000") ? "111111" : "000000");
        tap(driver, R.id.img_agree);
        // The code login goes to the server without a slider check; only the password login below
        // passes one.
        tap(driver, R.id.btn_login);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast())));

        tap(driver, R.id.rb_login_username);
        type(login, "13800000002", "wrong-password");
        tap(driver, R.id.btn_login);
        passSlider(driver, login);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));

        driver.run(Duration.ofMillis(300));
        // One Token request from the code login and one from the password login; both were
        // refused.
        assertEquals(2, AppDriver.served("/aegisapi/api/Token").size());
        assertEquals(login, driver.current());
        assertFalse("no progress left open", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, WTUserManager.INSTANCE.getCurrentUser().getUserId());
    }

    @Test
    public void phoneOfAShipperIsSentToTheShipperApp() throws Exception {
        // A number the stub server holds as another kind of account, per the test's name.
        type(login, "13900000001", "");
        tap(driver, R.id.tv_verification_code);

        // The other-identity dialog appears in place of the slider check.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.view(R.id.tv_login_other) != null));
        assertEquals("您已注册货主版\n同一手机号只能注册一个身份", ((TextView) AppDriver.view(R.id.tv_msg)).getText().toString());
        assertFalse("no slider check", driver.current() instanceof AliActivity);
        assertTrue("no code", AppDriver.served("/aegisapi/api/Sms").isEmpty());

        AppDriver.view(R.id.tv_login_other).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> !driver.startedElsewhere().isEmpty()));
        // The started intent names another app's package, so the test reads it from
        // startedElsewhere rather than from the app's own screens.
        assertEquals("com.velmenex.asproject.wutonghuozhu", driver.startedElsewhere().get(0).getComponent().getPackageName());
    }
}
