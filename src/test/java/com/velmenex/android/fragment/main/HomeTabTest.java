/*
 * Checks the main screen's home tab after a logged-in start. setUp marks the app as already
 * started, writes the version, clears the adverts and fixes the phone's location in Zhengzhou's
 * Jinshui district. homeAsDriver stores the driver's credentials, launches to the main screen and
 * returns the home fragment found by its tag. The tests cover the one-key match entry, the
 * recommended goods list with its request and pull to refresh, the detail and more entries, and
 * the note bar.
 */
package com.velmenex.android.fragment.main;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodSourceDetailNewActivity;
import com.velmenex.android.aboutgood.OneKeyMatchGoodActivity;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.main.NewMoreActivity;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home tab, the main screen's first tab, reached from the start path with the server's driver 13800000001
 * logged in and located in Zhengzhou.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private Application app;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        app = RuntimeEnvironment.getApplication();
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
        // With the adverts table cleared, the server has no adverts to send for these tests.
        StubServer.store().table("adverts").clear();
        // The home tab is expected to use this city in its recommend request and in its location
        // label.
        BDLocation here = new BDLocation();
        here.setAddr(new Address.Builder().province("河南省").city("郑州市").district("金水区").build());
        here.setAddrStr("河南省郑州市金水区");
        MyApplication.setBdLocation(here);
    }

    @After
    public void tearDown() {
        driver.close();
        // The location is static on MyApplication, so it is cleared to keep it out of the next
        // test.
        MyApplication.setBdLocation(null);
    }

    private UpdateHomeFragment homeAsDriver() throws Exception {
        WtUser user = new WtUser();
        user.setUserId(1001);
        user.setUserName("13800000001");
        // The stored password is the MD5 of the plain password.
        user.setPassword(MD5Utils.MD5("123456"));
        new WtUserImpl(app).writeToShare(user);
        new WtUserImpl(app).saveUserInfoToShare(user);
        driver.launch();
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> driver.current() instanceof PhxxbMainViewActivity));
        // The home fragment is found by the tag "tab_home" and must be visible without any tab
        // tap.
        Fragment home = ((PhxxbMainViewActivity) driver.current()).getSupportFragmentManager().findFragmentByTag("tab_home");
        assertTrue("the home tab is shown first", home != null && home.isVisible());
        return (UpdateHomeFragment) home;
    }

    /** The route text of each recommended goods row. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView address = list.getChildAt(i).findViewById(R.id.tv_address);
            out.add(address.getText().toString());
        }
        return out;
    }

    @Test
    public void oneKeyMatchOpensForADriverWhoIsNoMemberOnceHisCarIsKnown() throws Exception {
        UpdateHomeFragment home = homeAsDriver();
        driver.run(Duration.ofSeconds(1));
        home.getView().findViewById(R.id.ll_home_onekey_goods).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof OneKeyMatchGoodActivity));
    }

    @Test
    public void homeTabRecommendsTheCitysGoodsReloadsOnPullAndOpensMore() throws Exception {
        UpdateHomeFragment home = homeAsDriver();
        RecyclerView list = home.getView().findViewById(R.id.rcy_home);
        // Waits until the recommend answer has filled at least one row.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> !rows(list).isEmpty()));
        assertTrue(AppDriver.served("/203/api/HuoList/GetAppHomeRecommend").get(0).contains("郑州市"));
        // The label drops the city's suffix: 郑州市 is shown as 郑州.
        assertEquals("郑州", ((TextView) home.getView().findViewById(R.id.tv_menu_location)).getText().toString());
        // goods leaving the city come first, then the province's; none from another province
        List<String> shown = rows(list);
        assertTrue(shown.toString(), shown.get(0).startsWith("郑州"));
        for (String row : shown) {
            // Each row reads from place, the marker [箭头], then to place, so the text before the
            // marker is the from part.
            String from = row.substring(0, row.indexOf("[箭头]"));
            assertTrue(row, from.contains("郑州") || from.contains("洛阳"));
            assertFalse(row, row.contains("成都"));
        }

        // a new goods from Zhengzhou shows after pulling the page down
        JsonObject goods = StubServer.store().table("goods").get(0).deepCopy();
        // Copies the first goods under a new id and sends it to Chengdu, so only a reloaded list
        // can show a Chengdu row.
        goods.addProperty("goodsId", 5099);
        goods.getAsJsonObject("to").addProperty("province", "四川省");
        goods.getAsJsonObject("to").addProperty("city", "成都市");
        goods.getAsJsonObject("to").addProperty("area", "武侯区");
        StubServer.store().table("goods").add(goods);
        pullDown(home.getView().findViewById(R.id.smartLayout));
        assertTrue(driver.runUntil(Duration.ofSeconds(3),
                () -> rows(list).stream().anyMatch(row -> row.contains("成都"))));
        // Exactly two recommend requests are made: the first load and the pull.
        assertEquals(2, AppDriver.served("/203/api/HuoList/GetAppHomeRecommend").size());
        // The refresh spinner must have stopped once the new rows arrived.
        assertFalse(home.smartLayout.isRefreshing());

        // a recommended goods opens its detail
        list.getChildAt(0).findViewById(R.id.ll_all).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodSourceDetailNewActivity));
        driver.current().finish();
        driver.run(Duration.ofMillis(200));

        // the "more" entry opens the tools screen
        home.getView().findViewById(R.id.ll_home_more).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof NewMoreActivity));
        // The more entry opens the tools screen with the int extra "type" set to 1.
        assertEquals(1, driver.current().getIntent().getIntExtra("type", 0));
    }

    @Test
    public void noteBarShowsTheGoodsOfferedToTheDriver() throws Exception {
        // isNote is static on the fragment, so it is reset before the tab is built to keep earlier
        // tests from affecting this one.
        UpdateHomeFragment.isNote = false;
        UpdateHomeFragment home = homeAsDriver();
        View note = home.getView().findViewById(R.id.ll_note);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> note.getVisibility() == View.VISIBLE));
        String text = ((TextView) home.getView().findViewById(R.id.tv_note)).getText().toString();
        assertTrue(text, text.contains("纸制品"));
    }

    /** Pulls the page down from its top, as a finger does. */
    private static void pullDown(View layout) {
        // All four events share the down time t; for a layout 800 pixels high, the finger moves
        // from y 10 to 50 and then to 410 before lifting.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = 10;
        float to = y + layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
    }
}
