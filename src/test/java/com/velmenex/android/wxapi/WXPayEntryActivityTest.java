/*
 * Follows a WeChat recharge from the task list to the pay result screen. The driver opens the
 * result screen directly and feeds it a cancelled BaseResp through IWXAPIEventHandler.onResp. It
 * then checks that the screen closes, that the recharge screen's toasts appear in order on return,
 * and that StubServer's payOrders table holds the order as unpaid.
 */
package com.velmenex.android.wxapi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.MyTaskActivity;
import com.velmenex.android.aboutmine.RechargeNewActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The WeChat pay result screen: coins are ordered by WeChat on the recharge screen, WeChat opens the result screen
 * and hands it a cancelled payment; the screen closes, the recharge screen shows the cancel message on its return
 * and the server replacement reports the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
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
    public void cancelledPaymentClosesTheScreenAndTheRechargeScreenSaysSo() throws Exception {
        MyTaskActivity tasks = UserScreens.open(driver, new Intent(), MyTaskActivity.class);
        // The first-recharge entry on the task list opens the recharge screen.
        tasks.findViewById(R.id.ll_my_task_first_recharge).performClick();
        RechargeNewActivity recharge = UserScreens.opened(driver, RechargeNewActivity.class);
        // Selects WeChat as the payment method; a null view is passed.
        recharge.weChatPay(null);
        ((EditText) recharge.findViewById(R.id.et_recharge_px)).setText("600");
        recharge.findViewById(R.id.btn_recharge_accept).performClick();
        // Waits until the server has stored the pay order row.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !StubServer.store().table("payOrders").isEmpty()));
        // Extra time for any follow-up replies before the result screen opens.
        driver.run(Duration.ofMillis(200));

        // Opened from the recharge screen, as WeChat would do after paying.
        WXPayEntryActivity result = (WXPayEntryActivity) driver.open(new Intent(recharge, WXPayEntryActivity.class));
        assertEquals("支付结果", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        // The screen must stay open until it is handed a response.
        assertFalse(result.isFinishing());
        BaseResp cancelled = new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        };
        // -2 is the error code this test uses as the cancel.
        cancelled.errCode = -2;
        ((IWXAPIEventHandler) result).onResp(cancelled);
        assertTrue(result.isFinishing());

        driver.backTo(recharge);
        // The cancel toast shows at once on return.
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        // "支付失败" follows later, so it is polled for.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // The first stored order's state field must read "unpaid".
        assertEquals("unpaid", StubServer.store().table("payOrders").get(0).get("state").getAsString());
    }
}
