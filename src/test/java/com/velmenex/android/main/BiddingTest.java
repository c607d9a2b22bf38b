/*
 * Drives the bidding screens end to end under Robolectric by clicking real views. Each test then
 * checks both what the lists show and what the StubServer store's "bids" and "carLines" tables
 * hold afterwards. setUp resets the store, credits user 1001 and logs in as 13800000001, so every
 * test starts from the same seeded bid 7001. openBids walks from the main screen to the car-line
 * page. rowText reads the first row of that page, so it depends on openBids, or an equal wait,
 * having settled the list first. Asynchronous loads are awaited with driver.runUntil and a timeout
 * before anything is asserted.
 */
package com.velmenex.android.main;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.CarSourceManageActivity;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Bidding management (BidManagerActivity with its car-line page; the special-line page SplineBidFragment), opened from the home tab's
 * "更多" screen by the driver 13800000001, against the server replacement's bids.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest {
    /**
     * One driver per test: made after the store reset and closed in tearDown, so no screen opened
     * here survives into the next test.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // Credits 100 coins to user 1001 before logging in.
        AppDriver.giveCoins(1001, 100);
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Home tab → 更多 → 竞价管理; the car-line page once it shows the server's bid of this user. */
    private CarSourceBidFragment openBids() throws Exception {
        // The logged-in start leaves the main screen current; if another screen were on top this
        // cast would throw.
        PhxxbMainViewActivity main = (PhxxbMainViewActivity) driver.current();
        // The home tab is looked up by its fragment tag "tab_home"; if no fragment carries that
        // tag, getView is called on null and the helper fails here.
        main.getSupportFragmentManager().findFragmentByTag("tab_home").getView().findViewById(R.id.ll_home_more).performClick();
        UserScreens.opened(driver, NewMoreActivity.class).findViewById(R.id.tv_more_bidding_manager).performClick();
        BidManagerActivity bids = UserScreens.opened(driver, BidManagerActivity.class);
        CarSourceBidFragment car = null;
        // The activity hosts more than one fragment; the loop keeps the last CarSourceBidFragment
        // it meets, and car stays null if none is attached, failing at getView below.
        for (Fragment f : bids.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarSourceBidFragment) {
                car = (CarSourceBidFragment) f;
            }
        }
        RecyclerView list = car.getView().findViewById(R.id.rv_bid_manager);
        // Waits up to three seconds for exactly one row, the seeded bid of this user; any extra
        // bid left in the table would make this wait time out.
        assertTrue("the user's car bid", driver.runUntil(Duration.ofSeconds(3), () -> list.getChildCount() == 1));
        return car;
    }

    /**
     * Only child 0 is read, so callers must have waited for the list to hold its expected single
     * row.
     */
    private static String rowText(CarSourceBidFragment page, int id) {
        RecyclerView list = page.getView().findViewById(R.id.rv_bid_manager);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void moreOpensTheBidListAndABidRaisedInItsDetailIsStored() throws Exception {
        CarSourceBidFragment car = openBids();
        BidManagerActivity bids = (BidManagerActivity) car.getActivity();
        assertEquals("河南 郑州 金水区", rowText(car, R.id.tv_item_bid_from).trim());
        // Bid 7001 is seeded at 20 coins and the row renders it as 竞价20物流币.
        assertEquals("竞价20物流币", rowText(car, R.id.tv_item_bid_px));

        RecyclerView list = car.getView().findViewById(R.id.rv_bid_manager);
        list.getChildAt(0).findViewById(R.id.tv_item_bid_edit).performClick();
        BidDetailActivity detail = UserScreens.opened(driver, BidDetailActivity.class);
        TextView top = detail.findViewById(R.id.tv_bid_detail_top_px);
        // The route's top bid arrives asynchronously; the seed data puts it at 35.
        assertTrue("the route's top bid", driver.runUntil(Duration.ofSeconds(3), () -> "35".equals(top.getText().toString())));
        // Accepting stores one above the top bid: 35 becomes 36 on bid 7001, checked once the
        // detail screen is finishing.
        detail.findViewById(R.id.btn_bid_detail_accept).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), detail::isFinishing));
        assertEquals(36, StubServer.store().find("bids", "id", "7001").get("px").getAsInt());

        // Delivers the detail's result back to the bid list; the wait below expects the row to be
        // reloaded from the store and read 36 instead of 20.
        UserScreens.returnResult(driver, bids, detail);
        assertTrue("the list reloads", driver.runUntil(Duration.ofSeconds(3),
                () -> list.getChildCount() == 1 && "竞价36物流币".equals(rowText(car, R.id.tv_item_bid_px))));
    }

    @Test
    public void aBidDeletedAfterLoadingMoreReloadsTheListFromItsFirstPage() throws Exception {
        // twelve car bids: a page of ten, then two more once the list is scrolled to its end
        for (int id = 7101; id <= 7111; id++) {
            // Each copy is a deep copy of bid 7001 with only its id changed, so every new row
            // keeps the same owner and kind as the original.
            JsonObject b = StubServer.store().find("bids", "id", "7001").deepCopy();
            b.addProperty("id", String.valueOf(id));
            StubServer.store().table("bids").add(b);
        }
        PhxxbMainViewActivity main = (PhxxbMainViewActivity) driver.current();
        main.getSupportFragmentManager().findFragmentByTag("tab_home").getView().findViewById(R.id.ll_home_more).performClick();
        UserScreens.opened(driver, NewMoreActivity.class).findViewById(R.id.tv_more_bidding_manager).performClick();
        RecyclerView list = UserScreens.opened(driver, BidManagerActivity.class).findViewById(R.id.rv_bid_manager);
        // The adapter's item count is checked, not the child count, because a RecyclerView lays
        // out only the rows that fit on screen.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10));
        // Scrolls to the tenth and last loaded row and lets layout run, then reports an idle
        // scroll state by hand so the list's load-more check sees it stopped at its end.
        list.scrollToPosition(9);
        driver.run(Duration.ofMillis(200));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 12));

        // The table size is captured before the delete so the wait below can look for exactly one
        // fewer.
        int bids = StubServer.store().table("bids").size();
        list.getChildAt(0).findViewById(R.id.tv_item_bid_delete).performClick();
        assertTrue("deleted", driver.runUntil(Duration.ofSeconds(3), () -> StubServer.store().table("bids").size() == bids - 1));
        // After the delete the list loads its first page again, so the count becomes ten, not the
        // eleven that removing one row from twelve would give.
        assertTrue("the first page again", driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 10));
    }

    @Test
    public void specialLineBidPageListsTheUsersLineBidsAndRaisesOne() throws Exception {
        // A bid of kind "spe" priced at 15, copied from 7001 under the new id 6101.
        JsonObject spe = StubServer.store().find("bids", "id", "7001").deepCopy();
        spe.addProperty("id", "6101");
        spe.addProperty("kind", "spe");
        spe.addProperty("px", 15);
        StubServer.store().table("bids").add(spe);
        // nothing in the app hosts this page: the test puts it on the main screen
        SplineBidFragment page = new SplineBidFragment();
        ((PhxxbMainViewActivity) driver.current()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.rv_bid_manager);
        // Expects one row, the 6101 bid, although car bid 7001 sits in the same table.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getChildCount() == 1));
        assertEquals("竞价15物流币", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_bid_px)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_item_bid_edit).performClick();
        BidDetailActivity detail = UserScreens.opened(driver, BidDetailActivity.class);
        assertEquals("专线线路竞价", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        TextView px = detail.findViewById(R.id.et_bid_detail_px);
        // Here the editable price field is awaited rather than the top bid; it is prefilled with
        // 16, one above the bid's own 15.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "16".equals(px.getText().toString())));
        detail.findViewById(R.id.btn_bid_detail_accept).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), detail::isFinishing));
        // Reads px from the object added to the table above rather than looking the bid up again.
        assertEquals(16, spe.get("px").getAsInt());
    }

    @Test
    public void pauseAndDeleteChangeTheServersBidAndACarLineIsBidAnew() throws Exception {
        CarSourceBidFragment car = openBids();
        JsonObject bid = StubServer.store().find("bids", "id", "7001");
        RecyclerView list = car.getView().findViewById(R.id.rv_bid_manager);

        // Tapping the start toggle of a running bid pauses it: the stored state becomes 2 and the
        // toggle then offers 开始竞价.
        list.getChildAt(0).findViewById(R.id.cb_item_bid_start).performClick();
        assertTrue("paused", driver.runUntil(Duration.ofSeconds(3), () -> bid.get("state").getAsInt() == 2));
        assertEquals("开始竞价", rowText(car, R.id.cb_item_bid_start));

        list.getChildAt(0).findViewById(R.id.tv_item_bid_delete).performClick();
        // Deleting the only bid empties the list and removes 7001 from the store; the page then
        // shows its empty-list text.
        assertTrue("deleted", driver.runUntil(Duration.ofSeconds(3), () -> list.getChildCount() == 0));
        assertNull(StubServer.store().find("bids", "id", "7001"));
        assertTrue(AppDriver.visibleText().contains("没有竞价的车源数据"));

        // "去竞价" opens the car-source list, whose bid on the user's (priority) line 5001 makes a new bid there
        JsonObject line = StubServer.store().find("carLines", "chelineId", "5001");
        // The values are written as strings; after the new bid is placed the same field is read
        // back as "3".
        line.addProperty("state", "1");
        line.addProperty("isYouxian", "1");
        // On the empty page this button leads to the car-source list.
        car.getView().findViewById(R.id.btn_reload).performClick();
        CarSourceManageActivity manage = UserScreens.opened(driver, CarSourceManageActivity.class);
        RecyclerView lines = manage.findViewById(R.id.car_source_manage_recylerview);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> lines.getChildCount() == 1));
        lines.getChildAt(0).findViewById(R.id.btn_bidding).performClick();
        BidDetailActivity detail = UserScreens.opened(driver, BidDetailActivity.class);
        TextView advice = detail.findViewById(R.id.et_bid_detail_px);
        // The suggested price shows 36 here too.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "36".equals(advice.getText().toString())));
        detail.findViewById(R.id.btn_bid_detail_accept).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), detail::isFinishing));
        // The new bid is stored under the line's id 5001, not under a fresh bid id.
        assertEquals(36, StubServer.store().find("bids", "id", "5001").get("px").getAsInt());
        assertEquals("3", line.get("state").getAsString());
    }
}
