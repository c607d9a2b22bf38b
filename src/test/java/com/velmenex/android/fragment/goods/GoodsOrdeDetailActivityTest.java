/*
 * Runs the goods-order detail screen against a reset stub server. openPushed logs in as
 * GoodsSupport's driver and opens the detail with the extras a push tap carries. grab offers a
 * quote through the popup and waits for this driver's dingDan row. Each test then fills the
 * dialogs found with AppDriver.view and checks both the toast and the stored row. makeMember and
 * allowCalls must run before the screen opens, and the last test leaves out makeMember and expects
 * calls and quotes to be refused.
 */
package com.velmenex.android.fragment.goods;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.PushService;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodsSupport;
import com.velmenex.android.fragment.goods.detail.GoodsOrdeDetailActivity;
import com.velmenex.android.main.PhxxbMainViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The goods-order detail as a tapped goods-order push opens it (PushService: the goods id in "idd"), as the seeded
 * driver to whom goods 5010 is offered: grab with a quote, quote again, confirm the deal with the shipper's trade
 * code, throw with a reason; against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrdeDetailActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void pushedOrderIsGrabbedWithAQuoteRequotedAndConfirmedWithTheTradeCode() throws Exception {
        // Membership is granted before the screen opens, which lets this driver see the phone and
        // grab.
        AppDriver.makeMember(GoodsSupport.DRIVER_ID);
        GoodsOrdeDetailActivity detail = openPushed(driver, 5010);
        assertEquals("王经理", text(detail, R.id.tv_order_detail_contact));

        grab(detail, "3000");
        JsonObject mine = dingDan(5010);
        assertEquals("1", mine.get("ddState").getAsString());
        assertEquals("3000", mine.get("price").getAsString());

        detail.findViewById(R.id.btn_order_detail_re_price).performClick();
        // The re-quote dialog needs a short run to show before its field can be found.
        driver.run(Duration.ofMillis(200));
        ((EditText) AppDriver.view(R.id.et_alter_price)).setText("3200");
        AppDriver.view(R.id.btn_dialog_right_price).performClick();
        // The detail shows the new price with 元 appended, so "3200" is shown as "3200元".
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "3200元".equals(text(detail, R.id.tv_order_detail_baojia))));
        assertEquals("3200", dingDan(5010).get("price").getAsString());

        detail.findViewById(R.id.btn_confirm_order).performClick();
        driver.run(Duration.ofMillis(200));
        ((EditText) AppDriver.view(R.id.et_dialog_code)).setText("1111");
        AppDriver.view(R.id.btn_dialog_confirm_code).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "确认订单失败交易码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code must leave the stored ddState at "1", the value the grab set.
        assertEquals("1", dingDan(5010).get("ddState").getAsString());

        detail.findViewById(R.id.btn_confirm_order).performClick();
        driver.run(Duration.ofMillis(200));
        ((EditText) AppDriver.view(R.id.et_dialog_code)).setText("6688");
        AppDriver.view(R.id.btn_dialog_confirm_code).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof PhxxbMainViewActivity));
        assertEquals("确认订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", dingDan(5010).get("ddState").getAsString());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void grabbedOrderIsThrownWithTheChosenReason() throws Exception {
        AppDriver.makeMember(GoodsSupport.DRIVER_ID);
        GoodsOrdeDetailActivity detail = openPushed(driver, 5010);
        grab(detail, "2800");

        detail.findViewById(R.id.btn_throw_order).performClick();
        driver.run(Duration.ofMillis(200));
        ((RadioButton) AppDriver.view(R.id.rb_dialog_throw_reason_3)).setChecked(true);
        AppDriver.view(R.id.btn_dialog_throw_sure).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "0".equals(dingDan(5010).get("ddState").getAsString())));
        assertEquals(3, dingDan(5010).get("reason").getAsInt());
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "抛弃订单成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anOrderAnotherCarrierClosedTheDealOnShowsOtherGoodsInstead() throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("id", 1);
        other.addProperty("goodsId", 5010);
        other.addProperty("carrierId", 1002);
        other.addProperty("ddState", "2");
        // A row for carrier 1002 with ddState "2" is added before the screen opens, so the goods
        // are already taken by someone else.
        StubServer.store().table("dingDan").add(other);

        GoodsOrdeDetailActivity detail = openPushed(driver, 5010);

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> detail.findViewById(R.id.ll_empty).isShown()));
        assertEquals("该订单已由他人承运", ShadowToast.getTextOfLatestToast());
        // No row is created for the seeded driver, because dingDan looks only for that carrier.
        assertNull(dingDan(5010));
    }

    @Test
    public void callingTheShipperDialsAndIsRecorded() throws Exception {
        GoodsSupport.allowCalls();
        AppDriver.makeMember(GoodsSupport.DRIVER_ID);
        GoodsOrdeDetailActivity detail = openPushed(driver, 5010);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> detail.findViewById(R.id.iv_order_detail_call).isShown()));

        detail.findViewById(R.id.iv_order_detail_call).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        // Once calls are allowed, the detail starts ACTION_CALL directly, and it is the first
        // outside start of the test.
        assertEquals(Intent.ACTION_CALL, driver.startedElsewhere().get(0).getAction());
        assertEquals("tel:13900000001", driver.startedElsewhere().get(0).getDataString());
        assertTrue("the call is recorded", driver.runUntil(Duration.ofSeconds(2), () -> StubServer.store()
                .table("callRecords").stream().anyMatch(c -> c.get("resourceID").getAsInt() == 5010)));
    }

    @Test
    public void aDriverNeitherMemberNorReviewedSeesNoPhoneAndIsAskedToCompleteTheDetails() throws Exception {
        GoodsSupport.allowCalls();
        GoodsOrdeDetailActivity detail = openPushed(driver, 5010);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !text(detail, R.id.tv_order_detail_contact).isEmpty()));
        // Without membership or review, the phone number is shown masked.
        assertEquals("139****0001", text(detail, R.id.tv_order_detail_phone));
        detail.findViewById(R.id.iv_order_detail_call).performClick();
        driver.run(Duration.ofMillis(200));
        assertTrue(AppDriver.text("认证通过后，即可联系货主") != null);
        assertTrue("no call", driver.startedElsewhere().isEmpty());

        detail.findViewById(R.id.btn_goods_rob).performClick();
        driver.run(Duration.ofMillis(200));
        assertTrue(AppDriver.text("认证通过后，即可联系货主") != null);
        // view() returns null here because the quote popup never opened.
        assertNull("no quote is asked", AppDriver.view(R.id.et_dialog_order_offer));
        assertNull(dingDan(5010));
    }

    /** Logs the seeded driver in, then opens the order detail with the intent PushService builds for a goods order. */
    static GoodsOrdeDetailActivity openPushed(AppDriver driver, int goodsId) throws Exception {
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        // The goods id travels as a string in "idd", as a push tap would carry it.
        Intent tap = new Intent(main, GoodsOrdeDetailActivity.class).putExtra("idd", String.valueOf(goodsId));
        Bundle data = new Bundle();
        data.putString("notification", "{}");
        data.putString("origin", "pushServive");
        tap.putExtras(data);
        // SINGLE_TOP matches the flag on a push tap's intent.
        tap.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        GoodsOrdeDetailActivity detail = (GoodsOrdeDetailActivity) driver.open(tap);
        // Gives the detail time to load the goods before the caller acts on it.
        driver.run(Duration.ofMillis(500));
        return detail;
    }

    /** Taps the grab button and offers this price in the quote popup. */
    void grab(GoodsOrdeDetailActivity detail, String price) throws Exception {
        // A filled contact field shows the goods have loaded, so the grab button acts on a loaded
        // order.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !text(detail, R.id.tv_order_detail_contact).isEmpty()));
        detail.findViewById(R.id.btn_goods_rob).performClick();
        driver.run(Duration.ofMillis(200));
        ((EditText) AppDriver.view(R.id.et_dialog_order_offer)).setText(price);
        AppDriver.view(R.id.btn_dialog_offer_sure).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> dingDan(5010) != null));
        // A short extra run lets the screen refresh after the stored row appears, before the next
        // step taps anything.
        driver.run(Duration.ofMillis(300));
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static JsonObject dingDan(int goodsId) {
        for (JsonObject d : StubServer.store().table("dingDan")) {
            // A row counts only if both goodsId and carrierId match; getAsInt requires every row
            // in the table to carry both fields.
            if (d.get("goodsId").getAsInt() == goodsId && d.get("carrierId").getAsInt() == GoodsSupport.DRIVER_ID) {
                return d;
            }
        }
        return null;
    }
}
