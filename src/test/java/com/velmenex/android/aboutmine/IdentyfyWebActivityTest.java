/*
 * Checks the identity-check web screen under Robolectric. setUp resets the stub server, signs in,
 * and opens the screen with a linkUrl extra that points at the server's identify page. Tests act
 * through the screen's views, its dialogs found with AppDriver.view, and the WebView's chrome
 * client reached through page(). The back key and the close button both ask before leaving, the
 * service button starts a call, a file chooser request is answered with a camera photo, and camera
 * permission requests are answered by the asking page's origin.
 */
package com.velmenex.android.aboutmine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The real-name check page (IdentyfyWebActivity), opened as ActivityUtils.startPersonAuth opens it with the page the
 * server names: leaving it, calling the service line, and the photo the page asks for. (Passing the check is in
 * CompletepersonalInfoTest, where the user starts it.)
 */
@RunWith(RobolectricTestRunner.class)
public class IdentyfyWebActivityTest {
    private AppDriver driver;
    private IdentyfyWebActivity screen;
    private String pageUrl;

    @Before
    public void setUp() throws Exception {
        // freshServer returns the port, which goes into the page URL so it points at this run's
        // server.
        int port = AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000002", "abc123");
        pageUrl = "http://127.0.0.1:" + port + "/identify?custID=1002";
        // The linkUrl extra is the page the screen loads; the first test checks it was the last
        // URL the WebView loaded.
        screen = UserScreens.open(driver, new Intent().putExtra("linkUrl", pageUrl), IdentyfyWebActivity.class);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void leavingAsksFirstAndTheServiceLineCanBeCalled() throws Exception {
        assertEquals(pageUrl, shadowOf(page()).getLastLoadedUrl());

        // The back key does not finish the screen; it shows the confirm dialog first.
        screen.onBackPressed();
        assertEquals("退出将会导致此次认证中断，再次认证需要重新开始", text(R.id.tv_dialog_msg));
        assertEquals("继续认证", text(R.id.btn_dialog_left));
        AppDriver.view(R.id.btn_dialog_left).performClick();
        // The left button closes the dialog and leaves the screen running.
        assertFalse("going on with the check", screen.isFinishing());

        // CALL_PHONE is granted before the click so the test reaches the started call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.ll_kf).performClick();
        driver.run(Duration.ofMillis(100));
        // The last intent the driver saw started outside the app is taken as the call.
        Intent call = driver.startedElsewhere().get(driver.startedElsewhere().size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // The close button shows the same dialog, and its right button finishes the screen.
        screen.findViewById(R.id.image_web_back).performClick();
        assertEquals("确定退出", text(R.id.btn_dialog_right));
        AppDriver.view(R.id.btn_dialog_right).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void photoThePageAsksForIsTakenWithTheCamera() throws Exception {
        // Camera permission and mounted storage are both set up so the chooser request can go to
        // the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Uri[]> given = new ArrayList<>();

        // given::add serves as the page's ValueCallback, so each answer the page receives is added
        // to the list; the chooser params are null.
        boolean handled = shadowOf(page()).getWebChromeClient().onShowFileChooser(page(), given::add, null);

        assertTrue(handled);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.velmenex.android.fileProvider", photo.getAuthority());
        // Nothing reaches the page until the camera answers.
        assertTrue(given.isEmpty());

        // The camera answers with null data, so the page's photo has to be the EXTRA_OUTPUT uri
        // the screen made itself.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        assertEquals(1, given.size());
        assertEquals("the page gets the taken photo", photo, given.get(0)[0]);
    }

    @Test
    public void photoIsGivenWhenTheCameraAnswersWithAnEmptyIntent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Uri[]> given = new ArrayList<>();
        shadowOf(page()).getWebChromeClient().onShowFileChooser(page(), given::add, null);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // Same answer but with an empty Intent instead of null; the photo still comes from the
        // output uri.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());

        assertEquals(1, given.size());
        assertEquals("the page gets the taken photo", photo, given.get(0)[0]);
    }

    @Test
    public void cameraIsGivenToTheCheckPageOnly() throws Exception {
        List<String> answers = new ArrayList<>();
        String origin = pageUrl.substring(0, pageUrl.indexOf("/identify") + 1);
        // The request asks for two resources; the answers list collects what it is granted or
        // denied.
        shadowOf(page()).getWebChromeClient().onPermissionRequest(UserScreens.pageRequest(origin, answers,
                PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID));
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        // The user accepts the dialog, and only video capture is granted, as asserted below.
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(Duration.ofMillis(100));
        assertEquals(Arrays.asList("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE), answers);

        answers.clear();
        // A request from another origin is denied without showing any dialog, so the latest dialog
        // is still the first one.
        shadowOf(page()).getWebChromeClient().onPermissionRequest(UserScreens.pageRequest("https://www.example.org/", answers,
                PermissionRequest.RESOURCE_VIDEO_CAPTURE));
        driver.run(Duration.ofMillis(100));
        assertEquals("a page the check went on to", Arrays.asList("deny"), answers);
        assertSame("nothing is asked of the user", asked, ShadowDialog.getLatestDialog());
    }


    private WebView page() {
        // The WebView is taken from inside the web_tx view.
        return UserScreens.pageOf(screen.findViewById(R.id.web_tx));
    }

    private static String text(int id) throws ReflectiveOperationException {
        TextView v = AppDriver.view(id);
        // Returns null when no view with that id is showing.
        return v == null ? null : v.getText().toString();
    }
}
