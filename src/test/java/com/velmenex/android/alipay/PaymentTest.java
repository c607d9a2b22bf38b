/*
 * Runs the Alipay and WeChat payment helpers from a screen started as the driver and records each
 * callback as a short label in heard, then waits on the driver until the expected number of labels
 * has arrived. PayTask.paidForTests is a static switch that sends the pay result to the paid
 * branch. tearDown resets it after every test so it cannot carry over into the next one.
 */
package com.velmenex.android.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.velmenex.android.AppDriver;
import com.velmenex.android.aboutgood.GoodsSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The payment helpers as the VIP and recharge screens use them: the order is asked of the server, the payment
 * goes to Alipay or WeChat (stand-ins, no payment can be made here), and each ends in the unpaid branch.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private AppDriver driver;
    private Activity screen;
    /**
     * A concurrent list, so the runUntil checks can read its size while callbacks append labels.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        screen = GoodsSupport.startAsDriver(driver);
    }

    @After
    public void tearDown() {
        PayTask.paidForTests = false;
        driver.close();
    }

    @Test
    public void paymentsEndUnpaid() throws Exception {
        WTAlipayGetOrder order = new WTAlipayGetOrder(screen, "1001");
        order.setOnWTGetOrderListener(new WTAlipayGetOrder.OnWTGetOrderListener() {
            public void OnGetOrderSuccess(String htmlBody) { heard.add("alipay order"); }
            public void OnGetOrderFailed() { heard.add("alipay no order"); }
            public void OnParamsIllegal() { heard.add("alipay params"); }
        });
        order.WTGetVipOrder("1");
        WeChatPay weChat = new WeChatPay(screen);
        weChat.setGetOrderListener(new WeChatPay.GetOrderListener() {
            public void success(WeChatPay.WXOrder o) { heard.add("wechat order"); }
            public void failed() { heard.add("wechat no order"); }
        });
        weChat.buyVip("1");
        pay("order-from-server");

        // Three labels are expected in no fixed order, so membership is checked with containsAll.
        // A "checking" or failure label would also count toward three and would then fail that
        // check.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> heard.size() == 3));
        assertTrue(heard.toString(), heard.containsAll(List.of("alipay order", "wechat order", "unpaid")));
        // Both order requests use the same /WxPay.ashx path, so two served requests there mean
        // each helper asked once.
        assertEquals("the Alipay and the WeChat order were asked for", 2, AppDriver.served("/WxPay.ashx").size());
    }

    @Test
    public void onlyAPaidAnswerReachesTheSuccessBranch() throws Exception {
        PayTask.paidForTests = true;
        pay("order-from-server");
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> heard.size() == 1));
        assertEquals("paid", heard.get(0));
    }

    /**
     * Builds a WTAliPay for the given order string, maps each of its three outcomes to its own
     * label, then starts the payment.
     */
    private void pay(String orderInfo) {
        WTAliPay pay = new WTAliPay(screen, orderInfo);
        pay.setOnWtPayListener(new WTAliPay.OnWtPayListener() {
            public void onWtPaySuccess() { heard.add("paid"); }
            public void onWtPayFailed() { heard.add("unpaid"); }
            public void onWtPayIsChecked() { heard.add("checking"); }
        });
        pay.Pay();
    }
}
