/*
 * Checks the older more and tools screens. Each listed entry must start its expected activity,
 * each entry without a screen must show a hint dialog that its right button closes, and the back
 * button must finish the screen. The check helper takes the entries as pairs of id and class, and
 * the hinted ids as varargs, so both screens share one walk-through. All clicks happen in turn on
 * the same screen instance, and back is pressed last.
 */
package com.velmenex.android.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.ManageLocalLogisticsActivity;
import com.velmenex.android.aboutmine.WTServiceActivity;
import com.velmenex.android.ui.SearchBlacklistActivity;
import com.velmenex.android.ui.SearchIDCardActivity;
import com.velmenex.android.ui.SearchMileageActivity;
import com.velmenex.android.ui.SearchNearbyActivity;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older "more" and "tools" screens (MoreActivity, ToolsActivity), opened plainly as the older home page
 * opened them: each entry opens its screen, the entries without one show the "coming soon" hint, which its
 * button closes. Neither screen gates an entry behind login.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderMoreToolsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // This class logs in with a user name and password, while the other classes here pass
        // nulls.
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * entries holds rows of {view id as Integer, expected Activity class}, and hinted lists the
     * ids that must show the hint instead. Each click is paired with the next intent the
     * application recorded, so clicks and intents must match one to one.
     */
    private static void check(Activity screen, String title, Object[][] entries, int... hinted) {
        assertEquals(title, ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        for (Object[] entry : entries) {
            screen.findViewById((Integer) entry[0]).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only the component's class name is compared, so extras and flags are not checked
            // here.
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
        for (int id : hinted) {
            screen.findViewById(id).performClick();
            // The most recent dialog is taken, so each hinted click must open its own dialog.
            Dialog hint = ShadowDialog.getLatestDialog();
            assertTrue(hint.isShowing());
            assertEquals("敬请期待", ((TextView) hint.findViewById(R.id.tv_dialog_msg)).getText().toString());
            // Tapping the right button must dismiss the dialog that was just checked.
            hint.findViewById(R.id.btn_dialog_right).performClick();
            assertFalse(hint.isShowing());
        }
        // Back is pressed at the end and the screen must be finishing, so check has to be the last
        // use of the screen.
        screen.findViewById(R.id.im_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreEntriesOpenTheirScreens() throws Exception {
        MoreActivity more = UserScreens.open(driver, new Intent(), MoreActivity.class);
        // The complete-info entry is first clicked alone to check the carInfo extra it passes;
        // check then clicks it again to check the target class.
        more.findViewById(R.id.tv_more_complete_info).performClick();
        assertEquals("carInfo", shadowOf(more).getNextStartedActivity().getStringExtra("carInfo"));
        // Five entries open screens, and the three ids after the array show the hint.
        check(more, "更多", new Object[][]{
                {R.id.tv_more_complete_info, CompletepersonalInfo.class},
                {R.id.tv_more_bidding_manager, BidManagerActivity.class},
                {R.id.tv_more_server, WTServiceActivity.class},
                {R.id.tv_local_logistics, ManageLocalLogisticsActivity.class},
                {R.id.tv_tools, ToolsActivity.class},
        }, R.id.tv_more_web, R.id.tv_gps, R.id.tv_insured);
    }

    @Test
    public void toolsEntriesOpenTheirScreens() throws Exception {
        ToolsActivity tools = UserScreens.open(driver, new Intent(), ToolsActivity.class);
        // Four entries open search screens, and the two ids after the array show the hint.
        check(tools, "工具箱", new Object[][]{
                {R.id.tv_tools_mile, SearchMileageActivity.class},
                {R.id.tv_tools_id_card, SearchIDCardActivity.class},
                {R.id.tv_tools_black_name, SearchBlacklistActivity.class},
                {R.id.tv_tools_nearby, SearchNearbyActivity.class},
        }, R.id.tv_tools_shun_feng, R.id.tv_tools_wu_liu);
    }
}
