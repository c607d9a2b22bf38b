/*
 * Exercises the lines list opened with show_what=15, which every test here builds, against lines
 * held in StubServer.store(). Each test waits for the PullToOperateRecyclerView adapter to gain
 * rows. It then checks the request parameters, the row text or the detail screen a row opens. One
 * test edits a stored line before opening, to see how its rate is shown. Another recreates the
 * activity while the area search dialog is open.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.SearchRegionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The lines list (SearchFactoryActivity), opened with the intent the home tab builds (show_what=15): the server's
 * 整车配货 lines from the searched origin are listed, and a row opens that line's detail; the origin picker's area
 * search (Area3LSelectionDialog opening SearchRegionDialog) survives the screen being re-created.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFactoryActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void listShowsTheLinesOfTheAreaAndARowOpensItsDetail() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("show_what", 15);
        SearchFactoryActivity list = UserScreens.open(driver, new Intent().putExtras(bundle), SearchFactoryActivity.class);
        PullToOperateRecyclerView rows = list.findViewById(R.id.rcy_speline);
        // The list fills from a network answer, so the test polls for up to three seconds rather
        // than checking once.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows.getAdapter().getItemCount() > 0));
        // The list request must carry fromareaid=1511 among its query parameters.
        assertTrue(AppDriver.served("/api/AppWshiMainLine/GetAppWshiMainLineList").stream()
                .anyMatch(l -> l.contains("fromareaid=1511")));

        UserScreens.clickRow(driver, rows, "郑州顺达配货站");
        SpeLineDetailNewActivity detail = UserScreens.opened(driver, SpeLineDetailNewActivity.class);
        assertEquals("6003", detail.getIntent().getStringExtra("lineID"));
        assertTrue(driver.runUntil(Duration.ofSeconds(3),
                () -> "郑州顺达配货站".equals(((TextView) detail.findViewById(R.id.tv_com_name)).getText().toString())));
    }

    @Test
    public void aRateWithDecimalsIsShownAsItIs() throws Exception {
        // The store is changed before the screen opens, so the first load already reads 12.05.
        // Only the start of tv_yunjia up to 元/ is compared, and the unit after it is left open.
        StubServer.store().find("lines", "lineID", "6003").addProperty("heavyGoodsRate", "12.05");
        Bundle bundle = new Bundle();
        bundle.putInt("show_what", 15);
        SearchFactoryActivity list = UserScreens.open(driver, new Intent().putExtras(bundle), SearchFactoryActivity.class);
        PullToOperateRecyclerView rows = list.findViewById(R.id.rcy_speline);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows.getAdapter().getItemCount() > 0));
        // The extra time lets the RecyclerView lay out its first child before getChildAt(0).
        driver.run(Duration.ofMillis(100));

        String rate = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_yunjia)).getText().toString();
        assertTrue(rate, rate.startsWith("12.05\u5143/"));
    }

    @Test
    public void theShownSearchIsRestoredWhenTheScreenIsRecreated() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("show_what", 15);
        SearchFactoryActivity list = UserScreens.open(driver, new Intent().putExtras(bundle), SearchFactoryActivity.class);
        // The origin checkbox opens the area dialog, and rl_search inside it opens the search
        // dialog, whose et_search field shows it is up.
        list.findViewById(R.id.cb_search_factory_list_from).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.view(R.id.rl_search) != null));
        AppDriver.view(R.id.rl_search).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.view(R.id.et_search) != null));

        // recreate() destroys this instance and builds a new one, and the half second lets the
        // state restore finish.
        list.recreate();
        driver.run(Duration.ofMillis(500));

        SearchFactoryActivity again = (SearchFactoryActivity) driver.current();
        assertTrue(again != list);
        // The new instance's fragment manager must still hold the search dialog under the tag
        // equal to SearchRegionDialog's simple class name.
        assertTrue(again.getSupportFragmentManager().findFragmentByTag(SearchRegionDialog.class.getSimpleName()) != null);
    }
}
