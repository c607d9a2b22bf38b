/*
 * Tests the grid area picker. tap waits for a place name to appear and taps it. picked reads the
 * outcome by parsing the selectedArea JSON the picker returns. The new picker ends after a county
 * is tapped, while SelectAreaActivity opened with fromWhere 12 ends at the city. One test
 * recreates the picker before tapping.
 */
package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.velmenex.android.AppDriver;
import com.velmenex.android.db.Area;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid area picker (SelectAreaNewActivity with fragment/SelectAreaFragment), opened as the car source form
 * opens it (no extras) and, as SelectAreaActivity, as the home page opens it for its location (fromWhere 12):
 * province, city and county are tapped in the shipped area database, and the picked place goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAreaNewActivityTest {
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
    public void provinceCityAndCountyTappedArePicked() throws Exception {
        SelectAreaNewActivity picker = UserScreens.open(driver, new Intent(), SelectAreaNewActivity.class);
        tap("山东省");
        tap("青岛市");
        tap("崂山区");

        // The county tap ends the picker, and picked fails unless it finished with RESULT_OK.
        Area picked = picked(picker);
        assertEquals("山东省", picked.getSheng());
        assertEquals("青岛市", picked.getShi());
        assertEquals("崂山区", picked.getXian());
    }

    @Test
    public void homeLocationPickEndsAtTheCity() throws Exception {
        SelectAreaActivity picker = UserScreens.open(driver, new Intent().putExtra("fromWhere", 12),
                SelectAreaActivity.class);
        tap("河北省");
        tap("保定市");

        // With fromWhere 12 the picker finishes after the city tap, with no county level.
        Area picked = picked(picker);
        assertEquals("保定市", picked.getShi());
    }

    @Test
    public void placeIsPickedAfterTheScreenIsRecreated() throws Exception {
        // The activity is built through Robolectric directly so the controller's recreate can be
        // called. The 300 ms run lets the first instance load before it is destroyed.
        ActivityController<SelectAreaNewActivity> rotated = Robolectric.buildActivity(SelectAreaNewActivity.class).setup();
        driver.run(Duration.ofMillis(300));
        // get() after recreate returns the new instance, and the taps below must work on it.
        SelectAreaNewActivity picker = rotated.recreate().get();
        tap("山东省");
        tap("青岛市");
        tap("崂山区");

        assertEquals("崂山区", picked(picker).getXian());
    }

    private void tap(String place) throws Exception {
        // Place names are loaded from the area database after the screen shows, so each one is
        // polled for up to two seconds.
        assertTrue(place + " is shown", driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(place) != null));
        AppDriver.text(place).performClick();
        // Lets the next level of the grid load after the tap.
        driver.run(Duration.ofMillis(100));
    }

    private static Area picked(Activity picker) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The Area is rebuilt with Gson from the JSON string in the selectedArea extra.
        return new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("selectedArea"), Area.class);
    }
}
