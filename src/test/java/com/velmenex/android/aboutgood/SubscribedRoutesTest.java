/*
 * Drives the subscribed-routes page of SearchGoodSourceActivity through AppDriver, starting each
 * test from AppDriver.freshServer(). Each test opens the page with openMarked and waits for the
 * route list to show its one route. The first test then opens that route's goods and narrows them
 * by truck length. The second publishes a new route through CarSourcePublishNewActivity and passes
 * its result back so the list shows two routes. driver.runUntil polls a condition for up to its
 * time limit, so asynchronous loads settle before any assertion.
 */
package com.velmenex.android.aboutgood;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.CarScreens;
import com.velmenex.android.aboutcar.CarSourcePublishNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Subscribed routes: the third page of the goods search, as the home tab opens it ("source" home): the driver's
 * routes, the goods on one of them with the car filters, and a route added through the publish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribedRoutesTest {
    /**
     * One AppDriver per test, created only after freshServer has run and closed in tearDown.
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

    @Test
    public void aRoutesGoodsAreListedAndFilteredByCarLength() throws Exception {
        SearchGoodSourceActivity search = openMarked();
        RecyclerView routes = routes(search);
        // The single row is the route the start data holds for this driver; nothing has been added
        // yet.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> routes.getChildCount() == 1));

        // Clicking the route must open GoodsResourceDetailActivity with "4001" as its GoodsID
        // extra, the id the test expects for the listed route.
        routes.getChildAt(0).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodsResourceDetailActivity));
        GoodsResourceDetailActivity goods = (GoodsResourceDetailActivity) driver.current();
        assertEquals("4001", goods.getIntent().getStringExtra("GoodsID"));
        RecyclerView list = goods.findViewById(R.id.rec_good_detail);
        // Two goods load before any filter, so the later empty state shows that the filter removed
        // them, not that nothing loaded.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getChildCount() == 2));

        goods.findViewById(R.id.cb_good_source_list_car_length).performClick();
        // The 200 ms run lets the length picker appear before its "13" entry is looked up inside
        // rv_account.
        driver.run(Duration.ofMillis(200));
        CarScreens.clickText(AppDriver.view(R.id.rv_account), "13");
        assertTrue("no goods on the route take a 13 m truck",
                driver.runUntil(Duration.ofSeconds(3), () -> goods.findViewById(R.id.no_data).isShown()));
        // After the pick, the filter button's label shows the chosen length with its unit, "13米".
        assertEquals("13米", ((TextView) goods.findViewById(R.id.cb_good_source_list_car_length)).getText().toString());
        // served gives the request lines received for the path, in order; the last one must carry
        // carLength=13, so the filter reached the server. The line itself is the failure message.
        List<String> asked = AppDriver.served("/203/api/HuoList/GetSubscribeDetail");
        assertTrue(asked.get(asked.size() - 1), asked.get(asked.size() - 1).contains("carLength=13"));
    }

    @Test
    public void aRoutePublishedFromThePageIsListedOnReturn() throws Exception {
        SearchGoodSourceActivity search = openMarked();
        RecyclerView routes = routes(search);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> routes.getChildCount() == 1));

        // btn_goods_marked_submit_goon opens the publish screen, which must get "marked" as its
        // type extra.
        search.findViewById(R.id.btn_goods_marked_submit_goon).performClick();
        CarSourcePublishNewActivity publish = CarScreens.opened(driver, CarSourcePublishNewActivity.class);
        assertEquals("marked", publish.getIntent().getStringExtra("type"));
        publish.findViewById(R.id.tv_add_area_from).performClick();
        // Each end is picked as province, city and district, in that order, after its field has
        // been tapped.
        CarScreens.pickArea(driver, publish, "广东省", "广州市", "白云区");
        publish.findViewById(R.id.tv_add_area_to).performClick();
        CarScreens.pickArea(driver, publish, "河南省", "郑州市", "金水区");
        publish.findViewById(R.id.btn_car_source_publish_publish_now).performClick();
        // Publishing finishes the publish screen; only after that does returnResult hand its
        // result back to the search page.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), publish::isFinishing));
        CarScreens.returnResult(search, publish);

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> routes.getChildCount() == 2));
        // The new route is recognised by its from-district; the rows' texts are the failure
        // message so a mismatch shows what was listed.
        assertTrue(texts(routes).toString(), texts(routes).toString().contains("白云区"));
    }

    private SearchGoodSourceActivity openMarked() throws Exception {
        // GoodsSupport.startAsDriver logs in as a driver and returns the main screen, which starts
        // the search page with source "home".
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        driver.open(new Intent(main, SearchGoodSourceActivity.class).putExtra("source", "home"));
        // The 500 ms run lets the new activity come up before driver.current() is cast to it.
        driver.run(Duration.ofMillis(500));
        return (SearchGoodSourceActivity) driver.current();
    }

    private static RecyclerView routes(SearchGoodSourceActivity search) {
        return search.findViewById(R.id.rcv_goods_marked);
    }

    /**
     * Reads tv_item_goods_marked_area from each child currently attached to the RecyclerView, so
     * only laid-out rows are counted.
     */
    private static List<String> texts(RecyclerView routes) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < routes.getChildCount(); i++) {
            out.add(((TextView) routes.getChildAt(i).findViewById(R.id.tv_item_goods_marked_area)).getText().toString());
        }
        return out;
    }
}
