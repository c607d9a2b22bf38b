/*
 * Exercises the older registration screen and the phone tab of the older login screen, both opened
 * with empty intents over a running app. Each flow requests an SMS code in three steps: it taps
 * the code button, passes the slider check through its JavaScript bridge, and waits until the stub
 * server has logged the matching Reg_do.ashx call. The code is then read back with
 * LoginScreens.smsCode. Registration ends on the car screen, whose skip button leads to the main
 * screen as the new user. The phone login ends with the account's id and a Token request carrying
 * type=1.
 */
package com.velmenex.android.main;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.CarPublishOrAlterActivity;
import com.velmenex.android.aboutcar.CarScreens;
import com.velmenex.android.ui.UserScreens;
import com.velmenex.android.utils.testJsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older registration (main/RegisterActivity) and the older login's phone tab (main/LoginActivity), which
 * nothing in the app opens: opened with plain intents over the running app, against the server replacement's
 * codes and accounts (WtUserImpl.registerNewUser, getUserFromServerWithMobile).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPhoneAccountTest {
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

    /** The slider check passes and its result goes back to the screen that asked for it. */
    private void passSlider(Activity caller) throws Exception {
        // The slider screen must already have been opened by the tap on the caller's code button.
        AliActivity ali = LoginScreens.opened(driver, AliActivity.class);
        ((testJsInterface) shadowOf((WebView) ali.findViewById(R.id.webview)).getJavascriptInterface("testInterface"))
                .getAuthenticateData("{\"isPass\":true}");
        // caller must be the activity that opened the slider check, so that the result reaches it.
        LoginScreens.returnResult(caller, ali);
    }

    /** Whether the app has asked the server replacement's Reg_do.ashx for this. */
    private static boolean sent(String what) {
        // Matches a substring on any logged request line, so it stays true once such a request has
        // been made in this test.
        return AppDriver.served("/Reg_do.ashx").stream().anyMatch(line -> line.contains(what));
    }

    /**
     * Goes through TextView, which also covers EditText fields.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registrationWithTheCodeMakesAnAccountThatLogsInWithItsPassword() throws Exception {
        // Each registration test uses its own number: 13700000009 here and 13700000010 in the next
        // test.
        String phone = "13700000009";
        RegisterActivity reg = UserScreens.open(driver, new Intent(), RegisterActivity.class);
        type(reg, R.id.et_register_phone, phone);
        type(reg, R.id.et_register_password, "abc1234");
        type(reg, R.id.et_register_confirm_password, "abc1234");
        type(reg, R.id.et_register_name, "王师傅");
        // The tap opens the area grid, and the picker then chooses province, city and district in
        // that order.
        reg.findViewById(R.id.tv_register_address).performClick();
        CarScreens.pickGridArea(driver, reg, "河南省", "郑州市", "金水区");
        // Asking for the code goes through the slider check first, and the poll waits for the
        // phoneGetAuthCode request to reach the server.
        reg.findViewById(R.id.cb_register_verify_code).performClick();
        passSlider(reg);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> sent("phoneGetAuthCode")));

        // A wrong code is tried first: the submit must be refused with a toast, and the screen
        // stays open for a second try.
        type(reg, R.id.et_register_verify_code, "0000000");
        ((CheckBox) reg.findViewById(R.id.cb_register_agree)).setChecked(true);
        reg.findViewById(R.id.btn_register_accept).performClick();
        driver.run(Duration.ofMillis(500));
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());

        // The same screen is reused with the code the server issued for this phone, and the
        // agreement box stays checked from the first try.
        type(reg, R.id.et_register_verify_code, LoginScreens.smsCode(phone));
        reg.findViewById(R.id.btn_register_accept).performClick();
        CarPublishOrAlterActivity car = LoginScreens.opened(driver, CarPublishOrAlterActivity.class);
        // The name typed during registration is carried over to the car form.
        assertEquals("王师傅", ((TextView) car.findViewById(R.id.et_add_car_name)).getText().toString());
        car.findViewById(R.id.tv_skip).performClick();                         // no car now: log in
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> driver.current() instanceof PhxxbMainViewActivity));
        assertEquals(phone, WTUserManager.INSTANCE.getCurrentUser().getUserName());
        // The new account's user type must be 1.
        assertEquals(1, WTUserManager.INSTANCE.getCurrentUser().getUserType());
    }

    @Test
    public void aPasswordEndingInASpaceLogsInAfterRegistration() throws Exception {
        String phone = "13700000010";
        RegisterActivity reg = UserScreens.open(driver, new Intent(), RegisterActivity.class);
        type(reg, R.id.et_register_phone, phone);
        // The password keeps its trailing space in both fields, and the later login must still
        // succeed with it.
        type(reg, R.id.et_register_password, "abc1234 ");
        type(reg, R.id.et_register_confirm_password, "abc1234 ");
        type(reg, R.id.et_register_name, "王师傅");
        reg.findViewById(R.id.tv_register_address).performClick();
        CarScreens.pickGridArea(driver, reg, "河南省", "郑州市", "金水区");
        reg.findViewById(R.id.cb_register_verify_code).performClick();
        passSlider(reg);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> sent("phoneGetAuthCode")));
        type(reg, R.id.et_register_verify_code, LoginScreens.smsCode(phone));
        ((CheckBox) reg.findViewById(R.id.cb_register_agree)).setChecked(true);
        reg.findViewById(R.id.btn_register_accept).performClick();
        LoginScreens.opened(driver, CarPublishOrAlterActivity.class).findViewById(R.id.tv_skip).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> driver.current() instanceof PhxxbMainViewActivity));
        assertEquals(phone, WTUserManager.INSTANCE.getCurrentUser().getUserName());
    }

    @Test
    public void phoneTabLogsInWithTheCodeSentToThePhone() throws Exception {
        LoginActivity login = UserScreens.open(driver, new Intent(), LoginActivity.class);
        // Switches to the phone tab, where the password field takes the SMS code.
        AppDriver.view(R.id.rb_login_mobile).performClick();
        type(login, R.id.et_login_username, "13800000001");
        login.findViewById(R.id.tv_verification_code).performClick();
        passSlider(login);
        // The login code is requested with GetLoginPhoneMsg, not with registration's
        // phoneGetAuthCode.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> sent("GetLoginPhoneMsg")));
        type(login, R.id.et_login_password, LoginScreens.smsCode("13800000001"));
        AppDriver.view(R.id.ll_agree).performClick();
        AppDriver.text("登录").performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> WTUserManager.INSTANCE.getCurrentUser().getUserId() == 1001));
        // Only the first Token request is checked, and it must carry type=1.
        assertTrue(AppDriver.served("/aegisapi/api/Token").get(0).contains("type=1"));
        assertTrue("on to the main screen", driver.runUntil(Duration.ofSeconds(3),
                () -> driver.current() instanceof PhxxbMainViewActivity));
    }
}
