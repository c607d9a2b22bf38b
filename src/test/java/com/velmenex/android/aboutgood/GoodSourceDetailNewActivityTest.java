/*
 * Reaches the goods detail screen by the routes the app uses and checks what it shows and what its
 * buttons start or change. The routes are ActivityUtils.checkHuoState from the logged-in main
 * screen, a view link given to LoadingActivity at start, and a push extra handed to the running
 * main screen. Screen state is read through text and found views. Server effects are read back
 * from StubServer store tables (browseRecords, collections, callRecords, orders) and from the
 * request log that AppDriver.served returns. openDetail, text and order are package-visible
 * statics that GoodSourceDetailRulesTest imports, so changes to them reach both classes.
 */
package com.velmenex.android.aboutgood;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.main.LoadingActivity;
import com.velmenex.android.newgoodsorder.MyGoodsOrderActivity;
import com.velmenex.android.ui.ComplaintActivity;
import com.velmenex.android.ui.SearchBlacklistActivity;
import com.velmenex.android.ui.SearchMileageActivity;
import com.velmenex.android.utils.ActivityUtils;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods detail, one job a test, reached as the app routes to it (ActivityUtils.checkHuoState from a screen of
 * the app, or a goods id the app was opened with) as the seeded driver, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodSourceDetailNewActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Runs before the driver exists, so each test starts from the seeded goods and table sizes
        // this call sets up, such as the single callRecords row the call tests count from.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Each shown line is compared whole with text built from goods 5001's seeded fields, so a
     * change of separators, units or order fails here. The visit record is polled because it may
     * arrive after the screen shows, and get(0) assumes browseRecords starts empty.
     */
    @Test
    public void detailShowsTheServersGoodsAndRecordsTheVisit() throws Exception {
        GoodSourceDetailNewActivity detail = openDetail(driver, 5001);

        assertEquals("河南 郑州 金水区", text(detail, R.id.tv_from));
        assertEquals("2024-05-20 08:30:00 发布", text(detail, R.id.tv_send_time));
        assertEquals("日用百货，20吨，60方，散装", text(detail, R.id.tv_info_msg));
        assertEquals("9.6米，高栏", text(detail, R.id.tv_info_che));
        assertEquals("4500元", text(detail, R.id.tv_info_qw_yf));
        assertEquals("王经理", text(detail, R.id.tv_fa_name));
        TextView take = detail.findViewById(R.id.tv_jiedan);
        assertEquals("a shipper's open goods can be taken", "立即接单", take.getText().toString());
        assertTrue(take.isShown());
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !StubServer.store().table("browseRecords").isEmpty()));
        JsonObject visit = StubServer.store().table("browseRecords").get(0);
        assertEquals(5001, visit.get("huo_id").getAsInt());
        assertEquals(GoodsSupport.DRIVER_ID, visit.get("huiyuan_id").getAsInt());
    }

    /**
     * The volume is changed before the screen loads, and the expected line shows 0.05 as stored.
     * Formatting that rounded it to one decimal or to whole units would fail this check.
     */
    @Test
    public void aSmallVolumeIsShown() throws Exception {
        StubServer.store().find("goods", "goodsId", 5001).addProperty("tiji", "0.05");
        GoodSourceDetailNewActivity detail = openDetail(driver, 5001);

        assertEquals("日用百货，20吨，0.05方，散装", text(detail, R.id.tv_info_msg));
    }

    /**
     * The view link carries huoId 5002 in its query, and the detail must appear once start and
     * login are done. The HuoyuanCheck path must have been requested exactly once in total.
     */
    @Test
    public void goodsIdTheAppWasOpenedWithOpensItsDetailAfterStart() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wtchezhu://goods?huoId=5002"))
                .setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        GoodsSupport.startAs(driver, GoodsSupport.DRIVER_ID, GoodsSupport.DRIVER, "123456", link);

        // Both the screen type and a non-empty tv_from are required, so the wait ends only once
        // the goods is shown, not when the screen has merely been created.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodSourceDetailNewActivity
                && !text(driver.current(), R.id.tv_from).isEmpty()));
        assertEquals("河南 郑州 管城回族区", text(driver.current(), R.id.tv_from));
        assertEquals(1, AppDriver.served("/203/api/GoodsVerification/HuoyuanCheck").size());
    }

    @Test
    public void pushTappedWhileTheAppRunsOpensItsGoodsOverTheMainScreen() throws Exception {
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        // as NotificationBroadcastReceiver opens the app for a tapped goods push
        driver.open(new Intent(main, LoadingActivity.class).putExtra("push_goods_id", "5002"));

        // the main screen is singleTask: the running one is handed the intent
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent LoadingActivity started must target the same main screen class before it is
        // delivered by hand.
        assertEquals(main.getComponentName(), again.getComponent());
        // callActivityOnNewIntent runs main's onNewIntent with the captured intent, and the detail
        // of goods 5002 must then open from it.
        new android.app.Instrumentation().callActivityOnNewIntent(main, again);

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodSourceDetailNewActivity
                && !text(driver.current(), R.id.tv_from).isEmpty()));
        assertEquals("河南 郑州 管城回族区", text(driver.current(), R.id.tv_from));
    }

    /**
     * One star is tapped twice. The first tap must add a collections row and show icon_star_white,
     * and the second must remove the row and show icon_star_transport. Each toast is polled, so
     * the store and the icon are read only after that tap's reply.
     */
    @Test
    public void collectingTheGoodsKeepsItOnTheServerUntilUncollected() throws Exception {
        GoodSourceDetailNewActivity detail = openDetail(driver, 5001);
        View star = detail.findViewById(R.id.img_collect);

        star.performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(collection(5001));
        assertEquals(R.drawable.icon_star_white, shadowOf(((android.widget.ImageView) star).getDrawable()).getCreatedFromResId());

        star.performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(collection(5001));
        assertEquals(R.drawable.icon_star_transport, shadowOf(((android.widget.ImageView) star).getDrawable()).getCreatedFromResId());
    }

    /**
     * The dial intent is read from startedElsewhere and must be ACTION_CALL to the shipper's
     * number. callRecords grows from one seeded row to two, and the new row at index 1 holds goods
     * 5001 as resourceID, 2001 as custID and the driver as interviewee.
     */
    @Test
    public void callingTheShipperDialsTheirPhoneAndRecordsTheCall() throws Exception {
        GoodsSupport.allowCalls();
        GoodSourceDetailNewActivity detail = openDetail(driver, 5001);

        detail.findViewById(R.id.tv_call).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        Intent call = driver.startedElsewhere().get(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> StubServer.store().table("callRecords").size() == 2));
        JsonObject record = StubServer.store().table("callRecords").get(1);
        assertEquals(5001, record.get("resourceID").getAsInt());
        assertEquals(2001, record.get("custID").getAsInt());
        assertEquals(GoodsSupport.DRIVER_ID, record.get("interviewee").getAsInt());
    }

    /**
     * Takes the order only after a recorded call. The popup shows the route and 4800 is entered.
     * The stored order must then have state 1 and price 4800, and the take button turns to its
     * cancel text.
     */
    @Test
    public void takingTheOrderAfterTheCallMakesItTheDriversOrder() throws Exception {
        GoodsSupport.allowCalls();
        GoodSourceDetailNewActivity detail = openDetail(driver, 5001);
        detail.findViewById(R.id.tv_call).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> StubServer.store().table("callRecords").size() == 2));

        detail.findViewById(R.id.tv_jiedan).performClick();
        assertTrue("the price popup is shown", driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.view(R.id.et_money) != null));
        assertEquals("郑州 金水区 → 北京 朝阳区", ((TextView) AppDriver.view(R.id.tv_address)).getText().toString());
        ((EditText) AppDriver.view(R.id.et_money)).setText("4800");
        AppDriver.view(R.id.tv_ok).performClick();

        assertTrue("the success popup is shown", driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.view(R.id.tv_look) != null));
        JsonObject order = order(5001);
        assertEquals(1, order.get("state").getAsInt());
        assertEquals("4800", order.get("price").getAsString());
        assertEquals("取消订单", text(detail, R.id.tv_jiedan));

        AppDriver.view(R.id.tv_look).performClick();
        // Checked without waiting, so the tv_look click must finish the detail within the click
        // itself.
        assertTrue("the detail is left for the orders", detail.isFinishing());
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("4800元") != null));
        assertTrue(driver.current() instanceof MyGoodsOrderActivity);
        // The fallback 0 differs from the expected 1, so a missing ITEM_POS extra fails this
        // check.
        assertEquals(1, driver.current().getIntent().getIntExtra("ITEM_POS", 0));
    }

    /**
     * Goods 5003 opens with the cancel text and an agreed price of 5200. Confirming in the dialog,
     * with the button found by its text, must set order 8002 to state 2, finish the detail and
     * show the success toast.
     */
    @Test
    public void cancellingTheDriversOrderEndsItAndLeavesTheDetail() throws Exception {
        GoodSourceDetailNewActivity detail = openDetail(driver, 5003);
        assertEquals("取消订单", text(detail, R.id.tv_jiedan));
        assertEquals("the agreed price is shown", "5200元", text(detail, R.id.tv_info_yf));

        detail.findViewById(R.id.tv_jiedan).performClick();
        driver.run(Duration.ofMillis(200));
        assertEquals("确定要取消订单吗？", ((TextView) AppDriver.view(R.id.tv_dialog_msg)).getText().toString());
        AppDriver.text("取消").performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), detail::isFinishing));
        assertEquals(2, StubServer.store().find("orders", "id", 8002).get("state").getAsInt());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * tv_look_map must start SearchMileageActivity from the loading place of goods 5002. The
     * destination lat is that of store area 902, which the assertion message says is used when the
     * goods has no exact address. ll_go_start must then send the loading place as the destination.
     */
    @Test
    public void routeMapsOpenWithTheGoodsPlaces() throws Exception {
        GoodSourceDetailNewActivity detail = openDetail(driver, 5002);

        detail.findViewById(R.id.tv_look_map).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // right after that click.
        Intent whole = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchMileageActivity.class.getName(), whole.getComponent().getClassName());
        assertEquals(34.7364, whole.getDoubleExtra("fromlat", 0), 1e-6);
        assertEquals(113.6934, whole.getDoubleExtra("fromlng", 0), 1e-6);
        JsonObject shanghai = StubServer.store().find("areas", "id", 902);
        assertEquals("without an exact address the area's centre is used", Double.parseDouble(shanghai.get("lat").getAsString()),
                whole.getDoubleExtra("tolat", 0), 1e-6);

        detail.findViewById(R.id.ll_go_start).performClick();
        Intent fromHere = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchMileageActivity.class.getName(), fromHere.getComponent().getClassName());
        assertEquals("to the loading place", 34.7364, fromHere.getDoubleExtra("tolat", 0), 1e-6);
    }

    /**
     * The complaint extras are all strings: the type huoyuan, the goods id and the shipper's id
     * 2001. The blacklist check looks only at the target class.
     */
    @Test
    public void complaintAndBlacklistOpenForThisGoodsAndShipper() throws Exception {
        GoodSourceDetailNewActivity detail = openDetail(driver, 5001);

        detail.findViewById(R.id.img_complait).performClick();
        Intent complaint = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("huoyuan", complaint.getStringExtra("type"));
        assertEquals("5001", complaint.getStringExtra("lineId"));
        assertEquals("2001", complaint.getStringExtra("userId"));

        detail.findViewById(R.id.rl_hs).performClick();
        Intent blacklist = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchBlacklistActivity.class.getName(), blacklist.getComponent().getClassName());
    }

    /** Opens the detail of this goods from the main screen as the app does, logged in as the seeded driver. */
    static GoodSourceDetailNewActivity openDetail(AppDriver driver, int goodsId) throws Exception {
        // Starts and logs in the app itself, so a test calls it once, before any other screen is
        // opened.
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        ActivityUtils.checkHuoState(main, goodsId);
        assertTrue("the detail is shown", driver.runUntil(Duration.ofSeconds(3),
                () -> driver.current() instanceof GoodSourceDetailNewActivity && !text(driver.current(), R.id.tv_from).isEmpty()));
        return (GoodSourceDetailNewActivity) driver.current();
    }

    /**
     * A missing id, or a view that is not a TextView, throws rather than giving empty text.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first orders row for this goods whose carrierId is the seeded driver, or null if
     * there is none. Rows of other carriers are skipped, such as the 8100 row that
     * GoodSourceDetailRulesTest adds for carrier 1002.
     */
    static JsonObject order(int goodsId) {
        for (JsonObject o : StubServer.store().table("orders")) {
            if (o.get("goodsId").getAsInt() == goodsId && o.get("carrierId").getAsInt() == GoodsSupport.DRIVER_ID) {
                return o;
            }
        }
        return null;
    }

    /**
     * A collection counts only when custId is the seeded driver, cType is 2 and cTypeId equals the
     * goods id. Null means the goods is not collected.
     */
    private static JsonObject collection(int goodsId) {
        List<JsonObject> all = StubServer.store().table("collections");
        for (JsonObject c : all) {
            if (c.get("custId").getAsInt() == GoodsSupport.DRIVER_ID && c.get("cType").getAsInt() == 2
                    && c.get("cTypeId").getAsInt() == goodsId) {
                return c;
            }
        }
        return null;
    }
}
