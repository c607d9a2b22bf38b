/*
 * Tests the calls that the goods detail offers to two kinds of user. Each test opens the detail
 * through openDetail, which goes through ActivityUtils.checkHuoState and waits until tv_from is
 * filled, then clicks tv_jiedan and follows the popups by looking their views up with
 * AppDriver.view. setUp allows calls for every test, and dial intents are read back from the
 * driver's startedElsewhere list.
 */
package com.velmenex.android.popup;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodSourceDetailNewActivity;
import com.velmenex.android.aboutgood.GoodsSupport;
import com.velmenex.android.aboutmine.GoodsCallRecordActivity;
import com.velmenex.android.utils.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The call popups of the goods detail: taking an order before any call offers the call first (PopupCall), a
 * virtual-number user calls through their bound number and is then offered the order (PopupJieDan) and the call
 * log (PopupQuLianXi).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCallPopupTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        GoodsSupport.allowCalls();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void takingBeforeAnyCallOffersTheShippersNumberFirst() throws Exception {
        GoodSourceDetailNewActivity detail = openDetail(GoodsSupport.startAsDriver(driver), 5001);

        detail.findViewById(R.id.tv_jiedan).performClick();

        // For the seeded driver the popup is the ll_call_zs kind, showing goods 5001's route and
        // description.
        assertTrue("the call popup is shown", driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.view(R.id.ll_call_zs) != null));
        assertEquals("郑州 金水区 → 北京 朝阳区", ((TextView) AppDriver.view(R.id.tv_address)).getText().toString());
        assertEquals("日用百货 20吨 60方 散装，9.6米  高栏", ((TextView) AppDriver.view(R.id.tv_msg)).getText().toString());
        List<String> asked = AppDriver.served("/203/api/Carrier/TakeOrders");
        assertEquals(1, asked.size());
        // Exactly one TakeOrders request was made, and it carried kind=0.
        assertTrue("it asked whether it may call", asked.get(0).contains("kind=0"));

        callPopup().findViewById(R.id.tv_call).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        Intent call = driver.startedElsewhere().get(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void virtualCallThenOffersTheOrderAndOnClosingTheCallLog() throws Exception {
        // User 1002 is marked virtualnumber in the store before logging in, so the app meets it
        // with that setting.
        StubServer.store().user(1002).addProperty("virtualnumber", true);
        GoodSourceDetailNewActivity detail = openDetail(GoodsSupport.startAs(driver, 1002, "13800000002", "abc123"), 5001);
        detail.findViewById(R.id.tv_jiedan).performClick();
        // This kind of user gets ll_call_xn instead of ll_call_zs, with their own number shown in
        // tv_bind_tel.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.view(R.id.ll_call_xn) != null));
        assertEquals("the call goes out from the user's own number", "13800000002",
                ((TextView) AppDriver.view(R.id.tv_bind_tel)).getText().toString());

        callPopup().findViewById(R.id.tv_call).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        assertEquals("tel:13900000001", driver.startedElsewhere().get(0).getDataString());
        // The newest call record is the table's last row; it must name goods 5001 and user 1002's
        // number.
        JsonObject bound = last(StubServer.store().table("callRecords"));
        assertEquals(5001, bound.get("resourceID").getAsInt());
        assertEquals("13800000002", bound.get("phone").getAsString());

        // Leaving the app and coming back, as after a phone call, is what brings up the order
        // popup with et_money.
        driver.leaveAndComeBack();
        assertTrue("back from the call the order is offered", driver.runUntil(Duration.ofSeconds(4),
                () -> AppDriver.view(R.id.et_money) != null));
        // Closing the order popup shows the hint that points to the call log, and tv_look opens
        // it.
        AppDriver.view(R.id.iv_close).performClick();
        assertTrue("closing it points to the call log", driver.runUntil(Duration.ofSeconds(2),
                () -> AppDriver.text("刚联系过的货源可以在通话记录里找到") != null));
        AppDriver.view(R.id.tv_look).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodsCallRecordActivity
                && AppDriver.text("郑州 金水区 → 北京 朝阳区") != null));
    }

    private GoodSourceDetailNewActivity openDetail(BaseActivity from, int goodsId) throws Exception {
        ActivityUtils.checkHuoState(from, goodsId);
        // The wait needs both the detail activity and a non-empty tv_from, so the goods has been
        // loaded before the caller clicks anything.
        assertTrue("the detail is shown", driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodSourceDetailNewActivity
                && ((TextView) driver.current().findViewById(R.id.tv_from)).getText().length() > 0));
        return (GoodSourceDetailNewActivity) driver.current();
    }

    /** The call popup's own views (the detail under it has a tv_call too). */
    private static View callPopup() throws ReflectiveOperationException {
        return AppDriver.view(R.id.iv_close).getRootView();
    }

    private static JsonObject last(List<JsonObject> rows) {
        // An empty table fails here with IndexOutOfBoundsException rather than an assertion
        // message.
        assertNotNull(rows);
        return rows.get(rows.size() - 1);
    }
}
