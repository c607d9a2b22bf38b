/*
 * Checks ID-card verification paid for in three ways. open credits coins to user 1001 in the
 * server replacement, logs that user in and opens the screen. Each test then picks a payment row,
 * fills name, number and mobile through search, and reads the answer through result; coins reads
 * the user's px balance back from the store. Alipay outcomes follow the static
 * PayTask.paidForTests switch, and WeChat orders are settled by editing the stored order's state.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.RechargeNewActivity;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The ID-card check (SearchIDCardActivity, opened as the older tools page opens it) against the server
 * replacement's register: paid with coins, or with an Alipay / WeChat order that the payment stand-ins leave unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchIDCardActivityTest {
    private AppDriver driver;
    private SearchIDCardActivity screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    private void open(int coins) throws Exception {
        // Coins are credited before login, so the logged-in session starts with that balance.
        AppDriver.giveCoins(1001, coins);
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        screen = UserScreens.open(driver, new Intent(), SearchIDCardActivity.class);
    }

    @After
    public void tearDown() {
        // paidForTests is static, so it is cleared here or it would carry into the next test.
        PayTask.paidForTests = false;
        driver.close();
    }

    @Test
    public void coinsPayForEachAnsweredCheck() throws Exception {
        open(100);
        screen.findViewById(R.id.ll_search_id_card_wlb).performClick();
        // The 5-digit number fails the format check on the device, so no coins are spent.
        search("张三", "12345", "13800000001");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        search("张三", "410101199001011234", "13800000001");
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> result() != null));
        assertEquals("一致", result());
        assertEquals("男", ((TextView) AppDriver.view(R.id.tv_sex)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_result_tip).getVisibility());
        // An answered check costs 40 coins: 100 becomes 60 here, and 60 becomes 20 after the
        // mismatched check below.
        assertEquals(60, coins());
        // Closing the result dialog keeps the next answer from being confused with this one.
        AppDriver.view(R.id.btn_enter).performClick();

        search("王五", "410101199001019999", "13800000001");
        // A number the register lacks is answered with a toast, and the balance stays at 60.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "库中无此信息，请核对".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("a number the register lacks costs nothing", 60, coins());

        search("王五", "410101199001011234", "13800000001");
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "不一致".equals(result())));
        // The tip under the result is shown only for a match.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_result_tip).getVisibility());
        assertEquals(20, coins());
        AppDriver.view(R.id.btn_enter).performClick();

        // With 20 coins left, the refusal comes back from the server, as the assertion message
        // says.
        search("张三", "410101199001011234", "13800000001");
        assertTrue("the server counts the coins", driver.runUntil(Duration.ofSeconds(2),
                () -> "您没有足够的物流币，请充值".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFifteenDigitNumberShowsItsHoldersSexAndBirthDate() throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("name", "李四");
        card.addProperty("idNo", "410101900102123");
        // The card is added to the register before the screen opens, so the lookup can find it.
        StubServer.store().table("idCards").add(card);
        open(100);
        screen.findViewById(R.id.ll_search_id_card_wlb).performClick();
        search("李四", "410101900102123", "13800000001");
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "一致".equals(result())));
        assertEquals("男", ((TextView) AppDriver.view(R.id.tv_sex)).getText().toString());
        // Under the national ID format, the 15-digit number carries the birth date as 900102 and
        // ends in an odd digit, which matches 1990年01月02日 and 男.
        assertEquals("1990年01月02日", ((TextView) AppDriver.view(R.id.tv_date)).getText().toString());
    }

    @Test
    public void moneyOrdersStayUnpaidUntilTheProviderSaysPaid() throws Exception {
        open(100);
        screen.findViewById(R.id.ll_serarch_idcard_pay).performClick();
        search("张三", "410101199001011234", "13800000001");
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject alipay = StubServer.store().table("payOrders").get(0);
        assertEquals("20", alipay.get("productId").getAsString());
        assertEquals("zfb", alipay.get("channel").getAsString());

        // Alipay now reports paid, but the server replacement still holds the order unpaid and
        // says so.
        PayTask.paidForTests = true;
        search("张三", "410101199001011234", "13800000001");
        assertTrue("the server holds the order unpaid", driver.runUntil(Duration.ofSeconds(3),
                () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast())));

        screen.findViewById(R.id.ll_search_idcard_wechat_pay).performClick();
        search("张三", "410101199001011234", "13800000001");
        // This third order, at index 2, is the WeChat one.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> StubServer.store().table("payOrders").size() == 3));
        driver.run(Duration.ofMillis(200));
        // Clearing toasts makes the 支付失败 awaited next a new one, not the earlier Alipay toast.
        ShadowToast.reset();
        // Coming back to the screen is what makes it ask about the WeChat order, which is still
        // unpaid.
        driver.leaveAndComeBack();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("no check answered unpaid", 1, AppDriver.served("/ComServer.ashx").size());

        JsonObject weChat = StubServer.store().table("payOrders").get(2);
        // With the stored order marked paid, the next return lets the check through. The order is
        // then marked used, and the coins stay at 100.
        weChat.addProperty("state", "paid");
        driver.leaveAndComeBack();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "一致".equals(result())));
        assertEquals("used", weChat.get("state").getAsString());
        assertEquals(100, coins());
    }

    @Test
    public void withoutCoinsTheCheckAsksForARecharge() throws Exception {
        open(0);
        screen.findViewById(R.id.ll_search_id_card_wlb).performClick();
        search("张三", "410101199001011234", "13800000001");
        // With no coins the recharge prompt is shown at once, without any request.
        assertTrue(AppDriver.text("您没有足够的物流币，请充值") != null);
        AppDriver.text("去充值").performClick();
        assertEquals(RechargeNewActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue("nothing is asked of the register", AppDriver.served("/ComServer.ashx").isEmpty());
    }

    private void search(String name, String idNo, String mobile) {
        ((EditText) screen.findViewById(R.id.et_search_id_card_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_search_id_card_num)).setText(idNo);
        ((EditText) screen.findViewById(R.id.et_search_id_card_mail)).setText(mobile);
        screen.findViewById(R.id.btn_search_id_card_search).performClick();
    }

    private static String result() throws ReflectiveOperationException {
        TextView v = AppDriver.view(R.id.tv_result);
        // Gives null while the result view is missing or not shown, so the polls wait for a
        // visible answer.
        return v == null || !v.isShown() ? null : v.getText().toString();
    }

    private static int coins() {
        return StubServer.store().user(1001).get("px").getAsInt();
    }
}
