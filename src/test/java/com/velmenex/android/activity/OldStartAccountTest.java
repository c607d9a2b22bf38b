/*
 * Drives the older start and account screens in Robolectric against the stub server, with each
 * test starting from a reset server, no user and hasNewVersion false. Tests open screens through
 * the driver, then tap or type through the imported helpers. They wait with runUntil for server
 * replies before checking views, toasts, shared preferences, served request paths or stored rows.
 * Several tests log in midway and return with backTo, so the same home or menu screen is checked
 * before and after the user changes. The home grid is tapped by label through tap and counted
 * through grid.
 */
package com.velmenex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.velmenex.android.AppDriver;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.db.CacheDao;
import com.velmenex.android.handler.ReportHandler;
import com.velmenex.android.model.AreaInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static com.velmenex.android.activity.OldAccountScreens.app;
import static com.velmenex.android.activity.OldAccountScreens.await;
import static com.velmenex.android.activity.OldAccountScreens.click;
import static com.velmenex.android.activity.OldAccountScreens.login;
import static com.velmenex.android.activity.OldAccountScreens.open;
import static com.velmenex.android.activity.OldAccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older start and account screens (activity/) against the server replacement: splash, guide and home grid (its
 * entries, log in and out, the car-source preload, the one-key match), the login and its refusals, registration, the
 * services menu, the settings and the saved areas.
 */
@RunWith(RobolectricTestRunner.class)
public class OldStartAccountTest {
    /**
     * Built anew in setUp after the server reset and closed in tearDown.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The server is reset before the driver is built, so each test sees only the seeded store
        // plus what it adds.
        AppDriver.freshServer();
        driver = new AppDriver();
        // hasNewVersion is a static flag that the services-menu test drives to true through the
        // splash, so each test resets it to false.
        ReportHandler.hasNewVersion = false;
    }

    @After
    public void tearDown() {
        driver.close();
        // Clears the location set through the static setBdLocation by the one-key match test.
        MyApplication.setBdLocation(null);
    }

    private static int grid(MainActivity home) {
        // Counts cells, not labels: a guest sees 16 and a goods owner 13.
        return ((GridView) home.findViewById(R.id.gridview_main)).getAdapter().getCount();
    }

    /** Taps the home grid's entry with this label, as a finger on its cell. */
    private static void tap(MainActivity home, String label) {
        GridView grid = home.findViewById(R.id.gridview_main);
        // indexOf gives -1 for a label that is not in iconLabelList, so the label must be present.
        int position = home.iconLabelList.indexOf(label);
        // A fresh cell from getView is passed with the position as both position and id, calling
        // the screen's listener directly without a layout pass.
        home.onItemClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void firstStartGoesThroughTheGuideToTheHomeGridAndALaterStartGoesStraightThere() throws Exception {
        // driver.open returns the splash so its finishing can be checked once the guide shows.
        android.app.Activity splash = driver.open(new Intent(app(), VelmenexDemo.class));
        VelmenexScrollActivity guide = await(driver, VelmenexScrollActivity.class);
        assertTrue(splash.isFinishing());
        // Requests are counted by path on the stub server; the first launch makes one version
        // request.
        assertEquals("the version request", 1, AppDriver.served("/update.ashx").size());
        click(guide, R.id.startBtn);
        MainActivity home = await(driver, MainActivity.class);
        assertEquals("all 16 entries for a guest", 16, grid(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_login).getVisibility());

        // Leaves a pending crash report in erroData before the second launch.
        app().getSharedPreferences("erroData", Context.MODE_PRIVATE).edit().putString("erroTitle", "MainActivity")
                .putString("erroMsg", "NullPointerException").commit();
        open(driver, new Intent(), VelmenexDemo.class);
        // The second launch skips the guide, so the wait is for a MainActivity other than the
        // first.
        assertTrue("no guide the second time", driver.runUntil(Duration.ofSeconds(3),
                () -> driver.current() instanceof MainActivity && driver.current() != home));
        // The second launch adds one more update.ashx request.
        assertEquals("the launch report", 2, AppDriver.served("/update.ashx").size());
        // The crash title is cleared once the report is sent, and it reaches the feedback table
        // with type error.
        assertTrue("the pending crash report is sent and forgotten", driver.runUntil(Duration.ofSeconds(3),
                () -> app().getSharedPreferences("erroData", Context.MODE_PRIVATE).getString("erroTitle", "").isEmpty()));
        assertEquals("error", StubServer.store().table("feedback").get(0).get("type").getAsString());
    }

    @Test
    public void theHomeGridOpensItsEntriesHidesThoseOfTheUsersTypeAndLogsInAndOut() throws Exception {
        MainActivity home = open(driver, new Intent(), MainActivity.class);
        // As a guest, the services entry opens the menu, but the car-source entry opens the login
        // screen first.
        tap(home, "物通服务");
        await(driver, MoreActivity.class).finish();
        tap(home, "找车源");
        await(driver, LoginActivity.class).finish();

        click(home, R.id.btn_register);
        // The registration types are an AlertDialog list; item 1 opens the goods-sender
        // registration, as the title check shows.
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(types).clickOnItem(1);
        RegisterActivity register = await(driver, RegisterActivity.class);
        assertEquals("发货企业或个人注册", ((TextView) register.findViewById(R.id.textview_title)).getText().toString());
        register.finish();

        // Logs in as the goods owner 13900000001 while home stays underneath; backTo returns to it
        // so the grid can be recounted.
        login(driver, "13900000001", "123456");
        driver.backTo(home);
        assertEquals("a goods owner sees no car-source entries", 13, grid(home));
        assertEquals("发货企业或个人", ((TextView) home.findViewById(R.id.txt_usertype)).getText().toString());

        click(home, R.id.btn_logout);
        // The logout asks for confirmation, and btn_sure on the latest dialog signs the user out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertNull(app().getUserInfo());
        assertEquals("every entry is back for a guest", 16, grid(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void aCarOwnersGridPreloadsTheCarSourcesAndOffersTheOneKeyMatchFromTheLocatedAreaToTheResidentOne() throws Exception {
        // Logs in as the car owner before home opens, so the grid is built for that user.
        login(driver, "13800000001", "123456");
        MainActivity home = open(driver, new Intent(), MainActivity.class);
        tap(home, "发布车源");
        await(driver, FabuCheyuanActivity.class).finish();
        driver.backTo(home);

        tap(home, "一键配货");
        // Before a resident area is saved, confirming the one-key match dialog opens the area
        // settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        await(driver, SetLocateActivity.class).finish();
        AreaDao areas = new AreaDao(app());
        // The first city of the first province becomes the resident area, saved as selected for
        // user 1001, the car owner logged in above.
        AreaInfo resident = areas.getCities(areas.getProvinces().get(0).getProvince()).get(0);
        new CacheDao(app()).saveSelected(resident, 1001);
        BDLocation fix = new BDLocation();
        fix.setLatitude(34.7466);
        fix.setLongitude(113.6254);
        // The location set here gives the located side of the match.
        MyApplication.setBdLocation(fix);
        driver.backTo(home);
        tap(home, "一键配货");
        // The send prompt shows only after a reply, so the test waits for a dialog holding
        // btn_send.
        assertTrue("the send prompt", driver.runUntil(Duration.ofSeconds(3),
                () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_send) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        OneKeyPeihuoActivity match = await(driver, OneKeyPeihuoActivity.class);
        // The match runs from the located area to the resident one: to_area is the resident area's
        // id, from_area is any positive id, and is_send is true.
        assertEquals(resident.getAreaId(), match.getIntent().getIntExtra("to_area", 0));
        assertTrue(match.getIntent().getIntExtra("from_area", 0) > 0);
        assertTrue(match.getIntent().getBooleanExtra("is_send", false));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordAndRemembersTheUser() throws Exception {
        LoginActivity screen = open(driver, new Intent(), LoginActivity.class);
        // Empty fields are refused in order, first the user name and then the password, with no
        // wait for the server.
        click(screen, R.id.btn_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_username, "13800000001");
        click(screen, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_userpasswd, "wrong");
        click(screen, R.id.btn_login);
        // The wrong password is refused by the server, so its toast is awaited; the screen stays
        // open and no user is stored.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertNull(app().getUserInfo());

        type(screen, R.id.et_userpasswd, "123456");
        ((CheckBox) screen.findViewById(R.id.cb_autologin)).setChecked(true);
        click(screen, R.id.btn_login);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), screen::isFinishing));
        assertEquals("13800000001", app().getUserInfo().getUsername());
        // A successful login stores user id 1001 in FirstConfig.
        assertEquals(1001, app().getSharedPreferences("FirstConfig", Context.MODE_PRIVATE).getInt("userId", 0));

        // A second login screen is filled from what the first one saved.
        LoginActivity again = open(driver, new Intent(), LoginActivity.class);
        assertEquals("the saved user", "13800000001", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("its remembered password", "123456", ((EditText) again.findViewById(R.id.et_userpasswd)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_autologin)).isChecked());
    }

    @Test
    public void registrationChecksTheNameRefusesWhatItsRulesRefuseAndRegistersAMemberWithArea() throws Exception {
        // huiyuan_type 2 picks the member type, and the stored userType must match it.
        RegisterActivity screen = open(driver, new Intent().putExtra("huiyuan_type", 2), RegisterActivity.class);
        EditText name = screen.findViewById(R.id.et_loginname);
        name.setText("13800000001");
        // The name is checked against the server when its field loses focus, so the focus listener
        // is called by hand and the toast is awaited.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast())));
        name.setText("oldreg01");
        name.getOnFocusChangeListener().onFocusChange(name, false);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "该用户名可以使用".equals(ShadowToast.getTextOfLatestToast())));

        type(screen, R.id.et_loginpasswd, "pass01");
        type(screen, R.id.et_confirmpasswd, "pass01");
        type(screen, R.id.et_name, "赵经理");
        type(screen, R.id.et_phone, "13700000009");
        type(screen, R.id.et_email, "zhao@example.com");
        type(screen, R.id.et_company, "赵氏商贸");
        click(screen, R.id.img_register_sure);
        // With every text filled but no area picked, the empty-field message register_no_empty is
        // shown.
        assertEquals("no area picked", screen.getString(R.string.register_no_empty), ShadowToast.getTextOfLatestToast());
        // Province, city and county are each picked from the first cell of their dialog's grid,
        // which leaves selectedArea set.
        for (int level : new int[]{R.id.btn_register_sheng, R.id.btn_register_shi, R.id.btn_register_xian}) {
            click(screen, level);
            GridView areas = ShadowDialog.getLatestDialog().findViewById(R.id.gridview_area);
            areas.getAdapter().getView(0, null, areas).performClick();
            driver.run(Duration.ofMillis(100));
        }
        assertNotNull(screen.selectedArea);
        // A malformed email is refused while the passwords still match, and the mismatch is
        // refused once the email is valid.
        type(screen, R.id.et_email, "zhao@");
        click(screen, R.id.img_register_sure);
        assertEquals("请填写正确的邮箱", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_email, "zhao@example.com");
        type(screen, R.id.et_confirmpasswd, "pass02");
        click(screen, R.id.img_register_sure);
        assertEquals(screen.getString(R.string.different_passwd), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_confirmpasswd, "pass01");
        click(screen, R.id.img_register_sure);
        // A successful registration finishes the screen. The stored user keeps type 2 and the area
        // from selectedArea.getArea(), and the new name and password then log in.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), screen::isFinishing));
        assertEquals(2, StubServer.store().userByName("oldreg01").get("userType").getAsInt());
        assertEquals(String.valueOf(screen.selectedArea.getArea()), StubServer.store().userByName("oldreg01").get("area").getAsString());
        login(driver, "oldreg01", "pass01");
    }

    @Test
    public void theServicesMenuOpensItsEntriesDropsTheirNewBadgesAndChecksTheVersion() throws Exception {
        MoreActivity more = open(driver, new Intent(), MoreActivity.class);
        // The menu opens for a guest, but my history leads to the login screen.
        click(more, R.id.more_my_history);
        await(driver, LoginActivity.class).finish();
        login(driver, "13800000001", "123456");
        // After login, the recommend entry shows its new badge; opening that entry once hides the
        // badge when the menu comes back.
        assertEquals(View.VISIBLE, more.findViewById(R.id.img_new_recommend_to).getVisibility());
        click(more, R.id.more_recommend_to);
        await(driver, RecommendToActivity.class).finish();
        driver.backTo(more);
        assertEquals(View.INVISIBLE, more.findViewById(R.id.img_new_recommend_to).getVisibility());
        // Each of these four entries must open another screen on top of the menu, which is
        // finished before the next tap.
        for (int[] entry : new int[][]{{R.id.more_link_we}, {R.id.more_join_velmenex}, {R.id.more_feedback}, {R.id.more_user_set}}) {
            click(more, entry[0]);
            driver.run(Duration.ofMillis(200));
            assertFalse(driver.current() instanceof MoreActivity);
            driver.current().finish();
        }

        click(more, R.id.more_upgrade);
        // With no newer version known, upgrade only shows the up-to-date toast.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // Raising latestVersionCode to Integer.MAX_VALUE and relaunching the splash makes the
        // version check set hasNewVersion.
        StubServer.store().settings().addProperty("latestVersionCode", Integer.MAX_VALUE);
        open(driver, new Intent(), VelmenexDemo.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> ReportHandler.hasNewVersion));
        click(more, R.id.more_upgrade);
        // Once a new version is known, upgrade shows an alert dialog instead of the toast.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
    }

    @Test
    public void settingsSwitchPushAndGpsAndTheSavedAreasAreAddedSelectedAndDeleted() throws Exception {
        login(driver, "13800000001", "123456");
        UserSetActivity set = open(driver, new Intent(), UserSetActivity.class);
        // Turning push on is written to FirstConfig at once; confirming the tip dialog that
        // follows also switches the GPS upload on.
        click(set, R.id.btn_push_switch);
        assertTrue(app().getSharedPreferences("FirstConfig", Context.MODE_PRIVATE).getBoolean("IsPushNotification", false));
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.btn_sure).performClick();
        assertTrue("the GPS tip switches the GPS upload on",
                app().getSharedPreferences("FirstConfig", Context.MODE_PRIVATE).getBoolean("IsPostGps", false));
        click(set, R.id.li_us_setlocation);

        SetLocateActivity areas = await(driver, SetLocateActivity.class);
        ListView list = areas.findViewById(R.id.list_locate);
        // Each pass opens the picker with the title's right button, then taps cell pick followed
        // by cell 0 of gridView, so the two passes start from different first cells.
        for (int pick = 0; pick < 2; pick++) {
            click(areas, R.id.btn_title_right);
            GridView grid = areas.gridView;
            grid.getAdapter().getView(pick, null, grid).performClick();
            grid.getAdapter().getView(0, null, grid).performClick();
            driver.run(Duration.ofMillis(100));
        }
        assertEquals("two saved areas", 2, list.getAdapter().getCount());
        // The last area added is selected, and tapping row 0 moves the selection there.
        assertEquals("the last added is selected", 1, areas.selectedIndex);
        areas.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(0, areas.selectedIndex);

        // Delete, a tap on row 1, then delete again leave one saved area.
        click(areas, R.id.btn_setlocate_del);
        areas.onItemClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        click(areas, R.id.btn_setlocate_del);
        assertEquals(1, list.getAdapter().getCount());
        areas.finish();
        // Reopening the screen reads the areas back, so the remaining area must have been kept for
        // the user.
        SetLocateActivity reopened = open(driver, new Intent(), SetLocateActivity.class);
        assertEquals("kept for the user", 1, reopened.locateItems.size());
    }

    @Test
    public void aGuestsSavedAreaIsSelectedAndDeleted() throws Exception {
        // A guest can save an area too; one pass through the picker adds one row.
        SetLocateActivity areas = open(driver, new Intent(), SetLocateActivity.class);
        ListView list = areas.findViewById(R.id.list_locate);
        click(areas, R.id.btn_title_right);
        GridView grid = areas.gridView;
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(0, null, grid).performClick();
        driver.run(Duration.ofMillis(100));
        assertEquals(1, list.getAdapter().getCount());
        areas.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(0, areas.selectedIndex);

        // The same delete, tap and delete sequence removes the only saved area.
        click(areas, R.id.btn_setlocate_del);
        areas.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        click(areas, R.id.btn_setlocate_del);
        assertEquals(0, list.getAdapter().getCount());
    }
}
