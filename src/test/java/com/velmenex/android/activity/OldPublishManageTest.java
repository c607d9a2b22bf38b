/*
 * Drives the older publish and manage screens through AppDriver against a stub server whose data
 * is reset before each test. Each test logs in as a seeded shipper or driver and fills a form with
 * type and the statically imported pickArea, choose and tap helpers. It then submits, waits up to
 * five seconds for the screen to finish or a toast to appear, and reads the stub store with
 * record. The car-number cache is static, so tests that load plates clear it first. List rows are
 * reached by calling the list's long-click listener directly and tapping the menu entry by its
 * text.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.handler.FabuCheyuanHandler;
import com.velmenex.android.util.CarNoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static com.velmenex.android.activity.OldGoodsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older publish and manage screens: goods, a car, a car source on it; my cars deleted. */
@RunWith(RobolectricTestRunner.class)
public class OldPublishManageTest {
    /**
     * A fresh driver is made for each test and closed after it, so no screen carries over.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The stub server is reset before the driver is made, so each test starts from the seeded
        // records.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Sets a field's text directly; the checked exception comes from AppDriver.view.
     */
    private static void type(int id, String text) throws ReflectiveOperationException {
        ((EditText) AppDriver.view(id)).setText(text);
    }

    /**
     * Returns the first record whose field, read as a string, equals value, or null when none
     * does. Numbers compare by their string form, so a chelineId stored as 5002 matches "5002".
     * Tests that wait for a deletion poll for this null.
     */
    private static JsonObject record(String table, String field, String value) {
        return StubServer.store().table(table).stream().filter(r -> value.equals(r.get(field).getAsString())).findFirst().orElse(null);
    }

    @Test
    public void goodsArePublishedOnceTheFormIsComplete() throws Exception {
        logIn(SHIPPER, "13900000001", 2, 0);
        FabuHuoyuanActivity form = (FabuHuoyuanActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), FabuHuoyuanActivity.class));
        // Submitting the empty form is refused with the start-address message before any other
        // field is checked.
        tap(R.id.img_mod);
        assertEquals(form.getString(R.string.dizhi_start_msg), ShadowToast.getTextOfLatestToast());
        pickArea(driver, R.id.fahuo_sheng1, "河南省", "郑州市", "金水区");
        pickArea(driver, R.id.fahuo_sheng2, "北京市", "北京市", "朝阳区");
        type(R.id.fahuo_linkman, "王经理");
        type(R.id.fahuo_linkphone, "13900000001");
        // The goods name is still empty here, so the second submit is refused with the name
        // message.
        type(R.id.fahuo_weight, "30");
        // The month is zero-based: (2099, 0, 1) is stored as 2099/1/1 00:00:00, as the last
        // assertion checks.
        form.setPickedDate(2099, 0, 1);
        tap(R.id.img_mod);
        assertEquals(form.getString(R.string.goods_name_msg), ShadowToast.getTextOfLatestToast());
        type(R.id.fahuo_name, "煤炭");
        tap(R.id.img_mod);
        // The screen finishing is the sign that the submission went through; only then is the
        // store read.
        assertTrue(driver.runUntil(Duration.ofSeconds(5), form::isFinishing));
        JsonObject goods = record("goods", "goods_name", "煤炭");
        assertEquals(1512, goods.get("from_area").getAsInt());
        assertEquals("2099/1/1 00:00:00", goods.get("daoqi_time").getAsString());
    }

    /** As ManagerCheyuan opens the car-source publish: the user's plates loaded first (what 708). */
    private void openCarSourcePublish(Activity manager) throws Exception {
        // The handler is built on a bare activity and given only the user id, so no manager screen
        // is needed. It loads the user's plates and then opens the publish form, which waitFor
        // awaits.
        Map<String, Object> load = new HashMap<>();
        load.put("userId", DRIVER);
        Message msg = Message.obtain();
        msg.what = 708;
        msg.obj = load;
        new FabuCheyuanHandler(manager).sendMessage(msg);
        waitFor(driver, FabuCheyuanActivity.class);
    }

    @Test
    public void aCarIsAddedAndACarSourcePublishedOnItOnce() throws Exception {
        logIn(DRIVER, "13800000001", 1, 0);
        // The cache lists are static and outlive earlier tests, so they are emptied before the
        // plates are loaded again.
        CarNoCache.carNos.clear();
        CarNoCache.carIds.clear();
        Activity car = driver.open(new Intent(RuntimeEnvironment.getApplication(), FabuCarActivity.class)
                .putExtra("fabuType", 1).putExtra("from", 1));
        // The plate is typed with a lowercase letter and stored in uppercase, which is why the
        // later lookups use 豫B54321.
        type(R.id.facheliang_carNo, "豫b54321");
        type(R.id.facheliang_length, "25");
        type(R.id.facheliang_zaizhong, "30");
        pickArea(driver, R.id.facheliang_sheng1, "河南省", "郑州市", "金水区");
        choose(driver, R.id.facheliang_carType, "货车");
        choose(driver, R.id.facheliang_car_condition, "厢式");
        type(R.id.facheliang_linkman, "李师傅");
        type(R.id.facheliang_linkphone, "13800000009");
        type(R.id.facheliang_shibiedaima, "LZZ1BLSB0HD123456");
        tap(R.id.img_mod);
        // A length of 25 is refused with a toast, and 12 is then accepted.
        assertEquals("请填写正确的车长", ShadowToast.getTextOfLatestToast());
        type(R.id.facheliang_length, "12");
        tap(R.id.img_mod);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), car::isFinishing));
        JsonObject added = record("cars", "chehao", "豫B54321");
        assertEquals("厢式", added.get("newchexing").getAsString());
        // The type is stored as a code, while the condition keeps its label.
        assertEquals("1", added.get("car_type").getAsString());

        Activity manager = Robolectric.buildActivity(Activity.class).setup().get();
        openCarSourcePublish(manager);
        // Loading refilled the emptied cache with the new plate in its uppercase form.
        assertTrue(CarNoCache.carNos.contains("豫B54321"));
        Activity form = driver.current();
        pickArea(driver, R.id.fache_sheng1, "河南省", "郑州市", "金水区");
        pickArea(driver, R.id.fache_sheng2, "陕西省", "西安市", "未央区");
        choose(driver, R.id.fache_No, "豫B54321");
        type(R.id.fache_pass, "洛阳");
        tap(R.id.img_fabu);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), form::isFinishing));
        // The new line is found by its destination code, the field set by the second area pick.
        JsonObject line = record("carLines", "to_area", "2702");
        // The line points at the car just added through the car's id.
        assertEquals(added.get("cheId").getAsString(), line.get("che_id").getAsString());
        assertEquals("洛阳", line.get("pass_point").getAsString());

        // Publishing the same route with the same car a second time is expected to end in the
        // prompt toast checked below.
        openCarSourcePublish(manager);
        pickArea(driver, R.id.fache_sheng1, "河南省", "郑州市", "金水区");
        pickArea(driver, R.id.fache_sheng2, "陕西省", "西安市", "未央区");
        choose(driver, R.id.fache_No, "豫B54321");
        tap(R.id.img_fabu);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> "该线路已发布，是否再次发布？".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void myCarsAreListedAndOneIsDeletedFromItsMenu() throws Exception {
        logIn(DRIVER, "13800000001", 1, 0);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ManagerCarActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> AppDriver.text("豫A12345  河南省郑州市金水区") != null));
        ListView list = AppDriver.view(R.id.manager_car_list);
        // The listener is called directly on the first visible row, so the list must already be
        // laid out. The short run that follows lets the menu appear.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        driver.run(Duration.ofMillis(200));
        tapText("删除");
        // record returns null once the car is gone from the store, and the empty-list view is then
        // shown.
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> record("cars", "chehao", "豫A12345") == null));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> AppDriver.view(R.id.manager_car_nodata) != null));
    }

    @Test
    public void aCarIsEditedFromMyCars() throws Exception {
        logIn(DRIVER, "13800000001", 1, 0);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ManagerCarActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> AppDriver.text("豫A12345  河南省郑州市金水区") != null));
        // The pause lets rows lay out before the first one is tapped, which opens the car form
        // filled from the stored car.
        driver.run(Duration.ofMillis(200));
        tapRow(R.id.manager_car_list, 0);
        waitFor(driver, FabuCarActivity.class);
        Activity form = driver.current();
        // The stored length 9.6 shows that the form is prefilled.
        assertEquals("9.6", text(R.id.facheliang_length));
        type(R.id.facheliang_length, "13");
        choose(driver, R.id.facheliang_carType, "挂车");
        choose(driver, R.id.facheliang_car_condition, "高栏");
        type(R.id.facheliang_shibiedaima, "LZZ1BLSB0HD654321");
        tap(R.id.img_mod);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), form::isFinishing));
        assertEquals("13", record("cars", "chehao", "豫A12345").get("chechang").getAsString());
    }

    @Test
    public void myCarSourcesAreSentAgainTogetherAndOneDeletedFromItsMenu() throws Exception {
        // The copy is deep, so changing its id and destination leaves record 5001 untouched. The
        // added line raises the list's row count from the 2 the other car-source tests see to 3.
        JsonObject second = record("carLines", "chelineId", "5001").deepCopy();
        second.addProperty("chelineId", 5002);
        second.addProperty("to_area", "902");
        StubServer.store().table("carLines").add(second);
        logIn(DRIVER, "13800000001", 1, 0);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ManagerCheyuanActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> ((ListView) AppDriver.view(R.id.manager_cheyuan_list)).getAdapter().getCount() == 3));
        driver.run(Duration.ofMillis(200));
        // The title-bar button is pressed before the two row taps, and the resend must then mark
        // both records refreshed.
        tap(R.id.btn_title_right);
        driver.run(Duration.ofMillis(200));
        tapRow(R.id.manager_cheyuan_list, 0);
        tapRow(R.id.manager_cheyuan_list, 1);
        tap(R.id.btn_manager_resend);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> record("carLines", "chelineId", "5001").has("refreshed")
                && record("carLines", "chelineId", "5002").has("refreshed")));
        ListView list = AppDriver.view(R.id.manager_cheyuan_list);
        // After the resend, the first row is deleted from its menu, and the wait ends when the
        // table holds one record.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        driver.run(Duration.ofMillis(200));
        tapText("删除");
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> StubServer.store().table("carLines").size() == 1));
    }

    @Test
    public void myGoodsAreSentAgainFromTheMenu() throws Exception {
        logIn(SHIPPER, "13900000001", 2, 0);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ManagerHuoyuanActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> AppDriver.text("河南省郑州市金水区 → 河北省石家庄市长安区") != null));
        // The stored timestamp is captured first; the resend counts as done once it differs.
        String before = record("goods", "goodsId", "5010").get("data_time").getAsString();
        ListView list = AppDriver.view(R.id.manager_huoyuan_list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        driver.run(Duration.ofMillis(200));
        tapText("重发");
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> !before.equals(record("goods", "goodsId", "5010").get("data_time").getAsString())));
    }

    @Test
    public void myGoodsAreEditedThroughThePublishScreen() throws Exception {
        logIn(SHIPPER, "13900000001", 2, 0);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ManagerHuoyuanActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> AppDriver.text("河南省郑州市金水区 → 河北省石家庄市长安区") != null));
        ListView list = AppDriver.view(R.id.manager_huoyuan_list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        driver.run(Duration.ofMillis(200));
        tapText("修改");
        waitFor(driver, FabuHuoyuanActivity.class);
        FabuHuoyuanActivity form = (FabuHuoyuanActivity) driver.current();
        assertEquals("纸制品", text(R.id.fahuo_name));
        type(R.id.fahuo_name, "纸箱");
        // With the zero-based month, this picks 2099/6/1.
        form.setPickedDate(2099, 5, 1);
        tap(R.id.img_mod);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), form::isFinishing));
        assertEquals("纸箱", record("goods", "goodsId", "5010").get("goods_name").getAsString());
    }

    @Test
    public void myCarSourceIsEditedThroughThePublishScreen() throws Exception {
        logIn(DRIVER, "13800000001", 1, 0);
        // The cache is cleared so the edit form reloads the plates, from which the plate is chosen
        // again below.
        CarNoCache.carNos.clear();
        CarNoCache.carIds.clear();
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ManagerCheyuanActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> ((ListView) AppDriver.view(R.id.manager_cheyuan_list)).getAdapter().getCount() == 2));
        driver.run(Duration.ofMillis(200));
        ListView list = AppDriver.view(R.id.manager_cheyuan_list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        driver.run(Duration.ofMillis(200));
        tapText("修改");
        waitFor(driver, FabuCheyuanActivity.class);
        Activity form = driver.current();
        // The district shows that the form is filled from the stored line.
        assertEquals("金水区", text(R.id.fache_xian1));
        choose(driver, R.id.fache_No, "豫A12345");
        type(R.id.fache_shuoming, "郑州回北京，急走");
        tap(R.id.img_fabu);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), form::isFinishing));
        assertEquals("郑州回北京，急走", record("carLines", "chelineId", "5001").get("shuoming").getAsString());
    }

    @Test
    public void anEditedCarSourceKeepsItsDepartureDate() throws Exception {
        // The departure date is seeded before login so the edit form loads it. No date is picked,
        // and the stored value must be unchanged after resubmitting.
        record("carLines", "chelineId", "5001").addProperty("sendtime", "2099/3/5 00:00:00");
        logIn(DRIVER, "13800000001", 1, 0);
        CarNoCache.carNos.clear();
        CarNoCache.carIds.clear();
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ManagerCheyuanActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> ((ListView) AppDriver.view(R.id.manager_cheyuan_list)).getAdapter().getCount() == 2));
        driver.run(Duration.ofMillis(200));
        ListView list = AppDriver.view(R.id.manager_cheyuan_list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        driver.run(Duration.ofMillis(200));
        tapText("修改");
        waitFor(driver, FabuCheyuanActivity.class);
        Activity form = driver.current();
        choose(driver, R.id.fache_No, "豫A12345");
        tap(R.id.img_fabu);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), form::isFinishing));
        assertEquals("2099/3/5 00:00:00", record("carLines", "chelineId", "5001").get("sendtime").getAsString());
    }
}
