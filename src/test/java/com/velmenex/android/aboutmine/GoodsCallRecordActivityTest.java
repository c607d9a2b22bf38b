/*
 * Drives the goods call-log screen under Robolectric against a stub server that freshServer resets
 * before each test. Tests seed extra call records into the server's store, open the screen through
 * open(), which signs in as the driver first, and wait on the driver's clock until a route text
 * appears before touching any row. row() climbs from a route's text view to the row view so clicks
 * land on the whole item. Assertions read what the screen shows, the server's store tables, and
 * the requests the server logged as served.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodSourceDetailNewActivity;
import com.velmenex.android.aboutgood.GoodsSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The call log of goods: what the server keeps of the driver's calls, listed latest first, opening a goods and
 * taking it as an order from its row; shipped goods stay listed but closed; a failed load is retried by a pull.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCallRecordActivityTest {
    /**
     * Route of the goods the seed already records as called; tests wait for this text to know the
     * first load has finished.
     */
    private static final String CALLED = "洛阳 西工区 → 武汉 江岸区";   // goods 5003, called in the seed
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The server is reset before the driver is built, so each test starts from the seed plus
        // whatever it adds with called().
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void calledGoodsAreListedLatestCallFirst() throws Exception {
        // Added before the screen opens so the first load includes it; its time is later than the
        // seeded call, which puts goods 5002 in row 0.
        called(5002, "2024-05-20 11:00:00");
        GoodsCallRecordActivity log = open();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(CALLED) != null));
        RecyclerView list = log.findViewById(R.id.rl);
        // Two items, the seeded call plus the one added above, and the bottom message reports the
        // same count.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("郑州 管城回族区 → 上海 浦东新区", text(list.getChildAt(0), R.id.tv_address));
        assertEquals("最近联系时间 2024-05-20 11:00:00", text(list.getChildAt(0), R.id.tv_time));
        assertEquals(CALLED, text(list.getChildAt(1), R.id.tv_address));
        assertEquals("仅展示最近联系过的 2 条货源", text(log, R.id.tv_bottom_msg));
    }

    @Test
    public void recordOpensItsGoodsDetail() throws Exception {
        open();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(CALLED) != null));

        // Clicking the row itself, not a button inside it, is what opens the goods.
        row(CALLED).performClick();

        // The destination field is checked so the test knows goods 5003 opened, not just some
        // detail screen.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodSourceDetailNewActivity
                && "湖北 武汉 江岸区".equals(text(driver.current(), R.id.tv_to))));
    }

    @Test
    public void goodsIsTakenAsAnOrderFromItsRecord() throws Exception {
        called(5001, "2024-05-20 11:00:00");
        open();
        String route = "郑州 金水区 → 北京 朝阳区";
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(route) != null));

        // The take button inside the row, found from the row rather than the screen, so the click
        // belongs to goods 5001.
        row(route).findViewById(R.id.tv_jiedan).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.view(R.id.et_money) != null));
        // No TakeOrders request yet: the button only opened the price entry, and the order is sent
        // once the price is confirmed with tv_ok.
        assertTrue("taken without asking again", AppDriver.served("/203/api/Carrier/TakeOrders").isEmpty());
        ((EditText) AppDriver.view(R.id.et_money)).setText("4600");
        AppDriver.view(R.id.tv_ok).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("接单成功") != null));
        // The order is read back from the server store by goodsId to check the carrier and price
        // the app sent.
        JsonObject order = StubServer.store().find("orders", "goodsId", 5001);
        assertEquals(GoodsSupport.DRIVER_ID, order.get("carrierId").getAsInt());
        assertEquals("4600", order.get("price").getAsString());
        // Two GetHuoCallLog requests: the first load and the reload after the order is taken.
        assertEquals("the log is loaded again", 2, AppDriver.served("/203/api/HuoList/GetHuoCallLog").size());
    }

    @Test
    public void shippedGoodsStayListedButCannotBeOpenedOrTaken() throws Exception {
        called(5007, "2024-05-20 11:00:00");
        open();
        String shipped = "郑州 金水区 → 西安 未央区";
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(shipped) != null));
        View row = row(shipped);

        // The dimmed row shows as half alpha on its container; the tolerance allows for float
        // rounding.
        assertEquals(0.5f, row.findViewById(R.id.ll_all).getAlpha(), 0.001f);
        assertTrue(row.findViewById(R.id.iv_fachu).isShown());
        assertFalse(row.findViewById(R.id.tv_jiedan).isShown());
        row.performClick();
        // Runs the driver for half a second so any request or screen start the click caused would
        // already have happened before the checks.
        driver.run(Duration.ofMillis(500));
        assertTrue("nothing is checked or opened", AppDriver.served("/203/api/GoodsVerification/HuoyuanCheck").isEmpty());
        // Still on the log screen, so the click started no other activity.
        assertTrue(driver.current() instanceof GoodsCallRecordActivity);
    }

    @Test
    public void failedLoadSaysSoAndAPullLoadsAgain() throws Exception {
        // Signing in happens while the server is up; only afterwards is it stopped, so just the
        // log screen's load fails.
        GoodsSupport.startAsDriver(driver);
        StubServer.stop();
        // Opened directly instead of through open(), which would sign in again against the stopped
        // server.
        GoodsCallRecordActivity log = (GoodsCallRecordActivity) driver.open(new Intent(driver.current(), GoodsCallRecordActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("网络异常，请刷新重试") != null));
        // No rows are shown after the failed load.
        assertNull(AppDriver.text(CALLED));

        // The server is back before the pull, so the reload the swipe starts can succeed.
        AppDriver.freshServer();
        pullDown(log.findViewById(R.id.srl));

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text(CALLED) != null));
        assertNull(AppDriver.text("网络异常，请刷新重试"));
    }

    /**
     * Signs in as the driver, then starts the log screen from the current screen and returns the
     * started activity.
     */
    private GoodsCallRecordActivity open() throws Exception {
        GoodsSupport.startAsDriver(driver);
        return (GoodsCallRecordActivity) driver.open(new Intent(driver.current(), GoodsCallRecordActivity.class));
    }

    /** A call of the driver's about this goods, as the server keeps it. */
    private static void called(int goodsId, String time) {
        // Builds a call record in the field names the server store uses; the id is the next free
        // value of the callRecords id column.
        JsonObject c = new JsonObject();
        c.addProperty("id", StubServer.store().nextId("callRecords", "id"));
        c.addProperty("resourceType", 1);
        c.addProperty("resourceID", goodsId);
        // goodsId must name a goods already in the store, since its cust_id is copied into the
        // record.
        c.addProperty("custID", StubServer.store().find("goods", "goodsId", goodsId).get("cust_id").getAsInt());
        // The signed-in driver's id ties the record to this driver's log.
        c.addProperty("interviewee", GoodsSupport.DRIVER_ID);
        c.addProperty("phone", "13900000001");
        c.addProperty("time", time);
        StubServer.store().table("callRecords").add(c);
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View layout) {
        // All four events share one down time, and their event times step 50 ms apart from it.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = 10;
        // End point is half the layout's height below the start; for an 800 px tall layout the
        // finger goes from y 10 to y 410.
        float to = y + layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A short 40 px move comes first, then the long move to the end point, and the up event
        // releases there.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static View row(String route) throws Exception {
        View v = AppDriver.text(route);
        assertNotNull(route, v);
        // Climbs parents until the next parent is the RecyclerView, leaving v as the row item
        // view.
        while (!(v.getParent() instanceof RecyclerView)) {
            ViewParent p = v.getParent();
            v = (View) p;
        }
        return v;
    }

    private static String text(Object in, int id) {
        // Takes either a View or an Activity, since each has its own findViewById; the found view
        // must be a TextView.
        View v = in instanceof View ? ((View) in).findViewById(id) : ((android.app.Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
