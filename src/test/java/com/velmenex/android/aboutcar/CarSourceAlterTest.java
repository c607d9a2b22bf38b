package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.bean.CarSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Changing an older car source (CarSourceAlterActivity), opened as the older car-source list opens it: the row's
 * CarSource under "data", read from the list reply as the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSourceAlterTest {
    private AppDriver driver;
    private CarSourceAlterActivity alter;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        Activity main = CarScreens.startLoggedIn(driver, 1001, "13800000001", "123456");
        // Gson maps the stored JSON row onto CarSource, so the extra carries the same fields the
        // list reply would carry.
        CarSource row = new Gson().fromJson(StubServer.store().find("carLines", "chelineId", "5001"), CarSource.class);
        alter = CarScreens.open(driver, main, new Intent().putExtra("data", row), CarSourceAlterActivity.class);
        // Gives the screen 300 ms to fill its fields before the tests read the plate and the
        // message.
        driver.run(Duration.ofMillis(300));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Works for the EditText fields too, since EditText extends TextView.
     */
    private String text(int id) {
        return ((TextView) alter.findViewById(id)).getText().toString();
    }

    @Test
    public void changedRouteAndPriceAreStored() throws Exception {
        assertEquals("豫A12345", text(R.id.tv_car_source_alter_number));
        assertEquals("郑州回北京，求货", text(R.id.tv_car_source_alter_message));
        // Opens the area picker for the destination only; the departure is never touched.
        alter.findViewById(R.id.ll_car_source_alter_to).performClick();
        CarScreens.pickArea(driver, alter, "湖北省", "武汉市", "江岸区");
        alter.findViewById(R.id.rb_car_source_alter_often).performClick();
        ((EditText) alter.findViewById(R.id.et_alter_carsource_price)).setText("3000");

        alter.findViewById(R.id.btn_car_source_alter_now).performClick();

        // The screen finishing within 3 s shows that the save reply came back, so only then are
        // the toast and the store checked.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), alter::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject line = StubServer.store().find("carLines", "chelineId", "5001");
        // to_area must equal the picker's id for the chosen district, while from_area, which the
        // test never touched, must read 1512.
        assertEquals(String.valueOf(CarScreens.areaId("湖北省", "武汉市", "江岸区")), line.get("to_area").getAsString());
        assertEquals("1512", line.get("from_area").getAsString());
        // Flags and prices are stored as strings, so clicking the often button shows up as "1".
        assertEquals("1", line.get("is_often").getAsString());
        assertEquals("3000", line.get("marketPrice").getAsString());
    }

    @Test
    public void anOftenRouteNeedsAPrice() throws Exception {
        alter.findViewById(R.id.rb_car_source_alter_often).performClick();
        ((EditText) alter.findViewById(R.id.et_alter_carsource_price)).setText("0");

        alter.findViewById(R.id.btn_car_source_alter_now).performClick();

        // The refusal message is checked straight after the click, with no driver time given.
        assertEquals("常跑线路运价不能为空或0", ShadowToast.getTextOfLatestToast());
        // Gives any request 300 ms to go out before checking that none of the logged AddData calls
        // is a CarLine save; without the wait, a request still queued would not be seen.
        driver.run(Duration.ofMillis(300));
        assertTrue(AppDriver.served("/AddData.ashx").stream().noneMatch(l -> l.contains("type=CarLine")));
    }
}
