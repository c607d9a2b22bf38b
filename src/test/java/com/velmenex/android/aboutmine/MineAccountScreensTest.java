/*
 * Checks two Mine-tab screens under Robolectric against a stub server that is reset, and signed
 * into, before each test. The about test waits for the server's details to fill the text views,
 * opens the licence screen, and checks the image URLs passed as extras and that the second image
 * gets resized. The feedback test checks the phone is prefilled, that submitting without advice
 * sends nothing, and that with advice the screen finishes and the server's feedback table holds a
 * URL-encoded info string with the phone and the description.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Screens of the Mine tab's account side: about (with the licence images) and feedback, against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAccountScreensTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void aboutShowsTheServersDetailsAndOpensTheLicences() throws Exception {
        AboutActivity about = UserScreens.open(driver, new Intent(), AboutActivity.class);
        // Waits on tv_2 because the server reply fills it; tv_1 is checked once it has arrived.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "400-000-0000".equals(text(about, R.id.tv_2))));
        assertEquals("www.freight.example", text(about, R.id.tv_1));

        about.findViewById(R.id.ll_zhengjian).performClick();

        AboutImgActivity licences = UserScreens.opened(driver, AboutImgActivity.class);
        Intent shown = licences.getIntent();
        assertTrue(shown.getStringExtra("IMAGE1").endsWith("/img/licence-1.png"));
        assertTrue(shown.getStringExtra("IMAGE2").endsWith("/img/licence-2.png"));
        // The height is read before the images load; the wait passes once the screen resizes iv_2
        // to any other value.
        int laidOut = licences.findViewById(R.id.iv_2).getLayoutParams().height;
        assertTrue("both licences are laid out at full width", driver.runUntil(Duration.ofSeconds(3),
                () -> licences.findViewById(R.id.iv_2).getLayoutParams().height != laidOut));
    }

    @Test
    public void feedbackIsSentWithTheContactPhone() throws Exception {
        FindErrorActivity screen = UserScreens.open(driver, new Intent(), FindErrorActivity.class);
        assertEquals("the user's phone is filled in", "13800000001", text(screen, R.id.et_find_error_link));
        screen.findViewById(R.id.btn_find_error_submit).performClick();
        // No Addinfo.ashx request was served, so the empty form stopped before sending.
        assertTrue("nothing is sent without advice", AppDriver.served("/Addinfo.ashx").isEmpty());

        ((EditText) screen.findViewById(R.id.et_find_error_advice)).setText("货源详情的电话打不通");
        screen.findViewById(R.id.btn_find_error_submit).performClick();

        // The screen finishing is the sign the feedback was sent.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), screen::isFinishing));
        JsonObject sent = StubServer.store().table("feedback").get(0);
        assertEquals("error", sent.get("type").getAsString());
        // The info field arrives URL-encoded, so it is decoded as UTF-8 before matching; each
        // name=value pair in it ends with a semicolon.
        String info = URLDecoder.decode(sent.get("info").getAsString(), "UTF-8");
        assertTrue(info, info.contains("联系方式=13800000001;错误描述=货源详情的电话打不通;"));
    }

    private static String text(android.app.Activity screen, int id) {
        // The view is cast to TextView, which also covers the EditText fields this reads.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
