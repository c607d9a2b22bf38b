/*
 * Tests the collection screens against StubServer's "collections" table, which collect() fills for
 * customer 1001 with a kind, a target id and a time. The tests use kind 2 for goods, 4 for lines
 * and 5 for companies. Each test logs in during setUp and sets pageSize to 1, so every page holds
 * one row and loading page by page can be counted. pull() fires the list's private load-more or
 * refresh listener by reflection, and rows() counts adapter items of view type 0. AppDriver.served
 * records the request lines, which the tests check for reloads and page indexes.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.bean.Picking;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.aboutgood.GoodSourceDetailNewActivity;
import com.velmenex.android.ui.SpeLineDetailNewActivity;
import com.velmenex.android.ui.SpeLineFactoryDetailActivity;
import com.velmenex.android.ui.UserScreens;
import com.velmenex.android.view.PullToOperateRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The collected goods (GoodSourceOfCollectionActivity, opened with the intent of My collections' first row) list what
 * the server replacement holds for the user, and a pull to refresh brings a new collection in; My collections, from
 * the Mine tab, counts them and lists the collected lines, and the collected companies are listed, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // Logging in leaves the main screen current, which the Mine-tab test then casts from
        // driver.current().
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void collectedGoodsAreListedRefreshedAndLoadedPageByPage() throws Exception {
        // With pageSize 1 each request returns one row, so a second collected goods needs a
        // load-more to appear.
        StubServer.store().settings().addProperty("pageSize", 1);
        GoodSourceOfCollectionActivity screen = UserScreens.open(driver, new Intent(), GoodSourceOfCollectionActivity.class);
        PullToOperateRecyclerView list = screen.findViewById(R.id.collection_rv_good_source_list);
        // One collected goods comes from the start data; rows skips cells of other view types.
        assertTrue("the one collected goods", driver.runUntil(Duration.ofSeconds(3), () -> rows(list) == 1));
        // Exactly one list request has been made so far.
        assertEquals(1, AppDriver.served("/203/api/HuoList/GetAppHuoCollectList").size());

        collect(2, 5001, "2026-01-01 08:00:00");
        // Posting this flag string on the default EventBus must make the screen ask for the list
        // again, counted as the second served request.
        org.greenrobot.eventbus.EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_COLLECT");
        assertTrue("reloaded after a goods was collected", driver.runUntil(Duration.ofSeconds(3),
                () -> AppDriver.served("/203/api/HuoList/GetAppHuoCollectList").size() == 2));
        // The 200 ms run lets the reloaded page settle; with pageSize 1 it still holds a single
        // row.
        driver.run(Duration.ofMillis(200));
        assertEquals("page 1", 1, rows(list));
        pull(list, "onLoadMoreListener");
        assertTrue("page 2 is added", driver.runUntil(Duration.ofSeconds(3), () -> rows(list) == 2));

        // a collected goods opens its detail
        list.getChildAt(0).findViewById(R.id.ll_all).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodSourceDetailNewActivity));
    }

    @Test
    public void myCollectionsFromTheMineTabCountAndListTheCollectedLines() throws Exception {
        // Two lines with different times; page 1 must hold the newer one, 6003, shown as 郑州顺达配货站.
        collect(4, 6002, "2026-01-01 08:00:00");
        collect(4, 6003, "2026-01-02 08:00:00");
        // pageSize is set after collecting but before any screen loads, so it applies to every
        // request they make.
        StubServer.store().settings().addProperty("pageSize", 1);
        PhxxbMainViewActivity main = (PhxxbMainViewActivity) driver.current();
        main.findViewById(R.id.tv_tab_mine).performClick();
        driver.run(Duration.ofMillis(300));
        // The Mine fragment is found by its tag after the 300 ms run has let the tab switch
        // complete.
        main.getSupportFragmentManager().findFragmentByTag("tab_mine").getView()
                .findViewById(R.id.ll_fragment_mine_my_collection).performClick();
        MyCollectionActivity mine = UserScreens.opened(driver, MyCollectionActivity.class);
        RecyclerView kinds = mine.findViewById(R.id.rv_collection);
        // Three kind rows, for goods, lines and companies.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> kinds.getChildCount() == 3));
        driver.run(Duration.ofMillis(100));
        // Goods count 1 is the start data's collection and lines count 2 comes from the two
        // collect calls; with no kind-5 row, the companies row shows 未收藏 instead of a count.
        assertEquals("goods", "1", count(kinds, 0));
        assertEquals("lines", "2", count(kinds, 1));
        assertEquals("companies", "未收藏", ((TextView) kinds.getChildAt(2).findViewById(R.id.tv_collection_tip)).getText());

        UserScreens.clickRow(driver, kinds, "配货专线信息");
        LogisticsLineOfCollectionActivity lines = UserScreens.opened(driver, LogisticsLineOfCollectionActivity.class);
        PullToOperateRecyclerView list = lines.findViewById(R.id.collection_logistics_rcy_speline);
        assertTrue("page 1: the newest", driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("郑州顺达配货站") != null));
        assertEquals(1, list.getAdapter().getItemCount());
        pull(list, "onLoadMoreListener");
        assertTrue("page 2 is added", driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 2));
        // A refresh goes back to page 1, so the list shrinks to one item again.
        pull(list, "onRefreshListener");
        assertTrue("a refresh shows page 1 again", driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 1));
        pull(list, "onLoadMoreListener");
        assertTrue("and goes on from page 2", driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 2));
        // Requests so far are initial, load more, refresh and load more, so the fourth (index 3)
        // must ask for pageindex=2 again.
        assertTrue(AppDriver.served("/LogisticsLine.ashx").get(3).contains("pageindex=2"));

        UserScreens.clickRow(driver, list, "郑州顺达配货站");
        // Clicking the newest line opens its detail with 6003 as the lineID extra.
        assertEquals("6003", UserScreens.opened(driver, SpeLineDetailNewActivity.class).getIntent().getStringExtra("lineID"));
    }

    @Test
    public void collectedCompaniesAreListedPageByPage() throws Exception {
        // Companies 2002 and 2003; 2003 is newer and is shown first as 广州顺路配货站 with phone
        // 13900000003.
        collect(5, 2002, "2026-01-01 08:00:00");
        collect(5, 2003, "2026-01-02 08:00:00");
        StubServer.store().settings().addProperty("pageSize", 1);
        LogisticsCompanyOfCollectionActivity screen = UserScreens.open(driver, new Intent(), LogisticsCompanyOfCollectionActivity.class);
        PullToOperateRecyclerView list = screen.findViewById(R.id.company_car_manage_recylerview);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("广州顺路配货站") != null));
        assertTrue(AppDriver.text("13900000003") != null);
        pull(list, "onLoadMoreListener");
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 2));
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.text("石家庄通达物流有限公司") != null));
        // After the refresh only page 1 remains, so clicking its row must open the detail for
        // company 2003.
        pull(list, "onRefreshListener");
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 1));

        UserScreens.clickRow(driver, list, "广州顺路配货站");
        Picking shown = (Picking) UserScreens.opened(driver, SpeLineFactoryDetailActivity.class).getIntent()
                .getSerializableExtra("picking");
        assertEquals(2003, shown.getHuiyuanId());
    }

    /**
     * time orders the collections, newest first, as the line and company pages show.
     */
    private static void collect(int kind, int id, String time) {
        JsonObject c = new JsonObject();
        c.addProperty("custId", 1001);
        c.addProperty("cType", kind);
        c.addProperty("cTypeId", id);
        c.addProperty("time", time);
        StubServer.store().table("collections").add(c);
    }

    private static String count(RecyclerView kinds, int row) {
        return ((TextView) kinds.getChildAt(row).findViewById(R.id.tv_collection_count)).getText().toString();
    }

    /** The finger's pull on the list: up at its end (load more) or down at its top (refresh). */
    private static void pull(PullToOperateRecyclerView list, String listener) throws Exception {
        // The field is read from PullToOperateRecyclerView itself by the given name; a name it
        // lacks throws NoSuchFieldException.
        Field f = PullToOperateRecyclerView.class.getDeclaredField(listener);
        f.setAccessible(true);
        Object pullListener = f.get(list);
        // Anything that is not a load-more listener is cast to OnRefreshListener, so a listener
        // that was never set fails with a NullPointerException.
        if (pullListener instanceof PullToOperateRecyclerView.OnLoadMoreListener) {
            ((PullToOperateRecyclerView.OnLoadMoreListener) pullListener).onLoadMore();
        } else {
            ((PullToOperateRecyclerView.OnRefreshListener) pullListener).onRefresh();
        }
    }

    private static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int n = 0;
        // The null check in the loop condition gives 0 before the adapter is set, so runUntil
        // keeps polling.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            n += adapter.getItemViewType(i) == 0 ? 1 : 0;
        }
        return n;
    }
}
