/*
 * These tests check the area database looked up by province, city and county names and by row ids,
 * and the per-user history of chosen areas. They also check that LocateHandler turns coordinates
 * into a city or a failure. No server or login is needed; setUp only creates the driver, which
 * runs the handler's messages.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Message;

import com.velmenex.android.AppDriver;
import com.velmenex.android.bean.AreaInfo;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.db.CacheDao;
import com.velmenex.android.handler.LocateHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The area pickers, the saved areas and the locating that the older screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class OldAreasTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** As SetLocateActivity takes the located area back. */
    public static class Screen extends Activity {
        /**
         * Each callback appends one line, so a test can wait for the list to grow and then compare
         * the results in order.
         */
        final List<String> got = new ArrayList<>();

        /**
         * Records a located area as "id city district", for example "101 北京市 市辖区".
         */
        public final void onLocated(AreaInfo area) {
            got.add(area.getId() + " " + area.getCity() + " " + area.getDistrict());
        }

        public final void onLocateFailed() {
            got.add("failed");
        }
    }

    /**
     * Joins code, city and county with no separator, for example "101" + "北京市" + "市辖区" gives
     * "101北京市市辖区".
     */
    private static List<String> names(List<com.velmenex.android.model.AreaInfo> areas) {
        List<String> names = new ArrayList<>();
        for (com.velmenex.android.model.AreaInfo a : areas) {
            names.add(a.getCode() + a.getCity() + a.getCounty());
        }
        return names;
    }

    @Test
    public void pickersWalkProvinceCityCountyOfTheAreaDatabase() {
        AreaDao dao = new AreaDao(Robolectric.buildActivity(Activity.class).get());
        List<String> provinces = new ArrayList<>();
        for (com.velmenex.android.model.AreaInfo a : dao.getProvinces()) {
            provinces.add(a.getProvince());
        }
        assertEquals("北京市", provinces.get(0));
        assertTrue(provinces.contains("河北省") && provinces.contains("广东省"));
        // Beijing has a single city row, code 101.
        assertEquals("[101北京市市辖区]", names(dao.getCities("北京市")).toString());
        List<String> cities = names(dao.getCities("河北省"));
        assertTrue(cities.toString(), cities.contains("301石家庄市市辖区"));
        // getCities also takes a row's id in place of the province name. Id 302 lies in 河北省, so it
        // gives the same cities.
        assertEquals("a province named by a row's id", cities, names(dao.getCities("302")));
        List<String> counties = names(dao.getCounties("河北省", "石家庄市"));
        assertEquals("301石家庄市市辖区", counties.get(0));
        assertTrue(counties.contains("302石家庄市长安区"));
        // Looking counties up by the ids 301 and 302 gives the same list as looking them up by
        // names.
        assertEquals(counties, names(dao.getDistricts("301", "302")));
        // A city that does not lie in the named province gives an empty list.
        assertTrue(dao.getAreas("河北省", "广州市").isEmpty());
    }

    @Test
    public void savedAreasKeepListSelectAndDelete() {
        Activity screen = Robolectric.buildActivity(Activity.class).get();
        CacheDao store = new CacheDao(screen);
        // With nothing saved, getUserArea returns an area with id 0, not null.
        assertEquals("none saved: no resident area", 0, store.getUserArea(7).getAreaId());
        AreaDao dao = new AreaDao(screen);
        com.velmenex.android.model.AreaInfo beijing = dao.getCities("北京市").get(0);
        com.velmenex.android.model.AreaInfo changan = dao.getCounties("河北省", "石家庄市").get(1);
        store.saveSelected(beijing, 7);
        store.saveSelected(changan, 7);
        // Saving Beijing a second time adds no duplicate, and the history keeps the order of first
        // saving. The resident area is Beijing, the last one saved.
        store.saveSelected(beijing, 7);
        assertEquals("[101北京市市辖区, 302石家庄市长安区]", names(store.getHistory(7)).toString());
        assertEquals("北京市", store.getUserArea(7).getCity());
        assertTrue("each user has his own list", store.getHistory(8).isEmpty());
        store.delete(beijing, 7);
        assertEquals("[302石家庄市长安区]", names(store.getHistory(7)).toString());
        // Deleting the resident area leaves user 7 with no resident area (id 0), although Chang'an
        // is still in the history.
        assertEquals(0, store.getUserArea(7).getAreaId());
    }

    @Test
    public void aFixBecomesTheCityItLiesIn() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        LocateHandler handler = new LocateHandler(screen);
        ProgressDialog progress = new ProgressDialog(screen);
        progress.show();
        // Expected to resolve to Shijiazhuang, then Beijing, and then to fail for the third fix.
        double[][] fixes = {{38.05, 114.55}, {39.9345, 116.454}, {10.0, 60.0}};
        for (double[] fix : fixes) {
            Map<String, Object> map = new HashMap<>();
            map.put("lat", fix[0]);
            map.put("lng", fix[1]);
            map.put("transformType", "city");
            map.put("progressDialog", progress);
            Message msg = Message.obtain();
            // what 200, with lat, lng, transformType city and the progress dialog in the map, is
            // the message the handler acts on.
            msg.what = 200;
            msg.obj = map;
            int before = screen.got.size();
            handler.sendMessage(msg);
            // Each result is awaited before the next fix is sent, so the order in got follows the
            // order of the fixes.
            assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> screen.got.size() > before));
        }
        assertEquals("[301 石家庄市 市辖区, 101 北京市 市辖区, failed]", screen.got.toString());
        // Once all three fixes are answered, the progress dialog passed in the map is no longer
        // showing.
        assertFalse(progress.isShowing());
    }
}
