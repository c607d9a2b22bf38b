/*
 * Launches the app from its manifest launcher and follows the start sequence: privacy consent, the
 * guide for a new version, the version check, the advert with its skip counter, and the automatic
 * login of a saved account. Each test sets shared preferences and the stub server's tables before
 * driver.launch(), because the loading screen reads them as it starts. Leaving the stored version
 * unwritten brings up the guide, and clearing the adverts table lets the flow go on without an
 * advert. The checks poll with runUntil for the current activity, then inspect the server's
 * request log and the stored preferences.
 */
package com.velmenex.android.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.ui.WebActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.JOneKeyLogin;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.PermissionUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start path, one job a test, run as the app joins it: the launcher from the manifest, the app's own views
 * clicked, against the server replacement started fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * The application the launch runs in; preferences are read from it and written to it.
     */
    private Application app;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void privacyConsentIsAskedFirstAndStartsTheFlow() throws Exception {
        WtHeader.writeVersionToShare(app);                  // this version's guide was seen before
        StubServer.store().table("adverts").clear();        // and no advert runs today
        driver.launch();
        // Runs the app for 300 ms so the loading screen can show its popup.
        driver.run(Duration.ofMillis(300));

        TextView agree = AppDriver.text("同意并继续");
        assertNotNull("the privacy popup is shown on the first start", agree);
        assertTrue(ActivityUtils.isFirstStart());
        assertTrue("nothing is asked of the server before consent", AppDriver.serverLog().isEmpty());

        agree.performClick();

        assertFalse("consent is stored", ActivityUtils.isFirstStart());
        // Reads JOneKeyLogin's private app field by reflection; it holds this application once
        // initialisation has run after consent.
        assertEquals("initSdk ran", app, field(JOneKeyLogin.getInstance(), "app"));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> driver.current() instanceof PhxxbMainViewActivity));
        List<String> keyReplies = AppDriver.served("/GetKey.ashx");
        // Exactly one key request is logged.
        assertEquals(1, keyReplies.size());
        String given = new JSONObject(AppDriver.replyBody(keyReplies.get(0))).getString("data");
        String stored = app.getSharedPreferences("WtKey", Context.MODE_PRIVATE).getString("key", "");
        // The data field of the reply is hashed with MD5Utils._MD5, not MD5, and the result must
        // equal the value stored under WtKey/key, whose default is an empty string.
        assertEquals("the stored key is the MD5 of the key the server gave", MD5Utils._MD5(given), stored);
        assertFalse(MyApplication.getUserAgent().isEmpty());
        // The user agent held in memory must equal the one stored in preferences.
        assertEquals(WtHeader.getUserAgentOnlyByShare(app), MyApplication.getUserAgent());
    }

    @Test
    public void firstRunGuideOfANewVersionIsSkippedIntoTheVersionCheck() throws Exception {
        // Consent is recorded but the current version is not written, so versionDif is true and
        // the guide for this version appears.
        ActivityUtils.setFirstStart(false);                 // consent was given before
        assertTrue(WtHeader.versionDif(app));
        driver.launch();
        driver.run(Duration.ofMillis(300));

        TextView skip = AppDriver.view(R.id.tv_jump);
        assertNotNull("the guide of the new version is shown", skip);
        // While the guide is up, the loading fragment is visible.
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.fragment_loading).getVisibility());
        assertTrue("the version check waits for the guide", AppDriver.served("/update.ashx").isEmpty());

        skip.performClick();

        assertFalse("the version is written", WtHeader.versionDif(app));
        // Skipping also sets FirstLaunch in OneKeyMatch; the read defaults to false, so the key
        // must have been written as true.
        assertTrue(app.getSharedPreferences("OneKeyMatch", Context.MODE_PRIVATE).getBoolean("FirstLaunch", false));
        assertTrue("the flow goes on to the version and advert check", driver.runUntil(Duration.ofSeconds(3),
                () -> AppDriver.view(R.id.iv_count) != null));
        // After the skip, update.ashx has been requested twice and the loading fragment is hidden.
        assertEquals(2, AppDriver.served("/update.ashx").size());
        assertEquals(View.GONE, driver.current().findViewById(R.id.fragment_loading).getVisibility());
    }

    @Test
    public void advertFromTheServerCanBeSkippedToTheMainScreen() throws Exception {
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
        // launch returns the loading activity, which is kept to check later that it finishes.
        Activity loading = driver.launch();

        assertTrue("the advert and its counter are shown", driver.runUntil(Duration.ofSeconds(3), () -> {
            ImageView advert = AppDriver.view(R.id.iv_advert);
            return advert != null && advert.getDrawable() != null && AppDriver.view(R.id.iv_count) != null;
        }));
        // Exactly one request whose path contains /img/loading_ is logged, so the picture is
        // fetched once.
        assertEquals("the server's picture was loaded", 1, AppDriver.served("/img/loading_").size());
        TextView counter = AppDriver.view(R.id.iv_count);
        String shown = counter.getText().toString();
        // The counter shows a digit from 2 to 5, then "s" and the skip label, so any value the
        // countdown may have reached by now is accepted.
        assertTrue(shown, shown.matches("[2-5]s 跳过"));

        counter.performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> driver.current() instanceof PhxxbMainViewActivity));
        assertTrue(loading.isFinishing());
        // The text is compared with the one read before the tap.
        assertEquals("the counter stopped when tapped", shown, counter.getText().toString());
    }

    @Test
    public void tappedAdvertOpensItsPageOverTheMainScreen() throws Exception {
        String page = System.getProperty("velmenex.server") + "/news/1";
        // The first advert's link is set to a page on the stub server before launch, so the advert
        // that is tapped carries that URL.
        StubServer.store().table("adverts").get(0).addProperty("linkurl", page);
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
        driver.launch();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> {
            ImageView advert = AppDriver.view(R.id.iv_advert);
            return advert != null && advert.getDrawable() != null;
        }));

        AppDriver.view(R.id.iv_advert).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof WebActivity));
        // WebActivity receives the link in the linkUrl extra.
        assertEquals(page, driver.current().getIntent().getStringExtra("linkUrl"));
        // Finishing the web page must reveal the main screen below it.
        driver.current().finish();
        assertTrue("the main screen is under it", driver.runUntil(Duration.ofSeconds(1),
                () -> driver.current() instanceof PhxxbMainViewActivity));
    }

    @Test
    public void savedUserIsLoggedInAtStart() throws Exception {
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
        StubServer.store().table("adverts").clear();
        // The stored hash is the MD5 of 123456, the password this test expects the server to
        // accept for this account.
        saveUser(1001, "13800000001", MD5Utils.MD5("123456"));
        driver.launch();

        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> driver.current() instanceof PhxxbMainViewActivity));
        // Values are compared with the server's own record, not with fixed values.
        JsonObject record = StubServer.store().userByName("13800000001");
        int id = record.get("id").getAsInt();
        WtUser current = WTUserManager.INSTANCE.getCurrentUser();
        assertEquals("the current user is the server's", id, current.getUserId());
        assertEquals(record.get("linkMan").getAsString(), current.getLinkMan());
        // The token now held by PermissionUtils must map back to the same user id on the server.
        assertEquals(id, StubServer.store().userOfToken(PermissionUtils.getToken()).get("id").getAsInt());
    }

    @Test
    public void savedUserWhosePasswordTheServerRefusesContinuesAsGuest() throws Exception {
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
        StubServer.store().table("adverts").clear();
        // The saved hash is of a wrong password, so the single Token request is refused and the
        // app goes on as a guest.
        saveUser(1001, "13800000001", MD5Utils.MD5("not-the-password"));
        driver.launch();

        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> driver.current() instanceof PhxxbMainViewActivity));
        assertEquals(1, AppDriver.served("/aegisapi/api/Token").size());
        assertEquals("a guest", 0, WTUserManager.INSTANCE.getCurrentUser().getUserId());
        assertNull("the saved user is deleted", app.getSharedPreferences("LocalUserList", Context.MODE_PRIVATE)
                .getString("user_info", null));
        // The stored user record also reads back as id 0, and no token is kept.
        assertEquals(0, new WtUserImpl(app).getUserInfoFromShare().getUserId());
        assertTrue(PermissionUtils.getToken().isEmpty());
    }

    /**
     * Saves an account as the app does after a login: into the account list (name and the password hash the
     * server gave) and as the user's stored record.
     */
    private void saveUser(int id, String name, String passwordHash) {
        WtUser user = new WtUser();
        user.setUserId(id);
        user.setUserName(name);
        user.setPassword(passwordHash);
        WtUserImpl share = new WtUserImpl(app);
        // Both stores are written, so the refused-password test can check that each one was
        // cleared.
        share.writeToShare(user);
        share.saveUserInfoToShare(user);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not at its superclasses, so the
     * field must be declared there; setAccessible lets a private field be read.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
