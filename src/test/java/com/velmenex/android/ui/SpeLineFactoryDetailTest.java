/*
 * Tests the company detail screen, opened with a Picking built from the user's collected-companies
 * list as the server returns it. The test inserts a collection row of cType 5 for company 2002,
 * reads it back through CollectionImpl, parses the first row, and passes it as the "picking"
 * extra. The actions follow in order: uncollect, then call. The test then leaves the screen and
 * checks the result it returns. It reuses collected and text from SpeLineDetailTest.
 */
package com.velmenex.android.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.bean.Picking;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static com.velmenex.android.ui.SpeLineDetailTest.collected;
import static com.velmenex.android.ui.SpeLineDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A company's detail (SpeLineFactoryDetailActivity), opened as the collected companies' row opens it
 * (LogisticsCompanyOfCollectionActivity: the row's Picking from the server's list): shown, uncollected, called with
 * a call record; the screen hands the company back with its new state.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeLineFactoryDetailTest {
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
    public void collectedCompanyIsShownUncollectedAndCalled() throws Exception {
        JsonObject c = new JsonObject();
        c.addProperty("custId", 1001);
        c.addProperty("cType", 5);
        // Company 2002 is collected by user 1001 before the list is fetched, so the screen opens
        // in the collected state.
        c.addProperty("cTypeId", 2002);
        c.addProperty("time", "2026-01-01 08:00:00");
        StubServer.store().table("collections").add(c);
        AtomicReference<JsonArray> rows = new AtomicReference<>();
        new CollectionImpl().getCollectionListCompany("1", new ICollectionModule.OnGetCollectionListListener() {
            @Override
            public void Success(JsonArray jsonArray) {
                rows.set(jsonArray);
            }

            @Override
            public void Failed() {
            }
        });
        // The list arrives through the listener, so the test waits up to three seconds for the
        // first answer.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows.get() != null));
        Picking picking = Picking.parsePicking(new JSONObject(rows.get().get(0).toString()));

        SpeLineFactoryDetailActivity company = UserScreens.open(driver, new Intent().putExtra("picking", picking),
                SpeLineFactoryDetailActivity.class);
        assertEquals("石家庄通达物流有限公司", text(company, R.id.tv_speline_detail_fac_name));
        assertEquals("物流公司", text(company, R.id.tv_speline_detail_fac_type));
        // The charge field shows the server's flag as a word.
        assertEquals("否", text(company, R.id.tv_speline_detail_fac_charge_money));

        company.findViewById(R.id.imb_title_star).performClick();
        // The company starts collected, so one tap uncollects it and removes the (5, 2002) row.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(collected(5, 2002));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        company.findViewById(R.id.tv_speline_detail_fac_mobile_phone).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        assertEquals("tel:13900000002", driver.startedElsewhere().get(0).getDataString());
        // resourceType=4 marks a company call, with the company id as resourceID.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.served("/addData.ashx").stream()
                .anyMatch(l -> l.contains("type=dataRecords") && l.contains("resourceID=2002") && l.contains("resourceType=4"))));

        company.findViewById(R.id.imb_title_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(company).getResultCode());
        // Back finishes the screen with RESULT_OK and the Picking it was given, now with
        // collection state "0" after the uncollect.
        assertEquals("0", ((Picking) shadowOf(company).getResultIntent().getSerializableExtra("picking")).getCollectionState());
    }
}
