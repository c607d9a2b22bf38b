/*
 * Seeds an order record for goods 5001, carried by the signed-in driver, and opens the in-city
 * print screen with that goods as the "Goods" extra. Before each test it waits until the order
 * number appears. The tests drive the screen's round menu: printing to a bonded Bluetooth device
 * (pages counted on OperateInterface), the Bluetooth-off branch, and editing weight and volume.
 * The edits are checked both on screen and in the server store. The last two tests open the online
 * print screen for the same goods.
 */
package com.velmenex.android.blueToothPrint;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodsSupport;
import com.velmenex.android.bean.GoodsSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Printing a carried same-city goods order, opened as the carried-orders tab opens it (extra "Goods"): the waybill
 * comes from the server, the printer is picked from the paired devices and gets the page (the printer is a
 * stand-in that keeps its pages), and the weight and volume can be edited before printing.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintOrderTest {
    /**
     * The printer's Bluetooth address. It is used to create the bonded device and is also the
     * value expected in the saved preferences.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    private AppDriver driver;
    private PrintInCityOrderActivity print;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        // The order record goes into the dingDan table before the driver starts, with state "2",
        // the driver as carrier and order number DD50011001.
        JsonObject deal = new JsonObject();
        deal.addProperty("goodsId", 5001);
        deal.addProperty("carrierId", GoodsSupport.DRIVER_ID);
        deal.addProperty("ddState", "2");
        deal.addProperty("ddNumber", "DD50011001");
        StubServer.store().table("dingDan").add(deal);
        driver = new AppDriver();
        GoodsSupport.startAsDriver(driver);
        GoodsSource goods = new GoodsSource();
        goods.setGoodsId(5001);
        Intent intent = new Intent().setClass(driver.current(), PrintInCityOrderActivity.class).putExtra("Goods", goods);
        print = (PrintInCityOrderActivity) driver.open(intent);
        // Every test starts only after the screen shows DD50011001, so its fields have been filled
        // from that order.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "DD50011001".equals(text(R.id.tvOrderId))));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void waybillIsPrintedOnThePickedPrinter() throws Exception {
        assertEquals("王经理", text(R.id.tvGoodsSender));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("LPK130");
        // The single bonded device is named and Bluetooth enabled before the menu opens, so the
        // device list has exactly one row.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The page count is read first, so the check counts only the page this test adds.
        int printed = OperateInterface.pages().size();

        menu(R.id.btn_print);
        ListView devices = AppDriver.view(R.id.lv);
        assertEquals(1, devices.getAdapter().getCount());
        View row = devices.getAdapter().getView(0, null, devices);
        // A row shows the device name and its address on two lines.
        assertEquals("LPK130\n" + PRINTER, ((TextView) row).getText().toString());
        devices.performItemClick(row, 0, 0);
        driver.run(Duration.ofMillis(300));

        assertEquals("one page went to the printer", printed + 1, OperateInterface.pages().size());
        // The picked address is saved under "blue_address" in the "config" preferences.
        assertEquals(PRINTER, print.getSharedPreferences("config", 0).getString("blue_address", null));
    }

    @Test
    public void printingWithBluetoothOffAsksToSwitchItOnAndSaysSoWhenRefused() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        menu(R.id.btn_print);
        ShadowActivity.IntentForResult asked = shadowOf(print).getNextStartedActivityForResult();
        // Other activities may be started for result before the enable request, so they are
        // skipped until the one with ACTION_REQUEST_ENABLE.
        while (asked != null && !BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(asked.intent.getAction())) {
            asked = shadowOf(print).getNextStartedActivityForResult();
        }
        // Answering that request with RESULT_CANCELED is expected to end in the Bluetooth-off
        // toast.
        shadowOf(print).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("蓝牙没有开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weightAndVolumeAreEditedBeforePrinting() throws Exception {
        menu(R.id.btn_edit);
        ((EditText) AppDriver.view(R.id.editWeight)).setText("12");
        ((EditText) AppDriver.view(R.id.editVolume)).setText("30");
        AppDriver.view(R.id.btnOK).performClick();

        // The weight label shows the number with its unit suffix. The same values reach the order
        // record as weight and tiji.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "12吨".equals(text(R.id.tvGoodsWeight))));
        assertEquals("30立方米", text(R.id.tvGoodsVolume));
        JsonObject deal = StubServer.store().find("dingDan", "ddNumber", "DD50011001");
        assertEquals("12", deal.get("weight").getAsString());
        assertEquals("30", deal.get("tiji").getAsString());
    }

    @Test
    public void logisticsWaybillIsShownAndItsEditsGoOnThePage() throws Exception {
        GoodsSource goods = new GoodsSource();
        goods.setGoodsId(5001);
        Intent intent = new Intent().setClass(print, PrintOnlineOrderActivity.class).putExtra("Goods", goods);
        PrintOnlineOrderActivity online = (PrintOnlineOrderActivity) driver.open(intent);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "DD50011001".equals(text(online, R.id.text_order_id))));
        // The online screen loads the same order and shows its weight and starting address.
        assertEquals("20吨", text(online, R.id.text_goods_weight));
        assertEquals("河南省郑州市金水区", text(online, R.id.text_start_from));

        online.findViewById(R.id.btnMenu).performClick();
        driver.run(Duration.ofMillis(200));
        AppDriver.view(R.id.btn_edit).performClick();
        driver.run(Duration.ofMillis(300));
        ((EditText) AppDriver.view(R.id.editWeight)).setText("18");
        AppDriver.view(R.id.btnOK).performClick();

        // The edited weight is expected on the page right after OK, with no wait on the driver
        // clock.
        assertEquals("18吨", text(online, R.id.text_goods_weight));
    }

    @Test
    public void theAgreedPriceIsChosenAsTheChargeStandardOfTheLogisticsWaybill() throws Exception {
        GoodsSource goods = new GoodsSource();
        goods.setGoodsId(5001);
        Intent intent = new Intent().setClass(print, PrintOnlineOrderActivity.class).putExtra("Goods", goods);
        PrintOnlineOrderActivity online = (PrintOnlineOrderActivity) driver.open(intent);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "DD50011001".equals(text(online, R.id.text_order_id))));
        // The charge standard starts out by weight. In the edit dialog the drop-down is opened and
        // the minimum-price entry picked, which closes the list so that row is no longer found;
        // then a minimum of 300 is entered.
        assertEquals("按重量", text(online, R.id.text_charge_standar));

        online.findViewById(R.id.btnMenu).performClick();
        driver.run(Duration.ofMillis(200));
        AppDriver.view(R.id.btn_edit).performClick();
        driver.run(Duration.ofMillis(300));
        AppDriver.view(R.id.btnChargeStandar).performClick();
        driver.run(Duration.ofMillis(200));
        AppDriver.view(R.id.textByMinPrice).performClick();
        driver.run(Duration.ofMillis(200));
        assertNull("the drop-down closes", AppDriver.view(R.id.textByMinPrice));
        ((EditText) AppDriver.view(R.id.editMinPrice)).setText("300");
        AppDriver.view(R.id.btnOK).performClick();

        // After OK the standard shows the minimum-price label and the charge shows 300 with its
        // unit.
        assertEquals("按最低一票价格", text(online, R.id.text_charge_standar));
        assertEquals("300元", text(online, R.id.text_charge_count));
    }

    /** Opens the screen's round menu and taps one of its entries. */
    private void menu(int entry) throws Exception {
        // The menu gets 200 ms to open and the entry 300 ms to act before the caller reads the
        // screen.
        print.findViewById(R.id.btnMenu).performClick();
        driver.run(Duration.ofMillis(200));
        AppDriver.view(entry).performClick();
        driver.run(Duration.ofMillis(300));
    }

    private String text(int id) {
        return text(print, id);
    }

    /**
     * Reads a TextView's text as a String; the one-argument form reads from the in-city print
     * screen.
     */
    private static String text(android.app.Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
