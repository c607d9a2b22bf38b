/*
 * Runs the goods order tabs against the stub server. Each test seeds order rows in the server's
 * store, logs the seeded driver in and lays a GoodsFragment over the main activity. It then taps
 * through rows, dialogs and detail screens, checking both what the lists show and the ddState,
 * price or reason the server's order record ends with. The helpers read the main and tabs fields
 * that openTabs sets, so openTabs must run before select, list, rows or printedGoodsId. Tabs are
 * addressed by pager index 0 to 3, which list maps to the new, grabbed, carried and thrown
 * fragments.
 */
package com.velmenex.android.fragment.goods;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodsSupport;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.blueToothPrint.PrintInCityOrderActivity;
import com.velmenex.android.fragment.goods.detail.GoodsOrdeDetailActivity;
import com.velmenex.android.fragment.goods.detail.GoodsOrderDoneDetailActivity;
import com.velmenex.android.fragment.goods.fragment.DoneGoodsFragment;
import com.velmenex.android.fragment.goods.fragment.NewsGoodsFragment;
import com.velmenex.android.fragment.goods.fragment.RobGoodsFragment;
import com.velmenex.android.fragment.goods.fragment.ThrowGoodsFragment;
import com.velmenex.android.fragment.main.GoodsFragment;
import com.velmenex.android.view.PullToOperateRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.velmenex.android.fragment.goods.GoodsOrdeDetailActivityTest.dingDan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods order tabs (GoodsFragment, which nothing in the app opens yet; here laid on the main screen): the new
 * orders offered to the seeded driver, a grab with a quote that moves the order to the grabbed tab, a throw that
 * moves it to the thrown tab, a confirmed deal in the carried tab with its arrival and print, and the consignee's
 * rating shown on a carried order.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTabsTest {
    /**
     * Built after the server is made fresh and closed in tearDown; the tests use it to let the app
     * run for a time or until a condition holds, and to read the current activity.
     */
    private AppDriver driver;
    /**
     * The activity that openTabs returns; it hosts the tab fragment, and its shadow records the
     * activities started from the rows.
     */
    private BaseActivity main;
    /**
     * The tab fragment under test; the restore test replaces it with a new instance built from the
     * old one's saved state.
     */
    private GoodsFragment tabs;

    @Before
    public void setUp() throws Exception {
        // The server is reset before the driver is built, and each test adds its own rows to the
        // store only after this.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void aGrabbedOrderMovesToTheGrabbedTabAndWhenThrownToTheThrownTab() throws Exception {
        // Only a member gets the quote dialog on a new order; the test without this call sees a
        // prompt instead.
        AppDriver.makeMember(GoodsSupport.DRIVER_ID);
        openTabs();
        // The seeded data offers two new orders, and the first row's from place is expected to
        // contain Zhengzhou.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(0).size() == 2));
        assertTrue(rows(0).get(0), rows(0).get(0).contains("郑州"));

        list(0).getChildAt(0).performClick();
        // A short run lets the tap's dialog appear before its quote field is looked up.
        driver.run(Duration.ofMillis(200));
        ((EditText) AppDriver.view(R.id.et_dialog_order_offer)).setText("3500");
        AppDriver.view(R.id.btn_dialog_offer_sure).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.view(R.id.btn_dialog_show_order_detail) != null));
        // The quote typed into the dialog becomes the price on the server's order record for goods
        // 5010.
        assertEquals("3500", dingDan(5010).get("price").getAsString());

        // Index 1 is the grabbed tab, and the order just grabbed is expected there as its only
        // row.
        select(1);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(1).size() == 1));
        // The dialog left open after the grab offers the button that opens the grabbed order's
        // detail screen.
        AppDriver.view(R.id.btn_dialog_show_order_detail).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodsOrdeDetailActivity));
        GoodsOrdeDetailActivity detail = (GoodsOrdeDetailActivity) driver.current();
        assertEquals("王经理", ((TextView) detail.findViewById(R.id.tv_order_detail_contact)).getText().toString());

        // Throwing needs a second tap on the dialog's confirm button before anything reaches the
        // server.
        detail.findViewById(R.id.btn_throw_order).performClick();
        driver.run(Duration.ofMillis(200));
        AppDriver.view(R.id.btn_dialog_throw_sure).performClick();
        // Once thrown, the server's order for goods 5010 is back at ddState "0".
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "0".equals(dingDan(5010).get("ddState").getAsString())));

        // The grabbed tab must refresh on its own after the throw, without a tap on it.
        assertTrue("the grabbed tab empties", driver.runUntil(Duration.ofSeconds(3), () -> rows(1).isEmpty()));
        select(3);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(3).size() == 1));
        // The thrown tab lists the order, and the record keeps reason 1 from the throw dialog.
        assertEquals(1, dingDan(5010).get("reason").getAsInt());
    }

    @Test
    public void aDealConfirmedWithTheTradeCodeIsCarriedArrivesAndIsHandedToThePrinter() throws Exception {
        // Seeds an order already grabbed by the driver, at ddState "1" with a price and an order
        // number, so the test starts on the grabbed tab.
        JsonObject grabbed = new JsonObject();
        grabbed.addProperty("id", 1);
        grabbed.addProperty("goodsId", 5010);
        grabbed.addProperty("carrierId", GoodsSupport.DRIVER_ID);
        grabbed.addProperty("ddState", "1");
        grabbed.addProperty("price", "3600");
        grabbed.addProperty("ddNumber", "DD50101001");
        StubServer.store().table("dingDan").add(grabbed);
        AppDriver.makeMember(GoodsSupport.DRIVER_ID);
        openTabs();

        select(1);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(1).size() == 1));
        list(1).getChildAt(0).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodsOrdeDetailActivity));
        GoodsOrdeDetailActivity detail = (GoodsOrdeDetailActivity) driver.current();
        // Confirming asks for a trade code in a dialog before the deal is sent.
        detail.findViewById(R.id.btn_confirm_order).performClick();
        driver.run(Duration.ofMillis(200));
        ((EditText) AppDriver.view(R.id.et_dialog_code)).setText("6688");
        // With the code 6688 typed in, the confirm closes the detail screen and the server moves
        // the order to ddState "2".
        AppDriver.view(R.id.btn_dialog_confirm_code).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), detail::isFinishing));
        assertEquals("2", dingDan(5010).get("ddState").getAsString());

        // The confirmed order leaves the grabbed tab and appears on index 2, the carried tab.
        assertTrue("the grabbed tab empties", driver.runUntil(Duration.ofSeconds(3), () -> rows(1).isEmpty()));
        select(2);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(2).size() == 1));
        list(2).getChildAt(0).findViewById(R.id.tv_goods_order_print).performClick();
        // getNextStartedActivity pops started intents in order, so the loop skips others until it
        // reaches the print screen.
        Intent print = shadowOf(main).getNextStartedActivity();
        while (print != null && !PrintInCityOrderActivity.class.getName().equals(print.getComponent().getClassName())) {
            print = shadowOf(main).getNextStartedActivity();
        }
        // The print screen receives the order's goods as a serialized GoodsSource under the
        // "Goods" extra.
        assertEquals(5010, ((GoodsSource) print.getSerializableExtra("Goods")).getGoodsId());

        list(2).getChildAt(0).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodsOrderDoneDetailActivity));
        GoodsOrderDoneDetailActivity carried = (GoodsOrderDoneDetailActivity) driver.current();
        // The carried detail screen shows the ddNumber seeded above.
        assertEquals("DD50101001", ((TextView) carried.findViewById(R.id.tv_order_num)).getText().toString());
        carried.findViewById(R.id.btn_goods_over).performClick();
        // Marking the goods as arrived moves the server's order to ddState "3".
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "3".equals(dingDan(5010).get("ddState").getAsString())));
    }

    @Test
    public void aCarriedOrderWhoseShipperHasNoMobileStillCallsItsConsignee() throws Exception {
        // Blanks the shipper's phone and sets the consignee's, so the only number the call can
        // carry is the consignee's.
        JsonObject goods = StubServer.store().find("goods", "goodsId", 5010);
        goods.addProperty("huo_phone", "");
        goods.addProperty("daoHuo_phone", "13700000002");
        JsonObject deal = new JsonObject();
        deal.addProperty("goodsId", 5010);
        deal.addProperty("carrierId", GoodsSupport.DRIVER_ID);
        // ddState "2" puts the order straight on the carried tab.
        deal.addProperty("ddState", "2");
        StubServer.store().table("dingDan").add(deal);
        openTabs();

        select(2);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(2).size() == 1));
        list(2).getChildAt(0).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodsOrderDoneDetailActivity));
        // CALL_PHONE is granted just before the tap so the tap can place the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        driver.current().findViewById(R.id.iv_call).performClick();
        driver.run(Duration.ofMillis(300));
        assertTrue("a call is placed", !driver.startedElsewhere().isEmpty());
        // The last intent started outside the app is taken as the call, and its data must be the
        // consignee's number.
        Intent call = driver.startedElsewhere().get(driver.startedElsewhere().size() - 1);
        assertEquals("tel:13700000002", call.getDataString());
    }

    @Test
    public void theFirstCarriedOrderPrintsItselfAfterTheNextPageWasLoaded() throws Exception {
        // Two carried orders, with the server's page size set to 1, make the carried tab get one
        // order per page.
        for (int goodsId : new int[]{5010, 5003}) {
            JsonObject deal = new JsonObject();
            deal.addProperty("goodsId", goodsId);
            deal.addProperty("carrierId", GoodsSupport.DRIVER_ID);
            deal.addProperty("ddState", "2");
            StubServer.store().table("dingDan").add(deal);
        }
        StubServer.store().settings().addProperty("pageSize", 1);
        openTabs();

        select(2);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(2).size() == 1));
        int first = printedGoodsId();
        // The load-more listener is a private field of the list view, so it is read by reflection
        // and called directly instead of scrolling the list.
        Field more = PullToOperateRecyclerView.class.getDeclaredField("onLoadMoreListener");
        more.setAccessible(true);
        ((PullToOperateRecyclerView.OnLoadMoreListener) more.get(list(2))).onLoadMore();
        assertTrue("page 2 is added", driver.runUntil(Duration.ofSeconds(3), () -> rows(2).size() == 2));
        // After page 2 is appended, the first row must still hand the same goods to the printer.
        assertEquals(first, printedGoodsId());
    }

    /** Taps print on the first carried order and gives the goods handed to the printer. */
    private int printedGoodsId() throws Exception {
        // Uses the same skip loop as the confirm test to reach the print screen's intent.
        list(2).getChildAt(0).findViewById(R.id.tv_goods_order_print).performClick();
        Intent print = shadowOf(main).getNextStartedActivity();
        while (print != null && !PrintInCityOrderActivity.class.getName().equals(print.getComponent().getClassName())) {
            print = shadowOf(main).getNextStartedActivity();
        }
        return ((GoodsSource) print.getSerializableExtra("Goods")).getGoodsId();
    }

    @Test
    public void aDriverNeitherMemberNorReviewedIsAskedToCompleteTheDetailsBeforeGrabbing() throws Exception {
        // Without makeMember the seeded driver is neither a member nor reviewed.
        openTabs();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(0).size() == 2));
        list(0).getChildAt(0).performClick();
        driver.run(Duration.ofMillis(200));
        // A prompt text takes the place of the quote dialog.
        assertTrue(AppDriver.text("认证通过后，即可联系货主") != null);
        assertTrue("no quote is asked", AppDriver.view(R.id.et_dialog_order_offer) == null);
    }

    @Test
    public void aCarriedOrderShowsItsConsigneesRating() throws Exception {
        JsonObject arrived = new JsonObject();
        arrived.addProperty("goodsId", 5003);
        arrived.addProperty("carrierId", GoodsSupport.DRIVER_ID);
        arrived.addProperty("ddState", "3");
        StubServer.store().table("dingDan").add(arrived);
        // Assigns the seeded receipt for this order number to the driver and gives it three
        // ratings and a remark; the asserts below expect ratings 5, 3 and 4 to show as three fixed
        // texts.
        JsonObject receipt = StubServer.store().find("receipts", "orderNumber", "WT20240518003");
        receipt.addProperty("chengYunCustId", GoodsSupport.DRIVER_ID);
        receipt.addProperty("zhuangTai", 5);
        receipt.addProperty("huosun", 5);
        receipt.addProperty("yunshu", 3);
        receipt.addProperty("fuwu", 4);
        receipt.addProperty("pingYu", "准时送达");
        openTabs();

        select(2);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(2).size() == 1));
        list(2).getChildAt(0).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodsOrderDoneDetailActivity));
        GoodsOrderDoneDetailActivity carried = (GoodsOrderDoneDetailActivity) driver.current();
        assertTrue(carried.findViewById(R.id.linear_evaluate).isShown());
        assertEquals("货物安全完好无损", ((TextView) carried.findViewById(R.id.tv_evaluate_1)).getText().toString());
        assertEquals("运输时效一般", ((TextView) carried.findViewById(R.id.tv_evaluate_2)).getText().toString());
        assertEquals("服务态度满意", ((TextView) carried.findViewById(R.id.tv_evaluate_3)).getText().toString());
        assertEquals("准时送达", ((TextView) carried.findViewById(R.id.tv_pingYu)).getText().toString());
    }

    @Test
    public void aGrabbedTabRestoredAfterTheAppCameBackLoadsItsOrders() throws Exception {
        JsonObject grabbed = new JsonObject();
        grabbed.addProperty("id", 1);
        grabbed.addProperty("goodsId", 5010);
        grabbed.addProperty("carrierId", GoodsSupport.DRIVER_ID);
        grabbed.addProperty("ddState", "1");
        grabbed.addProperty("price", "3600");
        StubServer.store().table("dingDan").add(grabbed);
        AppDriver.makeMember(GoodsSupport.DRIVER_ID);
        openTabs();
        // Saves the fragment's state, removes it and adds a new instance with that state, as a
        // restore does; the grabbed tab must still load its order after this.
        androidx.fragment.app.Fragment.SavedState saved = main.getSupportFragmentManager().saveFragmentInstanceState(tabs);
        main.getSupportFragmentManager().beginTransaction().remove(tabs).commitNow();
        tabs = new GoodsFragment();
        tabs.setInitialSavedState(saved);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        driver.run(Duration.ofMillis(500));

        select(1);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(1).size() == 1));
    }

    /** Logs the seeded driver in and lays the order tabs on the main screen. */
    private void openTabs() throws Exception {
        // commitNow attaches the fragment at once, so its view exists before the run lets the tabs
        // load.
        main = GoodsSupport.startAsDriver(driver);
        tabs = new GoodsFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        driver.run(Duration.ofMillis(500));
    }

    /**
     * Switches the pager to a page and runs briefly so the tab can load; pages are indexed as in
     * list.
     */
    private void select(int page) throws Exception {
        ((ViewPager) tabs.getView().findViewById(R.id.vp_goods)).setCurrentItem(page);
        driver.run(Duration.ofMillis(300));
    }

    /**
     * The tab's fragment is found among the child fragments by class; if that tab has no fragment
     * yet, the test fails with its name.
     */
    private RecyclerView list(int page) {
        Class<?> tab = new Class<?>[]{NewsGoodsFragment.class, RobGoodsFragment.class, DoneGoodsFragment.class,
                ThrowGoodsFragment.class}[page];
        for (androidx.fragment.app.Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.rv_goods_order_list);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The from place of each row on the tab. */
    private List<String> rows(int page) {
        // Only the list's current child views are read, so the result is what is laid out, not
        // what the adapter holds.
        RecyclerView list = list(page);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_goods_order_from)).getText().toString());
        }
        return out;
    }
}
