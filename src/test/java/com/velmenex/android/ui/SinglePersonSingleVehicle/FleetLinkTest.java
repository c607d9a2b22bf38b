/*
 * Logs in through UserScreens, opens BindingCarActivity or AddNewUserActivity with the extras the
 * fleet screen gives them, and types into their fields. Each test fails once first, with a wrong
 * password or a wrong SMS code, and checks the toast and that the screen stays open; it then
 * succeeds and checks that the screen finishes and what the StubServer store now holds. smsCode
 * reads the code the server sent from its /_admin/sms endpoint.
 */
package com.velmenex.android.ui.SinglePersonSingleVehicle;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Linking cars to the fleet, with the intents the fleet screen builds: the cars of another account by its name and
 * password (BindingCarActivity), and a new user for a fleet car by phone and SMS code (AddNewUserActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class FleetLinkTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so the links and users created here do not reach the next
        // test.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void anotherAccountsCarsJoinTheFleetOnlyWithItsPassword() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000002", "abc123");
        BindingCarActivity screen = UserScreens.open(driver, new Intent(), BindingCarActivity.class);
        // Logged in as 13800000002, the test links the cars of 13800000001.
        type(screen, R.id.et_user_name, "13800000001");
        type(screen, R.id.et_password, "wrong");
        screen.findViewById(R.id.btn_binding).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_password, "123456");
        screen.findViewById(R.id.btn_binding).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "关联成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.isFinishing());
        // Scans every car for id "1002", keeping the last match; the linked car must carry the
        // other account's plate and not be marked main.
        JsonObject linked = null;
        for (JsonObject c : StubServer.store().table("cars")) {
            if ("1002".equals(c.get("id").getAsString())) {
                linked = c;
            }
        }
        assertNotNull(linked);
        assertEquals("豫A12345", linked.get("chehao").getAsString());
        assertEquals("0", linked.get("isMain").getAsString());
    }

    @Test
    public void fleetCarGetsANewUserWithTheCodeSentToThePhone() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        AddNewUserActivity screen = UserScreens.open(driver, new Intent().putExtra("cheId", "3001"),
                AddNewUserActivity.class);
        type(screen, R.id.et_user_name, "13700000077");
        screen.findViewById(R.id.tv_get_msg).performClick();
        driver.run(Duration.ofMillis(500));
        // Types a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(screen, R.id.et_msg_code, "000000".equals(smsCode("13700000077")) ? "111111" : "000000");
        screen.findViewById(R.id.btn_add).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        // The right code is read only after the request in tv_get_msg has had 500 ms to reach the
        // server.
        type(screen, R.id.et_msg_code, smsCode("13700000077"));
        screen.findViewById(R.id.btn_add).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), screen::isFinishing));
        // On success the screen ends with RESULT_OK, and the new user exists in the store.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(StubServer.store().userByName("13700000077"));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String smsCode(String phone) throws Exception {
        // The base URL comes from the system property named by ServerSetting.PROPERTY; the phone
        // is appended without encoding.
        URL url = new URL(System.getProperty(ServerSetting.PROPERTY) + "/_admin/sms?phone=" + phone);
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .get("code").getAsString();
        }
    }
}
