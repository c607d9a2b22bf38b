/*
 * Drives the older car-source screens under Robolectric against a stub server that is reset before
 * each test: a search between two picked areas, the car-source list and its filter, the detail
 * with its dial link and collect toggle, and the search form's refusals. Each test first logs a
 * user in through the shared OldGoodsScreens helpers. It then opens a screen with an intent and
 * steps through taps, timed waits and assertions on views, the loader's shared list and the stub
 * server's tables. Waits go through runUntil with a time limit, so a missing result fails an
 * assertion instead of hanging.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.handler.CheDataLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static com.velmenex.android.activity.OldGoodsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older car-source screens: search, list, filter, detail with collecting. */
@RunWith(RobolectricTestRunner.class)
public class OldCarSourcesTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The stub server is reset before the driver is built, so each test starts from the same
        // seeded rows.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * True when the stub server's collections table has a row for this user with cType 1 and this
     * id. The first test uses it with car source 5001 to see the collect toggle reach the server
     * in both directions.
     */
    private static boolean collected(int user, int line) {
        return StubServer.store().table("collections").stream().anyMatch(c -> c.get("custId").getAsInt() == user
                && c.get("cType").getAsInt() == 1 && c.get("cTypeId").getAsInt() == line);
    }

    @Test
    public void searchListsTheRouteAndItsDetailShowsTheOwnerAndCollects() throws Exception {
        logIn(OTHER_DRIVER, "13800000002", 1, 0);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), SearchCheActivity.class));
        pickArea(driver, R.id.btn_che_sheng1, "河南省", "郑州市", "金水区");
        pickArea(driver, R.id.btn_che_sheng2, "北京市", "北京市", "朝阳区");
        tap(R.id.btn_search_che);
        waitFor(driver, CheListActivity.class);
        // The search from 金水区 to 朝阳区 loads exactly one car source into the loader's shared list.
        assertEquals(1, CheDataLoader.allCheList.size());
        tapRow(R.id.list_condi_che, 0);
        waitFor(driver, CheDetailActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> "张师傅".equals(text(R.id.txt_chezhu_name))));
        assertEquals("豫A12345", text(R.id.txt_chehao));
        assertEquals("河南省-郑州市-金水区", text(R.id.txt_from_area));
        // The phone number carries a clickable span, and clicking its first span must start a dial
        // intent. The number dialled is 13800000001, the name the other tests give driver 1001.
        TextView mobile = AppDriver.view(R.id.txt_chezhu_mobilephone);
        ((Spanned) mobile.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(mobile);
        driver.run(Duration.ofMillis(100));
        assertEquals("tel:13800000001", driver.startedElsewhere().get(0).getData().toString());
        // The title's right button is tapped before each toggle, and the second tap of
        // txt_collect_or_not removes the row that the first tap added.
        tap(R.id.btn_title_right);
        tap(R.id.txt_collect_or_not);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> collected(OTHER_DRIVER, 5001)));
        tap(R.id.btn_title_right);
        tap(R.id.txt_collect_or_not);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> !collected(OTHER_DRIVER, 5001)));
    }

    @Test
    public void firstHandListOpensDetailsToMembersOnlyAndItsFilterNarrows() throws Exception {
        logIn(OTHER_DRIVER, "13800000002", 1, 0);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), SearchCheActivity.class));
        pickArea(driver, R.id.btn_che_sheng1, "河南省", "郑州市", "金水区");
        pickArea(driver, R.id.btn_che_sheng2, "北京市", "北京市", "朝阳区");
        tap(R.id.btn_search_yishouche);
        waitFor(driver, CheListActivity.class);
        Activity list = driver.current();
        tapRow(R.id.list_condi_che, 0);
        driver.run(Duration.ofMillis(300));
        // User 1002 logged in with vip 0, so tapping a first-hand row shows the members-only text
        // and the list stays on top instead of opening a detail.
        assertTrue("the members-only prompt", AppDriver.text("物信通会员可查看成为物信通会员") != null);
        assertTrue(driver.current() instanceof CheListActivity);
        tap(R.id.btn_title_right);
        waitFor(driver, SelectCheActivity.class);
        Activity filter = driver.current();
        choose(driver, R.id.sp_car_condition, "厢式");
        tap(R.id.btn_c_filter);
        // The filter's result is handed to the list through the shadow. The 厢式 condition matches
        // no car source, so the list empties and the no-info view appears.
        returnResult(filter, list);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> CheDataLoader.allCheList.isEmpty()
                && AppDriver.view(R.id.li_no_info) != null));
    }

    @Test
    public void searchesRefuseWithoutTheirAreasAndAskForTheLevelAbove() throws Exception {
        logIn(OTHER_DRIVER, "13800000002", 1, 0);
        Activity che = driver.open(new Intent(RuntimeEnvironment.getApplication(), SearchCheActivity.class));
        tap(R.id.btn_search_che);
        // With neither end picked the search is refused, and a city button tapped before its
        // province asks for the province first. One end alone is still refused, and the goods
        // search has its own message.
        assertEquals(che.getString(R.string.search_yuan_condition), ShadowToast.getTextOfLatestToast());
        tap(R.id.btn_che_shi1);
        assertEquals(che.getString(R.string.select_sheng_tishi), ShadowToast.getTextOfLatestToast());
        pickArea(driver, R.id.btn_che_sheng1, "河南省", "郑州市", "金水区");
        tap(R.id.btn_search_che);
        assertEquals("a destination is needed too", che.getString(R.string.search_yuan_condition), ShadowToast.getTextOfLatestToast());
        driver.open(new Intent(RuntimeEnvironment.getApplication(), SearchHuoActivity.class));
        tap(R.id.btn_search_huo);
        assertEquals("出发地和到达地至少选一项", ShadowToast.getTextOfLatestToast());
    }
}
