/*
 * Robolectric tests for the older publish screen, opened with no extras after logging in as driver
 * 1001. route picks both ends in the grid picker and ticks the agreement box; the tests then
 * publish and check the carLines table and the /AddData.ashx requests in the stub store. The
 * schedule test also reads the list back through CarSourceImpl, with the line's datatime set 70
 * minutes in the past, to show that the schedule moves the time the line lists. The last test
 * calls onRequestPermissionsResult directly with empty arrays, as the system does when a request
 * is interrupted.
 */
package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.biz.CarSourceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a car source on the older screen (CarSourcePublishActivity, opened as the home tab opens it, with no
 * extras), one job a test: a route between two areas picked in the grid picker, often with a price and a refresh
 * schedule from SelectRefreshTypeDialog, is stored and put on top by its schedule; the same route again is sent only
 * once the driver confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSourcePublishTest {
    /**
     * The seconds-precision format that the store's datatime and CarSource.getDatatime use.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private AppDriver driver;
    private CarSourcePublishActivity publish;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        Activity main = CarScreens.startLoggedIn(driver, 1001, "13800000001", "123456");
        publish = CarScreens.open(driver, main, new Intent(), CarSourcePublishActivity.class);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Picks the departure and then the arrival, and ticks the agreement box last.
     */
    private void route(String[] from, String[] to) throws Exception {
        publish.findViewById(R.id.ll_carsource_publish_from).performClick();
        CarScreens.pickGridArea(driver, publish, from);
        publish.findViewById(R.id.ll_carsource_publish_to).performClick();
        CarScreens.pickGridArea(driver, publish, to);
        ((CheckBox) publish.findViewById(R.id.cb_register_agree)).setChecked(true);
    }

    @Test
    public void routeWithAScheduleIsStoredAndRefreshedOnIt() throws Exception {
        // The plate comes from the logged-in driver's car.
        assertEquals("豫A12345", ((TextView) publish.findViewById(R.id.tv_publish_carsource_car_number)).getText().toString());
        route(new String[]{"河南省", "洛阳市", "西工区"}, new String[]{"上海市", "上海市", "浦东新区"});
        // The grid picker's three names are shown separated by spaces.
        assertEquals("河南省 洛阳市 西工区", ((TextView) publish.findViewById(R.id.tv_publish_carsource_area_from)).getText().toString());
        publish.findViewById(R.id.rb_publish_car_source_often).performClick();
        ((EditText) publish.findViewById(R.id.et_publish_carsource_price)).setText("2500");
        // Opens the schedule dialog and then chooses 5 times, every 30 minutes, and OK, in that
        // order; the button then reads 5次30分钟.
        publish.findViewById(R.id.btn_auto_refresh).performClick();
        for (int box : new int[]{R.id.cb_times_5, R.id.cb_interval_30, R.id.btn_ok}) {
            AppDriver.view(box).performClick();
        }
        assertEquals("5次30分钟", ((CheckBox) publish.findViewById(R.id.btn_auto_refresh)).getText().toString());

        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), publish::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject line = StubServer.store().find("carLines", "to_area",
                String.valueOf(CarScreens.areaId("上海市", "上海市", "浦东新区")));
        assertEquals(String.valueOf(CarScreens.areaId("河南省", "洛阳市", "西工区")), line.get("from_area").getAsString());
        assertEquals("3001", line.get("che_id").getAsString());
        assertEquals("1", line.get("is_often").getAsString());
        assertEquals("2500", line.get("marketPrice").getAsString());
        // A schedule was chosen, so AutoRenovate is stored as 1.
        assertEquals("1", line.get("AutoRenovate").getAsString());

        // 70 minutes later two of its refreshes (every 30 minutes) have put it on top: the list reads that time.
        LocalDateTime published = LocalDateTime.now().minusMinutes(70).withNano(0);
        // withNano(0) drops the fractions, so the time round-trips exactly through TIME when
        // compared below.
        line.addProperty("datatime", published.format(TIME));
        List<CarSource> read = new ArrayList<>();
        // The listener fills read on success and ignores failure, so a failed load shows up as the
        // 3 s wait below timing out.
        new CarSourceImpl(publish, WTUserManager.INSTANCE.getCurrentUser()).getCarSourceFromServer("1", "0", "0",
                new CarSourceImpl.OnGetCarSourceListener() {
                    @Override
                    public void onGetCarSourceSuccess(ArrayList<CarSource> carSources) {
                        read.addAll(carSources);
                    }

                    @Override
                    public void onGetCarSourceFailed(String msg) {
                    }
                });
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> !read.isEmpty()));
        assertEquals(line.get("chelineId").getAsInt(), read.get(0).getChelineId());
        // Refreshes every 30 minutes have run at 30 and at 60 minutes by minute 70, while the one
        // at 90 has not, so the listed time is the publish time plus 60 minutes.
        assertEquals(published.plusMinutes(60).format(TIME), read.get(0).getDatatime());
    }

    @Test
    public void theSameRouteAgainIsSentOnlyOnceConfirmed() throws Exception {
        route(new String[]{"河南省", "郑州市", "金水区"}, new String[]{"北京市", "北京市", "朝阳区"});

        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        // Publishing a route already stored only brings up a confirm dialog, and the store still
        // holds its one line.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("该线路已发布，是否再次发布？") != null));
        assertEquals(1, StubServer.store().table("carLines").size());
        // Confirming sends the route again with sendAgainTwo=1, and it is stored as a second line.
        AppDriver.text("确定").performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), publish::isFinishing));
        assertEquals(2, StubServer.store().table("carLines").size());
        assertTrue(AppDriver.served("/AddData.ashx").stream().anyMatch(l -> l.contains("sendAgainTwo=1")));
    }

    @Test
    public void anInterruptedMicrophoneRequestLeavesTheScreenOpen() throws Exception {
        publish.findViewById(R.id.img_publish_car_source_voice).performClick();
        // The request code the screen used, read back from Robolectric's shadow of the activity.
        int code = shadowOf(publish).getLastRequestedPermission().requestCode;

        // the system interrupts the request and answers with no permissions and no results
        publish.onRequestPermissionsResult(code, new String[0], new int[0]);

        // The 200 ms let any reaction to the empty answer run, after which the screen must still
        // be open.
        driver.run(Duration.ofMillis(200));
        assertFalse(publish.isFinishing());
    }
}
