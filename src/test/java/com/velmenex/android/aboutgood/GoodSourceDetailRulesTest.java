/*
 * Checks the gates around the goods detail's call and take buttons, reusing openDetail, text and
 * order from GoodSourceDetailNewActivityTest. Each test first sets state in the StubServer store,
 * such as the requireCertification setting, coins from AppDriver.giveCoins or an extra orders row.
 * It then presses the buttons and reads the outcome from dialogs, toasts, started intents, the
 * callRecords table and the request log that AppDriver.served keeps.
 */
package com.velmenex.android.aboutgood;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.ui.WebActivity;
import com.velmenex.android.utils.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static com.velmenex.android.aboutgood.GoodSourceDetailNewActivityTest.openDetail;
import static com.velmenex.android.aboutgood.GoodSourceDetailNewActivityTest.order;
import static com.velmenex.android.aboutgood.GoodSourceDetailNewActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the goods detail's jobs rest on: who may contact the shipper, what a call costs and records, when an
 * order can be taken and at what price.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodSourceDetailRulesTest {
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

    /**
     * Logs in as user 1002, not the seeded driver, and passes two gates in one run. With
     * requireCertification true, the call dialog's button opens CompletepersonalInfo. With it
     * false, goods 5006 gives a second dialog whose button opens WebActivity with a linkUrl
     * carrying custID 1002. callRecords staying at its one seeded row shows that neither press was
     * recorded.
     */
    @Test
    public void withoutTheRightToContactTheCallButtonSaysWhatIsMissing() throws Exception {
        GoodsSupport.allowCalls();
        StubServer.store().settings().addProperty("requireCertification", "true");
        BaseActivity main = GoodsSupport.startAs(driver, 1002, "13800000002", "abc123");

        ActivityUtils.checkHuoState(main, 5001);
        GoodSourceDetailNewActivity uncertified = awaitDetail("河南 郑州 金水区");
        uncertified.findViewById(R.id.tv_call).performClick();
        driver.run(Duration.ofMillis(200));
        assertEquals("请先完善认证资料，认证后福利多多", ((TextView) AppDriver.view(R.id.tv_dialog_msg)).getText().toString());
        AppDriver.text("去完善资料").performClick();
        assertEquals(CompletepersonalInfo.class.getName(), shadowOf(uncertified).getNextStartedActivity().getComponent().getClassName());

        // The setting is switched before goods 5006 is opened, and that detail is opened from the
        // first detail rather than from main.
        StubServer.store().settings().addProperty("requireCertification", "false");
        ActivityUtils.checkHuoState(uncertified, 5006);
        GoodSourceDetailNewActivity vipOnly = awaitDetail("广东 广州 白云区");
        vipOnly.findViewById(R.id.tv_call).performClick();
        driver.run(Duration.ofMillis(200));
        assertEquals("升级物信通可联系货主，更多好货任你选", ((TextView) AppDriver.view(R.id.tv_dialog_msg)).getText().toString());
        AppDriver.text("了解物信通").performClick();
        Intent vip = shadowOf(vipOnly).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("http://m.cargoapp.example/LunBo/VipIntroduce?custID=1002", vip.getStringExtra("linkUrl"));

        driver.run(Duration.ofMillis(300));
        assertTrue("no call is placed", driver.startedElsewhere().isEmpty());
        assertEquals("and none recorded", 1, StubServer.store().table("callRecords").size());
    }

    /**
     * With viewPx at 1, for example, the driver gets 2 coins. Two quick taps both dial, only the
     * first adds a callRecords row (1 to 2), and px ends at 0 after both are charged. A third tap
     * after 2.1 more seconds adds row 3, and its reply from ClickGnLineApp, the third such
     * request, carries the text checked for. With no coins left, px stays 0.
     */
    @Test
    public void callsAreRecordedOncePerTwoSecondsAndChargedOnPayPerViewGoods() throws Exception {
        GoodsSupport.allowCalls();
        int cost = StubServer.store().settingInt("viewPx", 1);
        AppDriver.giveCoins(GoodsSupport.DRIVER_ID, 2 * cost);
        GoodSourceDetailNewActivity detail = openDetail(driver, 5008);
        JsonObject me = StubServer.store().user(GoodsSupport.DRIVER_ID);

        detail.findViewById(R.id.tv_call).performClick();
        detail.findViewById(R.id.tv_call).performClick();
        driver.run(Duration.ofMillis(500));
        assertEquals("both taps dial", 2, driver.startedElsewhere().size());
        assertEquals("one call recorded", 2, StubServer.store().table("callRecords").size());
        assertEquals("each call of a pay-per-view goods costs the set points", 0, me.get("px").getAsInt());

        // Counting the earlier 500 ms, 2.6 seconds have passed since the first taps, which is past
        // the two-second window.
        driver.run(Duration.ofMillis(2100));
        detail.findViewById(R.id.tv_call).performClick();
        assertTrue("recorded again after two seconds",
                driver.runUntil(Duration.ofSeconds(1), () -> StubServer.store().table("callRecords").size() == 3));
        assertTrue("with no coins left the view is not charged", driver.runUntil(Duration.ofSeconds(1),
                () -> AppDriver.served("/wlpageview/BuckleLC/ClickGnLineApp").size() == 3));
        assertTrue(AppDriver.replyBody(AppDriver.served("/wlpageview/BuckleLC/ClickGnLineApp").get(2)).contains("物流币不足"));
        assertEquals(0, me.get("px").getAsInt());
    }

    /**
     * Adds order 8100 for goods 5001 under carrier 1002 before opening, so the take check finds
     * the goods taken. The button is hidden, no price popup opens, the seeded driver has no order,
     * and TakeOrders is requested only once.
     */
    @Test
    public void goodsAnotherDriverTookCannotBeTakenAndItsButtonGoes() throws Exception {
        GoodsSupport.allowCalls();
        JsonObject taken = new JsonObject();
        taken.addProperty("id", 8100);
        taken.addProperty("goodsId", 5001);
        taken.addProperty("carrierId", 1002);
        taken.addProperty("state", 1);
        taken.addProperty("price", "4000");
        taken.addProperty("time", "2024-05-20 10:00:00");
        StubServer.store().table("orders").add(taken);
        GoodSourceDetailNewActivity detail = openDetail(driver, 5001);
        detail.findViewById(R.id.tv_call).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> StubServer.store().table("callRecords").size() == 2));

        detail.findViewById(R.id.tv_jiedan).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> !detail.findViewById(R.id.tv_jiedan).isShown()));
        assertNull("no price popup", AppDriver.view(R.id.et_money));
        assertNull(order(5001));
        assertEquals("only the check was sent", 1, AppDriver.served("/203/api/Carrier/TakeOrders").size());
    }

    /**
     * Pressing OK with an empty field shows the fill-in toast. Leading zeros are stripped as text
     * is set, so 0050 becomes 50 and a lone 0 becomes empty. Closing with iv_close then sends no
     * second TakeOrders request, creates no order and leaves the take button's text as it was.
     */
    @Test
    public void priceMustBeGivenWithoutLeadingZerosAndClosingTakesNothing() throws Exception {
        GoodsSupport.allowCalls();
        GoodSourceDetailNewActivity detail = openDetail(driver, 5001);
        detail.findViewById(R.id.tv_call).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> StubServer.store().table("callRecords").size() == 2));
        detail.findViewById(R.id.tv_jiedan).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.view(R.id.et_money) != null));
        EditText price = AppDriver.view(R.id.et_money);

        AppDriver.view(R.id.tv_ok).performClick();
        assertEquals("请填写运费", ShadowToast.getTextOfLatestToast());
        price.setText("0050");
        // Read straight after setText with no driver run, so the zeros are dropped within that
        // call.
        assertEquals("50", price.getText().toString());
        price.setText("0");
        assertEquals("", price.getText().toString());

        AppDriver.view(R.id.iv_close).performClick();
        driver.run(Duration.ofMillis(300));
        assertNull("the popup is closed", AppDriver.view(R.id.et_money));
        // The single counted request is the check made when the take button was pressed.
        assertEquals("the price was never sent", 1, AppDriver.served("/203/api/Carrier/TakeOrders").size());
        assertNull(order(5001));
        assertEquals("立即接单", text(detail, R.id.tv_jiedan));
    }

    /**
     * Matches tv_from exactly, unlike openDetail's non-empty test. This tells apart two details
     * opened one after the other, where the first stays current until the second shows.
     */
    private GoodSourceDetailNewActivity awaitDetail(String from) throws Exception {
        assertTrue("the detail of goods from " + from, driver.runUntil(Duration.ofSeconds(3),
                () -> driver.current() instanceof GoodSourceDetailNewActivity && from.equals(text(driver.current(), R.id.tv_from))));
        return (GoodSourceDetailNewActivity) driver.current();
    }
}
