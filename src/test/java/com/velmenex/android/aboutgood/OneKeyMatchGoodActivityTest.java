/*
 * Checks one-key match under Robolectric against the stub server. Each test logs in the seeded
 * driver, sets or clears the app-wide location, opens the screen with a plain intent and reads
 * both the route text of the rows laid out and the parameters of the last request the screen sent
 * to the distribution endpoint. The first test also follows a row into the goods detail.
 */
package com.velmenex.android.aboutgood;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;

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
 * One-key match (OneKeyMatchGoodActivity, opened by the home tab with a plain intent): the goods leaving the city
 * the phone is located in, or Zhengzhou without a location; a row opens the goods detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyMatchGoodActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // The location is app-wide and set through a static call, so it is cleared after every
        // test.
        driver.close();
        MyApplication.setBdLocation(null);
    }

    @Test
    public void goodsLeavingTheLocatedCityAreListedAndOpenTheirDetail() throws Exception {
        BDLocation here = new BDLocation();
        // Only an address is given, no coordinates: the match goes by its province and city.
        here.setAddr(new Address.Builder().province("河北省").city("石家庄市").district("长安区").build());
        OneKeyMatchGoodActivity match = open(here);

        // Waits until exactly two rows are laid out, each starting with the city's short name.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(match).size() == 2));
        for (String row : rows(match)) {
            assertTrue(row, row.startsWith("石家庄"));
        }
        assertEquals("河北省", lastParam("fromPro"));

        RecyclerView list = match.findViewById(R.id.rv_good_source_list);
        // ll_all is the row's clickable root; child 0 is the first row laid out.
        list.getChildAt(0).findViewById(R.id.ll_all).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodSourceDetailNewActivity
                && GoodSourceDetailNewActivityTest.text(driver.current(), R.id.tv_from).startsWith("河北 石家庄")));
    }

    @Test
    public void withoutALocationZhengzhouIsMatched() throws Exception {
        // A null location stands for a phone that could not be located.
        OneKeyMatchGoodActivity match = open(null);

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> !rows(match).isEmpty()));
        for (String row : rows(match)) {
            assertTrue(row, row.startsWith("郑州"));
        }
        assertEquals("郑州市", lastParam("fromCity"));
    }

    /**
     * Logs in first, then sets the location, so it is in place when the match screen is created;
     * the 300 ms run lets the screen start and send its first request.
     */
    private OneKeyMatchGoodActivity open(BDLocation here) throws Exception {
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        MyApplication.setBdLocation(here);
        driver.open(new Intent(main, OneKeyMatchGoodActivity.class));
        driver.run(Duration.ofMillis(300));
        return (OneKeyMatchGoodActivity) driver.current();
    }

    /**
     * Takes the last request to the distribution endpoint, finds "name=" in it and cuts the value
     * at the first comma, closing brace, ampersand or whitespace, so it reads either a query
     * string or a JSON-like body: "…fromCity=郑州市&pid=1" gives "郑州市". At least one request must
     * have been served.
     */
    private static String lastParam(String name) {
        List<String> asked = AppDriver.served("/203/api/ManageHuoList/CarOwnerDistribution");
        String line = asked.get(asked.size() - 1);
        int at = line.indexOf(name + "=");
        String rest = line.substring(at + name.length() + 1);
        return rest.split("[,}&\\s]")[0];
    }

    /**
     * Reads only the rows attached to the list, i.e. laid out, not the adapter's full count.
     */
    private static List<String> rows(OneKeyMatchGoodActivity match) {
        RecyclerView list = match.findViewById(R.id.rv_good_source_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_address)).getText().toString());
        }
        return out;
    }
}
