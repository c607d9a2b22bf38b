/*
 * Drives the certification type picker under Robolectric against a freshly reset stub server. The
 * test logs a user in, opens the picker with an authentication state and a type extra, taps one
 * option, and checks the intent the next screen received. setUp resets the server before building
 * the AppDriver, and tearDown closes the driver so that activity and looper state does not carry
 * into another test.
 */
package com.velmenex.android.ui;

import android.content.Intent;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.authentication.RealNameAuthenticationActivity;
import com.velmenex.android.ui.authentication.SelectAuthenticationTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The certification type picker (SelectAuthenticationTypeActivity): a picked type opens the real-name certification
 * with that type and the extras the picker was given, and the picker closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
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
    public void pickedTypeOpensRealNameCertification() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        // The picker is opened with both extras so the test can check that they reach the next
        // screen unchanged.
        SelectAuthenticationTypeActivity picker = UserScreens.open(driver,
                new Intent().putExtra("authenticationState", "0").putExtra("RenzhengType", "1"),
                SelectAuthenticationTypeActivity.class);

        // This option's pick is expected to arrive on the next screen as type "2".
        picker.findViewById(R.id.ll_vehicle_responsible_person).performClick();

        RealNameAuthenticationActivity screen = UserScreens.opened(driver, RealNameAuthenticationActivity.class);
        Intent got = screen.getIntent();
        assertEquals("2", got.getStringExtra("type"));
        assertEquals("0", got.getStringExtra("authenticationState"));
        assertEquals("1", got.getStringExtra("RenzhengType"));
        // isFinishing turns true once the picker has called finish, so the picker does not stay
        // behind the new screen.
        assertTrue(picker.isFinishing());
    }
}
