/*
 * Robolectric tests for the newer car-source list of driver 1001, one job per test. setUp resets
 * the stub server, logs in, opens the list and waits up to 3 s for its one seeded row. Each test
 * then clicks through the screen and checks three things: what the rows show, the requests logged
 * for /CheYuan.ashx and the carSources table in the stub store. The first logged request is always
 * setUp's list load, so a test's own request sits at index 1. Publishing and editing go through
 * CarSourcePublishNewActivity and come back through CarScreens.returnResult, after which the list
 * loads again and the tests wait for that.
 */
package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The car-source list (CarSourceManageNewActivity) of a logged-in driver, one job a test: the list, publishing a
 * route through the publish screen and the area picker, editing one, deleting the selected ones, refreshing all.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSourceManageNewTest {
    private AppDriver driver;
    private CarSourceManageNewActivity manage;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        Activity main = CarScreens.startLoggedIn(driver, 1001, "13800000001", "123456");
        manage = CarScreens.open(driver, main, new Intent(), CarSourceManageNewActivity.class);
        // Polling the row count, rather than waiting a fixed time, makes setUp fail with a message
        // if the seeded list never arrives.
        assertTrue("the list is loaded", driver.runUntil(Duration.ofSeconds(3), () -> rows() == 1));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Counts the rows laid out as child views, not adapter items; until an adapter is set the list
     * counts as empty, so polling can start before the reply arrives.
     */
    private int rows() {
        RecyclerView list = manage.findViewById(R.id.car_source_manage_recylerview);
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    /**
     * i indexes laid-out children, so row 0 is the first visible row.
     */
    private TextView row(int i, int id) {
        RecyclerView list = manage.findViewById(R.id.car_source_manage_recylerview);
        return list.getChildAt(i).findViewById(id);
    }

    @Test
    public void listShowsTheDriversCarSources() throws Exception {
        // setUp made exactly one list request.
        assertEquals(1, AppDriver.served("/CheYuan.ashx").size());
        assertEquals("金水区 — 朝阳区/全石家庄", row(0, R.id.tv_car_source_manager_area).getText().toString());
        assertEquals("4000", row(0, R.id.tv_car_source_manager_price).getText().toString());
        assertEquals("9.6米高栏，求郑州到北京货", row(0, R.id.tv_car_source_manager_detail).getText().toString());
        // The time is shown as month-day hour:minute, cut from the stored updatetime string.
        assertEquals("05-20 08:00", row(0, R.id.tv_car_source_manager_time).getText().toString());
    }

    @Test
    public void publishedRouteIsSentAndShownInTheList() throws Exception {
        // The publish button opens CarSourcePublishNewActivity, which CarScreens.opened returns.
        manage.findViewById(R.id.btn_car_source_manage_publish).performClick();
        CarSourcePublishNewActivity publish = CarScreens.opened(driver, CarSourcePublishNewActivity.class);
        publish.findViewById(R.id.tv_add_area_from).performClick();
        CarScreens.pickArea(driver, publish, "河北省", "石家庄市", "长安区");
        publish.findViewById(R.id.tv_add_area_to).performClick();
        // Picking 全省 under a province selects the whole province, and its slot shows just the
        // province name.
        CarScreens.pickArea(driver, publish, "山东省", "全省");
        assertEquals("长安区", ((TextView) publish.findViewById(R.id.tv_add_from_area1)).getText().toString());
        assertEquals("山东省", ((TextView) publish.findViewById(R.id.tv_add_to_area1)).getText().toString());
        ((EditText) publish.findViewById(R.id.et_publish_carsource_price)).setText("3000");
        publish.findViewById(R.id.img_plus).performClick();
        AppDriver.text("回程车，运价可商量").performClick();
        assertEquals("回程车，运价可商量",
                ((EditText) publish.findViewById(R.id.tv_publish_carsource_message)).getText().toString());

        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), publish::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String sent = AppDriver.served("/CheYuan.ashx").get(1);
        // The departure is sent as JSON: the district's id from the picker, and a kind made of its
        // three names joined by '-'.
        assertTrue(sent, sent.contains("from_area={\"list\":[{\"id\":\""
                + CarScreens.areaId("河北省", "石家庄市", "长安区") + "\",\"kind\":\"河北省-石家庄市-长安区\"}]}"));
        // For a whole province the id is that of 济南市 with 市辖区, while kind becomes the 全-prefixed
        // province name.
        assertTrue("a whole province goes with its first city's id: " + sent,
                sent.contains("to_area={\"list\":[{\"id\":\""
                        + CarScreens.areaId("山东省", "济南市", "市辖区") + "\",\"kind\":\"全山东省\"}]}"));
        // The stub stores the kind text in fromregion, which is how the record is found; the price
        // lands in prize and the message in shuoming.
        JsonObject record = StubServer.store().find("carSources", "fromregion", "河北省-石家庄市-长安区");
        assertEquals("全山东省", record.get("toregion").getAsString());
        assertEquals("3000", record.get("prize").getAsString());
        assertEquals("回程车，运价可商量", record.get("shuoming").getAsString());

        // Hands the publish screen's result to the list, which loads again and then holds the
        // seeded route and the new one.
        CarScreens.returnResult(manage, publish);
        assertTrue("the list is loaded again", driver.runUntil(Duration.ofSeconds(3), () -> rows() == 2));
        // In this data the new route is row 0, above the seeded one.
        assertEquals("长安区 — 全山东", row(0, R.id.tv_car_source_manager_area).getText().toString());
        assertEquals("3000", row(0, R.id.tv_car_source_manager_price).getText().toString());
    }

    @Test
    public void tappedCarSourceIsEditedInPriceAndMessage() throws Exception {
        ((RecyclerView) manage.findViewById(R.id.car_source_manage_recylerview)).getChildAt(0).performClick();
        // Tapping a row opens the same publish screen in edit mode, titled 修改车源 and filled from
        // the row.
        CarSourcePublishNewActivity edit = CarScreens.opened(driver, CarSourcePublishNewActivity.class);
        assertEquals("修改车源", ((TextView) edit.findViewById(R.id.textView6)).getText().toString());
        assertEquals("金水区", ((TextView) edit.findViewById(R.id.tv_add_from_area1)).getText().toString());
        assertEquals("朝阳区", ((TextView) edit.findViewById(R.id.tv_add_to_area1)).getText().toString());
        assertEquals("全石家庄", ((TextView) edit.findViewById(R.id.tv_add_to_area2)).getText().toString());
        EditText price = edit.findViewById(R.id.et_publish_carsource_price);
        assertEquals("4000", price.getText().toString());
        // The price is cleared: it is sent as marketPrice=0 and then listed as 运价面议.
        price.setText("");
        ((EditText) edit.findViewById(R.id.tv_publish_carsource_message)).setText("车况良好");

        edit.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String sent = AppDriver.served("/CheYuan.ashx").get(1);
        // The update names the record by cheyuanid, and 4001 is the seeded route's id.
        assertTrue(sent, sent.contains("type=updcheyuan") && sent.contains("cheyuanid=4001")
                && sent.contains("marketPrice=0"));
        CarScreens.returnResult(manage, edit);
        // Waits for the third request (the list load after the update) and for the new price text
        // together, since the old row stays laid out until the reply is bound.
        assertTrue("the list is loaded again", driver.runUntil(Duration.ofSeconds(3),
                () -> AppDriver.served("/CheYuan.ashx").size() == 3 && "运价面议".equals(
                        row(0, R.id.tv_car_source_manager_price).getText().toString())));
        assertEquals("车况良好", row(0, R.id.tv_car_source_manager_detail).getText().toString());
    }

    @Test
    public void selectedCarSourcesAreDeletedAfterConfirming() throws Exception {
        // Edit mode shows a checkbox in each row; the 200 ms let the list rebind before the
        // checkbox is looked up.
        manage.findViewById(R.id.tv_car_manage_edit).performClick();
        driver.run(Duration.ofMillis(200));
        CheckBox check = ((RecyclerView) manage.findViewById(R.id.car_source_manage_recylerview)).getChildAt(0)
                .findViewById(R.id.checkbox);
        check.performClick();
        manage.findViewById(R.id.btn_carsource_delete).performClick();
        // Delete asks first, and nothing is sent until 删除 in the dialog is tapped.
        assertNotNull(AppDriver.text("删除后将不可恢复，确定删除吗?"));

        AppDriver.text("删除").performClick();

        // The empty-list text appears only after both the delete and the new load, so it serves as
        // the wait condition.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("没有车源数据") != null));
        List<String> sent = AppDriver.served("/CheYuan.ashx");
        assertTrue(sent.get(1), sent.get(1).contains("type=delcheyuan") && sent.get(1).contains("id=4001"));
        // The record is gone from the stub store, not just from the screen.
        assertNull(StubServer.store().find("carSources", "id", "4001"));
        assertEquals("删除车源成功", ShadowToast.getTextOfLatestToast());
        // After a delete the edit toggle reads 编辑 again, which means edit mode has been left.
        assertEquals("编辑", ((TextView) manage.findViewById(R.id.tv_car_manage_edit)).getText().toString());
    }

    @Test
    public void refreshAllMovesTheRoutesUpAndShowsTheServersWord() throws Exception {
        manage.findViewById(R.id.btn_car_source_refresh).performClick();

        // A refresh adds two requests after setUp's load, the refresh itself and a new list load,
        // which makes three.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.served("/CheYuan.ashx").size() == 3));
        assertEquals("刷新成功，共刷新1条车源", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.served("/CheYuan.ashx").get(1).contains("type=refcheyuan"));
        String updated = StubServer.store().find("carSources", "id", "4001").get("updatetime").getAsString();
        // The times are yyyy-MM-dd HH:mm:ss strings, so string order is time order: the stored
        // time must be later than the seeded one.
        assertTrue("the route's time is now: " + updated, updated.compareTo("2024-05-20 08:00:00") > 0);
        // substring(5, 16) keeps MM-dd HH:mm; for example 2024-05-20 08:00:00 gives 05-20 08:00,
        // which is what the row shows.
        assertEquals(updated.substring(5, 16), row(0, R.id.tv_car_source_manager_time).getText().toString());
    }
}
