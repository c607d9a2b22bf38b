/*
 * Walks through the older cargo insurance screens with the InsuranceScreens and UserScreens
 * helpers against the stub server. It covers filling the form behind li_pingan_bx, trying its
 * premium and submitting it, and the form's refusals. It also covers the order list with its
 * status filter and payment by coins or online, and the policy list with its filter, surrender and
 * verification page. Tests reach into activity fields such as dialogs, handlers and loaders to tap
 * rows and read lists directly. They then read the stub server's bxOrders, payOrders and
 * bxPolicies tables to see what reached the server.
 */
package com.velmenex.android.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.UserScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older cargo insurance screens: a plan's order form with its premium trial and submission, the orders listed,
 * filtered and paid (coins refused on a short balance, online unpaid), the policies listed, filtered, surrendered and
 * verified, against the server replacement's OldInsurance.
 */
public class OldInsuranceTest extends InsuranceScreens {
    /**
     * Opens the insurance screen, taps li_pingan_bx and checks the insurer name on the form. It
     * fills each text field, looked up by its id name, and then makes each pick. For each pick the
     * button is clicked, and the dialog that opened decides the row view: the area dialog's grid
     * when it shows, otherwise the select dialog's long list. The chosen indexes give 机械设备, 平板车,
     * 河南 to 洛阳 and 广东 to 广州, as the first test asserts.
     */
    private AddBxOrderActivity pinganForm() throws Exception {
        BaoXianActivity bx = UserScreens.open(driver, new Intent(), BaoXianActivity.class);
        bx.findViewById(R.id.li_pingan_bx).performClick();
        AddBxOrderActivity form = UserScreens.opened(driver, AddBxOrderActivity.class);
        assertEquals("中国平安财产保险股份有限公司", ((TextView) form.findViewById(R.id.tv_insComName)).getText().toString());
        String[][] fields = {{"et_comName", "张三运输"}, {"et_orgNo", "12345678-9"}, {"et_bxname", "张三"},
                {"et_email", "zhang@example.com"}, {"et_address", "郑州市金水区花园路1号"}, {"et_mobile", "13800000001"},
                {"et_bxgoodsdescription", "钢材"}, {"et_auantityAndPackage", "20吨"}, {"et_invoiceAmt", "10000"},
                {"et_invoiceNo", "FP1"}};
        for (String[] f : fields) {
            ((EditText) form.findViewById(form.getResources().getIdentifier(f[0], "id", form.getPackageName()))).setText(f[1]);
        }
        int[][] picks = {{R.id.btn_selectCategory, 1}, {R.id.btn_selectPackType, 0}, {R.id.btn_selectConveyanceOne, 0},
                {R.id.btn_selectConveyanceTwo, 2}, {R.id.btn_selectFromPointPro, 0}, {R.id.btn_selectFromPointCity, 1},
                {R.id.btn_selectToPointPro, 3}, {R.id.btn_selectToPointCity, 0}};
        for (int[] p : picks) {
            form.findViewById(p[0]).performClick();
            boolean area = form.areaDialog.isShowing();
            tapRow(area ? (GridView) form.areaDialog.findViewById(R.id.gridview_area)
                    : (ListView) form.selectDialog.findViewById(R.id.spinner_long_list), p[1]);
            // A short run after each tap lets posted work finish before the next button is
            // clicked.
            driver.run(Duration.ofMillis(50));
        }
        return form;
    }

    @Test
    public void planFormTrialsThePremiumAndSubmitsTheOrder() throws Exception {
        AddBxOrderActivity form = pinganForm();
        assertEquals("平板车", form.selectConveyanceTwoButton.getText().toString());
        assertEquals("洛阳", form.selectFromCityButton.getText().toString());

        // The first trial quotes 3.00. After that dialog is closed and rb_zonghexian chosen, the
        // same trial quotes 8.00, which is the premium the submitted order carries.
        form.findViewById(R.id.iv_shisuan).performClick();
        assertEquals("报价结果:3.00元", notice("报价结果:3.00元"));
        form.resultDialog.findViewById(R.id.btn_sure).performClick();
        form.findViewById(R.id.rb_zonghexian).performClick();
        form.findViewById(R.id.iv_shisuan).performClick();
        notice("报价结果:8.00元");

        form.findViewById(R.id.iv_add_bxorder).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), form::isFinishing));
        // Index 2 is the third order row, after the two orders the order-list test finds loaded.
        // It is the one this form submitted, still unpaid.
        JsonObject order = StubServer.store().table("bxOrders").get(2);
        assertEquals(Arrays.asList("待支付", "8.00", "综合险", "机械设备", "平板车", "河南", "洛阳", "广东", "广州"),
                Arrays.asList(order.get("status").getAsString(), order.get("premium").getAsString(), order.get("zhuxian").getAsString(),
                        order.get("category").getAsString(), order.get("conveyanceTwo").getAsString(),
                        order.get("fromProvince").getAsString(), order.get("fromCity").getAsString(),
                        order.get("toProvince").getAsString(), order.get("toCity").getAsString()));
    }

    @Test
    public void theFormRefusesAWrongAmountNoInvoiceOrWaybillAndAPastDate() throws Exception {
        AddBxOrderActivity form = pinganForm();
        ((EditText) form.findViewById(R.id.et_invoiceAmt)).setText("12.345");
        form.findViewById(R.id.iv_shisuan).performClick();
        assertEquals("发票金额最大只能输入10位整数和2位小数", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_invoiceAmt)).setText("12345678901");
        form.findViewById(R.id.iv_add_bxorder).performClick();
        assertEquals("发票金额最大只能输入10位整数和2位小数", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_invoiceAmt)).setText("1234567890.12");
        ((EditText) form.findViewById(R.id.et_invoiceNo)).setText("");
        form.findViewById(R.id.iv_add_bxorder).performClick();
        assertEquals(form.getString(R.string.least), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_waybillNo)).setText("YD1");
        form.setStartDate(2020, 0, 1);
        form.findViewById(R.id.iv_add_bxorder).performClick();
        assertEquals(form.getString(R.string.datatishi), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.served("/BxHandler.ashx").isEmpty());
    }

    @Test
    public void ordersAreFilteredAndAnOrderPaidWithTooFewCoinsOrOnlineStaysUnpaid() throws Exception {
        ManagerBxOrderActivity orders = UserScreens.open(driver, new Intent(), ManagerBxOrderActivity.class);
        ListView list = orders.findViewById(R.id.manager_bxorder_list);
        // Two orders load unfiltered. Status row 1 is 待支付 and leaves one order, whose detail shows
        // type 1 and a premium of 12.50.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> orders.bxHandler.dataList.size() == 2));

        orders.findViewById(R.id.btn_title_right).performClick();
        tapRow((ListView) orders.statusDialog.findViewById(R.id.spinner_long_list), 1);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> orders.bxHandler.dataList.size() == 1));
        assertEquals("待支付", orders.rightButton.getText().toString());
        tapRow(list, 0);
        DetailBxOrderActivity detail = UserScreens.opened(driver, DetailBxOrderActivity.class);
        assertEquals("1", detail.getIntent().getStringExtra("type"));
        assertEquals("12.50", ((TextView) detail.findViewById(R.id.txt_baofei)).getText().toString());

        // Coin payment is refused on a short balance, and online payment ends unfinished. One
        // unpaid payOrders row for product 23 is recorded, while both order statuses stay as they
        // were.
        detail.findViewById(R.id.iv_bx_wuliubipay).performClick();
        notice("您可支配的物流币余额不足");
        detail.dialog.findViewById(R.id.btn_sure).performClick();
        detail.findViewById(R.id.iv_bx_zhifubaopay).performClick();
        notice("支付未完成，订单仍待支付");
        assertEquals(Arrays.asList("23"), column("payOrders", "productId"));
        assertEquals(Arrays.asList("unpaid"), column("payOrders", "state"));
        assertEquals(Arrays.asList("已支付", "待支付"), column("bxOrders", "status"));
    }

    @Test
    public void coinsPayAnOrderOnlyWhenTheBalanceCoversIt() throws Exception {
        // test code gives the user 200 coins, here and at the server
        AppDriver.giveCoins(1001, 200);
        ((com.velmenex.android.App) driver.current().getApplication()).getUserInfo().setBalance(200);
        ManagerBxOrderActivity orders = UserScreens.open(driver, new Intent(), ManagerBxOrderActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> orders.bxHandler.dataList.size() == 2));
        tapRow(orders.findViewById(R.id.manager_bxorder_list), 0);
        DetailBxOrderActivity detail = UserScreens.opened(driver, DetailBxOrderActivity.class);
        detail.findViewById(R.id.iv_bx_wuliubipay).performClick();
        notice("支付成功，保单已生效");
        // Paying the first listed order leaves 75 of the 200 coins, so 125 were taken. It also
        // marks both orders paid and adds a fourth policy row for order 9002.
        assertEquals(75, StubServer.store().user(1001).get("px").getAsInt());
        assertEquals(Arrays.asList("已支付", "已支付"), column("bxOrders", "status"));
        assertEquals("9002", StubServer.store().table("bxPolicies").get(3).get("orderId").getAsString());
    }

    @Test
    public void policiesAreFilteredSurrenderedBeforeTheirStartDayAndVerified() throws Exception {
        ManagerBaoDanActivity policies = UserScreens.open(driver, new Intent(), ManagerBaoDanActivity.class);
        // Three policies load, and filter row 1 leaves two of them.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> policies.loader.dataList.size() == 3));
        policies.findViewById(R.id.btn_title_right).performClick();
        tapRow((ListView) policies.filterDialog.findViewById(R.id.spinner_long_list), 1);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> policies.loader.dataList.size() == 2));
        ListView list = policies.findViewById(R.id.manager_baodan_list);

        // Each row is built fresh from the adapter with getView, its surrender button is clicked,
        // and the exit dialog is confirmed. Row 0 surrenders, so the policy statuses become 1, 98,
        // 98.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_baodan_tuibao).performClick();
        policies.exitDialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "退保成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Arrays.asList("1", "98", "98"), column("bxPolicies", "status"));

        // Row 1 has reached its start day, so the refusal notice appears. Neither the loaded
        // status nor the server's statuses change.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_baodan_tuibao).performClick();
        policies.exitDialog.findViewById(R.id.btn_sure).performClick();
        notice("起运日当天和起运日过后不能退保");
        assertEquals("1", policies.loader.dataList.get(1).getStatus());
        assertEquals(Arrays.asList("1", "98", "98"), column("bxPolicies", "status"));

        // Verifying row 1 opens a web page whose last loaded URL ends with that policy's number.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_baodan_yanzhen).performClick();
        BxYanzhenActivity page = UserScreens.opened(driver, BxYanzhenActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.bx_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/BxVerify.aspx?policyNo=PA2026000001"));
    }
}
