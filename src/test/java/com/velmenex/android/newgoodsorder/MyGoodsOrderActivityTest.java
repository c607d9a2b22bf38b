/*
 * Drives the goods-order screen end to end under Robolectric. Each test resets the server
 * replacement and builds a fresh AppDriver, opens the screen through open() on a chosen page, then
 * clicks views and waits with runUntil for the expected text or activity. The row() helper climbs
 * from a route's text to its list item so the buttons inside it can be clicked, and text() reads a
 * TextView by id. Assertions check both what the screen shows and what the server saw, through
 * AppDriver.served request lines and StubServer.store() records, which some tests also edit before
 * the screen opens.
 */
package com.velmenex.android.newgoodsorder;

import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodSourceDetailNewActivity;
import com.velmenex.android.aboutgood.GoodsSupport;
import com.velmenex.android.aboutmine.GoodsCallRecordActivity;
import com.velmenex.android.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * "My goods orders", one job a test: the three lists by order state, what their rows open and call, cancelling
 * and taking again, the goods-push switch and the contact hint, as the seeded driver against the server
 * replacement. The screen is opened with the intent PopupOrderSuccess builds.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsOrderActivityTest {
    /**
     * Rows are found by these exact route texts, so they must match how the seeded goods are
     * shown; TAKEN is also imported by MyGoodsOrderRulesTest.
     */
    static final String OFFERED = "郑州 金水区 → 石家庄 长安区";   // goods 5010, offered to the driver
    static final String TAKEN = "洛阳 西工区 → 武汉 江岸区";       // goods 5003, the driver's order at 5200
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // freshServer runs before the AppDriver is built, so the driver starts against the data as
        // set up for this test and not against store edits left by an earlier test.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the driver is closed either way.
        driver.close();
    }

    @Test
    public void ordersAreListedByTheirState() throws Exception {
        // Page 0 lists only the offered order, and the taken one stays absent until its tab is
        // clicked, which shows the lists are split by state.
        MyGoodsOrderActivity orders = open(driver, 0);
        assertNotNull("offered goods on the first page", AppDriver.text(OFFERED));
        assertNull(AppDriver.text(TAKEN));

        // fl_2 moves the pager to index 1, which the check on getCurrentItem below confirms.
        orders.findViewById(R.id.fl_2).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(TAKEN) != null));
        assertNotNull("with the driver's price", AppDriver.text("5200元"));
        assertEquals(1, ((ViewPager2) orders.findViewById(R.id.vp)).getCurrentItem());

        orders.findViewById(R.id.fl_3).performClick();
        // Nothing is seeded for the third page, so the wait is on the empty-list text.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("暂无货单") != null));
        List<String> asked = AppDriver.served("/203/api/AndroidHuo/GetAndroidHuoOrder").stream()
                .filter(line -> !line.contains("GetAndroidHuoOrderFirst")).collect(Collectors.toList());     // not the home tab's
        // Exactly three requests remain, one per tab, so no page was loaded twice while switching;
        // the loop only checks that each state was asked for, not in which order.
        assertEquals(3, asked.size());
        for (String state : new String[]{"state=3", "state=1", "state=2"}) {
            assertTrue(state, asked.stream().anyMatch(line -> line.contains(state)));
        }

        // tv_right in the title bar leads to the call log.
        orders.findViewById(R.id.tv_right).performClick();
        assertTrue("the call log opens from the title", driver.runUntil(Duration.ofSeconds(2),
                () -> driver.current() instanceof GoodsCallRecordActivity));
    }

    @Test
    public void mainScreensOrderTabListsTheTakenOrdersAndOpensTheCallLog() throws Exception {
        // The same lists also appear as a tab of the main screen, reached by starting it as the
        // seeded driver.
        android.app.Activity main = GoodsSupport.startAsDriver(driver);
        main.findViewById(R.id.tv_tab_goods_order).performClick();
        driver.run(Duration.ofMillis(300));
        // The fragment is found by its tag after a 300 ms run so it has been added, and its own
        // view is used so that fl_2 and tv_right come from the tab and not from elsewhere in the
        // main screen.
        View tab = ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("tab_goods_order").getView();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text(OFFERED) != null));

        tab.findViewById(R.id.fl_2).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(TAKEN) != null));
        assertNotNull("with the driver's price", AppDriver.text("5200元"));

        tab.findViewById(R.id.tv_right).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof GoodsCallRecordActivity));
    }

    @Test
    public void offeredOrderOpensItsGoodsDetail() throws Exception {
        open(driver, 0);

        row(OFFERED).performClick();

        // Checking tv_to for the destination of goods 5010 proves the detail loaded the clicked
        // goods, not just any detail.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodSourceDetailNewActivity
                && "河北 石家庄 长安区".equals(text(driver.current(), R.id.tv_to))));
    }

    @Test
    public void callOnAnOfferedOrderAsksFirstThenDialsTheShipper() throws Exception {
        // Calls are allowed before anything opens, since this test expects an ACTION_CALL to be
        // started.
        GoodsSupport.allowCalls();
        open(driver, 0);

        // On an offered order the call icon first makes one HuoyuanCheck request and one
        // TakeOrders request with kind=0, both asserted below, before the popup shows.
        row(OFFERED).findViewById(R.id.iv_call).performClick();
        assertTrue("the call popup is shown", driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.view(R.id.ll_call_zs) != null));
        assertEquals(1, AppDriver.served("/203/api/GoodsVerification/HuoyuanCheck").size());
        assertTrue(AppDriver.served("/203/api/Carrier/TakeOrders").get(0).contains("kind=0"));
        // tv_call is searched from the popup's root view, so the popup's button is clicked and not
        // another view with the same id.
        AppDriver.view(R.id.ll_call_zs).getRootView().findViewById(R.id.tv_call).performClick();

        // Intents started outside the app are collected by the driver; the dial is its first
        // entry.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        assertEquals(Intent.ACTION_CALL, driver.startedElsewhere().get(0).getAction());
        assertEquals("tel:13900000001", driver.startedElsewhere().get(0).getDataString());
    }

    @Test
    public void callOnATakenOrderDialsTheShipperAtOnce() throws Exception {
        GoodsSupport.allowCalls();
        open(driver, 1);
        // open() waits for a row only on page 0, so on page 1 the test waits for the taken row
        // itself.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(TAKEN) != null));

        row(TAKEN).findViewById(R.id.iv_call).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        assertEquals("tel:13900000001", driver.startedElsewhere().get(0).getDataString());
        // An empty TakeOrders list shows the kind=0 check is skipped entirely for the driver's own
        // order.
        assertTrue("no check is asked for the driver's own order", AppDriver.served("/203/api/Carrier/TakeOrders").isEmpty());
    }

    @Test
    public void cancellingATakenOrderMovesItToCancelled() throws Exception {
        MyGoodsOrderActivity orders = open(driver, 1);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(TAKEN) != null));
        row(TAKEN).performClick();
        // Waiting until tv_jiedan shows the cancel label makes sure the detail has loaded the
        // order's state before the button is clicked.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodSourceDetailNewActivity
                && "取消订单".equals(text(driver.current(), R.id.tv_jiedan))));

        driver.current().findViewById(R.id.tv_jiedan).performClick();
        // The 200 ms run lets the confirmation dialog appear before its button is looked up by
        // text.
        driver.run(Duration.ofMillis(200));
        AppDriver.text("取消").performClick();

        // The screen returned to must be the same orders instance, and its taken page is now
        // empty.
        assertTrue("back on the list, which is loaded again", driver.runUntil(Duration.ofSeconds(3),
                () -> driver.current() == orders && AppDriver.text("暂无货单") != null));
        orders.findViewById(R.id.fl_3).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(TAKEN) != null));
        // On the cancelled page the row's tv_jiedan is shown; it is the button the next test uses
        // to take the order again.
        assertTrue("a cancelled order can be taken again", row(TAKEN).findViewById(R.id.tv_jiedan).isShown());
    }

    @Test
    public void cancelledOrderIsTakenAgainAtANewPrice() throws Exception {
        // Seeded order 8002 is set to state 2 in the store before the screen opens, so TAKEN
        // appears on the cancelled page instead of the taken one.
        StubServer.store().find("orders", "id", 8002).addProperty("state", 2);
        MyGoodsOrderActivity orders = open(driver, 0);
        orders.findViewById(R.id.fl_3).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(TAKEN) != null));

        // tv_jiedan on a cancelled row opens the price popup; et_money is filled with 5300 and
        // tv_ok submits it.
        row(TAKEN).findViewById(R.id.tv_jiedan).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.view(R.id.et_money) != null));
        ((EditText) AppDriver.view(R.id.et_money)).setText("5300");
        AppDriver.view(R.id.tv_ok).performClick();
        assertTrue("taken", driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("接单成功") != null));
        AppDriver.view(R.id.iv_close).performClick();

        // The record is read again from the store: taking the order should set state back to 1 and
        // store the price as the string "5300".
        JsonObject order = StubServer.store().find("orders", "id", 8002);
        assertEquals(1, order.get("state").getAsInt());
        assertEquals("5300", order.get("price").getAsString());
        // Both lists reload after the take, so the cancelled page shows the empty text, and the
        // taken page then shows the new price.
        assertTrue("the lists are loaded again", driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("暂无货单") != null));
        assertNull("the success popup is closed", AppDriver.text("接单成功"));
        orders.findViewById(R.id.fl_2).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("5300元") != null));
    }

    @Test
    public void goodsPushSwitchTurnsTheSubscriptionOffAndOn() throws Exception {
        open(driver, 0);
        // The checks on me at the end rely on user() returning the stored object itself, which the
        // server changes as the switch is toggled.
        JsonObject me = StubServer.store().user(GoodsSupport.DRIVER_ID);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("已订阅，将接收最新货源通知") != null));

        // Turning the push off asks for confirmation, with the message in tv_dialog_msg; turning
        // it back on takes effect directly, with no dialog step.
        AppDriver.view(R.id.iv_note).performClick();
        driver.run(Duration.ofMillis(200));
        assertEquals("关闭后将不再收到【最新货源】的通知提醒，确认关闭吗？",
                ((TextView) AppDriver.view(R.id.tv_dialog_msg)).getText().toString());
        AppDriver.text("确定").performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("开启订阅，获得最新货源通知") != null));
        assertEquals(0, me.get("pushHuo").getAsInt());

        AppDriver.view(R.id.iv_note).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("已订阅，将接收最新货源通知") != null));
        assertEquals(1, me.get("pushHuo").getAsInt());
    }

    @Test
    public void contactHintPointsAtTheFirstOfferOnlyOnce() throws Exception {
        MyGoodsOrderActivity orders = open(driver, 0);
        TextView hint = AppDriver.text("点这里联系货主，沟通运费");
        assertNotNull(hint);
        // The SpUtils flag is still false while the hint is on screen.
        assertFalse("shown once", SpUtils.isLianXiHuoDanDialog());

        // Clicking the hint removes it; reopening the screen after finish() and a 300 ms run must
        // not show it again.
        hint.performClick();
        assertNull(AppDriver.text("点这里联系货主，沟通运费"));
        orders.finish();
        open(driver, 0);
        driver.run(Duration.ofMillis(300));
        assertNull("not again", AppDriver.text("点这里联系货主，沟通运费"));
    }

    /** Opens the screen on this page as PopupOrderSuccess does and waits for the offered goods to be listed. */
    static MyGoodsOrderActivity open(AppDriver driver, int page) throws Exception {
        // An intent needs a context to start from, so the current activity is used, or the main
        // screen is started as the driver when none is open.
        android.app.Activity from = driver.current() != null ? driver.current() : GoodsSupport.startAsDriver(driver);
        // The ITEM_POS extra picks the page the pager starts on.
        MyGoodsOrderActivity orders = (MyGoodsOrderActivity) driver.open(new Intent(from, MyGoodsOrderActivity.class)
                .putExtra("ITEM_POS", page));
        // The wait ends once the pager is on the asked page and at least one order request has
        // been served; only on page 0 does it also wait for the offered row, so callers of other
        // pages wait for their own rows.
        assertTrue("the orders are loaded", driver.runUntil(Duration.ofSeconds(3),
                () -> ((ViewPager2) orders.findViewById(R.id.vp)).getCurrentItem() == page
                        && AppDriver.served("/203/api/AndroidHuo/GetAndroidHuoOrder").size() >= 1
                        && (page != 0 || AppDriver.text(OFFERED) != null)));
        return orders;
    }

    /** The list row showing this route. */
    static View row(String route) throws Exception {
        View v = AppDriver.text(route);
        assertNotNull(route, v);
        // The loop climbs until the direct parent is a RecyclerView, so the returned view is the
        // whole item, and the row's own buttons can be found by id inside it.
        while (!(v.getParent() instanceof RecyclerView)) {
            ViewParent p = v.getParent();
            v = (View) p;
        }
        return v;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
