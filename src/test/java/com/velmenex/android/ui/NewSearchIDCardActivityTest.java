/*
 * Checks two behaviours of the ID card query screen's web view. The first is which answers its
 * chrome client gives to pages that ask for capture resources. The second is that a refresh
 * requested through the "injectedObject" JavaScript bridge from a background thread reloads the
 * query URL on the main thread. setUp logs in, opens the screen and keeps its WebView for both
 * tests.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ID card query page (NewSearchIDCardActivity, as the "more" page opens it): what its page is given when it
 * asks for the camera, and the reload its script asks for through the "injectedObject" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSearchIDCardActivityTest {
    private AppDriver driver;
    private WebView page;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        NewSearchIDCardActivity screen = UserScreens.open(driver, new Intent(), NewSearchIDCardActivity.class);
        page = UserScreens.pageOf(screen.findViewById(R.id.web_tx));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void cameraIsGivenToTheQueryPageOnly() {
        List<String> answers = new ArrayList<>();
        // A request from the query site for both camera and MIDI gets a single answer that grants
        // only the camera resource.
        shadowOf(page).getWebChromeClient().onPermissionRequest(UserScreens.pageRequest("https://m.idcard-portal.example/", answers,
                PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_MIDI_SYSEX));
        assertEquals(Arrays.asList("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE), answers);

        answers.clear();
        // The same camera request from another origin is denied outright.
        shadowOf(page).getWebChromeClient().onPermissionRequest(UserScreens.pageRequest("https://www.example.org/", answers,
                PermissionRequest.RESOURCE_VIDEO_CAPTURE));
        assertEquals("a page the query went on to", Arrays.asList("deny"), answers);
    }

    @Test
    public void refreshThePageAsksForLoadsItOnTheMainThread() throws Exception {
        // The first loaded URL is kept as the query page the refresh is expected to return to.
        String query = shadowOf(page).getLastLoadedUrl();
        String result = "https://m.idcard-portal.example/AppPages/sfz/result.aspx";
        // Loading a different page first is what makes a reload of the query URL detectable.
        page.loadUrl(result);
        NewSearchIDCardActivity.MyJavascriptInterface bridge =
                (NewSearchIDCardActivity.MyJavascriptInterface) UserScreens.pageObject(page, "injectedObject");

        Thread bridgeThread = new Thread(bridge::startRefresh);    // the page's script calls in on its own thread
        bridgeThread.start();
        // Joining ensures the bridge call has returned before the check, so any main-thread work
        // it posted is still waiting in the queue.
        bridgeThread.join();
        assertEquals("the web view is not touched on the bridge's thread", result, shadowOf(page).getLastLoadedUrl());
        // Running the main looper carries out the posted reload, after which the last loaded URL
        // is the query page again.
        driver.run(Duration.ofMillis(100));

        assertEquals(query, shadowOf(page).getLastLoadedUrl());
    }
}
