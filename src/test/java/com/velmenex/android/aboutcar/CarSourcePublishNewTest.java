/*
 * Robolectric tests for the newer publish screen. Each test opens the screen itself through
 * openPublish, with the extras its case needs: none, as when opened from outside the list;
 * type=manager, as when opened from the list; or id, areas, price and note, for editing. Areas are
 * chosen with pick, which taps an add row and runs the area picker. The tests then read the area
 * slots (1 to 3 on each side) and whether they are shown, and check what the stub server logged
 * and stored. A successful publish shows as the activity finishing, while the refused case adds a
 * matching record to the store before the screen opens.
 */
package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.biz.WtUserImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules publishing a car source (CarSourcePublishNewActivity) rests on: where a publish leads, areas that cover
 * one another, removing a chosen area, the checks before sending, the server's refusal, the old-route flags, and the
 * edit form of a route with three destinations.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSourcePublishNewTest {
    private AppDriver driver;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Only the server and the driver are set up here, so a test can change the store before it
        // logs in.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Logs in and opens the screen in one step, so a test can first seed a duplicate record or set
     * a user flag.
     */
    private CarSourcePublishNewActivity openPublish(Intent intent) throws Exception {
        main = CarScreens.startLoggedIn(driver, 1001, "13800000001", "123456");
        return CarScreens.open(driver, main, intent, CarSourcePublishNewActivity.class);
    }

    /**
     * addRow chooses the side that gets the area: tv_add_area_from for departures, tv_add_area_to
     * for arrivals.
     */
    private void pick(CarSourcePublishNewActivity publish, int addRow, String... area) throws Exception {
        publish.findViewById(addRow).performClick();
        CarScreens.pickArea(driver, publish, area);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Keeps only the publish calls (type=addcheyuan) from the logged /CheYuan.ashx requests,
     * dropping the list loads.
     */
    private List<String> published() {
        List<String> out = AppDriver.served("/CheYuan.ashx");
        out.removeIf(line -> !line.contains("type=addcheyuan"));
        return out;
    }

    @Test
    public void publishFromOutsideTheListOpensTheList() throws Exception {
        CarSourcePublishNewActivity publish = openPublish(new Intent());
        pick(publish, R.id.tv_add_area_from, "广东省", "深圳市", "南山区");
        pick(publish, R.id.tv_add_area_to, "北京市", "全市");
        // A whole municipality, 北京市 with 全市, shows as just 北京市.
        assertEquals("北京市", text(publish, R.id.tv_add_to_area1));

        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        // Opened without type=manager, the screen starts the list itself after publishing and then
        // finishes.
        CarSourceManageNewActivity manage = CarScreens.opened(driver, CarSourceManageNewActivity.class);
        assertTrue(publish.isFinishing());
        // For this whole-municipality pick, kind reads 北京市-全市, not a 全-prefixed name.
        assertTrue(published().get(0), published().get(0).contains("\"kind\":\"北京市-全市\""));
        RecyclerView list = manage.findViewById(R.id.car_source_manage_recylerview);
        // The list then holds the seeded route and the new one; the new one is first and, with no
        // price given, shows 运价面议.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getChildCount() == 2));
        assertEquals("南山区 — 全市", ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_source_manager_area))
                .getText().toString());
        assertEquals("运价面议", ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_source_manager_price))
                .getText().toString());
    }

    @Test
    public void wholeProvinceOrCityReplacesTheAreasItCovers() throws Exception {
        CarSourcePublishNewActivity publish = openPublish(new Intent().putExtra("type", "manager"));
        pick(publish, R.id.tv_add_area_from, "河北省", "石家庄市", "长安区");
        pick(publish, R.id.tv_add_area_from, "河北省", "保定市", "涿州市");
        // Two departures fill slots 1 and 2, so slot 2 is shown.
        assertTrue(shown(publish, R.id.ll_from_area2));
        // Picking the whole province removes every departure inside it, here both districts, and a
        // toast names what was replaced.
        pick(publish, R.id.tv_add_area_from, "河北省", "全省");
        assertEquals("[河北省]已替换[长安区、涿州市]", ShadowToast.getTextOfLatestToast());
        assertEquals("河北省", text(publish, R.id.tv_add_from_area1));
        assertFalse(shown(publish, R.id.ll_from_area2));
        assertFalse(shown(publish, R.id.ll_from_area3));

        pick(publish, R.id.tv_add_area_to, "山东省", "济南市", "历下区");
        // The same rule one level down: the whole city 济南市 replaces 历下区.
        pick(publish, R.id.tv_add_area_to, "山东省", "济南市", "全市");
        assertEquals("[济南市]已替换[历下区]", ShadowToast.getTextOfLatestToast());
        assertEquals("济南市", text(publish, R.id.tv_add_to_area1));
        assertFalse(shown(publish, R.id.ll_to_area2));

        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), publish::isFinishing));
        // The stored texts are 全河北省 for the whole province and 山东省-全济南市 for the whole city.
        JsonObject record = StubServer.store().find("carSources", "fromregion", "全河北省");
        assertEquals("山东省-全济南市", record.get("toregion").getAsString());
    }

    @Test
    public void tappedAreaIsRemovedAndTheNextMovesUp() throws Exception {
        CarSourcePublishNewActivity publish = openPublish(new Intent().putExtra("type", "manager"));
        pick(publish, R.id.tv_add_area_from, "广东省", "广州市", "天河区");
        pick(publish, R.id.tv_add_area_from, "广东省", "深圳市", "福田区");
        pick(publish, R.id.tv_add_area_from, "广西区", "南宁市", "青秀区");
        // The add row hides once three departures are chosen.
        assertFalse("three departures fill the list", shown(publish, R.id.tv_add_area_from));
        pick(publish, R.id.tv_add_area_to, "北京市", "北京市", "海淀区");

        // Tapping a filled slot removes it: slot 3's area moves up into slot 2, slot 3 hides and
        // the add row comes back.
        publish.findViewById(R.id.ll_from_area2).performClick();

        assertEquals("天河区", text(publish, R.id.tv_add_from_area1));
        assertEquals("青秀区", text(publish, R.id.tv_add_from_area2));
        assertFalse(shown(publish, R.id.ll_from_area3));
        assertTrue(shown(publish, R.id.tv_add_area_from));
        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), publish::isFinishing));
        // The departures are stored in slot order, joined by '/'.
        assertEquals("广东省-广州市-天河区/广西区-南宁市-青秀区", StubServer.store()
                .find("carSources", "toregion", "北京市-北京市-海淀区").get("fromregion").getAsString());
    }

    @Test
    public void publishWaitsForBothEndsAndTakesOnlyDigitsAsPrice() throws Exception {
        CarSourcePublishNewActivity publish = openPublish(new Intent().putExtra("type", "manager"));
        View button = publish.findViewById(R.id.btn_car_source_publish_publish_now);
        // The button can only be clicked once there is at least one departure and one arrival.
        assertFalse(button.isClickable());
        pick(publish, R.id.tv_add_area_from, "山东省", "青岛市", "崂山区");
        assertFalse("a departure alone is not enough", button.isClickable());
        pick(publish, R.id.tv_add_area_to, "广东省", "全省");
        assertTrue(button.isClickable());
        // Tapping the only arrival removes it.
        publish.findViewById(R.id.ll_to_area1).performClick();
        assertFalse("removing the only arrival turns it off again", button.isClickable());
        pick(publish, R.id.tv_add_area_to, "广东省", "全省");
        ((EditText) publish.findViewById(R.id.et_publish_carsource_price)).setText("3千");

        // The price is 3千; because it contains a non-digit, the click is stopped by the
        // digits-only check.
        button.performClick();

        assertEquals("“运价”中请输入纯数字", ShadowToast.getTextOfLatestToast());
        // After 300 ms no publish call has been sent and the screen is still open.
        driver.run(Duration.ofMillis(300));
        assertTrue(published().isEmpty());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void routeTheServerRefusesShowsItsReasonAndStays() throws Exception {
        // A record of driver 1001 with the very from and to texts this test picks, so the stub
        // turns the publish down as already published.
        JsonObject same = new JsonObject();
        same.addProperty("id", "4100");
        same.addProperty("cust_id", 1001);
        same.addProperty("fromregion", "山东省-青岛市-市南区");
        same.addProperty("toregion", "全广东省");
        same.addProperty("updatetime", "2024-05-21 08:00:00");
        StubServer.store().table("carSources").add(same);
        CarSourcePublishNewActivity publish = openPublish(new Intent().putExtra("type", "manager"));
        pick(publish, R.id.tv_add_area_from, "山东省", "青岛市", "市南区");
        pick(publish, R.id.tv_add_area_to, "广东省", "全省");

        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        // The refusal comes as a dialog found by its message id, and the screen does not finish.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.view(R.id.dialog_msg) != null));
        assertEquals("该线路已发布，请勿重复发布", ((TextView) AppDriver.view(R.id.dialog_msg)).getText().toString());
        assertFalse(publish.isFinishing());
        // Confirming closes the dialog but keeps the form, so the route can be changed.
        AppDriver.view(R.id.dialog_sure).performClick();
        assertEquals(null, AppDriver.view(R.id.dialog_msg));
        assertEquals("the form is kept", "市南区", text(publish, R.id.tv_add_from_area1));
    }

    @Test
    public void driverWithOldRoutesHasHisRouteFlagsReadAgainAfterPublishing() throws Exception {
        // The flag is set on the stored user before login, so the logged-in user carries it.
        StubServer.store().user(1001).addProperty("isHasOldLine", true);
        CarSourcePublishNewActivity publish = openPublish(new Intent().putExtra("type", "manager"));
        assertTrue(WTUserManager.INSTANCE.getCurrentUser().getIsHasOldLine());
        pick(publish, R.id.tv_add_area_from, "北京市", "北京市", "东城区");
        pick(publish, R.id.tv_add_area_to, "河北省", "保定市", "全市");

        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), publish::isFinishing));
        List<String> asked = AppDriver.served("/cheyuan.ashx?");
        // Publishing leads to exactly one republish call.
        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("type=republish"));
        // After its reply, both the current user and the user read back through WtUserImpl no
        // longer have old lines, and the current user has released a new one.
        assertFalse(WTUserManager.INSTANCE.getCurrentUser().getIsHasOldLine());
        assertTrue(WTUserManager.INSTANCE.getCurrentUser().getIsReleasedNewLine());
        assertFalse("the stored user has the new flags too",
                new WtUserImpl(RuntimeEnvironment.getApplication()).getUserInfoFromShare().getIsHasOldLine());
    }

    @Test
    public void editFormShowsEveryAreaOfTheRouteFixed() throws Exception {
        // For editing, the three destinations come joined by '/' in toArea, and each one goes to
        // its own slot.
        CarSourcePublishNewActivity edit = openPublish(new Intent().putExtra("id", "4001")
                .putExtra("fromArea", "广东省-广州市-天河区")
                .putExtra("toArea", "北京市-北京市-朝阳区/河北省-全石家庄市/山东省-青岛市-崂山区")
                .putExtra("price", "0").putExtra("beizhu", ""));

        assertEquals("确认修改", text(edit, R.id.btn_car_source_publish_publish_now));
        assertEquals("天河区", text(edit, R.id.tv_add_from_area1));
        assertEquals("朝阳区", text(edit, R.id.tv_add_to_area1));
        // 全石家庄市 is shown as 全石家庄.
        assertEquals("全石家庄", text(edit, R.id.tv_add_to_area2));
        assertTrue("the third destination is shown", shown(edit, R.id.ll_to_area3));
        assertEquals("崂山区", text(edit, R.id.tv_add_to_area3));
        // In edit mode the add row is hidden, and so is slot 3's delete mark.
        assertFalse(shown(edit, R.id.tv_add_area_to));
        assertFalse(shown(edit, R.id.img_t3_del));
        // A price of "0" leaves the field empty.
        assertEquals("a price of 0 is shown empty", "", text(edit, R.id.et_publish_carsource_price));
        // Tapping a slot here does not remove it, unlike on a new route.
        edit.findViewById(R.id.ll_to_area3).performClick();
        assertTrue("areas of a published route stay", shown(edit, R.id.ll_to_area3));
    }
}
