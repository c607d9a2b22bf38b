/*
 * Tests the older special-line detail screen, fed with a SpeLine that the app itself reads back
 * from the server. collectedLine first inserts a collection row for user 1001 and fetches it
 * through CollectionImpl, so the screen starts with the line already collected. The "type" extra
 * picks the kind of line: 2 gives the logistics title and branch link, and 1 gives the allot title
 * and company link. The collected helper checks the server's collection table directly. It and
 * text are package-visible so SpeLineFactoryDetailTest reuses them.
 */
package com.velmenex.android.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.bean.Picking;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.bean.WebSite;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.biz.WebSiteImpl;
import com.velmenex.android.biz.WebSiteModule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A special line's detail (SpeLineDetailActivity; nothing in the app opens it now) with the user's collected line
 * as the app reads it from the server (CollectionImpl, SpeLine.parseSpeLine): shown, uncollected and collected
 * again, called with a call record, complained about; a 配货 line leads to its company's detail, a logistics line
 * to its branch (WebSiteDetailActivity, the branch as WebSiteImpl reads it).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeLineDetailTest {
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
    public void lineIsShownUncollectedCollectedCalledAndComplainedAbout() throws Exception {
        // Type 2 makes this a logistics line, which the title check below confirms.
        SpeLineDetailActivity detail = UserScreens.open(driver, new Intent().putExtra("speline", collectedLine(6004))
                .putExtra("type", 2), SpeLineDetailActivity.class);
        assertEquals("物流专线详情", text(detail, R.id.tv_title));
        assertEquals("石家庄通达物流有限公司", text(detail, R.id.tv_speline_detail_factory));
        // Each weight price tier becomes its own line, joined with a newline in the order the
        // server lists them.
        assertEquals("1吨以上   200元/吨\n10吨以上   180元/吨", text(detail, R.id.tv_speline_detail_weight_price));
        assertEquals("1立方以上   80元/立方", text(detail, R.id.tv_speline_detail_light_price));
        assertEquals("2天", text(detail, R.id.tv_speline_detail_time));
        assertEquals("1天2次", text(detail, R.id.tv_speline_detail_frequent));

        // The line starts out collected, so the first tap removes row (3, 6004) and the second tap
        // adds it back; the order matters.
        detail.findViewById(R.id.imb_title_star).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(collected(3, 6004));
        detail.findViewById(R.id.imb_title_star).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(collected(3, 6004));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_speline_detail_to_mobile_phone).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        assertEquals("tel:13900000022", driver.startedElsewhere().get(0).getDataString());
        // resourceType=1 marks the record as a line call, unlike the company call in
        // SpeLineFactoryDetailTest, which sends 4.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.served("/addData.ashx").stream()
                .anyMatch(l -> l.contains("type=dataRecords") && l.contains("resourceID=6004") && l.contains("resourceType=1"))));

        detail.findViewById(R.id.imb_complaint).performClick();
        ComplaintActivity complaint = UserScreens.opened(driver, ComplaintActivity.class);
        // The complaint carries the type "zhuanxian", the line id and the publisher id 2002 taken
        // from the parsed line.
        assertEquals("zhuanxian", complaint.getIntent().getStringExtra("type"));
        assertEquals("6004", complaint.getIntent().getStringExtra("lineId"));
        assertEquals("2002", complaint.getIntent().getStringExtra("userId"));
    }

    @Test
    public void unloadingMobileIsDialedAndRecordedWhenTheLineHasNoLoadingPhone() throws Exception {
        // The line's loading phone is blanked in the server store before collectedLine reads it,
        // so the parsed SpeLine has no from_phone.
        StubServer.store().find("lines", "lineID", 6004).addProperty("from_phone", "");
        SpeLineDetailActivity detail = UserScreens.open(driver, new Intent().putExtra("speline", collectedLine(6004))
                .putExtra("type", 2), SpeLineDetailActivity.class);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_speline_detail_to_mobile_phone).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        assertEquals("tel:13900000022", driver.startedElsewhere().get(0).getDataString());
        // The call record must name the number actually dialled, the unloading mobile.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.served("/addData.ashx").stream()
                .anyMatch(l -> l.contains("type=dataRecords") && l.contains("phone=13900000022"))));
    }

    @Test
    public void allotLineOpensItsCompanyWhoseCollectionComesBackIntoTheLine() throws Exception {
        SpeLineDetailActivity detail = UserScreens.open(driver, new Intent().putExtra("speline", collectedLine(6004))
                .putExtra("type", 1), SpeLineDetailActivity.class);
        assertEquals("配货专线详情", text(detail, R.id.tv_title));
        // With type 1 the more-info link opens the company detail built from the line's company
        // data.
        detail.findViewById(R.id.tv_speline_get_more_info).performClick();
        SpeLineFactoryDetailActivity company = UserScreens.opened(driver, SpeLineFactoryDetailActivity.class);
        assertEquals("石家庄通达物流有限公司", text(company, R.id.tv_speline_detail_fac_name));
        assertEquals("赵经理", text(company, R.id.tv_speline_detail_fac_person));

        company.findViewById(R.id.imb_title_star).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Collecting the company writes cType 5 with the company id 2002, not the line id.
        assertTrue(collected(5, 2002));
        company.findViewById(R.id.imb_title_back).performClick();
        // The company screen finished on back, so its result is delivered to the line screen,
        // which then returns to the front.
        UserScreens.returnResult(driver, detail, company);

        detail.findViewById(R.id.imb_title_back).performClick();
        SpeLine back = (SpeLine) shadowOf(detail).getResultIntent().getSerializableExtra("speline");
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The line screen stores the company JSON it got back into the SpeLine it returns, so the
        // collection state the company screen set, "1", survives the round trip.
        assertEquals("1", Picking.parsePicking(new JSONObject(back.getCompany())).getCollectionState());
    }

    @Test
    public void logisticsLineOpensItsNearbyBranch() throws Exception {
        AtomicReference<List<WebSite>> sites = new AtomicReference<>();
        // Fetches branches near these coordinates within "10". Failed does nothing, so a failure
        // shows up only as the wait below timing out.
        new WebSiteImpl().getNearByLogisticsCompany(new LatLng(38.04, 114.54), "10", new WebSiteModule.OnGetWebSiteListListener() {
            @Override
            public void Success(List<WebSite> webSiteList) {
                sites.set(webSiteList);
            }

            @Override
            public void Failed(String errorMsg) {
            }
        });
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> sites.get() != null));
        // The first nearby branch goes in as the "website" extra, and the more-info link opens it.
        SpeLineDetailActivity detail = UserScreens.open(driver, new Intent().putExtra("speline", collectedLine(6004))
                .putExtra("type", 2).putExtra("website", sites.get().get(0)), SpeLineDetailActivity.class);
        detail.findViewById(R.id.tv_speline_get_more_info).performClick();
        WebSiteDetailActivity branch = UserScreens.opened(driver, WebSiteDetailActivity.class);
        assertEquals("通达物流长安网点", text(branch, R.id.tv_detail_name));
        assertEquals("0311-86000009", text(branch, R.id.tv_detail_fax));
    }

    @Test
    public void screenOpenedFromTheManagerOffersNoCollecting() throws Exception {
        SpeLineDetailActivity detail = UserScreens.open(driver, new Intent().putExtra("speline", collectedLine(6004))
                .putExtra("type", 1).putExtra("from_activity", "ManagerActivity"), SpeLineDetailActivity.class);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.imb_title_star).getVisibility());
        detail.findViewById(R.id.tv_speline_get_more_info).performClick();
        SpeLineFactoryDetailActivity company = UserScreens.opened(driver, SpeLineFactoryDetailActivity.class);
        assertEquals(View.INVISIBLE, company.findViewById(R.id.imb_title_star).getVisibility());
    }

    /** The user's collected logistics line, read as the collections screen reads it (CollectionImpl, SpeLine.parseSpeLine). */
    private SpeLine collectedLine(int lineId) throws Exception {
        JsonObject c = new JsonObject();
        // The user id 1001 is that of 13800000001, the account logged in by setUp.
        c.addProperty("custId", 1001);
        c.addProperty("cType", 3);
        c.addProperty("cTypeId", lineId);
        c.addProperty("time", "2026-01-01 08:00:00");
        StubServer.store().table("collections").add(c);
        AtomicReference<JsonArray> rows = new AtomicReference<>();
        // Asks for page "1" of the user's collected logistics lines. Success may arrive on a later
        // loop turn, hence the AtomicReference and the wait.
        new CollectionImpl().getCollectionListLogicLine("1", new ICollectionModule.OnGetCollectionListListener() {
            @Override
            public void Success(JsonArray jsonArray) {
                rows.set(jsonArray);
            }

            @Override
            public void Failed() {
            }
        });
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows.get() != null));
        // Only the first row is used; the table holds just the row inserted above, after
        // freshServer.
        return SpeLine.parseSpeLine(new JSONObject(rows.get().get(0).toString()));
    }

    static boolean collected(int cType, int id) {
        // The check is true while any row matches all three fields, so a duplicate row would still
        // count as collected.
        return StubServer.store().table("collections").stream().anyMatch(c -> c.get("custId").getAsInt() == 1001
                && c.get("cType").getAsInt() == cType && c.get("cTypeId").getAsInt() == id);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
