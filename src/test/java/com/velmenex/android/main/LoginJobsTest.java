/*
 * Covers the login screen's jobs, each reached by a route the app itself takes.
 * loginFromMainScreen launches as a guest and calls the main screen's gate.
 * loginAfterSessionExpired launches with a saved user, then sets the server's token lifetime to
 * zero so the next request sends the app to login. Static helpers from LoginScreens type, tap,
 * pass the slider check and read SMS codes. Assertions read AppDriver's log of served requests,
 * WTUserManager's current user and stored preferences. loginScreens is registered only by the
 * expired-session route and unregistered in tearDown; it counts LoginNewActivity creations.
 */
package com.velmenex.android.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AgentWebActivity;
import com.velmenex.android.AppDriver;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.VisitActivity;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

import static com.velmenex.android.main.LoginScreens.opened;
import static com.velmenex.android.main.LoginScreens.passSlider;
import static com.velmenex.android.main.LoginScreens.postForm;
import static com.velmenex.android.main.LoginScreens.saveUser;
import static com.velmenex.android.main.LoginScreens.smsCode;
import static com.velmenex.android.main.LoginScreens.tap;
import static com.velmenex.android.main.LoginScreens.tapLink;
import static com.velmenex.android.main.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's jobs, one a test, reached the ways the app opens it (the main screen's login gate, an
 * expired session's HTTP 401, the "other kind of account" dialog at start), against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Application app;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        app = RuntimeEnvironment.getApplication();
        ActivityUtils.setFirstStart(false);                 // consent was given on an earlier start
        WtHeader.writeVersionToShare(app);
        // No advert, so the start screen leads on without an advert countdown.
        StubServer.store().table("adverts").clear();
    }

    @After
    public void tearDown() {
        // Unregistered in every test, including those that never registered it, so no callback
        // outlives the test's application.
        app.unregisterActivityLifecycleCallbacks(loginScreens);
        driver.close();
    }

    /** Counts the login screens the app opens. */
    private final LoginScreenCount loginScreens = new LoginScreenCount();

    /**
     * Only onActivityCreated does anything; the other callbacks are required by the interface and
     * left empty.
     */
    private static final class LoginScreenCount implements Application.ActivityLifecycleCallbacks {
        /**
         * Counts LoginNewActivity instances created, so the expired-session test can prove the
         * logout opened no second login screen.
         */
        int count;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof LoginNewActivity) {
                count++;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Starts the app as a guest and opens login from the main screen's gate, as a feature needing a user does. */
    private LoginNewActivity loginFromMainScreen() throws Exception {
        // Launches with no saved user, so the main screen starts as a guest.
        driver.launch();
        PhxxbMainViewActivity main = opened(driver, PhxxbMainViewActivity.class);
        // goLogin returns true here because no user is logged in, and it opens the login screen.
        assertTrue(PhxxbMainViewActivity.goLogin(main));
        return opened(driver, LoginNewActivity.class);
    }

    /** Starts the app with a saved user, then lets the session expire: a request answered 401 opens login. */
    private LoginNewActivity loginAfterSessionExpired(int id, String name, String password) throws Exception {
        // Registered before launch so every login screen created from here on is counted.
        app.registerActivityLifecycleCallbacks(loginScreens);
        // The password is saved as its MD5 hash, the form the app keeps for saved accounts.
        saveUser(id, name, MD5Utils.MD5(password));
        driver.launch();
        opened(driver, PhxxbMainViewActivity.class);
        assertEquals(id, WTUserManager.INSTANCE.getCurrentUser().getUserId());

        // With a token lifetime of 0 days the next request is refused. The lifetime goes back to
        // 30 once login is open, so the new login gets a usable session.
        StubServer.store().settings().addProperty("tokenDays", 0);
        ActivityUtils.getBindTel(true, null);               // as the bound-phones screen asks on opening
        LoginNewActivity login = opened(driver, LoginNewActivity.class);
        StubServer.store().settings().addProperty("tokenDays", 30);
        // Gives the logout time to finish; it ends with the 请先登录 toast and user id 0.
        driver.run(Duration.ofMillis(500));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("logged out", 0, WTUserManager.INSTANCE.getCurrentUser().getUserId());
        return login;
    }

    @Test
    public void userNameAndPasswordLogInAfterTheSliderCheck() throws Exception {
        LoginNewActivity login = loginFromMainScreen();
        // Switches to the user-name and password tab.
        tap(driver, R.id.rb_login_username);
        type(login, "13800000002", "abc123");
        tap(driver, R.id.btn_login);
        tap(driver, R.id.tv_yes);                           // the agreement asked for before logging in
        driver.run(Duration.ofMillis(300));
        // Tapping login and accepting the agreement sends nothing yet; the request waits for the
        // slider.
        assertTrue("nothing is sent before the slider check", AppDriver.served("/aegisapi/api/Token").isEmpty());

        passSlider(driver, login);

        assertTrue(driver.runUntil(Duration.ofSeconds(5), login::isFinishing));
        List<String> token = AppDriver.served("/aegisapi/api/Token");
        assertEquals(1, token.size());
        // A password login is sent as type=2 with the password as its MD5 hash, never in clear.
        assertTrue(token.get(0), token.get(0).contains("type=2") && token.get(0).contains("custName=13800000002")
                && token.get(0).contains("passWord=" + MD5Utils.MD5("abc123")));
        assertEquals(1002, WTUserManager.INSTANCE.getCurrentUser().getUserId());
        // The new user id is also stored in the pushService preferences.
        assertEquals(1002, app.getSharedPreferences("pushService", Context.MODE_PRIVATE).getInt("userId", 0));
        assertTrue("back to the main screen it came from", driver.current() instanceof PhxxbMainViewActivity);
    }

    @Test
    public void expiredSessionLogsInAgainWithPhoneAndSmsCode() throws Exception {
        LoginNewActivity login = loginAfterSessionExpired(1001, "13800000001", "123456");
        List<String> unregister = AppDriver.served("/AddData.ashx");
        // Keeps only AddData.ashx requests with operation=1; the logout sends exactly one, for
        // huiyuan_id 0.
        unregister.removeIf(line -> !line.contains("operation=1"));
        assertEquals(1, unregister.size());
        assertTrue(unregister.get(0), unregister.get(0).contains("huiyuan_id=0"));
        // The stub answered it with ret 0 and empty data and msg.
        assertEquals("{\"ret\":0,\"data\":\"\",\"msg\":\"\"}", AppDriver.replyBody(unregister.get(0)));

        // Only the phone is typed; the code field stays empty until a code has been sent.
        type(login, "13800000001", "");
        tap(driver, R.id.tv_verification_code);
        passSlider(driver, login);
        assertTrue("the code is sent", driver.runUntil(Duration.ofSeconds(3), () -> !AppDriver.served("/aegisapi/api/Sms").isEmpty()));
        // Before sending the code the app checks the phone once against Customer/verification.
        assertTrue(AppDriver.served("/aegisapi/api/Customer/verification?").size() == 1);
        // The code is requested as type=2 for a login, unlike the type=1 registration code in the
        // new-phone test.
        assertTrue(AppDriver.served("/aegisapi/api/Sms").get(0).contains("type=2"));
        driver.run(Duration.ofMillis(300));
        // The code button stays disabled while its countdown runs.
        assertFalse("the code button waits out its countdown", login.findViewById(R.id.tv_verification_code).isEnabled());

        type(login, "13800000001", smsCode("13800000001"));
        // The agreement is ticked here, so no prompt stands between the tap on login and the
        // request.
        tap(driver, R.id.img_agree);
        tap(driver, R.id.btn_login);

        assertTrue(driver.runUntil(Duration.ofSeconds(5), login::isFinishing));
        List<String> token = AppDriver.served("/aegisapi/api/Token");
        // An SMS-code login is sent as type=1.
        assertTrue(token.get(token.size() - 1).contains("type=1"));
        assertEquals(1001, WTUserManager.INSTANCE.getCurrentUser().getUserId());
        assertEquals("one login screen: the logout's unregister opened none", 1, loginScreens.count);
    }

    @Test
    public void historyAccountLogsInWithItsSavedPassword() throws Exception {
        LoginNewActivity login = loginAfterSessionExpired(1001, "13800000001", "123456");
        // Token requests already made are counted first, so the check below looks only at the one
        // sent by this login.
        int before = AppDriver.served("/aegisapi/api/Token").size();

        tap(driver, R.id.rb_login_username);                // the history list is offered on the password tab
        tap(driver, R.id.img_history);
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.view(R.id.rv_account) != null));
        RecyclerView accounts = AppDriver.view(R.id.rv_account);
        // The history list holds the single saved account.
        assertEquals(1, accounts.getAdapter().getItemCount());
        TextView account = AppDriver.text("13800000001");
        assertNotNull(account);
        account.performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(5), login::isFinishing));
        List<String> token = AppDriver.served("/aegisapi/api/Token");
        assertEquals(before + 1, token.size());
        // The history login sends the saved MD5 hash, never a retyped password.
        assertTrue(token.get(before).contains("passWord=" + MD5Utils.MD5("123456")));
        assertEquals(1001, WTUserManager.INSTANCE.getCurrentUser().getUserId());
    }

    @Test
    public void savedAccountWithAShortUserNameFillsTheLoginScreen() throws Exception {
        StubServer.store().user(1002).addProperty("userName", "wt");     // an account named in user-name mode
        LoginNewActivity login = loginAfterSessionExpired(1002, "wt", "abc123");
        tap(driver, R.id.rb_login_username);                // the saved name is offered on the password tab
        // A saved user name that is not a phone number is offered on the password tab.
        assertEquals("wt", ((TextView) login.findViewById(R.id.et_login_username)).getText().toString());
    }

    @Test
    public void newPhoneOfAnotherKindsUserIsRegisteredOnItsFirstLogin() throws Exception {
        saveUser(2001, "13900000001", MD5Utils.MD5("123456"));      // a shipper's account: not for this app
        driver.launch();
        // A saved account of another kind brings up a dialog at start whose option leads to login
        // with another phone.
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> AppDriver.view(R.id.tv_change_phone) != null));
        AppDriver.view(R.id.tv_change_phone).performClick();       // "change the phone number"
        LoginNewActivity login = opened(driver, LoginNewActivity.class);

        // A phone with no account in the store, so the code below is for registration.
        String phone = "13700000088";
        type(login, phone, "");
        tap(driver, R.id.tv_verification_code);
        passSlider(driver, login);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> !AppDriver.served("/aegisapi/api/Sms").isEmpty()));
        assertTrue("a registration code", AppDriver.served("/aegisapi/api/Sms").get(0).contains("type=1"));

        type(login, phone, smsCode(phone));
        tap(driver, R.id.btn_login);
        // The agreement was not ticked, so the login tap brings up its prompt and tv_yes accepts
        // it.
        tap(driver, R.id.tv_yes);

        assertTrue(driver.runUntil(Duration.ofSeconds(5), login::isFinishing));
        JsonObject record = StubServer.store().userByPhone(phone);
        assertNotNull("registered", record);
        // The first login with the new phone registers it once; the new record becomes the current
        // user, of type 1.
        assertEquals(1, AppDriver.served("/aegisapi/api/Customer/register").size());
        assertEquals(record.get("id").getAsInt(), WTUserManager.INSTANCE.getCurrentUser().getUserId());
        assertEquals(1, WTUserManager.INSTANCE.getCurrentUser().getUserType());
        assertTrue("on to the main screen", driver.runUntil(Duration.ofSeconds(2),
                () -> driver.current() instanceof PhxxbMainViewActivity));
    }

    @Test
    public void backKeyContinuesAsGuestToTheMainScreen() throws Exception {
        saveUser(2001, "13900000001", MD5Utils.MD5("123456"));
        driver.launch();
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> AppDriver.view(R.id.tv_change_phone) != null));
        AppDriver.view(R.id.tv_change_phone).performClick();
        LoginNewActivity login = opened(driver, LoginNewActivity.class);

        // Back on this login screen finishes it and leads to the main screen as a guest.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(login.isFinishing());
        opened(driver, PhxxbMainViewActivity.class);
        assertEquals("a guest", 0, WTUserManager.INSTANCE.getCurrentUser().getUserId());
        assertTrue(AppDriver.served("/aegisapi/api/Token").size() == 1);
    }

    @Test
    public void oneClickLoginFallsBackToTheFormWhenTheCarrierCannotVerify() throws Exception {
        MyApplication.getInstance().initSdk();              // as the process start does once consent was given
        // The server setting enables one-click login.
        StubServer.store().settings().addProperty("oneClickLogin", "true");
        LoginNewActivity login = loginFromMainScreen();
        // The carrier check runs when the screen opens and fails under the test, as its toast
        // shows; the toast is then reset so the check after the tap sees only what the tap
        // produced.
        assertTrue("one-click is offered", driver.runUntil(Duration.ofSeconds(2),
                () -> "当前网络环境不支持认证".equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();

        tap(driver, R.id.tv_one_key_login);
        driver.run(Duration.ofMillis(300));

        assertEquals("当前网络环境不支持认证", ShadowToast.getTextOfLatestToast());
        // A failed carrier check sends no one-click request to the server.
        assertTrue(AppDriver.served("/aegisapi/api/OneClickLogin/JiGuang").isEmpty());
        assertEquals(login, driver.current());
        // The progress dialog shown for the attempt must be closed again.
        assertFalse("no progress left open", ShadowDialog.getLatestDialog().isShowing());
        assertTrue("the form stays usable", AppDriver.view(R.id.btn_login) != null && AppDriver.view(R.id.tv_one_key_login) != null);
        assertEquals(0, WTUserManager.INSTANCE.getCurrentUser().getUserId());
    }

    @Test
    public void forgottenPasswordIsResetOnTheServersPageAndItsServiceLineDials() throws Exception {
        LoginNewActivity login = loginFromMainScreen();
        tap(driver, R.id.rb_login_username);                // the link is offered on the password tab
        tap(driver, R.id.tv_forget_pwd);
        ForgetPassWordActivity forget = opened(driver, ForgetPassWordActivity.class);
        assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.tv_title)).getText().toString());
        WebView web = forget.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page URL is built from the server base held in the ServerSetting.PROPERTY system
        // property.
        assertEquals(System.getProperty(ServerSetting.PROPERTY) + "/FindPassword/findPassword.aspx", page);

        // the page's form, as its browser posts it: a code to the phone, then the code and the new password
        String form = page.replace(".aspx", ".ashx");
        // Both form posts go to the .ashx handler beside the page, the code from the first being
        // read back from the stub's store.
        assertTrue(postForm(form, "type=code&phone=13800000002").contains("验证码已发送"));
        String code = smsCode("13800000002");
        assertTrue(postForm(form, "type=reset&phone=13800000002&code=" + code + "&password=newpass1").contains("密码已重置"));
        // The stored password becomes the MD5 hash of the new password, the hash a later login
        // would send.
        assertEquals(MD5Utils.MD5("newpass1"), Store.passwordHash(StubServer.store().userByPhone("13800000002")));

        // the page's service line: a tel: link is handed to the phone's dialer
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000123456"));
        driver.run(Duration.ofMillis(200));
        // The last intent started outside the app is the dial, a VIEW intent carrying the tel:
        // address.
        Intent dial = driver.startedElsewhere().get(driver.startedElsewhere().size() - 1);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000123456", dial.getDataString());

        // The back arrow closes the page and returns to the same login screen.
        tap(driver, R.id.im_back);
        assertTrue(forget.isFinishing());
        assertEquals(login, driver.current());
    }

    @Test
    public void agreementDocumentsOpenFromTheLoginScreenAndItsPrompt() throws Exception {
        LoginNewActivity login = loginFromMainScreen();
        // tapLink clicks the span in the agreement text whose label matches.
        tapLink(login.findViewById(R.id.tv_agree), "《网站服务协议》");
        AgentWebActivity service = opened(driver, AgentWebActivity.class);
        assertEquals("网站服务协议", ((TextView) service.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://m.logistics.example/Register/AgreeMentForIOS/", loadedUrl(service));
        // goBack with no view closes the web page.
        service.goBack(null);
        assertTrue(service.isFinishing());

        type(login, "13800000001", "1234");
        tap(driver, R.id.btn_login);                        // not yet agreed: the prompt asks first
        // Waits for the agreement prompt, found by its button text.
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.text("同意并登录") != null));
        tapLink(AppDriver.view(R.id.tv_xy), "《隐私协议》");
        AgentWebActivity privacy = opened(driver, AgentWebActivity.class);
        assertEquals("网络用户信息保密协议", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        // The privacy page loads the address Tools.getXieYi returns.
        assertEquals(Tools.getXieYi(), loadedUrl(privacy));
    }

    /**
     * The WebView sits two levels inside fl_web: the first child of its first child; if the
     * nesting changes, the cast fails.
     */
    private static String loadedUrl(AgentWebActivity page) {
        ViewGroup frame = page.findViewById(R.id.fl_web);
        WebView web = (WebView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void decliningThePrivacyPopupTwiceOpensOnlyTheBasicServicePage() throws Exception {
        ActivityUtils.setFirstStart(true);                  // the first start: consent not given yet
        Activity loading = driver.launch();
        driver.run(Duration.ofMillis(300));
        assertNotNull(AppDriver.text("同意并继续"));

        // The first refusal keeps the popup open and changes it to explain once more.
        AppDriver.view(R.id.tv_no).performClick();
        TextView no = AppDriver.view(R.id.tv_no);
        assertEquals("the popup explains and asks once more", "不同意并进入基础服务页面", no.getText().toString());
        assertNotNull(AppDriver.view(R.id.tv_xy4));
        // The second refusal closes the popup and the start screen and opens the basic service
        // page.
        no.performClick();

        opened(driver, VisitActivity.class);
        assertTrue(loading.isFinishing());
        assertNull("the popup is closed", AppDriver.view(R.id.tv_yes));
        assertTrue("consent is not stored", ActivityUtils.isFirstStart());
        // Refusing consent sends no request at all.
        assertTrue("nothing is asked of the server", AppDriver.serverLog().isEmpty());

        tap(driver, R.id.btn_visit_agree);                  // the basic page leads back to the consent
        opened(driver, LoadingActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.text("同意并继续") != null));
    }

    @Test
    public void backFromTheBasicServicePageTheFirstRefusalExplainsAgain() throws Exception {
        ActivityUtils.setFirstStart(true);
        driver.launch();
        driver.run(Duration.ofMillis(300));
        AppDriver.view(R.id.tv_no).performClick();
        AppDriver.view(R.id.tv_no).performClick();
        opened(driver, VisitActivity.class);
        tap(driver, R.id.btn_visit_agree);
        // The start screen is opened again from the basic page, and its consent popup comes back.
        Activity loading = opened(driver, LoadingActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.text("同意并继续") != null));

        // A refusal after coming back counts as a first refusal again: the start screen stays and
        // the popup explains once more.
        AppDriver.view(R.id.tv_no).performClick();
        assertFalse("the start screen stays", loading.isFinishing());
        assertEquals("不同意并进入基础服务页面", ((TextView) AppDriver.view(R.id.tv_no)).getText().toString());
    }
}
