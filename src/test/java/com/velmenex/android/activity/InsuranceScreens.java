package com.velmenex.android.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * What the tests of the older insurance, purchase and GPS screens share: a new app on fresh records with user
 * 13800000001 (no coins, no paid service) logged in, rows tapped, notices read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class InsuranceScreens {
    AppDriver driver;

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

    /** Taps row position of a picker or list, as a finger on its drawn row would. */
    static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, position);
        }
    }

    /** The message of the one-button notice (v1_exit_dialog) shown last, waiting for it up to 3 s. */
    String notice(String expected) throws Exception {
        assertTrue("notice " + expected, driver.runUntil(Duration.ofSeconds(3), () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_two) != null
                && expected.equals(text(ShadowDialog.getLatestDialog(), R.id.txt_two))));
        return expected;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The values of field in the server's table, in order. */
    static List<String> column(String table, String field) {
        List<String> values = new ArrayList<>();
        StubServer.store().table(table).forEach(o -> values.add(o.get(field).getAsString()));
        return values;
    }
}
