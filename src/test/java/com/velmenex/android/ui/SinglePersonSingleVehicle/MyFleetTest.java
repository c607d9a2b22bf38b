/*
 * Adds two fleet cars for account 1001 to a fresh StubServer, then drives MyFleetActivity as the
 * Mine tab opens it: its list, its delete mode, and its bind and link-user entries. Rows are read
 * through row(), which scrolls and lays out the RecyclerView so each row has a view holder, and
 * plates() reads every plate that way. The last test instead shows SelectMainCarDialog over the
 * logged-in main screen and checks it sets the main car and opens the fleet screen.
 */
package com.velmenex.android.ui.SinglePersonSingleVehicle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.ui.UserScreens;
import com.velmenex.android.view.SelectMainCarDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 我的车队 (MyFleetActivity), opened as the Mine tab opens it, against the server replacement: the fleet's cars
 * (the main car left out), deleting the checked ones, and the bind / link-a-new-user entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFleetTest {
    /**
     * Built in setUp after the server reset and closed in tearDown.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // Car 3101 is linked to user "1002" and car 3102 is not; the list shows the link entry
        // only for an unlinked car.
        fleetCar(3101, "豫A66881", "1002");
        fleetCar(3102, "豫A77992", null);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void listShowsTheFleetAndDeleteRemovesTheCheckedCar() throws Exception {
        MyFleetActivity screen = open();
        // Only the two added cars are listed, in server order; the account's main car 3001 is left
        // out.
        assertEquals(List.of("豫A66881", "豫A77992"), plates(screen));
        assertEquals("the linked car has no link entry", View.INVISIBLE, row(screen, 0).findViewById(R.id.tv_add_new).getVisibility());
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.tv_add_new).getVisibility());

        // Delete mode is switched on before any checkbox is ticked.
        screen.deleteView();
        ((android.widget.CheckBox) row(screen, 1).findViewById(R.id.che_adapter_checkbox)).setChecked(true);
        screen.findViewById(R.id.btn_car_manage_delete).performClick();

        // The toast comes first and the reload follows, so the list is polled separately until
        // only 3101 is left.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> plates(screen).equals(List.of("豫A66881"))));
        // The unchecked main car 3001 must still be in the store.
        assertTrue(StubServer.store().find("cars", "cheId", "3102") == null);
        assertFalse("the main car stays", StubServer.store().find("cars", "cheId", "3001") == null);
    }

    @Test
    public void deletingEveryFleetCarEmptiesTheList() throws Exception {
        MyFleetActivity screen = open();
        screen.deleteView();
        ((android.widget.CheckBox) row(screen, 0).findViewById(R.id.che_adapter_checkbox)).setChecked(true);
        ((android.widget.CheckBox) row(screen, 1).findViewById(R.id.che_adapter_checkbox)).setChecked(true);
        screen.findViewById(R.id.btn_car_manage_delete).performClick();

        // page 1 comes back with the main car only, which the list leaves out
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "没有车辆信息".equals(ShadowToast.getTextOfLatestToast())));
        // After the empty-list toast, a further 200 ms lets the list drop its old rows before the
        // child count is read.
        driver.run(Duration.ofMillis(200));
        assertEquals("no deleted row is left on screen", 0, list(screen).getChildCount());
    }

    @Test
    public void nothingCheckedDeletesNothing() throws Exception {
        MyFleetActivity screen = open();
        screen.deleteView();

        // With no row checked, the click gives a toast and the list keeps both cars.
        screen.findViewById(R.id.btn_car_manage_delete).performClick();

        assertEquals("请选择要删除的车辆", ShadowToast.getTextOfLatestToast());
        assertEquals(2, plates(screen).size());
    }

    @Test
    public void bindEntryOpensBindingAndALinkedUserRefreshesTheList() throws Exception {
        MyFleetActivity screen = open();
        // The publish button opens BindingCarActivity; backing out returns to the same fleet
        // screen.
        screen.findViewById(R.id.btn_car_manage_publish).performClick();
        BindingCarActivity binding = UserScreens.opened(driver, BindingCarActivity.class);
        binding.findViewById(R.id.im_back).performClick();
        driver.backTo(screen);

        // Row 1 is car 3102, unlinked, so its entry is visible; the cheId extra arrives as the
        // string "3102".
        row(screen, 1).findViewById(R.id.tv_add_new).performClick();
        AddNewUserActivity link = UserScreens.opened(driver, AddNewUserActivity.class);
        assertEquals("3102", link.getIntent().getStringExtra("cheId"));
        ((EditText) link.findViewById(R.id.et_user_name)).setText("13700000088");
        link.findViewById(R.id.tv_get_msg).performClick();
        driver.run(Duration.ofMillis(500));
        ((EditText) link.findViewById(R.id.et_msg_code)).setText(smsCode("13700000088"));
        link.findViewById(R.id.btn_add).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), link::isFinishing));
        // returnResult hands the link screen's result to the fleet screen, which then reloads its
        // list.
        UserScreens.returnResult(driver, screen, link);

        // The row may be missing while the list reloads, hence the null check before reading its
        // entry.
        assertTrue("the reloaded row has no link entry any more", driver.runUntil(Duration.ofSeconds(3),
                () -> row(screen, 1) != null && row(screen, 1).findViewById(R.id.tv_add_new).getVisibility() == View.INVISIBLE));
    }

    @Test
    public void mainCarPickedInTheDialogIsSetAndOpensTheFleet() throws Exception {
        // Clearing isMain before login gives a user with cars but no main car.
        StubServer.store().find("cars", "cheId", 3001).addProperty("isMain", "0");
        android.app.Activity main = UserScreens.startLoggedIn(driver, "13800000001", "123456");
        // as the Mine tab and the home page build it for a user with cars but no main car
        SelectMainCarDialog dialog = new SelectMainCarDialog(main);
        dialog.show();
        dialog.findViewById(R.id.btn_select_main).performClick();
        dialog.findViewById(R.id.btn_car_select_ok).performClick();
        // Confirming before any car is ticked gives a toast and changes nothing.
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());

        // One second lets the dialog's car list load from the server.
        driver.run(Duration.ofSeconds(1));
        RecyclerView rv = dialog.findViewById(R.id.rv_select_car_number);
        // the dialog's window is not laid out again by the test looper: lay the list out as the screen would
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // The first row must be the car whose isMain was cleared.
        assertEquals("豫A12345", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_car_adapter_car_number)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.che_adapter_checkbox).performClick();
        dialog.findViewById(R.id.btn_car_select_ok).performClick();

        // Confirming a ticked car marks it main in the store and on the current user, opens
        // MyFleetActivity and dismisses the dialog.
        UserScreens.opened(driver, MyFleetActivity.class);
        assertEquals("1", StubServer.store().find("cars", "cheId", 3001).get("isMain").getAsString());
        assertEquals("豫A12345", com.velmenex.android.WTUserManager.INSTANCE.getCurrentUser().getMainChehao());
        assertFalse(dialog.isShowing());
    }

    /**
     * Logs in, opens the fleet screen and waits up to three seconds for at least one row, so each
     * test starts with the list loaded.
     */
    private MyFleetActivity open() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        // the Mine tab's ToMyFleet: new Intent().setClass(mActivity, MyFleetActivity.class)
        MyFleetActivity screen = UserScreens.open(driver, new Intent(), MyFleetActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list(screen).getChildCount() > 0));
        return screen;
    }

    /**
     * Builds a car row as the cars table holds it, owned by "1001"; cheId is a number and the
     * other fields are strings, and relUserId is set only when given.
     */
    private void fleetCar(int cheId, String plate, String relUserId) {
        JsonObject c = new JsonObject();
        c.addProperty("cheId", cheId);
        c.addProperty("id", "1001");
        c.addProperty("chehao", plate);
        c.addProperty("chechang", "13");
        c.addProperty("zaizhong", "32");
        c.addProperty("newchexing", "厢式");
        c.addProperty("carAddress", "1512");
        c.addProperty("suicheliangxiren", "王师傅");
        c.addProperty("suichephone", "13700000011");
        c.addProperty("isMain", "0");
        if (relUserId != null) {
            c.addProperty("relUserId", relUserId);
        }
        StubServer.store().table("cars").add(c);
    }

    private static RecyclerView list(MyFleetActivity screen) {
        return screen.findViewById(R.id.car_manage_recylerview);
    }

    /** The row of this car, scrolled into view (the small test screen shows about one row). */
    private static View row(MyFleetActivity screen, int i) {
        RecyclerView list = list(screen);
        // Returns null before the adapter is set or past the last item, so callers and waits can
        // poll it.
        if (list.getAdapter() == null || i >= list.getAdapter().getItemCount()) {
            return null;
        }
        // After scrolling, a measure and layout pass at the list's own size binds the row; without
        // it the holder of a row not yet laid out is null.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Reads every plate through row(), scrolling each into view; a row that cannot be laid out
     * would throw here.
     */
    private static List<String> plates(MyFleetActivity screen) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list(screen).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            out.add(((TextView) row(screen, i).findViewById(R.id.tv_car_adapter_car_number)).getText().toString());
        }
        return out;
    }

    private static String smsCode(String phone) throws Exception {
        URL url = new URL(System.getProperty(ServerSetting.PROPERTY) + "/_admin/sms?phone=" + phone);
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .get("code").getAsString();
        }
    }
}
