package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The transport calculator (SearchMileageChargesActivity), opened as the tools page opens it (no extras): two
 * places picked in the city list, the route between them (the map SDK stand-in answers a straight route between
 * the points asked), and fuel and tolls from the figures entered.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMileageChargesActivityTest {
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
    public void mileageAndChargesBetweenTwoPickedPlaces() throws Exception {
        SearchMileageChargesActivity screen = UserScreens.open(driver, new Intent(), SearchMileageChargesActivity.class);
        pick(screen, R.id.tv_charges_from, "北京市", "北京市", "朝阳区");
        pick(screen, R.id.tv_charges_to, "河北省", "石家庄市", "长安区");
        assertEquals("北京 北京 朝阳区", text(screen, R.id.tv_charges_from));
        assertEquals("河北 石家庄 长安区", text(screen, R.id.tv_charges_to));

        screen.findViewById(R.id.tv_charges_count).performClick();
        // With both places picked but no figures typed, the count is refused before any route is
        // asked for.
        assertEquals("请输入油耗、油价和过路费", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_charges_fuel)).setText("30");
        ((EditText) screen.findViewById(R.id.et_charges_oil_price)).setText("7");
        ((EditText) screen.findViewById(R.id.et_charges_toll)).setText("0.5");
        // The figures are 30 for fuel use, 7 for the oil price and 0.5 for the toll.
        screen.findViewById(R.id.tv_charges_count).performClick();

        // The route answer arrives later, so the mileage is polled for up to two seconds before
        // the costs are read.
        assertTrue("the route service answered", driver.runUntil(Duration.ofSeconds(2),
                () -> "267.4公里".equals(text(screen, R.id.tv_charges_mileage))));
        assertEquals("561.4元", text(screen, R.id.tv_charges_fuel_cost));
        // The expected toll fits 0.5 per kilometre over 267.4 km, which is 133.7, and the total
        // below is the sum 561.4 + 133.7 = 695.1.
        assertEquals("133.7元", text(screen, R.id.tv_charges_toll_cost));
        assertEquals("695.1元", text(screen, R.id.tv_charges_total));
    }

    @Test
    public void aFeeOfOnlyADecimalPointIsAskedForAgain() throws Exception {
        SearchMileageChargesActivity screen = UserScreens.open(driver, new Intent(), SearchMileageChargesActivity.class);
        pick(screen, R.id.tv_charges_from, "北京市", "北京市", "朝阳区");
        pick(screen, R.id.tv_charges_to, "河北省", "石家庄市", "长安区");
        ((EditText) screen.findViewById(R.id.et_charges_fuel)).setText("30");
        ((EditText) screen.findViewById(R.id.et_charges_oil_price)).setText(".");
        ((EditText) screen.findViewById(R.id.et_charges_toll)).setText("0.5");
        // A lone "." is not a number, so the count has to answer with the toast rather than fail
        // on parsing.
        screen.findViewById(R.id.tv_charges_count).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> "请输入油耗、油价和过路费".equals(ShadowToast.getTextOfLatestToast())));
        // The screen is not finishing, so the unusable figure did not end it.
        assertFalse(screen.isFinishing());
    }

    /** Taps the place field, picks province, city and county in the city list and comes back with them. */
    private void pick(SearchMileageChargesActivity screen, int field, String province, String city, String county)
            throws Exception {
        screen.findViewById(field).performClick();
        SelectCityNewActivity picker = UserScreens.opened(driver, SelectCityNewActivity.class);
        UserScreens.clickRow(driver, picker.findViewById(R.id.rl_pro), province);
        UserScreens.clickRow(driver, picker.findViewById(R.id.rl_city), city);
        UserScreens.clickRow(driver, picker.findViewById(R.id.rl_area), county);
        UserScreens.returnResult(driver, screen, picker);
        // Waiting until the calculator is current again makes the next step act on the delivered
        // pick.
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> driver.current() == screen));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
