/*
 * Exercises the purchase and GPS screens on top of InsuranceScreens, which supplies the driver and
 * the column and notice helpers used here. Each test opens a screen through UserScreens, presses
 * its buttons, and waits up to three seconds for a toast or for the stub store to change. The stub
 * answers every payment as unpaid unless the payOrders table already holds a paid order for the
 * user and product, as the last test seeds.
 */
package com.velmenex.android.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.ui.UserScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older purchase and GPS screens: coins bought (500 at least, whole), membership plans listed and bought, the GPS
 * service's price and state, a device bound and unbound; every payment answers unpaid unless test code pays it.
 */
public class OldPurchasesTest extends InsuranceScreens {
    @Test
    public void coinsAreBoughtFrom500WholeOnesAndTheUnpaidOrderLeavesTheBalance() throws Exception {
        PurchaseWuliubiActivity buy = UserScreens.open(driver, new Intent(), PurchaseWuliubiActivity.class);
        assertEquals("满1000物流币送100物流币！满5000物流币送600物流币！",
                ((TextView) buy.findViewById(R.id.txt_specialActive)).getText().toString());
        // Each pair is an input and the toast it must raise: empty, a non-integer, then a count
        // below the 500 minimum.
        String[][] refused = {{"", "购买物流币个数为空，请输入购买物流币个数"}, {"550.5", "输入有误，请输入正整数"}, {"499", "至少购买500个物流币"}};
        for (String[] r : refused) {
            buy.numInput.setText(r[0]);
            buy.findViewById(R.id.img_purchase).performClick();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        buy.numInput.setText("600");
        // 600 coins show as 60.0, a tenth of the count, and the same price is stored on the order.
        assertEquals("60.0元", buy.payNumView.getText().toString());
        String balance = ((TextView) buy.findViewById(R.id.manager_mynum)).getText().toString();
        buy.findViewById(R.id.img_purchase).performClick();
        // The unpaid answer names the balance unchanged, which also matches user 1001's stored
        // coin count.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> ("支付未完成，您的物流币仍为" + balance + "个").equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(balance, ((TextView) buy.findViewById(R.id.manager_mynum)).getText().toString());
        assertEquals(StubServer.store().user(1001).get("px").getAsString(), balance);
        assertEquals(Arrays.asList("60.0"), column("payOrders", "price"));
        assertEquals(Arrays.asList("unpaid"), column("payOrders", "state"));
    }

    @Test
    public void membershipPlansAreListedAndBuyingOneEndsUnpaid() throws Exception {
        OpenWuxintongActivity vip = UserScreens.open(driver, new Intent(), OpenWuxintongActivity.class);
        TableLayout plans = vip.findViewById(R.id.tl_list);
        // Three plan rows load. The second row, index 1, sets vipType to 2, and that value becomes
        // the order's product id.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> plans.getChildCount() == 3));
        assertEquals(1, vip.vipType);
        plans.getChildAt(1).performClick();
        assertEquals(2, vip.vipType);

        vip.findViewById(R.id.img_kaitong).performClick();
        notice("该业务正在等待支付");
        assertEquals(Arrays.asList("2"), column("payOrders", "productId"));
        assertEquals(Arrays.asList("unpaid"), column("payOrders", "state"));
    }

    @Test
    public void aBoundDeviceStartsTheUploadAndWaitsForTheUnpaidService() throws Exception {
        OpenGpsmonitorActivity gps = UserScreens.open(driver, new Intent(), OpenGpsmonitorActivity.class);
        assertEquals("￥30", ((TextView) gps.findViewById(R.id.txt_price)).getText().toString());
        assertEquals("50物流币", ((TextView) gps.findViewById(R.id.txt4)).getText().toString());
        assertEquals(gps.getString(R.string.bind_imei_state0), ((TextView) gps.findViewById(R.id.txt_gpsmonitor_state)).getText().toString());
        // Buying before any device is bound only shows the reminder toast.
        gps.findViewById(R.id.img_buy).performClick();
        assertEquals(gps.getString(R.string.gpsbind_remind), ShadowToast.getTextOfLatestToast());

        gps.findViewById(R.id.btn_goto_bind).performClick();
        GpsBindActivity bind = UserScreens.opened(driver, GpsBindActivity.class);
        bind.findViewById(R.id.img_btn_bind).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "申请成功!".equals(ShadowToast.getTextOfLatestToast())));
        App app = (App) RuntimeEnvironment.getApplication();
        // Binding starts the app's GPS service and records the app's IMEI; getNextStartedService
        // consumes the started intent.
        assertEquals(app.gpsServiceIntent.getComponent(), shadowOf((Application) app).getNextStartedService().getComponent());
        assertEquals(Arrays.asList(app.getImei()), column("gpsBinds", "imei"));
        assertTrue(bind.getSharedPreferences("FirstConfig", 0).getBoolean("IsPostGps", false));

        // With the request made, the same button leads back to the GPS screen, where buying
        // creates an unpaid order for product 21.
        bind.findViewById(R.id.img_btn_bind).performClick();
        OpenGpsmonitorActivity again = UserScreens.opened(driver, OpenGpsmonitorActivity.class);
        again.findViewById(R.id.img_buy).performClick();
        notice("该业务正在等待支付");
        assertEquals(Arrays.asList("21"), column("payOrders", "productId"));
    }

    @Test
    public void aPaidServiceBindsTheDeviceAndUnbindingStopsTheUpload() throws Exception {
        // test code pays the GPS service
        JsonObject paid = new JsonObject();
        // The paid order uses the same user and the GPS product id 21 seen on the unpaid order, so
        // this bind ends in the success toast.
        paid.addProperty("custId", 1001);
        paid.addProperty("productId", "21");
        paid.addProperty("state", "paid");
        StubServer.store().table("payOrders").add(paid);
        GpsBindActivity bind = UserScreens.open(driver, new Intent(), GpsBindActivity.class);
        bind.findViewById(R.id.img_btn_bind).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast())));

        // A second press on the bound device unbinds it, stops the service, empties the bind table
        // and resets the state label.
        bind.findViewById(R.id.img_btn_bind).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "解绑成功!".equals(ShadowToast.getTextOfLatestToast())));
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app.gpsServiceIntent.getComponent(), shadowOf((Application) app).getNextStoppedService().getComponent());
        assertTrue(StubServer.store().table("gpsBinds").isEmpty());
        assertEquals(bind.getString(R.string.bind_imei_state0), ((TextView) bind.findViewById(R.id.tv_imei_state)).getText().toString());
    }
}
