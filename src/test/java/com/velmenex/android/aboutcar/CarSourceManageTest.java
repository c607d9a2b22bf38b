/*
 * Robolectric tests for the older car-line list, reached the way a user reaches it: log in as
 * driver 1001, open WebSiteActivity, tap its 车源 button and take the activity that opens. setUp
 * waits up to 3 s for the one seeded row and then 300 ms more. The tests act on row 0 through cell
 * and check the toasts and the carLines table in the stub store. The server replies arrive over
 * time, so each action is followed by runUntil on the expected toast or store change rather than a
 * fixed delay.
 */
package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutwebsite.WebSiteActivity;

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
 * The older car-source list (CarSourceManageActivity), opened from the website hub (WebSiteActivity, whose car
 * button opens it), one job a test: the driver's lines, priority set and stopped, all refreshed at once, the checked
 * ones deleted, and the publish button opening the publish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSourceManageTest {
    private AppDriver driver;
    private CarSourceManageActivity manage;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        Activity main = CarScreens.startLoggedIn(driver, 1001, "13800000001", "123456");
        WebSiteActivity hub = CarScreens.open(driver, main, new Intent(), WebSiteActivity.class);
        AppDriver.text("车源").performClick();
        manage = CarScreens.opened(driver, CarSourceManageActivity.class);
        // Fails setUp with a message if the seeded line has not been bound within 3 s.
        assertTrue("the list is loaded", driver.runUntil(Duration.ofSeconds(3), () -> rows() == 1));
        driver.run(Duration.ofMillis(300));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private int rows() {
        RecyclerView list = manage.findViewById(R.id.car_source_manage_recylerview);
        // Counts adapter items rather than laid-out rows, and counts zero while no adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private TextView cell(int id) {
        RecyclerView list = manage.findViewById(R.id.car_source_manage_recylerview);
        return list.getChildAt(0).findViewById(id);
    }

    @Test
    public void linesArePrioritisedStoppedAndRefreshed() throws Exception {
        assertEquals("豫A12345", cell(R.id.tv_car_number).getText().toString());
        assertTrue(cell(R.id.tv_city_from).getText().toString().contains("金水区"));
        assertTrue(cell(R.id.tv_city_to).getText().toString().contains("朝阳区"));

        // One button toggles priority: the first click sets isYouxian to 1 and relabels the button
        // 取消优先, and the second click sets it back to 0.
        cell(R.id.btn_first).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "设置优先成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", StubServer.store().find("carLines", "chelineId", "5001").get("isYouxian").getAsString());
        // The label is read only after the success toast, because it changes with the reply.
        assertEquals("取消优先", ((Button) cell(R.id.btn_first)).getText().toString());
        cell(R.id.btn_first).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "取消优先成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", StubServer.store().find("carLines", "chelineId", "5001").get("isYouxian").getAsString());

        manage.findViewById(R.id.btn_car_source_refresh).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "一键刷新成功".equals(ShadowToast.getTextOfLatestToast())));
        // The stub marks refreshed lines with a refreshed field, and the check is only that the
        // field is present.
        assertTrue(StubServer.store().find("carLines", "chelineId", "5001").has("refreshed"));
    }

    @Test
    public void checkedLinesAreDeleted() throws Exception {
        // Edit mode shows the checkboxes; the 200 ms let the rows rebind before one is clicked.
        manage.findViewById(R.id.tv_car_manage_edit).performClick();
        driver.run(Duration.ofMillis(200));
        cell(R.id.checkbox).performClick();

        // The delete goes out with no confirmation dialog to answer.
        manage.findViewById(R.id.btn_carsource_delete).performClick();

        // Waits for the stored row to vanish and then, separately, for the toast, since the two
        // need not happen together.
        assertTrue(driver.runUntil(Duration.ofSeconds(3),
                () -> StubServer.store().find("carLines", "chelineId", "5001") == null));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "删除车源成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void publishButtonOpensThePublishScreen() throws Exception {
        manage.findViewById(R.id.btn_car_source_manage_publish).performClick();

        // The only check is that opened returns the publish screen the click started.
        CarScreens.opened(driver, CarSourcePublishNewActivity.class);
    }
}
