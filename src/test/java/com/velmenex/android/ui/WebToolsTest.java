/*
 * Checks the web-page tools. The violation tool loads a page from the server address in the
 * ServerSetting.PROPERTY system property, pushes the user id into it, and forwards a camera shot
 * as a javascript: URL. A guest who asks for that tool lands on the login screen instead. The
 * pushed page takes its title and URL from a notification JSON. Each assertion reads the WebView's
 * last loaded URL through its Robolectric shadow.
 */
package com.velmenex.android.ui;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.main.LoginNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tools that are web pages: the traffic violation tool (SearchDisrulesActivity, as the "more" page opens it),
 * which tells its page the user and hands it a driving licence shot from the camera screen (CameraActivity); and a
 * pushed page (EasyNavigateActivity with a notification that carries a URL).
 */
@RunWith(RobolectricTestRunner.class)
public class WebToolsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so nothing persists between tests.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void violationPageLearnsTheUserAndGetsTheLicenceShot() throws Exception {
        // A phone and password are given here; the guest test below passes nulls instead.
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SearchDisrulesActivity tool = UserScreens.open(driver, new Intent(), SearchDisrulesActivity.class);
        WebView page = tool.findViewById(R.id.search_disrules_webview);
        assertEquals(System.getProperty(ServerSetting.PROPERTY) + "/app/tools/addCarContent.html",
                shadowOf(page).getLastLoadedUrl());

        // Called directly rather than from the page. The 100 ms run lets the resulting javascript:
        // load happen before it is read.
        tool.jsMsgWithUserId();
        driver.run(Duration.ofMillis(100));
        // 1001 is the id the signed-in account has on this server.
        assertEquals("javascript:refreshMsgWithUserId('1001')", shadowOf(page).getLastLoadedUrl());

        tool.driverLicenceScan();
        CameraActivity camera = UserScreens.opened(driver, CameraActivity.class);
        camera.findViewById(R.id.take_photo).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), camera::isFinishing));
        // returnResult hands the finished camera's result back to the tool.
        UserScreens.returnResult(driver, tool, camera);

        String handedOn = shadowOf(page).getLastLoadedUrl();
        // Only the prefix is checked because the rest depends on the shot. The URL is also the
        // failure message.
        assertTrue(handedOn, handedOn.startsWith("javascript:takeSuccess('/9j/"));
    }

    @Test
    public void guestIsSentToLoginInstead() throws Exception {
        UserScreens.startLoggedIn(driver, null, null);
        // Started from the current screen, as a real tap would be, rather than opened directly.
        driver.current().startActivity(new Intent(driver.current(), SearchDisrulesActivity.class));
        // The expectation is that this lookup finds a login screen rather than the violation tool.
        UserScreens.opened(driver, LoginNewActivity.class);
    }

    @Test
    public void pushedPageShowsTheNotificationsUrlAndTitle() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        String url = System.getProperty(ServerSetting.PROPERTY) + "/news/1";
        // type 1 together with a notification JSON that uses the Title and URL keys.
        EasyNavigateActivity screen = UserScreens.open(driver, new Intent().putExtra("type", 1)
                .putExtra("notification", "{\"Title\":\"运费上调通知\",\"URL\":\"" + url + "\"}"),
                EasyNavigateActivity.class);

        assertEquals("运费上调通知", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
