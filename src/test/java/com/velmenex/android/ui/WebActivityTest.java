/*
 * Tests the web page host screen, opened on a page of the server that freshServer starts, with the
 * user logged in or as a guest. Page scripts cannot run here, so each test calls the screen's own
 * bridge methods, drives its WebViewClient, or invokes the bridge's native object by reflection.
 * The results are checked as the page would see them: the last URL loaded, the last script
 * evaluated, or the screen that opens. The last two tests check the limits: a page from another
 * site, or a view that has moved on to one, gets neither the user nor a route.
 */
package com.velmenex.android.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's page host (WebActivity), opened as ActivityUtils.startRoute opens a "WebActivity|url" route: what its
 * pages can ask of the app (open a screen by route, the user, a phone call, a photo), against a page of the server
 * replacement. The pages' scripts do not run under Robolectric, so the test calls what the page's script calls:
 * the "agent" object, the bridge's native side, and the link the page follows.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private AppDriver driver;
    private String pageUrl;

    @Before
    public void setUp() throws Exception {
        // freshServer's return value serves as the port, so each test's page lives on its own new
        // server.
        pageUrl = "http://127.0.0.1:" + AppDriver.freshServer() + "/news/1";
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void pageOpensAnAppScreenByItsRoute() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        WebActivity screen = open();
        WebView page = screen.findViewById(R.id.webView);
        assertEquals(pageUrl, shadowOf(page).getLastLoadedUrl());
        assertEquals(MyApplication.getUserAgent(), page.getSettings().getUserAgentString());

        // The route is "class name|extra=value". The last argument asks the page host to finish
        // itself once the screen opens.
        screen.openWindow(false, CompletepersonalInfo.class.getName() + "|carInfo=carInfo", true);

        CompletepersonalInfo opened = UserScreens.opened(driver, CompletepersonalInfo.class);
        assertEquals("carInfo", opened.getIntent().getStringExtra("carInfo"));
        assertTrue("the page closed itself as asked", screen.isFinishing());
    }

    @Test
    public void guestIsSentToLoginWithTheRouteFirst() throws Exception {
        UserScreens.startLoggedIn(driver, null, null);
        WebActivity screen = open();

        // The first argument requires a login. A guest is sent to the login screen with the route
        // saved in ROUTE and canBack set, and the page stays open.
        screen.openWindow(true, SearchBlacklistActivity.class.getName(), false);

        LoginNewActivity login = UserScreens.opened(driver, LoginNewActivity.class);
        assertEquals(SearchBlacklistActivity.class.getName(), login.getIntent().getStringExtra("ROUTE"));
        assertTrue(login.getIntent().getBooleanExtra("canBack", false));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pageLearnsTheUserAndItsPhoneLinksDial() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        WebActivity screen = open();
        WebView page = screen.findViewById(R.id.webView);

        screen.jsMsgWithUserId();
        driver.run(Duration.ofMillis(100));
        // The user reaches the page as a javascript: URL whose single argument joins id, name and
        // role with "|", here 1001, the phone name and the role.
        assertEquals("javascript:refreshMsgWithUserId(\"1001|13800000001|车主\")", shadowOf(page).getLastLoadedUrl());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Returning true means the app handles tel: itself and dials with ACTION_CALL rather than
        // letting the view load the link.
        boolean kept = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("tel:4000000000"));
        assertTrue("the app takes the link", kept);
        driver.run(Duration.ofMillis(100));
        // The last started intent is used, so intents started earlier in the test do not matter.
        Intent call = driver.startedElsewhere().get(driver.startedElsewhere().size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void photoThePageAsksForIsTakenAndHandedBack() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebActivity screen = open();
        WebView page = screen.findViewById(R.id.webView);

        // Empty data with callback id "cb_1", as the bridge script sends it when it expects an
        // answer.
        callBridge(page, "openCamera", "", "cb_1");
        driver.run(Duration.ofMillis(100));
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo must exist at the output URI before the result arrives, or the screen has
        // nothing to hand back.
        takePhoto(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A camera that writes to EXTRA_OUTPUT returns no data intent, so the result is delivered
        // with null.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        assertTrue("the page is answered", driver.runUntil(Duration.ofSeconds(3), () -> {
            String js = shadowOf(page).getLastEvaluatedJavascript();
            return js != null && js.startsWith("WebViewJavascriptBridge._handleResponse(\"cb_1\"");
        }));
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // The answer is the second argument of _handleResponse, a JSON string. Given
        // _handleResponse("cb_1","[\"a\"]"), the text between the first comma and the last ")" is
        // "[\"a\"]", and nextValue unquotes it to [\"a\"].
        String answer = new org.json.JSONTokener(js.substring(js.indexOf(",") + 1, js.lastIndexOf(")"))).nextValue()
                .toString();
        JSONArray photos = new JSONArray(answer);
        assertEquals(1, photos.length());
        assertFalse(photos.getString(0).isEmpty());
    }

    @Test
    public void pageOfAnotherSiteGetsNeitherTheUserNorARoute() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        // A page outside the server's origin, opened the same way.
        String advert = "https://www.example.org/ad";
        WebActivity screen = UserScreens.open(driver, new Intent().putExtra("linkUrl", advert), WebActivity.class);
        WebView page = screen.findViewById(R.id.webView);

        screen.jsMsgWithUserId();
        screen.openWindow(false, CompletepersonalInfo.class.getName() + "|carInfo=carInfo", true);
        driver.run(Duration.ofMillis(100));

        // No javascript: URL was loaded, no screen opened and the page did not close, so both
        // calls were refused.
        assertEquals(advert, shadowOf(page).getLastLoadedUrl());
        assertSame(screen, driver.current());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pageTheViewWentOnToGetsNothing() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        WebActivity screen = open();
        WebView page = screen.findViewById(R.id.webView);

        // Reporting another site's start tells the screen its view has left the server's page, so
        // jsMsgWithUserId must load nothing.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://www.example.org/", null);   // a link followed
        screen.jsMsgWithUserId();
        driver.run(Duration.ofMillis(100));

        // The last loaded URL is still the server page and not a javascript: call.
        assertEquals(pageUrl, shadowOf(page).getLastLoadedUrl());
    }

    private WebActivity open() throws Exception {
        return UserScreens.open(driver, new Intent().putExtra("linkUrl", pageUrl), WebActivity.class);
    }

    /** Calls a native handler as the page's bridge script does (WebViewJavascriptBridge.callHandler). */
    private static void callBridge(WebView page, String handler, String data, String callbackId) throws Exception {
        // The bridge registers this object under "WebViewJavascriptBridgeNative"; without it the
        // bridge is not set up.
        Object nativeSide = shadowOf(page).getJavascriptInterface("WebViewJavascriptBridgeNative");
        assertNotNull(nativeSide);
        Method send = nativeSide.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets invoke reach a public method even when the object's class itself is
        // not public.
        send.setAccessible(true);
        send.invoke(nativeSide, handler, data, callbackId);
    }

    /** The camera app writes its picture to the file the app named. */
    private static void takePhoto(Uri output) throws Exception {
        // The file goes in the external cache directory, named after the last segment of the
        // output URI the screen gave the camera.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), output.getLastPathSegment());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small 64 by 48 PNG is enough for the screen to find a picture in the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                // A main-frame GET with a user gesture and no headers, as a tapped link in the
                // page would send it.
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
