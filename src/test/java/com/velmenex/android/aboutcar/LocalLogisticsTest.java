/*
 * Drives the same-city price list and its publish form through AppDriver, then reads the results
 * both on screen and in the StubServer store's sameCityPrices table. setUp logs in for each test.
 * openList then opens the list with an empty Intent and waits for the expected row count. rows and
 * cell read the list's RecyclerView, and cell looks only at the first child, so it works on the
 * first row only. After a save, the publish screen's result is passed back with
 * CarScreens.returnResult before the list is checked again.
 */
package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Same-city prices (ManageLocalLogisticsActivity, opened as the "more" screen opens it, with no extras; and
 * LocalLogisticsPublishActivity), one job a test: the list, a price changed, a price published for a car picked in
 * the plate dialog, the checked prices deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLogisticsTest {
    private AppDriver driver;
    private Activity main;
    /**
     * Set only in openList, so rows and cell throw a null pointer if a test calls them before the
     * list is opened.
     */
    private ManageLocalLogisticsActivity manage;

    @Before
    public void setUp() throws Exception {
        // Runs before the driver is made. The tests edit, clear and delete sameCityPrices rows,
        // and each one expects the seeded row 6001 to be present when it starts.
        AppDriver.freshServer();
        driver = new AppDriver();
        main = CarScreens.startLoggedIn(driver, 1001, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private void openList(int rows) throws Exception {
        manage = CarScreens.open(driver, main, new Intent(), ManageLocalLogisticsActivity.class);
        // The count must equal rows exactly. openList(0) succeeds as soon as the adapter is
        // missing or empty, so it does not prove that a load happened.
        assertTrue("the list is loaded", driver.runUntil(Duration.ofSeconds(3), () -> rows() == rows));
        driver.run(Duration.ofMillis(200));
    }

    private int rows() {
        RecyclerView list = manage.findViewById(R.id.car_manage_recylerview);
        // Counts adapter items, not laid-out children, and a list with no adapter yet counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private TextView cell(int id) {
        RecyclerView list = manage.findViewById(R.id.car_manage_recylerview);
        // getChildAt(0) gives null when no row is laid out, and the lookup then throws instead of
        // returning null.
        return list.getChildAt(0).findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Changes the seeded row's starting price from 80 to 90. The change is followed through the
     * form prefilled from the row, the store row with id 6001, and the list's grade33 cell, whose
     * text shows 80 before and 90 after.
     */
    @Test
    public void priceIsChangedFromTheList() throws Exception {
        openList(1);
        assertEquals("豫A12345", cell(R.id.tv_car_number).getText().toString());
        assertEquals("80元/公里(含5公里)", cell(R.id.grade33).getText().toString());
        RecyclerView list = manage.findViewById(R.id.car_manage_recylerview);
        list.getChildAt(0).findViewById(R.id.ll_edit).performClick();
        LocalLogisticsPublishActivity edit = CarScreens.opened(driver, LocalLogisticsPublishActivity.class);
        driver.run(Duration.ofMillis(300));
        assertEquals("80", ((TextView) edit.findViewById(R.id.et_initiate_price)).getText().toString());
        type(edit, R.id.et_initiate_price, "90");

        edit.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        // The store is read only after the form starts finishing, which is the point at which this
        // test counts the save as done.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), edit::isFinishing));
        assertEquals("90", StubServer.store().find("sameCityPrices", "id", "6001").get("startPrice").getAsString());
        // The list is checked only after the result is handed back. It is polled for up to three
        // seconds because the new text may not be there at once.
        CarScreens.returnResult(manage, edit);
        assertTrue("the list is read again", driver.runUntil(Duration.ofSeconds(3),
                () -> "90元/公里(含5公里)".equals(cell(R.id.grade33).getText().toString())));
    }

    /**
     * Clears sameCityPrices first, so the list opens empty and the final count of 1 can only be
     * the row this publish added. The car is picked in the plate dialog, not typed.
     */
    @Test
    public void priceIsPublishedForAPickedCar() throws Exception {
        StubServer.store().table("sameCityPrices").clear();
        openList(0);
        manage.findViewById(R.id.btn_car_manage_publish).performClick();
        LocalLogisticsPublishActivity publish = CarScreens.opened(driver, LocalLogisticsPublishActivity.class);
        driver.run(Duration.ofMillis(300));
        publish.findViewById(R.id.ll_carsource_publish_number).performClick();
        driver.run(Duration.ofMillis(300));
        CarScreens.clickText(AppDriver.view(R.id.rv_select_car_number), "豫A12345");
        driver.run(Duration.ofMillis(200));
        type(publish, R.id.et_initiate_price, "60");
        type(publish, R.id.et_initiate_price2, "3");
        type(publish, R.id.et_overflow_mileage, "5");
        type(publish, R.id.et_charge_at_night, "10");
        type(publish, R.id.et_free_wait, "20");
        type(publish, R.id.et_overflow_time1, "2");
        type(publish, R.id.et_overflow_time2, "15");

        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), publish::isFinishing));
        // Each typed number is distinct, so the mapping is plain: 60 from et_initiate_price is
        // startPrice, 5 from et_overflow_mileage is overPrice and 15 from et_overflow_time2 is
        // overFreewaitDuration. che_id 3001 and Cshi were never typed, so they come from the
        // picked car.
        JsonObject price = StubServer.store().find("sameCityPrices", "carNum", "豫A12345");
        assertEquals("3001", price.get("che_id").getAsString());
        assertEquals("60", price.get("startPrice").getAsString());
        assertEquals("5", price.get("overPrice").getAsString());
        assertEquals("15", price.get("overFreewaitDuration").getAsString());
        assertEquals("郑州市", price.get("Cshi").getAsString());
        CarScreens.returnResult(manage, publish);
        assertTrue("the list shows it", driver.runUntil(Duration.ofSeconds(3), () -> rows() == 1));
    }

    /**
     * Taps tv_car_edit, ticks the first row's che_adapter_checkbox, then deletes. The store is
     * polled until row 6001 is gone, and the plate lookup then shows that no other price row
     * remains for that car.
     */
    @Test
    public void checkedPricesAreDeleted() throws Exception {
        openList(1);
        manage.findViewById(R.id.tv_car_edit).performClick();
        driver.run(Duration.ofMillis(200));
        cell(R.id.che_adapter_checkbox).performClick();

        manage.findViewById(R.id.btn_car_manage_delete).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3),
                () -> StubServer.store().find("sameCityPrices", "id", "6001") == null));
        assertNull(StubServer.store().find("sameCityPrices", "carNum", "豫A12345"));
    }

    /**
     * The picked car already has row 6001, so only three fields are filled before publishing. The
     * refusal must show as a toast, the progress dialog must close and the form must stay open.
     */
    @Test
    public void aRefusedPriceLeavesTheFormUsable() throws Exception {
        openList(1);
        manage.findViewById(R.id.btn_car_manage_publish).performClick();
        LocalLogisticsPublishActivity publish = CarScreens.opened(driver, LocalLogisticsPublishActivity.class);
        driver.run(Duration.ofMillis(300));
        publish.findViewById(R.id.ll_carsource_publish_number).performClick();
        driver.run(Duration.ofMillis(300));
        CarScreens.clickText(AppDriver.view(R.id.rv_select_car_number), "豫A12345");
        driver.run(Duration.ofMillis(200));
        type(publish, R.id.et_initiate_price, "60");
        type(publish, R.id.et_initiate_price2, "3");
        type(publish, R.id.et_overflow_mileage, "5");

        // this car has its price already, so the server refuses a second one
        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        // If no toast exists yet and the result is null, String.valueOf turns it into the text
        // null, so the poll keeps waiting instead of throwing.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .contains("该车辆已发布同城运价")));
        driver.run(Duration.ofMillis(200));
        // isShowing is checked rather than whether a dialog exists, because getLatestDialog keeps
        // returning the last dialog shown even after it is dismissed.
        assertFalse("the progress dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
    }
}
