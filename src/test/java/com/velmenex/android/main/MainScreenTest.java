/*
 * Exercises the main screen reached through the real start path (reachMain), with saveUser
 * standing in for an earlier login, so the start path logs in. Setup resets the stub server and
 * first-start flags but launches nothing, so each test can save a user or set a location first.
 * tearDown restores the two pieces of global state tests change: the location held by
 * MyApplication and the stub server's data directory. Tabs are looked up by fragment tag, and
 * server-side effects are read back through AppDriver.served and StubServer.store().
 */
package com.velmenex.android.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTDataBaseManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.newgoodsorder.MyGoodsOrderFragment;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen as the start path opens it: its tabs and their switching, the extras its starters send, the login
 * gate, and the presenter's jobs against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Holds the copied server data for the area database test; the rule deletes it after each
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Taken from Robolectric in setUp; saveUser and the shared-preference checks use it.
     */
    private Application app;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The server is reset before the driver is made, so request counts start at zero.
        AppDriver.freshServer();
        driver = new AppDriver();
        app = RuntimeEnvironment.getApplication();
        ActivityUtils.setFirstStart(false);                 // consent given, guide seen, no advert today
        WtHeader.writeVersionToShare(app);
        StubServer.store().table("adverts").clear();
    }

    @After
    public void tearDown() {
        driver.close();
        // Clears the location a test set, so the next test starts without one.
        MyApplication.setBdLocation(null);
        // Points the server back at its checked-in data after the area database test swapped in a
        // temporary copy.
        StubServer.setDataDir(new File("stubs/server/data").getAbsoluteFile());
    }

    /** Runs the start path to the main screen. */
    static PhxxbMainViewActivity reachMain(AppDriver driver) throws Exception {
        driver.launch();
        // The five-second bound covers every screen the start path shows before the main screen.
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> driver.current() instanceof PhxxbMainViewActivity));
        return (PhxxbMainViewActivity) driver.current();
    }

    /** Saves the server's user 13800000001 as a login does, so the start path logs it in. */
    static void saveUser(Application app) {
        WtUser user = new WtUser();
        // Id, name and an MD5 hash of 123456 match the server's user 13800000001, so the start
        // path's login succeeds.
        user.setUserId(1001);
        user.setUserName("13800000001");
        user.setPassword(MD5Utils.MD5("123456"));
        WtUserImpl share = new WtUserImpl(app);
        // Both writes are needed: writeToShare stores the account list and saveUserInfoToShare
        // stores the user's record.
        share.writeToShare(user);
        share.saveUserInfoToShare(user);
    }

    static Fragment tab(PhxxbMainViewActivity main, String tag) {
        // Returns null when the tab's fragment was never added, which the guest test relies on.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void startPathReachesTheTabsWhichSwitch() throws Exception {
        saveUser(app);
        PhxxbMainViewActivity main = reachMain(driver);
        assertTrue(AppDriver.text("货单").isShown());
        assertTrue(AppDriver.text("我的").isShown());

        AppDriver.view(R.id.tv_tab_goods_order).performClick();
        // Leaves time for the fragment transaction the tab switch starts.
        driver.run(Duration.ofMillis(300));

        Fragment orders = tab(main, "tab_goods_order");
        assertTrue(orders instanceof MyGoodsOrderFragment);
        assertTrue(orders.isVisible());
        assertTrue(main.findViewById(R.id.tv_tab_goods_order).isSelected());
        // Checks text inside the tab, so the orders fragment's own pages were built, not only its
        // container.
        assertTrue("the orders tab shows its pages", AppDriver.text("已接货单").isShown());
    }

    @Test
    public void pagePositionOfAnOrderScreenOpensTheOrdersTab() throws Exception {
        saveUser(app);
        reachMain(driver);
        // as GoodsOrdeDetailActivity.iFinish returns to the main screen once an order is taken
        PhxxbMainViewActivity main = (PhxxbMainViewActivity) driver.open(
                new Intent(app, PhxxbMainViewActivity.class).putExtra("pagePosition", "11"));

        assertTrue(tab(main, "tab_goods_order").isVisible());
        assertTrue(main.findViewById(R.id.tv_tab_goods_order).isSelected());
    }

    @Test
    public void aGuestTappingOrdersOrMineIsSentToLogin() throws Exception {
        PhxxbMainViewActivity main = reachMain(driver);

        // Both taps come without a pause; neither may create its tab for a guest.
        AppDriver.view(R.id.tv_tab_goods_order).performClick();
        AppDriver.view(R.id.tv_tab_mine).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof LoginNewActivity));
        // The login screen is opened with canBack true.
        assertTrue(driver.current().getIntent().getBooleanExtra("canBack", false));
        assertNull("no orders tab without a user", tab(main, "tab_goods_order"));
        assertNull("no Mine tab without a user", tab(main, "tab_mine"));
        assertFalse(main.findViewById(R.id.tv_tab_mine).isSelected());
    }

    @Test
    public void theLoginTimeIsUploadedOnceInItsTwoHourWindow() throws Exception {
        saveUser(app);
        // The location is set before the start path runs, so the login-time upload has a city to
        // send.
        BDLocation here = new BDLocation();
        here.setAddr(new Address.Builder().province("河南省").city("郑州市").district("金水区").build());
        here.setAddrStr("河南省郑州市金水区");
        MyApplication.setBdLocation(here);
        reachMain(driver);
        // Waits for exactly one upload; a second upload during the wait would keep the count from
        // settling at 1.
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> loginTimeUploads() == 1));

        // A tab switch within the same run, well inside the two-hour window.
        AppDriver.view(R.id.tv_tab_search_good).performClick();
        driver.run(Duration.ofMillis(500));
        assertEquals("the find-goods tab opened within the window uploads nothing", 1, loginTimeUploads());
    }

    private static long loginTimeUploads() {
        // Only recorded lines whose text contains UpdateHyLoginTime are counted among that
        // endpoint's requests.
        return AppDriver.served("/UpdateUserInfo.ashx").stream().filter(l -> l.contains("UpdateHyLoginTime")).count();
    }

    @Test
    public void presenterUploadsTheCrashLogTheLoginTimeAndTheNewAreaDatabase() throws Exception {
        // the server has a newer area database to give
        File data = tmp.newFolder("data");
        // Copies the server's JSON data, so the temporary directory serves everything the default
        // one does.
        for (File f : new File("stubs/server/data").listFiles((d, n) -> n.endsWith(".json"))) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        // 150 KiB of random bytes from seed 1, the same on every run; only their length is checked
        // at the end.
        byte[] db = new byte[150 * 1024];
        new Random(1).nextBytes(db);
        // The zip holds one entry, area_update.db, which the app is expected to unpack.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data, "db_peihuo.zip")))) {
            zip.putNextEntry(new ZipEntry("area_update.db"));
            zip.write(db);
        }
        StubServer.setDataDir(data);
        // The server is reset again after the directory change, so it loads from the new
        // directory.
        AppDriver.freshServer();
        // A database version for the server to offer as newer than the app's.
        StubServer.store().settings().addProperty("dbVersion", "1.7.0");
        // The flag and the advert clearing are redone after the second server reset, as setUp did
        // after the first.
        ActivityUtils.setFirstStart(false);
        StubServer.store().table("adverts").clear();
        saveUser(app);
        // a crash the last run left, and where the user is
        app.getSharedPreferences("erroData", 0).edit().putString("erroTitle", "LoadingActivity")
                .putString("erroMsg", "java.lang.IllegalStateException: test").putString("erroTime", "2026-12-01").commit();
        BDLocation here = new BDLocation();
        here.setAddr(new Address.Builder().province("河南省").city("郑州市").district("金水区").build());
        here.setAddrStr("河南省郑州市金水区");
        here.setLatitude(34.8);
        here.setLongitude(113.7);
        MyApplication.setBdLocation(here);

        reachMain(driver);
        // Done once versionDbDif no longer reports a difference from 1.7.0, meaning the app
        // recorded the new version.
        assertTrue(driver.runUntil(Duration.ofSeconds(5),
                () -> !WtHeader.versionDbDif(app, "1.7.0")));

        // The crash report goes up exactly once.
        assertEquals(1, AppDriver.served("/Addinfo.ashx").size());
        JsonObject report = StubServer.store().table("feedback").get(0);
        // The stored erroInfo is URL-encoded, so it is decoded before the url field is looked for.
        assertTrue(java.net.URLDecoder.decode(report.get("erroInfo").getAsString(), "UTF-8").contains("\"url\":\"LoadingActivity\""));
        // the reply that clears it comes back after the server has stored the report
        assertTrue("the stored crash is cleared", driver.runUntil(Duration.ofSeconds(5),
                () -> "".equals(app.getSharedPreferences("erroData", 0).getString("erroTitle", ""))));
        JsonObject user = StubServer.store().userByName("13800000001");
        // The city comes from the location set above.
        assertEquals("郑州市", user.get("loc_city").getAsString());
        assertTrue(user.has("lastLoginTime"));
        File unzipped = new File(WTDataBaseManager.getsInstance().pathStr, "area_update.db");
        assertTrue(unzipped.isFile());
        // The unpacked file has the original 153600 bytes, so the unzip wrote the whole entry.
        assertEquals(db.length, unzipped.length());
    }
}
