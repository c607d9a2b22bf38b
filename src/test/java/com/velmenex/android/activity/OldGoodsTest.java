/*
 * Exercises the older goods screens under Robolectric against a stub server reset before each
 * test. It covers search by departure area with the filter screen, the detail with members-only
 * contacts and collecting, the scrolling board with its saved settings and area search, and the
 * one-key match. It also covers a pushed list opened by a guest, nearby goods around a set
 * location, and refreshing a collected detail. Most tests log in user 1002 as a non-member driver,
 * search through searchFrom, and read results from GoodsLoader's shared goodsList through names().
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.baidu.location.BDLocation;
import com.velmenex.android.App;
import com.velmenex.android.AppDriver;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.handler.GoodsLoader;
import com.velmenex.android.handler.OneKeyMessageHandler;
import com.velmenex.android.model.GoodsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static com.velmenex.android.activity.OldGoodsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older goods screens: search, filter, detail with its contacts and collecting, the board, the one-key match. */
@RunWith(RobolectricTestRunner.class)
public class OldGoodsTest {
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

    /**
     * Opens the goods search, picks only the departure province, city and county, searches, and
     * waits up to five seconds for the list screen.
     */
    private void searchFrom(String... area) throws Exception {
        driver.open(new Intent(RuntimeEnvironment.getApplication(), SearchHuoActivity.class));
        pickArea(driver, R.id.btn_huo_sheng1, area);
        tap(R.id.btn_search_huo);
        waitFor(driver, HuoListActivity.class);
    }

    /**
     * Joins the names in goodsList in order with single spaces, so a test can compare the whole
     * loaded list as one string. An empty list gives an empty string.
     */
    private static String names() {
        StringBuilder out = new StringBuilder();
        for (Object g : GoodsLoader.goodsList) {
            out.append(((GoodsInfo) g).getGoodsName()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void searchListsTheOpenGoodsLeavingTheAreaAndTheFilterNarrowsThem() throws Exception {
        logIn(OTHER_DRIVER, "13800000002", 1, 0);
        searchFrom("河南省", "郑州市", "金水区");
        // Three goods leave 金水区, and they load in this order.
        assertEquals("纸制品 日用百货 化肥", names());
        Activity list = driver.current();
        tap(R.id.btn_title_right);
        waitFor(driver, SelectHuoActivity.class);
        Activity filter = driver.current();
        ((EditText) AppDriver.view(R.id.et_huo_name)).setText("日用");
        tap(R.id.btn_h_filter);
        // The filter's result is passed to the list screen by hand. The name keyword 日用 leaves one
        // goods, and the list's adapter counts one entry beyond it, hence the minus one.
        returnResult(filter, list);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> "日用百货".equals(names())));
        assertEquals(1, ((ListView) AppDriver.view(R.id.list_condi_huo)).getAdapter().getCount() - 1);
    }

    @Test
    public void detailShowsMembersOnlyContactsToMembersAndCollects() throws Exception {
        logIn(OTHER_DRIVER, "13800000002", 1, 0);
        searchFrom("广东省", "广州市", "白云区");
        tapRow(R.id.list_condi_huo, 0);
        waitFor(driver, HuoDetailActivity.class);
        // The non-member sees the members-only text in place of the contact. Collecting writes a
        // collections row for user 1002 and goods 5006.
        assertEquals("电子产品", text(R.id.txt_huo_name));
        assertEquals("物信通会员可查看", text(R.id.txt_huo_phone));
        tap(R.id.btn_title_right);
        tap(R.id.txt_collect_or_not);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> StubServer.store().table("collections").stream()
                .anyMatch(c -> c.get("custId").getAsInt() == OTHER_DRIVER && c.get("cTypeId").getAsInt() == 5006)));
        // The same search is repeated as driver 1001 with vip 1, and that detail must show
        // something other than the members-only text.
        driver.close();
        logIn(DRIVER, "13800000001", 1, 1);
        searchFrom("广东省", "广州市", "白云区");
        tapRow(R.id.list_condi_huo, 0);
        waitFor(driver, HuoDetailActivity.class);
        assertEquals("the member sees the contact", false, "物信通会员可查看".equals(text(R.id.txt_huo_phone)));
    }

    @Test
    public void boardShowsTheGoodsAndKeepsItsSpeedAndTextSize() throws Exception {
        logIn(OTHER_DRIVER, "13800000002", 1, 0);
        HuoPanActivity board = (HuoPanActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), HuoPanActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> board.getHuopanList().size() > 0));
        ((SeekBar) board.findViewById(R.id.sb_scrollspeed)).setProgress(60);
        ((SeekBar) board.findViewById(R.id.sb_textsize)).setProgress(8);
        // Progress 60 is stored as speed 60 and progress 8 as text size 18 in the FirstConfig
        // preferences. A second board opened afterwards reads both values back into its fields.
        SharedPreferences prefs = board.getSharedPreferences("FirstConfig", 0);
        assertEquals(60, prefs.getInt("HuopanScrollSpeed", 0));
        assertEquals(18, prefs.getInt("HuopanTextSize", 0));
        HuoPanActivity again = (HuoPanActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), HuoPanActivity.class));
        assertEquals(60, again.scrollSpeed);
        assertEquals(18, again.textSize);
    }

    @Test
    public void boardSearchOfAnAreaEndsItsLoadingDialog() throws Exception {
        logIn(OTHER_DRIVER, "13800000002", 1, 0);
        HuoPanActivity board = (HuoPanActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), HuoPanActivity.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> board.getHuopanList().size() > 0));
        // After the filter is tapped and an area picked, the search must end with no view still
        // showing the loading text.
        tap(R.id.btn_filter);
        pickArea(driver, R.id.search_condi1, "河南省", "郑州市", "金水区");
        tap(R.id.img_search);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> AppDriver.text("正在加载…") == null));
    }

    @Test
    public void oneKeyMatchListsTheGoodsLeavingTheUsersAreaAndOpensOne() throws Exception {
        logIn(OTHER_DRIVER, "13800000002", 1, 0);
        // Here the areas come as int extras, 1512 and 1902, and the one-key handler's list must
        // reach four goods.
        driver.open(new Intent(RuntimeEnvironment.getApplication(), OneKeyPeihuoActivity.class)
                .putExtra("from_area", 1512).putExtra("to_area", 1902));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> OneKeyMessageHandler.goodsList.size() == 4));
        tapRow(R.id.list_onekey_huo, 0);
        waitFor(driver, HuoDetailActivity.class);
    }

    @Test
    public void pushedFirstHandGoodsListOpensItsDetailToAGuestForTheVisitOnly() throws Exception {
        // There is no logIn here: the pushed list opens with string extras and no user. Opening a
        // row shows the detail, and going back leaves the application without a user again.
        HuoListActivity list = (HuoListActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), HuoListActivity.class)
                .putExtra("from_area", "1512").putExtra("type", "7").putExtra("Pushyishouhuoyuan", "9"));
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> "纸制品 日用百货 化肥".equals(names())));
        App app = (App) list.getApplication();
        assertEquals(null, app.getUserInfo());
        tapRow(R.id.list_condi_huo, 0);
        waitFor(driver, HuoDetailActivity.class);
        assertEquals("纸制品", text(R.id.txt_huo_name));
        tap(R.id.btn_title_left);
        assertEquals("the guest is no user again", null, app.getUserInfo());
    }

    @Test
    public void nearbyGoodsAroundTheFixAreOnTheMapAndInTheList() throws Exception {
        // A fixed location is set on the application before the nearby search, and the goods near
        // it include 日用百货 but not 钢材. The finally block clears it so later tests do not inherit
        // it.
        BDLocation here = new BDLocation();
        here.setLatitude(34.7466);
        here.setLongitude(113.6254);
        MyApplication.setBdLocation(here);
        try {
            logIn(OTHER_DRIVER, "13800000002", 1, 0);
            driver.open(new Intent(RuntimeEnvironment.getApplication(), SearchHuoActivity.class));
            tap(R.id.btn_fujin_huo);
            assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> names().contains("日用百货") && !names().contains("钢材")));
            tap(R.id.btn_list_view);
            driver.run(Duration.ofMillis(200));
            tapRow(R.id.list_fujin_huo, 0);
            waitFor(driver, HuoDetailActivity.class);
        } finally {
            MyApplication.setBdLocation(null);
        }
    }

    @Test
    public void aCollectedGoodsDetailIsRefreshedFromTheServer() throws Exception {
        logIn(OTHER_DRIVER, "13800000002", 1, 0);
        searchFrom("河北省", "石家庄市", "长安区");
        // The first listed goods is renamed directly in the stub server's goods table, so only a
        // reload from the server can show 机械配件. The detail is opened as a collected item, and its
        // update action must fetch the new name.
        GoodsInfo goods = (GoodsInfo) GoodsLoader.goodsList.get(0);
        StubServer.store().table("goods").stream().filter(g -> g.get("goodsId").getAsInt() == goods.getGoodsId())
                .forEach(g -> g.addProperty("goods_name", "机械配件"));
        driver.open(new Intent(RuntimeEnvironment.getApplication(), HuoDetailActivity.class)
                .putExtra("goods", goods).putExtra("intent_type", "collect"));
        tap(R.id.btn_title_right);
        tap(R.id.txt_update);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> "机械配件".equals(text(R.id.txt_huo_name))));
    }
}
