/*
 * Drives the branch detail screen under Robolectric. Each test resets the server, starts the app
 * with null credentials, grants the call permission, and then opens the screen through the open
 * helper. The helper parses a JSON branch into a WebSite and passes it as the "website" extra.
 * Results are read back from the screen's text views and from the intents the driver records as
 * started elsewhere.
 */
package com.velmenex.android.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.bean.WebSite;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The branch detail (WebSiteDetailActivity), opened with the intent the old line detail's "more info" builds
 * (SpeLineDetailActivity, extra "website"): the branch is shown with its area from the shipped area database, its
 * phones dial, the collect star stays hidden and back closes it; a branch without a number dials nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSiteDetailActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // Null phone and password, the same call WebToolsTest uses for its guest case.
        UserScreens.startLoggedIn(driver, null, null);
        // Granted before any click, so the dial clicks below are not held back by a missing
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void branchIsShownAndDialled() throws Exception {
        WebSiteDetailActivity detail = open("{id:9001,mingcheng:'金水营业部',company:'郑州顺达物流有限公司',area:1512,"
                + "dizhi:'花园路88号',lianxiren:'王经理',dianhua:'0371-60000001',shouji:'13900000001',chuanzhen:'0371-60000002'}");
        assertEquals("网点详情", text(detail, R.id.tv_title));
        assertEquals("郑州顺达物流有限公司", text(detail, R.id.tv_detail_head_name));
        assertEquals("金水营业部", text(detail, R.id.tv_detail_name));
        // The area number 1512 comes back as this province, city and district text.
        assertEquals("河南 郑州 金水区", text(detail, R.id.tv_detail_addres));
        assertEquals("花园路88号", text(detail, R.id.tv_more_detail_address));
        assertEquals("王经理", text(detail, R.id.tv_detail_link_man));
        assertEquals("0371-60000002", text(detail, R.id.tv_detail_fax));

        detail.findViewById(R.id.tv_detail_mobile_phone).performClick();
        // runUntil polls for up to two seconds until exactly one outside intent is recorded.
        // Clicking the mobile number first fixes its place at index 0.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.startedElsewhere().size() == 1));
        detail.findViewById(R.id.tv_detail_phone).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.startedElsewhere().size() == 2));
        // The indices follow the click order: the mobile number at index 0, then the landline at
        // 1.
        assertEquals("tel:13900000001", driver.startedElsewhere().get(0).getDataString());
        assertEquals("tel:0371-60000001", driver.startedElsewhere().get(1).getDataString());

        // The star is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.imb_title_star).getVisibility());
        detail.findViewById(R.id.imb_title_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void branchWithoutNumbersDialsNothing() throws Exception {
        // No dianhua or shouji keys, so neither number exists.
        WebSiteDetailActivity detail = open("{id:9002,mingcheng:'西工营业部',company:'洛阳宏达物流有限公司',area:1521}");
        detail.findViewById(R.id.tv_detail_mobile_phone).performClick();
        // Nothing positive can be waited for here, so the driver just runs for a fixed 300 ms
        // before the toast and the empty intent list are checked.
        driver.run(Duration.ofMillis(300));
        assertEquals("号码不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.startedElsewhere().isEmpty());
    }

    private WebSiteDetailActivity open(String branch) throws Exception {
        // org.json accepts the unquoted keys and single-quoted values of these test strings.
        WebSite site = WebSite.parseWebsite(new JSONObject(branch));
        return UserScreens.open(driver, new Intent().putExtra("website", site), WebSiteDetailActivity.class);
    }

    private static String text(WebSiteDetailActivity detail, int id) {
        // Every id passed here must be a TextView, or the cast fails.
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
