/*
 * Checks the rules behind the start sequence, with consent already given and the current version
 * stored, so neither popup nor guide gets in the way. The advert test relaunches once per time
 * window, with a fresh driver each time. The version test calls CheckUpdateVersion directly
 * through check() and compares the listener callbacks it heard. The retry test points the server
 * property at a closed port before launch and restores it before tapping retry. The last test
 * stores a shipper account, so that the start flow logs it out and offers the other app.
 */
package com.velmenex.android.main;

import android.app.Application;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.LoadingNewAdvert;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.CheckUpdateVersion;
import com.velmenex.android.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules and error paths the start jobs rest on: the advert's time window, the version check's outcomes as
 * the server replacement's settings give them, the retry when the server cannot be reached, and a saved user
 * of another kind of account.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
    private Application app;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        app = RuntimeEnvironment.getApplication();
        // Set for every test so that the loading screen skips both the consent popup and the
        // guide.
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void advertOutsideItsTimeWindowIsNotShown() throws Exception {
        // One window lies wholly before the time of the run and one wholly after it.
        String[][] windows = {{"2000/01/01 00:00:00", "2001/01/01 00:00:00"}, {"2098/01/01 00:00:00", "2099/01/01 00:00:00"}};
        for (String[] window : windows) {
            // The same advert row is rewritten for each window.
            JsonObject advert = StubServer.store().table("adverts").get(0);
            advert.addProperty("startTime", window[0]);
            advert.addProperty("endTime", window[1]);
            // A one-element array lets the lambda record, across polls, whether the advert or its
            // counter ever appeared.
            boolean[] advertSeen = {false};
            driver.launch();
            assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> {
                // The |= keeps a true from any earlier poll, so an advert that shows only briefly
                // still fails the test.
                advertSeen[0] |= AppDriver.view(R.id.iv_count) != null || AppDriver.view(R.id.iv_advert) != null;
                return driver.current() instanceof PhxxbMainViewActivity;
            }));
            assertFalse("advert of " + window[0] + " - " + window[1], advertSeen[0]);
            assertTrue("no advert picture fetched", AppDriver.served("/img/loading").isEmpty());     // banners load from /img/ too
            // The previous launch is closed and a new driver is made before the next window is
            // tried.
            driver.close();
            driver = new AppDriver();
        }
    }

    @Test
    public void versionCheckOutcomesFollowTheServersSettings() throws Exception {
        JsonObject settings = StubServer.store().settings();
        // installed is the app's own version code, and the server settings below are moved
        // relative to it.
        int installed = WtHeader.getVersionCode(app);

        // With both the minimum and the latest above the installed version, only the forced-update
        // callback is heard.
        settings.addProperty("minVersionCode", installed + 1);
        settings.addProperty("latestVersionCode", installed + 1);
        assertEquals(Collections.singletonList("forced"), check());

        // A minimum equal to the installed version, with the latest still above it, gives only the
        // optional update.
        settings.addProperty("minVersionCode", installed);
        assertEquals(Collections.singletonList("optional"), check());

        // With nothing newer, the listener hears a single callback carrying the advert and no
        // "none" entry, and the advert's urllist matches the server row.
        settings.addProperty("latestVersionCode", installed);
        List<Object> none = check();
        assertEquals(1, none.size());
        LoadingNewAdvert advert = (LoadingNewAdvert) none.get(0);
        assertEquals(StubServer.store().table("adverts").get(0).get("urllist").getAsString(), advert.getUrllist());

        StubServer.store().table("adverts").clear();
        assertEquals("no advert: on to the key", Collections.singletonList("key"), check());
    }

    @Test
    public void unreachableServerAtStartOffersARetryThatGoesOn() throws Exception {
        String server = System.getProperty(ServerSetting.PROPERTY);
        // Binding port 0 takes a free port, and the socket closes at the end of the try block, so
        // requests to that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        driver.launch();
        assertTrue("the retry dialog", driver.runUntil(Duration.ofSeconds(5),
                () -> AppDriver.text("网络不给力，请检查网络") != null));
        // The retry button is the dialog's right button.
        Button retry = AppDriver.view(R.id.btn_dialog_right);
        assertEquals("重试", retry.getText().toString());

        // The real address is restored before the retry, so the retry reaches the stub server and
        // the flow goes on.
        System.setProperty(ServerSetting.PROPERTY, server);
        retry.performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> AppDriver.view(R.id.iv_count) != null));
        // After the retry, update.ashx has been requested twice.
        assertEquals(2, AppDriver.served("/update.ashx").size());
    }

    @Test
    public void savedUserOfAnotherKindIsLoggedOutAndOfferedTheOtherApp() throws Exception {
        StubServer.store().table("adverts").clear();
        WtUser shipper = new WtUser();
        shipper.setUserId(2001);
        shipper.setUserName("13900000001");                         // a 货主 (shipper) in the server's records
        shipper.setPassword(MD5Utils.MD5("123456"));
        new WtUserImpl(app).writeToShare(shipper);
        driver.launch();

        // Waits for the dialog that offers to change the phone or to log in to the other app.
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> AppDriver.view(R.id.tv_change_phone) != null));
        assertEquals("您已注册货主版\n同一手机号只能注册一个身份", ((TextView) AppDriver.view(R.id.tv_msg)).getText().toString());
        assertEquals("登录货主版", ((TextView) AppDriver.view(R.id.tv_login_other)).getText().toString());
        // The saved account list is empty, the current user is a guest with id 0, one Token
        // request was made, and no other app has been started yet.
        assertTrue("logged out", new WtUserImpl(app).getUserListFromShare().isEmpty());
        assertEquals(0, WTUserManager.INSTANCE.getCurrentUser().getUserId());
        assertTrue(AppDriver.served("/aegisapi/api/Token").size() == 1 && driver.startedElsewhere().isEmpty());

        AppDriver.view(R.id.tv_login_other).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> !driver.startedElsewhere().isEmpty()));
        // Only the package of the first intent started outside this app is compared.
        assertEquals("the shipper app is opened", "com.velmenex.asproject.wutonghuozhu",
                driver.startedElsewhere().get(0).getComponent().getPackageName());
    }

    /** Runs the app's version check as the start screen does and gives the outcomes its listener heard. */
    private List<Object> check() throws Exception {
        // Synchronized because the callbacks may arrive on a thread other than the one that polls.
        List<Object> heard = Collections.synchronizedList(new ArrayList<>());
        // No start call follows the setting of the listener; the poll below depends on callbacks
        // arriving from this setup alone.
        new CheckUpdateVersion(app, true).setCheckUpdateListener(new CheckUpdateVersion.CheckUpdateListener() {
            @Override
            public void showNeedUpdateDialog() {
                heard.add("optional");
            }

            @Override
            public void mustUpdateDialog() {
                heard.add("forced");
            }

            @Override
            public void showNoUpdateDialog() {
                heard.add("none");
            }

            @Override
            public void showAdvert(LoadingNewAdvert advert) {
                heard.add(advert);
            }

            @Override
            public void showNoNetworkDialog() {
                heard.add("no network");
            }

            @Override
            public void initApplicationKey() {
                heard.add("key");
            }
        });
        // Waits for the first callback, then runs 200 ms more so that any second callback is
        // caught and fails the single-element checks.
        assertTrue(driver.runUntil(Duration.ofSeconds(10), () -> !heard.isEmpty()));
        driver.run(Duration.ofMillis(200));
        // Returns a copy, so callbacks that arrive later cannot change the list the caller
        // compares.
        return new ArrayList<>(heard);
    }
}
