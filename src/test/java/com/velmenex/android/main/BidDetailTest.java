/*
 * Opens BidDetailActivity with the extras a car-line bid carries and waits for the route's top bid
 * of 35 from the server. With enough coins, the suggested and prefilled bid is one above the top
 * bid. Accepting it finishes the screen with RESULT_OK, sends updateCarLine with that price and
 * stores it on the bid record. With zero coins, a toast refuses the bid and no request is sent.
 */
package com.velmenex.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.UserScreens;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bidding on a car line (BidDetailActivity), opened with the extras the car source list's "bid" builds
 * (CarSourceManagePresenter.doBid), against the server replacement's bids.
 */
@RunWith(RobolectricTestRunner.class)
public class BidDetailTest {
    /**
     * Built fresh in setUp and closed in tearDown.
     */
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

    private BidDetailActivity open(int coins) throws Exception {
        AppDriver.giveCoins(1001, coins);
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        Bundle bundle = new Bundle();
        bundle.putInt("bid_type", 0);
        bundle.putString("from_area", "1512");
        bundle.putString("to_area", "102");
        bundle.putString("line_id", "7001");
        BidDetailActivity bid = UserScreens.open(driver, new Intent().putExtras(bundle), BidDetailActivity.class);
        assertTrue("the route's top bid", driver.runUntil(Duration.ofSeconds(3),
                () -> "35".equals(text(bid, R.id.tv_bid_detail_top_px))));
        return bid;
    }

    private static String text(BidDetailActivity bid, int id) {
        return ((TextView) bid.findViewById(id)).getText().toString();
    }

    @Test
    public void bidOneAboveTheTopBidRaisesTheLine() throws Exception {
        BidDetailActivity bid = open(100);
        assertEquals("车源线路竞价", text(bid, R.id.tv_title));
        // The suggestion is the top bid plus one, 35 + 1 = 36, and the price field starts with
        // that value.
        assertEquals("36", text(bid, R.id.tv_bid_detail_advice_px));
        assertEquals("36", text(bid, R.id.et_bid_detail_px));

        bid.findViewById(R.id.btn_bid_detail_accept).performClick();

        // Accepting finishes the activity with RESULT_OK. The last request to contendManager.ashx
        // must carry type=updateCarLine and px=36.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), bid::isFinishing));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(bid).getResultCode());
        List<String> sent = AppDriver.served("/contendManager.ashx");
        assertTrue(sent.get(sent.size() - 1), sent.get(sent.size() - 1).contains("type=updateCarLine")
                && sent.get(sent.size() - 1).contains("px=36"));
        // Bid record 7001 on the server now holds px 36.
        assertEquals(36, StubServer.store().find("bids", "id", "7001").get("px").getAsInt());
    }

    @Test
    public void bidAboveTheUsersCoinsIsRefused() throws Exception {
        // With 0 coins, the prefilled bid of 36 is more than the user has, so the screen shows the
        // toast and sends no request to contendManager.ashx.
        BidDetailActivity bid = open(0);
        bid.findViewById(R.id.btn_bid_detail_accept).performClick();
        driver.run(Duration.ofMillis(300));
        assertEquals("您没有足够的物流币", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.served("/contendManager.ashx").isEmpty());
    }
}
