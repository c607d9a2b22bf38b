/*
 * Checks the paging of the taken-orders list. sixTakenOrders sets the page size to five and adds
 * six taken orders to the store, MyGoodsOrderActivityTest.open shows page 1, takenRows finds that
 * list's RecyclerView, and pullUpAtTheEnd drags it up to ask for more. Counting the state=1
 * requests in served() shows whether a next page was asked for.
 */
package com.velmenex.android.newgoodsorder;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodsSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static com.velmenex.android.newgoodsorder.MyGoodsOrderActivityTest.TAKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rule the order lists rest on: a page that came back full (more than four rows) may be followed by the
 * next one when the list is pulled up at its end; a shorter page ends the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsOrderRulesTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void takenOrdersComePageByPageWhilePagesAreFull() throws Exception {
        sixTakenOrders();
        MyGoodsOrderActivity orders = MyGoodsOrderActivityTest.open(driver, 1);
        RecyclerView rows = takenRows();
        // Six added orders plus seeded order 8002 make seven taken orders, so the first page comes
        // back full with five.
        assertEquals(5, rows.getAdapter().getItemCount());

        pullUpAtTheEnd(rows);
        // 7 = 5 + 2: the second page holds the remaining two, and two state=1 requests have been
        // made.
        assertTrue("the next page is added", driver.runUntil(Duration.ofSeconds(2), () -> rows.getAdapter().getItemCount() == 7));
        assertEquals(2, AppDriver.served("/203/api/AndroidHuo/GetAndroidHuoOrder").stream()
                .filter(line -> line.contains("state=1")).count());

        // The second page had two rows, fewer than five, so a further pull-up must not request
        // anything: the count stays at 7 rows and 2 requests.
        pullUpAtTheEnd(rows);
        driver.run(Duration.ofMillis(500));
        assertEquals("a short page ended the list", 7, rows.getAdapter().getItemCount());
        assertEquals(2, AppDriver.served("/203/api/AndroidHuo/GetAndroidHuoOrder").stream()
                .filter(line -> line.contains("state=1")).count());
        assertTrue(orders.findViewById(R.id.vp).isShown());
    }

    @Test
    public void aFailedNextPageKeepsTheListAndIsAskedForAgain() throws Exception {
        sixTakenOrders();
        MyGoodsOrderActivityTest.open(driver, 1);
        RecyclerView rows = takenRows();
        assertEquals(5, rows.getAdapter().getItemCount());

        // With the server stopped the next-page request fails; the five loaded rows stay and no
        // network-error text is shown over them.
        StubServer.stop();
        pullUpAtTheEnd(rows);
        driver.run(Duration.ofSeconds(1));
        assertEquals("the loaded orders stay", 5, rows.getAdapter().getItemCount());
        assertNull(AppDriver.text("网络异常，请刷新重试"));

        // freshServer resets the store, so the six orders are added again to get back the same
        // seven; reaching 7 rows shows the failed page 2 was asked for again rather than skipped.
        AppDriver.freshServer();
        sixTakenOrders();
        pullUpAtTheEnd(rows);
        assertTrue("page 2 is asked for again", driver.runUntil(Duration.ofSeconds(2), () -> rows.getAdapter().getItemCount() == 7));
    }

    /** Six taken orders of the driver, in pages of five. */
    private static void sixTakenOrders() {
        StubServer.store().settings().addProperty("pageSize", 5);
        // Ids start at 8200 and are incremented before the time is built, so the hour digit runs
        // from 1 to 6 and each order has its own time.
        int id = 8200;
        for (int goods : new int[]{5001, 5002, 5004, 5005, 5006, 5009}) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id++);
            o.addProperty("goodsId", goods);
            o.addProperty("carrierId", GoodsSupport.DRIVER_ID);
            o.addProperty("state", 1);
            o.addProperty("price", "3000");
            o.addProperty("time", "2024-05-18 0" + (id - 8200) + ":00:00");
            StubServer.store().table("orders").add(o);
        }
    }

    /** The taken orders' list, once its first page shows. */
    private RecyclerView takenRows() throws Exception {
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(TAKEN) != null));
        View v = AppDriver.text(TAKEN);
        // Climbing stops only at a RecyclerView whose parent is the SmartRefreshLayout, which is
        // the list that the pull-up gesture acts on, and not any other RecyclerView further up.
        while (!(v instanceof RecyclerView && v.getParent() instanceof SmartRefreshLayout)) {
            v = (View) v.getParent();
        }
        return (RecyclerView) v;
    }

    /** Scrolls the list to its last row and pulls it up there, as a finger does. */
    private void pullUpAtTheEnd(RecyclerView rows) throws Exception {
        // The 100 ms run after scrolling lets the list lay out its last row before the drag.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        driver.run(Duration.ofMillis(100));
        View layout = (View) rows.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag starts 10 px above the layout's bottom and ends half the layout's height
        // higher: for a height of 800, y is 790 and to is 390.
        float y = layout.getHeight() - 10;
        float to = y - layout.getHeight() / 2f;
        // Down, two moves and up, 50 ms apart, all share the down time t so they form one gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
    }
}
