/*
 * Opens the more screen with type 1 through UserScreens, either after a login or as a guest. It
 * checks each entry by the intent the entry starts, not by running the target screen. started taps
 * an entry and takes the next intent the application queued. So each entry's check sees only what
 * that tap started, and a missing start fails on a null intent.
 */
package com.velmenex.android.main;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.ManageLocalLogisticsActivity;
import com.velmenex.android.aboutmine.WTServiceActivity;
import com.velmenex.android.consignee.ConsigneeManagementActivity;
import com.velmenex.android.fragment.main.ZiXunFragment;
import com.velmenex.android.ui.NewSearchIDCardActivity;
import com.velmenex.android.ui.PublishGoodLibraryActivity;
import com.velmenex.android.ui.QueryWlKdActivity;
import com.velmenex.android.ui.SearchBlacklistActivity;
import com.velmenex.android.ui.SearchDisrulesActivity;
import com.velmenex.android.ui.SearchMileageActivity;
import com.velmenex.android.ui.SearchMileageChargesActivity;
import com.velmenex.android.ui.SearchNearbyActivity;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "more" screen (NewMoreActivity), opened as the home tab's "more" opens it (type=1): each entry opens its
 * screen; the entries behind the login gate send a guest to the login screen instead.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMoreTest {
    /**
     * Made anew per test and closed in tearDown.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private NewMoreActivity openMore() throws Exception {
        // Type 1 is the value the home tab's more link passes; it is checked through the title and
        // the shown more panel.
        NewMoreActivity more = UserScreens.open(driver, new Intent().putExtra("type", 1), NewMoreActivity.class);
        assertEquals("更多", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, more.findViewById(R.id.more).getVisibility());
        return more;
    }

    /** Taps the entry and takes the screen it started (before the app runs it). */
    private static Intent started(NewMoreActivity more, int entry) {
        more.findViewById(entry).performClick();
        // Robolectric's getNextStartedActivity removes the oldest queued intent and returns null
        // when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        // A real login against the stub server, so no entry's login gate applies.
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        // The permissions are granted before the taps; the entries are then expected to start
        // their screens directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        NewMoreActivity more = openMore();
        // Each pair is an entry's view id and the class name its intent must name; ZiXunFragment
        // is compared by name like the rest.
        Object[][] entries = {
                {R.id.tv_consignee_management, ConsigneeManagementActivity.class},
                {R.id.tv_local_logistics, ManageLocalLogisticsActivity.class},
                {R.id.tv_more_server, WTServiceActivity.class},
                {R.id.tv_tools_shun_feng, QueryWlKdActivity.class},
                {R.id.tv_tools_mile, SearchMileageActivity.class},
                {R.id.tv_tools_id_card, NewSearchIDCardActivity.class},
                {R.id.tv_tools_nearby, SearchNearbyActivity.class},
                {R.id.tv_tools_count, SearchMileageChargesActivity.class},
                {R.id.tv_tools_qiyeku, PublishGoodLibraryActivity.class},
                {R.id.tv_tools_black_name, SearchBlacklistActivity.class},
                {R.id.tv_tools_weizhang, SearchDisrulesActivity.class},
                {R.id.tv_tools_zi_xun, ZiXunFragment.class},
        };
        // Taking one intent per tap keeps the queue in step with the taps.
        for (Object[] entry : entries) {
            Intent intent = started(more, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
        }
        // The back button finishes the screen.
        more.findViewById(R.id.im_back).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void guestIsSentToLoginByTheGatedEntriesOnly() throws Exception {
        // Null account and password start the app as a guest.
        UserScreens.startLoggedIn(driver, null, null);
        NewMoreActivity more = openMore();

        Intent login = started(more, R.id.tv_consignee_management);
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("canBack", false));
        // Nothing else was queued, so the gated entry started only the login screen.
        assertNull("the entry's own screen is not opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The mileage tool is outside the login gate, so a guest reaches it directly.
        assertEquals(SearchMileageActivity.class.getName(), started(more, R.id.tv_tools_mile).getComponent().getClassName());
    }
}
