/*
 * Checks the drivers' circle pages through the JavaScript bridge their WebViews expose. setUp
 * allows camera and storage and logs in as user 1001; each test then opens FriendDetailActivity
 * with an empty intent. callBridge plays the page's side by calling the native bridge object's
 * send method with a fixed callback id. answered then reads the JavaScript reply sent back for
 * that id. The first test follows a head-photo change through to the stored upload, and the second
 * follows a post to its picture viewer and a failed share.
 */
package com.velmenex.android.kayouquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.CarScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drivers' circle pages (FriendDetailActivity, opened as the friends' tab opens it, with no extras; the post
 * page DiscussActivity and the picture viewer ImgViewAcivity that the pages open), one job a test: the own page
 * changes its head photo through the bridge, and a post opens its pictures and shares through the share stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    /**
     * Closed in tearDown; its run calls give bridge handlers and uploads looper time.
     */
    private AppDriver driver;
    /**
     * The logged-in start screen from setUp, used as the parent that CarScreens.open starts pages
     * from.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // Called before login, so its allowances are in place when the pages later pick a photo.
        CarScreens.cameraAndStorageAllowed();
        main = CarScreens.startLoggedIn(driver, 1001, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Calls a native handler as the page's bridge script does (WebViewJavascriptBridge.callHandler). */
    private void callBridge(Activity page, String handler, String data) throws Exception {
        // Looks up the native object registered under WebViewJavascriptBridgeNative and calls its
        // send(handler, data, callbackId) by reflection with the callback id cb_1. setAccessible
        // lets the call go through even if that object's class is not public.
        WebView web = page.findViewById(R.id.webview_frinds);
        Object nativeSide = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = nativeSide.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(nativeSide, handler, data, "cb_1");
        // Gives the handler 200 ms to act, for example to open a chooser or start an activity.
        driver.run(Duration.ofMillis(200));
    }

    /** What native last handed back to the page's callback. */
    private static String answered(Activity page) {
        // Returns the last evaluated script only if it is a _handleResponse for cb_1, otherwise
        // null. Any later script replaces it, so callers read it right after the reply.
        String js = shadowOf((WebView) page.findViewById(R.id.webview_frinds)).getLastEvaluatedJavascript();
        return js != null && js.startsWith("WebViewJavascriptBridge._handleResponse(\"cb_1\"") ? js : null;
    }

    @Test
    public void ownPageChangesTheHeadPhoto() throws Exception {
        FriendDetailActivity page = CarScreens.open(driver, main, new Intent(), FriendDetailActivity.class);
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview_frinds)).getLastLoadedUrl();
        // The loaded page URL carries the logged-in id 1001 as cust_id and adds userAgent=android.
        assertTrue(loaded, loaded.contains("/AppPages/kyq/personal.html?cust_id=1001&userAgent=android"));

        // changeHead opens the photo chooser. The pick button and galleryGives then supply a file
        // from the camera folder.
        callBridge(page, "changeHead", "");
        AppDriver.view(R.id.pick_photo_button).performClick();
        CarScreens.galleryGives(driver, page, new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/head.png"));

        assertTrue("the photo is uploaded", driver.runUntil(Duration.ofSeconds(5),
                () -> StubServer.store().user(1001).has("img_header")));
        // The stored header value must be a path containing /uploads/.
        assertTrue(StubServer.store().user(1001).get("img_header").getAsString().contains("/uploads/"));
        driver.run(Duration.ofMillis(300));
        // Read only to show the script in the assertion message if the check fails.
        String js = shadowOf((WebView) page.findViewById(R.id.webview_frinds)).getLastEvaluatedJavascript();
        assertTrue("the page hears of the upload: " + js, answered(page) != null);
    }

    @Test
    public void postOpensItsPicturesAndShares() throws Exception {
        FriendDetailActivity own = CarScreens.open(driver, main, new Intent(), FriendDetailActivity.class);
        // detailLoad with a URL opens DiscussActivity, which loads that URL with
        // &userAgent=android appended.
        callBridge(own, "detailLoad", "{\"url\":\"https://m.portal.example/AppPages/kyq/detail.html?id=7\"}");
        DiscussActivity post = CarScreens.opened(driver, DiscussActivity.class);
        String loaded = shadowOf((WebView) post.findViewById(R.id.webview_frinds)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/AppPages/kyq/detail.html?id=7&userAgent=android"));

        // The list has two pictures and the index is zero-based: index 1 shows position "2" (1 +
        // 1) and count "2".
        callBridge(post, "imgShow", "{\"list\":[\"/img/a.png\",\"/img/b.png\"],\"index\":1}");
        ImgViewAcivity pictures = CarScreens.opened(driver, ImgViewAcivity.class);
        assertEquals("2", ((TextView) pictures.findViewById(R.id.index_position)).getText().toString());
        assertEquals("2", ((TextView) pictures.findViewById(R.id.pic_count)).getText().toString());
        pictures.findViewById(R.id.im_back).performClick();
        // Brings the post page back to the front, so the next bridge call reaches its WebView.
        driver.backTo(post);

        callBridge(post, "shareClick", "{\"url\":\"https://m.portal.example/AppPages/kyq/detail.html?id=7\","
                + "\"res\":{\"post\":{\"content\":\"郑州到北京，有车\",\"images\":[]}}}");
        // Picks sharing to friends. The share fails here, which shows the toast, and the reply to
        // cb_1 must contain "2".
        AppDriver.view(R.id.share_wei_friend).performClick();
        driver.run(Duration.ofMillis(300));

        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(answered(post), answered(post).contains("\"2\""));
    }
}
