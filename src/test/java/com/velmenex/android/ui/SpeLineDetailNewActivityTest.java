/*
 * Tests the newer line detail screen against a fresh server with one user logged in. Each test
 * opens the screen through openFromTheList, which passes the same extras a list row passes and
 * waits for the company name to load. The first test goes through the screen's actions in order:
 * collect, call, then complain. Each action is checked through the toast, the request lines the
 * server recorded, or the screen that opens next. The second test hands the screen a service
 * result directly and waits for the picture views to settle.
 */
package com.velmenex.android.ui;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.bean.DetailServiceResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The line detail (SpeLineDetailNewActivity), opened with the intent a row of the line list builds
 * (SearchFactoryActivity): the server's line and company are shown, the line is collected, and its company is
 * called with a call record.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeLineDetailNewActivityTest {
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
    public void lineFromTheListIsShownCollectedAndCalled() throws Exception {
        SpeLineDetailNewActivity detail = openFromTheList();
        // The first argument is the failure message, so a failing check shows the latest toast,
        // which is usually the load error.
        assertEquals(ShadowToast.getTextOfLatestToast(), "广州顺路配货站", text(detail, R.id.tv_com_name));

        detail.findViewById(R.id.tv_collect).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // AppDriver.served lists the request lines the server saw for a path, and the collect
        // request must carry type=Collect.
        assertTrue(AppDriver.served("/AddData.ashx").stream().anyMatch(l -> l.contains("type=Collect")));

        // Granting CALL_PHONE before the tap lets the call intent start instead of a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_call_phone).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        assertTrue(driver.startedElsewhere().get(0).getDataString().startsWith("tel:"));
        // resourceID=6002 matches the lineID extra from openFromTheList, so the call record names
        // this line.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.served("/addData.ashx").stream()
                .anyMatch(l -> l.contains("type=dataRecords") && l.contains("resourceID=6002"))));

        // A complaint is addressed to the line's publisher, not to the user who complains.
        detail.findViewById(R.id.iv_ts).performClick();
        // 2003 is the lineCustID extra, so the complaint goes to the line's owner and not to the
        // logged-in user 13800000001.
        assertEquals("2003", UserScreens.opened(driver, ComplaintActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void aServicePictureThatFailsToLoadLeavesTheDefaultPicturesShownSoon() throws Exception {
        SpeLineDetailNewActivity detail = openFromTheList();
        DetailServiceResult services = new DetailServiceResult();
        services.setServicetype(new ArrayList<>(Collections.singletonList("整车运输")));
        // One service type with one picture on port 1 of the local machine, where the load fails
        // and the screen must fall back.
        services.setServicetypeimages(Collections.singletonList("http://127.0.0.1:1/service-1.png"));
        services.setServicetypedefaultimages(Arrays.asList(1, 2, 3, 4, 5, 6));

        detail.flushDetailService(services);

        ImageView first = detail.findViewById(R.id.iv_fuwu1);
        // The wait is long because the fallback only comes once the failed load gives up; the
        // check is on the resource the drawable was created from.
        assertTrue("the default pictures are shown", driver.runUntil(Duration.ofSeconds(20), () -> first.getDrawable() != null
                && shadowOf(first.getDrawable()).getCreatedFromResId() == R.drawable.fuwu1));
    }

    /** The line 6002 as a row of the line list opens it, once its company is shown. */
    private SpeLineDetailNewActivity openFromTheList() throws Exception {
        // The extras are those a list row sends: fromPage "List", lineType 2, isClick false, and
        // the position and coordinates as strings.
        SpeLineDetailNewActivity detail = UserScreens.open(driver, new Intent().putExtra("lineID", "6002")
                .putExtra("lineCustID", "2003").putExtra("lineType", 2).putExtra("fromPage", "List")
                .putExtra("px", "3").putExtra("isClick", false).putExtra("lat", "34.7466").putExtra("lng", "113.6254"),
                SpeLineDetailNewActivity.class);
        // The wait's result is ignored, so a company name that never arrives shows up later as a
        // failed equality check in the caller.
        driver.runUntil(Duration.ofSeconds(3), () -> "广州顺路配货站".equals(text(detail, R.id.tv_com_name)));
        return detail;
    }

    private static String text(SpeLineDetailNewActivity detail, int id) {
        // The cast fails with ClassCastException if the id is not a TextView.
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
