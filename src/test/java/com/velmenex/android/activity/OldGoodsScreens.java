package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the tests of the older goods and car-source screens share: the user, taps on views and grid cells, waits. */
final class OldGoodsScreens {
    /** The seeded drivers: 1001 with car 豫A12345 and its car source 5001, 1002 with none; the shipper 2001. */
    static final int DRIVER = 1001, OTHER_DRIVER = 1002, SHIPPER = 2001;

    private OldGoodsScreens() {
    }

    /** The user logged in (userType 1 driver, 2 shipper), not a member unless vip says so. */
    static void logIn(int id, String name, int userType, int vip) {
        WTUserManager.INSTANCE.initManager(RuntimeEnvironment.getApplication());
        WtUser user = new WtUser();
        user.setUserId(id);
        user.setUserName(name);
        user.setUserType(userType);
        user.setUserVip(vip);
        WTUserManager.INSTANCE.setCurrentUser(user);
    }

    static void tap(int id) throws ReflectiveOperationException {
        View v = AppDriver.view(id);
        assertNotNull("shown: " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    /** Taps the shown cell or row whose text is this (an area grid's cell, a picker's option). */
    static void tapText(String text) throws ReflectiveOperationException {
        TextView v = AppDriver.text(text);
        assertNotNull("shown: " + text, v);
        if (!v.performClick()) {
            View row = v;
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            ListView list = (ListView) row.getParent();
            int at = list.getPositionForView(row);
            list.performItemClick(row, at, list.getItemIdAtPosition(at));
        }
    }

    /** Opens a picker with the button and chooses the option shown with this text. */
    static void choose(AppDriver driver, int button, String option) throws Exception {
        tap(button);
        driver.run(Duration.ofMillis(200));
        tapText(option);
    }

    /** Picks province, city and county with the first of an end's three buttons. */
    static void pickArea(AppDriver driver, int provinceButton, String... names) throws Exception {
        tap(provinceButton);
        for (String name : names) {
            driver.run(Duration.ofMillis(200));
            tapText(name);
        }
        driver.run(Duration.ofMillis(200));
    }

    /** Taps row n of the shown list. */
    static void tapRow(int listId, int n) throws ReflectiveOperationException {
        ListView list = AppDriver.view(listId);
        assertTrue("rows shown", list.getChildCount() > n);
        list.performItemClick(list.getChildAt(n), n, n);
    }

    static void waitFor(AppDriver driver, Class<?> screen) throws Exception {
        assertTrue("opened: " + screen.getSimpleName(), driver.runUntil(Duration.ofSeconds(5), () -> screen.isInstance(driver.current())));
    }

    /** The result a finished screen set, handed to the screen that started it for a result. */
    static void returnResult(Activity finished, Activity starter) {
        Shadows.shadowOf(starter).receiveResult(new Intent(starter, finished.getClass()),
                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
    }

    static String text(int id) throws ReflectiveOperationException {
        TextView v = AppDriver.view(id);
        return v == null ? null : v.getText().toString();
    }
}
