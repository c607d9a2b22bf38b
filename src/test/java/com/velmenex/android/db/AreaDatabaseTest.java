/*
 * Exercises AreaImpl lookups against the area database built at app launch. Areas are looked up by
 * province, city and county names, by id, by pinyin input, and by province, and a county's town
 * list is read. The expected ids and names are rows of the shipped script, so changes to that
 * script change these values.
 */
package com.velmenex.android.db;

import com.velmenex.android.AppDriver;
import com.velmenex.android.biz.AreaImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The area module reads the area database the app builds from its shipped script (assets/db_peihuo.sql).
 */
@RunWith(RobolectricTestRunner.class)
public class AreaDatabaseTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        driver = new AppDriver();
        // The app is launched before any AreaImpl is created, so the database already exists when
        // it is read.
        driver.launch();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void areasAreFoundByNameIdAndInput() {
        AreaImpl areas = new AreaImpl();
        assertEquals(1512, areas.selectAreaByPct("河南省", "郑州市", "金水区").getId());
        assertEquals("a city alone resolves to its 市辖区 row", 301, areas.selectAreaByPc("河北省", "石家庄市").getId());
        assertEquals("朝阳区", areas.getAreaById(102).getXian());
        // An unknown id gives an area whose id is 0, not null, so callers can read fields without
        // a null check.
        assertEquals("an unknown id gives the empty area", 0, areas.getAreaById(999999).getId());

        List<String> found = new ArrayList<>();
        for (Area a : areas.selectByAreaInput("chaoyang")) {
            found.add(a.getXian());
        }
        assertTrue("the pinyin finds the county", found.contains("朝阳区"));

        List<String> cities = new ArrayList<>();
        for (Area a : areas.selectByProvince("广东省")) {
            cities.add(a.getShi());
        }
        // Comparing the toString output checks both which cities are returned and their order.
        assertEquals("[广州市, 深圳市]", cities.toString());
    }

    @Test
    public void countyListsItselfFirstThenItsTowns() {
        List<Area> list = new AreaImpl().selectByAreaID("102");
        assertEquals("朝阳区", list.get(0).getTown());
        assertEquals("三里屯街道", list.get(1).getTown());
        // County 1512 has no towns, so the list is empty instead of holding only the county's own
        // entry, as it does for 102.
        assertTrue("no towns: nothing", new AreaImpl().selectByAreaID("1512").isEmpty());
    }
}
