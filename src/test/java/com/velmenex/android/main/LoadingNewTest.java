/*
 * Opens LoadingNewActivity directly and checks its branches. These are the advert with its skip
 * countdown followed by the version check, a start with no advert, a forced update, the permission
 * gate and the first-start guide. setUp grants all three permissions and seeds one advert whose
 * time window covers the current time, so each test takes the advert path unless it changes that.
 * newerVersion sets server settings one above the installed version code to bring up the update
 * dialog. Outcomes are read from visible text, from requests the stub served and from started
 * services.
 */
package com.velmenex.android.main;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.UpdataService;
import com.velmenex.android.ui.UserScreens;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other start screen (main/LoadingNewActivity with LoadingActivityModel). Nothing in the app opens it, so the
 * test opens it with a plain intent over the running app: the advert with its skip counter, then the version check
 * of the server replacement and its update dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingNewTest {
    /**
     * The exact permissions, in the order the screen requests them; the permission test compares
     * the request against this array element for element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
    private AppDriver driver;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        app = RuntimeEnvironment.getApplication();
        UserScreens.startLoggedIn(driver, null, null);
        // Granted up front so the screen goes straight to its start work; the permission test
        // denies one of them again.
        shadowOf(app).grantPermissions(PERMISSIONS);
        JsonObject advert = new JsonObject();
        // The start and end times enclose the current time, so the advert counts as active.
        advert.addProperty("startTime", "2024/01/01 00:00:00");
        advert.addProperty("endTime", "2099/12/31 23:59:59");
        // Three image names; the screen fetches one of them, seen below as a served request under
        // /img/loading_.
        advert.addProperty("urllist", "loading_720.png,loading_1080.png,loading_1440.png");
        advert.addProperty("suffix", ".png");
        StubServer.store().table("adverts").add(advert);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Used by two tests, one passing "minVersionCode" for the forced dialog, the other
     * "latestVersionCode" for the optional one.
     */
    private void newerVersion(String setting) {
        // Writes the named setting, then latestVersionCode, both to the installed version code
        // plus one, e.g. 11 for an installed 10. With "latestVersionCode" the second line writes
        // the same key again with the same value.
        StubServer.store().settings().addProperty(setting, WtHeader.getVersionCode(app) + 1);
        StubServer.store().settings().addProperty("latestVersionCode", WtHeader.getVersionCode(app) + 1);
    }

    @Test
    public void advertThenOptionalUpdateDownloadsItAndGoesOnToTheMainScreen() throws Exception {
        // Only the latest version is raised, so the update is offered, not forced.
        newerVersion("latestVersionCode");
        LoadingNewActivity screen = UserScreens.open(driver, new Intent(), LoadingNewActivity.class);
        assertTrue("the advert", driver.runUntil(Duration.ofSeconds(2),
                () -> screen.findViewById(R.id.rl_advert).getVisibility() == View.VISIBLE));
        assertTrue("its picture", driver.runUntil(Duration.ofSeconds(2), () -> !AppDriver.served("/img/loading_").isEmpty()));
        assertTrue("the skip counter", driver.runUntil(Duration.ofSeconds(2),
                () -> AppDriver.visibleText().matches("(?s).*跳过\\ds.*")));

        // Six seconds covers the advert countdown before the version check shows its dialog.
        assertTrue("the update dialog after the countdown", driver.runUntil(Duration.ofSeconds(6),
                () -> AppDriver.visibleText().contains("发现新版本")));
        AppDriver.text("是").performClick();
        // Accepting starts UpdataService instead of downloading on the screen itself.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdataService.class.getName(), update.getComponent().getClassName());
        // Robolectric records a started service without running it, so the test builds and starts
        // the service by hand.
        Robolectric.buildService(UpdataService.class, update).create().startCommand(0, 1);
        // The service downloads the apk from the stub exactly once.
        assertTrue(driver.runUntil(Duration.ofSeconds(10), () -> AppDriver.served("/driver/driver.apk").size() == 1));
        assertTrue("on to the main screen", driver.runUntil(Duration.ofSeconds(3),
                () -> driver.current() instanceof PhxxbMainViewActivity));
    }

    @Test
    public void withoutAnAdvertTheStartGoesOnToTheMainScreen() throws Exception {
        StubServer.store().table("adverts").clear();
        android.app.Activity before = driver.current();
        // Started from the current main screen instead of through UserScreens.open, so the wait
        // below must see a new main-screen instance, not the one in before.
        before.startActivity(new Intent(before, LoadingNewActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(5),
                () -> driver.current() instanceof PhxxbMainViewActivity && driver.current() != before));
    }

    @Test
    public void forcedUpdateCannotBeDeclinedIntoTheApp() throws Exception {
        newerVersion("minVersionCode");
        UserScreens.open(driver, new Intent(), LoadingNewActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(8), () -> AppDriver.visibleText().contains("请更新后使用")));
        // Declining a forced update closes every screen and starts no download.
        AppDriver.text("否").performClick();
        driver.run(Duration.ofMillis(300));
        assertNull("every screen closed", driver.current());
        assertNull("no update started", shadowOf(app).getNextStartedService());
    }

    @Test
    public void missingPermissionsAreAskedForAndTheStartWorkWaitsForTheGrant() throws Exception {
        // One permission is denied and userAgent emptied, so an empty userAgent after opening
        // shows the start work has not run yet.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MyApplication.userAgent = "";
        LoadingNewActivity screen = UserScreens.open(driver, new Intent(), LoadingNewActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
        assertEquals("", MyApplication.userAgent);

        // The result is delivered by hand with the request's own code; all three results must be
        // PERMISSION_GRANTED for the start work to go on.
        screen.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse("the user agent is read once all are granted", MyApplication.userAgent.isEmpty());
    }

    @Test
    public void firstStartOfThisVersionShowsTheGuideWhoseLastPageLeadsOn() throws Exception {
        // Clearing the WtHeader preferences makes this start count as the first of the installed
        // version, which brings up the guide instead of the advert.
        app.getSharedPreferences("WtHeader", Context.MODE_PRIVATE).edit().clear().commit();
        LoadingNewActivity screen = UserScreens.open(driver, new Intent(), LoadingNewActivity.class);
        Banner<?, ?> guide = screen.findViewById(R.id.banner_Loading);
        driver.run(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide has four pages.
        assertEquals(4, guide.getRealCount());
        assertFalse("no advert on a first start", screen.findViewById(R.id.rl_advert).isShown());
        assertTrue(app.getSharedPreferences("OneKeyMatch", Context.MODE_PRIVATE).getBoolean("FirstLaunch", false));

        // Index 3 is the last of the four pages, the one that carries the start button.
        guide.setCurrentItem(3);
        View start = screen.findViewById(R.id.img_start);
        assertTrue("the start button on the last page", driver.runUntil(Duration.ofSeconds(3), start::isShown));
        start.performClick();
        assertTrue("on to the main screen", driver.runUntil(Duration.ofSeconds(3),
                () -> driver.current() instanceof PhxxbMainViewActivity));
    }
}
