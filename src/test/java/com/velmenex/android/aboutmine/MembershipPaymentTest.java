/*
 * Runs the membership and coin purchase screens under Robolectric against a stub server that is
 * reset, and signed into, before each test. Each test picks a tier or amount and a channel,
 * presses accept, waits until the server's payOrders table holds the order, then lets the payment
 * come back unpaid, either at once or after the driver leaves the screen and returns. Checks read
 * the latest toast and the stored order. openVip waits for the tiers to load before any click,
 * since the tier rows are filled from the server.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Membership (OpenVipActivity) and coins (RechargeNewActivity, as the task list opens it): tiers from the server
 * replacement, an order there, and the payment stand-ins answering unpaid, so the screens' unpaid branches run.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipPaymentTest {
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
    public void alipayPaymentOfATierEndsUnpaid() throws Exception {
        OpenVipActivity vip = openVip();
        // The three-star tier and the Alipay row are both chosen before accepting.
        vip.findViewById(R.id.ll_open_vip_three_star).performClick();
        vip.findViewById(R.id.ll_open_vip_alipay).performClick();

        vip.findViewById(R.id.btn_open_vip_accept).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        // The only order in payOrders; productId 2 and price 998 match the three-star tier that
        // openVip saw priced at 998.
        JsonObject order = StubServer.store().table("payOrders").get(0);
        assertEquals("2", order.get("productId").getAsString());
        assertEquals("998", order.get("price").getAsString());
        assertEquals("zfb", order.get("channel").getAsString());
        assertEquals("unpaid", order.get("state").getAsString());
    }

    @Test
    public void weChatPaymentIsCheckedOnReturnAndFoundUnpaid() throws Exception {
        OpenVipActivity vip = openVip();
        // Accept with nothing chosen: the payment method is checked first, and only after WeChat
        // is picked is the service checked.
        vip.findViewById(R.id.btn_open_vip_accept).performClick();
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
        vip.findViewById(R.id.ll_open_vip_wechat_pay).performClick();
        vip.findViewById(R.id.btn_open_vip_accept).performClick();
        assertEquals("请选择一种服务", ShadowToast.getTextOfLatestToast());

        vip.findViewById(R.id.ll_open_vip_two_star).performClick();
        vip.findViewById(R.id.btn_open_vip_accept).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !StubServer.store().table("payOrders").isEmpty()));
        // A short run after the order appears lets the screen finish handling it before the driver
        // leaves.
        driver.run(Duration.ofMillis(200));
        // Leaving and returning makes the screen check the payment on coming back, and it finds
        // the order unpaid.
        driver.leaveAndComeBack();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("wx", StubServer.store().table("payOrders").get(0).get("channel").getAsString());
    }

    @Test
    public void coinsFromTheTaskListNeedAtLeast500() throws Exception {
        // The recharge screen is reached from the task list's first-recharge row;
        // UserScreens.opened returns the activity that row started.
        MyTaskActivity tasks = UserScreens.open(driver, new Intent(), MyTaskActivity.class);
        tasks.findViewById(R.id.ll_my_task_first_recharge).performClick();
        RechargeNewActivity recharge = UserScreens.opened(driver, RechargeNewActivity.class);
        ((EditText) recharge.findViewById(R.id.et_recharge_px)).setText("600");
        // Cost is a tenth of the coin count: 600 coins give 60.0.
        assertEquals("60.0", ((TextView) recharge.findViewById(R.id.tv_recharge_cost)).getText().toString());
        // The screen's weChatPay handler is called directly with a null view.
        recharge.weChatPay(null);
        ((EditText) recharge.findViewById(R.id.et_recharge_px)).setText("300");
        // 300 is under the minimum of 500, so the screen shows a toast and no order is made.
        recharge.findViewById(R.id.btn_recharge_accept).performClick();
        assertEquals("最少购买500个物流币", ShadowToast.getTextOfLatestToast());

        ((EditText) recharge.findViewById(R.id.et_recharge_px)).setText("600");
        recharge.findViewById(R.id.btn_recharge_accept).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !StubServer.store().table("payOrders").isEmpty()));
        driver.run(Duration.ofMillis(200));
        // setResult is called on the class, so the answer text is set before the screen returns
        // and can read it; the wait below accepts either of two toasts.
        RechargeNewActivity.setResult("您已取消支付");
        driver.leaveAndComeBack();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast())
                || "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // The stored price is the cost shown for 600 coins.
        assertEquals("60.0", StubServer.store().table("payOrders").get(0).get("price").getAsString());
    }

    private OpenVipActivity openVip() throws Exception {
        OpenVipActivity vip = UserScreens.open(driver, new Intent(), OpenVipActivity.class);
        assertTrue("the tiers", driver.runUntil(Duration.ofSeconds(2),
                () -> "物信通两年".equals(((TextView) vip.findViewById(R.id.tv_2)).getText().toString())));
        assertEquals("￥998", ((TextView) vip.findViewById(R.id.tv_open_vip_three_star)).getText().toString());
        // No tier is selected when the screen opens.
        assertTrue(!((RadioButton) vip.findViewById(R.id.rb_open_vip_two_star)).isChecked());
        return vip;
    }
}
