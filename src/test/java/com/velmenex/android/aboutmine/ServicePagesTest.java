/*
 * These tests drive the franchise form through its checks in order: area first, then the agreement
 * box. Each then reads the submitted row back from the store's feedback table. Another test waits
 * for the invitation count and points to load and follows them to the friends list. setUp rebuilds
 * the store and the app for every test and logs in as 13800000001.
 */
package com.velmenex.android.aboutmine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.SelectCityNewActivity;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The service menu (WTServiceActivity) with the franchise application it opens, and the invitations
 * (InviteActivity, InviteFriendsActivity), against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The store is reset before the driver starts, so the seeded invitations (two friends, 40
        // points) are the same in every test.
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void franchiseApplicationFromTheServiceMenuIsSent() throws Exception {
        WTServiceActivity menu = UserScreens.open(driver, new Intent(), WTServiceActivity.class);
        // tv_service_add on the service menu opens the application form, and opened waits for it
        // to be on top.
        menu.findViewById(R.id.tv_service_add).performClick();
        JoinVelmeNexActivity join = UserScreens.opened(driver, JoinVelmeNexActivity.class);
        ((EditText) join.findViewById(R.id.et_join_wu_tong_company)).setText("张三运输");
        ((EditText) join.findViewById(R.id.et_join_wu_tong_job)).setText("经理");
        ((EditText) join.findViewById(R.id.et_join_wu_tong_fax)).setText("037112345678");
        ((EditText) join.findViewById(R.id.et_join_wu_tong_email)).setText("zs@freight.example");
        // The text fields are filled but no area is chosen, so submitting stops at the area check.
        join.findViewById(R.id.btn_join_wu_tong_accept).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        // The area is picked in SelectCityNewActivity, started for a result. shadowOf hands back
        // the intent it was started with, so a reply can be fed in as if the user had picked.
        join.findViewById(R.id.tv_join_area).performClick();
        Intent pick = shadowOf(join).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityNewActivity.class.getName(), pick.getComponent().getClassName());
        // selectedArea is a JSON string. The form keeps its id, 1512, and that id is later sent as
        // area.
        shadowOf(join).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectedArea",
                "{\"id\":1512,\"sheng\":\"河南省\",\"shi\":\"郑州市\",\"xian\":\"金水区\"}"));
        // With an area set, the next failing check is the unchecked agreement box, which shows
        // that the area is checked before the agreement.
        join.findViewById(R.id.btn_join_wu_tong_accept).performClick();
        assertEquals("请先阅读相关协议并勾选接受", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) join.findViewById(R.id.cb_register_agree)).setChecked(true);
        join.findViewById(R.id.btn_join_wu_tong_accept).performClick();

        // The latest toast is the failure message, so a failing run shows which check stopped the
        // form. The form finishes once the send has gone through.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), driver.runUntil(Duration.ofSeconds(2), join::isFinishing));
        assertEquals("恭喜!请敬候佳音", ShadowToast.getTextOfLatestToast());
        // The application is stored in feedback with type joinme, and the fax field arrives as
        // cell.
        JsonObject sent = StubServer.store().find("feedback", "type", "joinme");
        assertEquals("张三运输", sent.get("company").getAsString());
        assertEquals("1512", sent.get("area").getAsString());
        assertEquals("037112345678", sent.get("cell").getAsString());
    }

    @Test
    public void franchiseApplicationSendsTheContactNameAsTyped() throws Exception {
        // This form is opened directly to check that the name field, left empty in the first test,
        // is sent as custName exactly as typed.
        JoinVelmeNexActivity join = UserScreens.open(driver, new Intent(), JoinVelmeNexActivity.class);
        ((EditText) join.findViewById(R.id.et_join_wu_tong_name)).setText("李四");
        ((EditText) join.findViewById(R.id.et_join_wu_tong_job)).setText("经理");
        ((EditText) join.findViewById(R.id.et_join_wu_tong_fax)).setText("037112345678");
        ((EditText) join.findViewById(R.id.et_join_wu_tong_email)).setText("ls@freight.example");
        join.findViewById(R.id.tv_join_area).performClick();
        // A shorter form of the area pick: the started intent is answered at once with the same
        // area, 1512.
        shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selectedArea", "{\"id\":1512,\"sheng\":\"河南省\",\"shi\":\"郑州市\",\"xian\":\"金水区\"}"));
        ((android.widget.CheckBox) join.findViewById(R.id.cb_register_agree)).setChecked(true);
        join.findViewById(R.id.btn_join_wu_tong_accept).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), join::isFinishing));
        assertEquals("李四", StubServer.store().find("feedback", "type", "joinme").get("custName").getAsString());
    }

    @Test
    public void invitationsShowTheCountPointsAndFriends() throws Exception {
        InviteActivity invite = UserScreens.open(driver, new Intent(), InviteActivity.class);
        // The count loads asynchronously, so it is waited for first; the points are read only
        // after it has appeared.
        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> "2".equals(((TextView) invite.findViewById(R.id.tv_num_people)).getText().toString())));
        assertEquals("40", ((TextView) invite.findViewById(R.id.tv_num_coin)).getText().toString());

        // Tapping the invited count opens the friends list.
        invite.findViewById(R.id.linear_num_people).performClick();

        InviteFriendsActivity friends = UserScreens.opened(driver, InviteFriendsActivity.class);
        RecyclerView list = friends.findViewById(R.id.recycler_view);
        // Waits until the list has an adapter holding at least the two invited friends; the header
        // count must mention 2 as well.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        assertTrue(((TextView) friends.findViewById(R.id.tv_invite_count)).getText().toString().contains("2"));
    }
}
