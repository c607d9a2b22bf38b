/*
 * Tests the enterprise library screen, a ViewPager whose ordinary and quality tabs list companies
 * from the stub server's library table. One test taps an ordinary company and checks the dial
 * intent and the dataRecords request. Another taps a quality company and expects the members-only
 * notice, with nothing dialled. The third seeds twenty companies and makes load-more fail by
 * pointing the server property at a closed port. It then checks that the next pull asks for the
 * failed page again and that a pull-down refresh replaces the rows. Lists are identified by their
 * first row's name, and gestures are sent as raw touch events to each list's parent layout.
 */
package com.velmenex.android.ui;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.httpfactory.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The enterprise library (PublishGoodLibraryActivity), opened as the "more" page opens it: the ordinary tab lists
 * the server's companies, a tapped one gives its phone, which is recorded and dialled; the quality tab lists its
 * own companies and keeps them from a non-member.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodLibraryActivityTest {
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
    public void tappedCompanyIsCalledAndRecorded() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        PublishGoodLibraryActivity screen = UserScreens.open(driver, new Intent(), PublishGoodLibraryActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("石家庄通达物流有限公司") != null));

        // The call permission is granted just before the tap, so the dial path runs without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        UserScreens.clickRow(driver, list(screen, 0), "石家庄通达物流有限公司");

        // startedElsewhere collects intents aimed outside the app; its first entry's tel URI
        // carries the tapped company's phone.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        assertEquals("tel:13900000002", driver.startedElsewhere().get(0).getDataString());
        // The record request's type, resource type and phone are matched as substrings of the
        // logged request line.
        assertTrue(AppDriver.served("/addData.ashx").stream().anyMatch(line -> line.contains("type=dataRecords")
                && line.contains("resourceType=4") && line.contains("phone=13900000002")));
    }

    @Test
    public void qualityTabIsForMembersOnly() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        PublishGoodLibraryActivity screen = UserScreens.open(driver, new Intent(), PublishGoodLibraryActivity.class);
        screen.findViewById(R.id.rb_publish_library_good).performClick();
        // Tapping the quality radio button moves the pager to page 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.fl_publish_library_fragment)).getCurrentItem());
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("洛阳宏达物流有限公司") != null));

        UserScreens.clickRow(driver, list(screen, 1), "洛阳宏达物流有限公司");

        // For this account the tap shows the members-only notice and starts no outside intent.
        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> AppDriver.text("优质企业库仅对物信通会员开放") != null));
        assertTrue(driver.startedElsewhere().isEmpty());
    }

    @Test
    public void aFailedLoadMoreAsksForItsPageAgainAndARefreshReplacesTheRows() throws Exception {
        // With ten extra companies of each kind, the ordinary list holds twelve and the quality
        // list eleven, so each needs a second page after a first page of ten.
        for (int i = 1; i <= 10; i++) {
            company("普通物流" + i, "putong");
            company("优质物流" + i, "youzhi");
        }
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        PublishGoodLibraryActivity screen = UserScreens.open(driver, new Intent(), PublishGoodLibraryActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("石家庄通达物流有限公司") != null));
        RecyclerView ordinary = list(screen, 0);
        // The first page stops at ten rows.
        assertEquals(10, ordinary.getAdapter().getItemCount());

        // The failed load-more leaves ten rows; the next pull must ask for the same second page,
        // bringing the count to 12.
        loadMoreWhileOffline(ordinary);
        pullUpAtTheEnd(ordinary);
        assertTrue("the failed page comes now", driver.runUntil(Duration.ofSeconds(2),
                () -> ordinary.getAdapter().getItemCount() == 12));

        // A second failure is followed by a pull-down. The refresh must reload page one rather
        // than append, so the count falls back to 10.
        loadMoreWhileOffline(ordinary);
        pullDownAtTheTop(ordinary);
        // Waiting for the count to leave 12 and then checking that it is 10 separates a replaced
        // list from one that never changed.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> ordinary.getAdapter().getItemCount() != 12));
        assertEquals("the refresh replaces the rows", 10, ordinary.getAdapter().getItemCount());

        screen.findViewById(R.id.rb_publish_library_good).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("洛阳宏达物流有限公司") != null));
        RecyclerView quality = list(screen, 1);
        // On the quality list a failed second page is retried by the next pull, adding the
        // eleventh row.
        loadMoreWhileOffline(quality);
        pullUpAtTheEnd(quality);
        assertTrue("the failed page comes now", driver.runUntil(Duration.ofSeconds(2),
                () -> quality.getAdapter().getItemCount() == 11));
    }

    /** A company of the library, as the server keeps it. */
    private static void company(String name, String kind) {
        JsonObject c = new JsonObject();
        // The id is taken from the library table's id column through nextId.
        c.addProperty("id", StubServer.store().nextId("library", "id"));
        // kind is "putong" for the ordinary-tab companies and "youzhi" for the quality-tab ones,
        // as the seeding loop uses them.
        c.addProperty("kind", kind);
        c.addProperty("mingcheng", name);
        c.addProperty("sheng", "河南省");
        c.addProperty("shi", "郑州市");
        c.addProperty("xian", "金水区");
        c.addProperty("dizhi", "花园路1号");
        c.addProperty("lat", "34.80");
        c.addProperty("lng", "113.66");
        c.addProperty("lianxiren", "李经理");
        c.addProperty("shouji", "13900000009");
        StubServer.store().table("library").add(c);
    }

    /** Pulls the list up at its end while the server cannot be reached, and lets the failure land. */
    private void loadMoreWhileOffline(RecyclerView rows) throws Exception {
        // The real address is saved so the finally block can restore it even if the pull throws.
        String server = System.getProperty(ServerSetting.PROPERTY);
        int before = rows.getAdapter().getItemCount();
        // Binding port 0 picks a free port, and closing the socket at once leaves a port that
        // refuses connections, so the next requests fail quickly.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            pullUpAtTheEnd(rows);
            // A second of looper time lets the connection failure reach the list.
            driver.run(Duration.ofSeconds(1));
        } finally {
            // Without this restore, later requests in the same test would not reach the stub
            // server.
            System.setProperty(ServerSetting.PROPERTY, server);
        }
        // A failed page must add no rows.
        assertEquals(before, rows.getAdapter().getItemCount());
    }

    /** Scrolls the list to its last row and pulls it up there, as a finger does. */
    private void pullUpAtTheEnd(RecyclerView rows) throws Exception {
        // Scrolling to the last row first puts the list at its end, where a pull-up asks for more.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        driver.run(Duration.ofMillis(100));
        // Touches are dispatched to the list's parent layout, not to the RecyclerView itself.
        View layout = (View) rows.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        // Example: in an 800-pixel-tall layout the finger goes down at 790, moves to 750, then to
        // 790 - 400 = 390, an upward pull of 400 pixels.
        float to = y - layout.getHeight() / 2f;
        // All events share the down time t, and their event times step by 50 ms, so they form one
        // continuous drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Scrolls the list to its first row and pulls it down there, as a finger does. */
    private void pullDownAtTheTop(RecyclerView rows) throws Exception {
        rows.scrollToPosition(0);
        driver.run(Duration.ofMillis(100));
        View layout = (View) rows.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = 10;
        // Example: in an 800-pixel-tall layout the finger goes down at 10, moves to 50, then to 10
        // + 400 = 410.
        float to = y + layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static RecyclerView list(PublishGoodLibraryActivity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.fl_publish_library_fragment);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pager children are matched by their content rather than their position.
            RecyclerView rows = pager.getChildAt(i).findViewById(R.id.rl);
            if (rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0) {
                TextView first = rows.getChildAt(0) == null ? null
                        : rows.getChildAt(0).findViewById(R.id.tv_library_company_name);
                // The quality tab's seeded first row starts with "洛阳". A list whose first name
                // does not start with it is taken as page 0, and one whose first name does is
                // taken as page 1.
                if (first != null && (page == 0) == !first.getText().toString().startsWith("洛阳")) {
                    return rows;
                }
            }
        }
        // Lists that are empty or not yet laid out cannot be matched, so a call made before
        // loading ends here.
        throw new AssertionError("no list of page " + page);
    }
}
