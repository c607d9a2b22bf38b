package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velmenex.android.App;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

/** What the tests of the older start and account screens share: opening a screen, typing, logging in through the older login. */
final class OldAccountScreens {
    private OldAccountScreens() {
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Opens the screen with this intent, as its caller does, and lets its first requests land. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(AppDriver driver, Intent intent, Class<T> type) throws Exception {
        driver.open(intent.setClass(RuntimeEnvironment.getApplication(), type));
        driver.run(Duration.ofMillis(300));
        return (T) driver.current();
    }

    /** Waits (at most 3 s of the app's clock) for a screen of this type on top. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T await(AppDriver driver, Class<T> type) throws Exception {
        assertTrue(type.getSimpleName() + " on top", driver.runUntil(Duration.ofSeconds(3), () -> type.isInstance(driver.current())));
        return (T) driver.current();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        v.performClick();
    }

    /** Logs in through the older login screen (LoginActivity) and waits until it has closed. */
    static void login(AppDriver driver, String name, String password) throws Exception {
        LoginActivity login = open(driver, new Intent(), LoginActivity.class);
        type(login, R.id.et_username, name);
        type(login, R.id.et_userpasswd, password);
        click(login, R.id.btn_login);
        assertTrue("logged in", driver.runUntil(Duration.ofSeconds(3), login::isFinishing));
    }
}
