/*
 * Drives LoginActivityViewModel without any activity: it asks for an SMS code, reads that code
 * from the StubServer admin endpoint, and tries a wrong code and then the right one. The wrong
 * code must create no server user. The right one must log in a user whose id matches the server
 * record, and that user must also be the one WTUserManager holds as current. After exitLogin, the
 * latest saved local user must log in again to the same id.
 */
package com.velmenex.android.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmenex.android.AppDriver;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.db.Area;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.main.viewmodel.LoginActivityViewModel;
import com.velmenex.android.utils.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the app posts is what the server replacement answers afterwards: a phone registered through the app's
 * login view model with the SMS code logs in again with the account the app saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
    /**
     * Closed in tearDown; its runUntil calls give the view model's requests time to finish.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void phoneRegisteredWithItsSmsCodeLogsInAgainWithTheSavedAccount() throws Exception {
        String phone = "13700000077";
        // Created directly, with no activity, so the test reads its LiveData values by polling.
        LoginActivityViewModel login = new LoginActivityViewModel();
        login.getVerificationCode(phone, true);
        // A non-null value means the server has answered the code request, so smsCode can then
        // read the code it sent.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> login.getVerificationCode().getValue() != null));
        String code = smsCode(phone);
        // The area sent on registration. The test expects the server to store it as area "1512".
        Area area = new Area();
        area.setSheng("河南省");
        area.setShi("郑州市");
        area.setXian("金水区");
        area.setLat("34.8003");
        area.setLng("113.6606");

        // Sends a code sure to differ from the real one. The progress LiveData turning false marks
        // the request as done, and then no user may exist for the phone.
        login.regUserWithMobile(phone, code.equals("000000") ? "111111" : "000000", area, "");
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> Boolean.FALSE.equals(login.getProgressDialog().getValue())));
        assertNull("a wrong code registers nobody", StubServer.store().userByPhone(phone));

        // The right code must produce a login user whose id matches the new server record, with
        // user type 1, and this user also becomes WTUserManager's current user.
        login.regUserWithMobile(phone, code, area, "");
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> login.getLoginUser().getValue() != null));
        JsonObject record = StubServer.store().userByPhone(phone);
        int id = record.get("id").getAsInt();
        WtUser user = login.getLoginUser().getValue();
        assertEquals(id, user.getUserId());
        assertEquals(1, user.getUserType());
        assertEquals("1512", record.get("area").getAsString());
        assertEquals(id, WTUserManager.INSTANCE.getCurrentUser().getUserId());

        // exitLogin drops the current user (id 0) but keeps the latest saved local user, whose
        // name is the phone.
        ActivityUtils.exitLogin();
        assertEquals(0, WTUserManager.INSTANCE.getCurrentUser().getUserId());
        LocalUser saved = WTUserManager.INSTANCE.getLatestUser();
        assertEquals(phone, saved.getUserName());
        // Logging in from that saved record must report true and restore the same current id.
        login.loginUserByHistory(saved);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> login.getLoginLocalUser().getValue() != null));
        assertTrue(login.getLoginLocalUser().getValue());
        assertEquals(id, WTUserManager.INSTANCE.getCurrentUser().getUserId());
    }

    /** The last code the server replacement sent to the phone (its GET /_admin/sms). */
    private static String smsCode(String phone) throws Exception {
        // Same admin request as in the other tests. The base URL comes from the
        // ServerSetting.PROPERTY system property, and the phone selects which last sent code is
        // returned.
        URL url = new URL(System.getProperty(ServerSetting.PROPERTY) + "/_admin/sms?phone=" + phone);
        try (InputStream in = url.openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject().get("code").getAsString();
        }
    }
}
