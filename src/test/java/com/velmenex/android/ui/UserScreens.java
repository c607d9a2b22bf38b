package com.velmenex.android.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.MD5Utils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the user's own screens (certification, bound phones, complaint, tools, web pages) share: a user
 * logged in as the app logs in a saved account, a screen opened the way its callers open it, and a finished screen's
 * result handed back to the screen that asked for it.
 */
public final class UserScreens {
    private UserScreens() {
    }

    /**
     * Starts the app from its launcher with this account saved, as after an earlier login (consent given, this
     * version's guide seen, no advert today), and waits for the main screen, where the app has logged the account in.
     * A null name starts it as a guest.
     */
    public static Activity startLoggedIn(AppDriver driver, String name, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
        StubServer.store().table("adverts").clear();
        if (name != null) {
            WtUser user = new WtUser();
            user.setUserId(StubServer.store().userByName(name).get("id").getAsInt());
            user.setUserName(name);
            user.setPassword(MD5Utils.MD5(password));
            new WtUserImpl(app).writeToShare(user);
        }
        driver.launch();
        assertTrue("the main screen", driver.runUntil(Duration.ofSeconds(5),
                () -> driver.current() instanceof PhxxbMainViewActivity));
        if (name != null) {
            assertEquals(name, WTUserManager.INSTANCE.getCurrentUser().getUserName());
        }
        return driver.current();
    }

    /** Opens a screen from the one on top with this intent, as the screen's callers do, and lets it load. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(AppDriver driver, Intent intent, Class<T> type) throws Exception {
        Activity from = driver.current();
        from.startActivity(intent.setClass(from, type));
        return opened(driver, type);
    }

    /** Waits for the screen the app opened next, of this type. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T opened(AppDriver driver, Class<T> type) throws Exception {
        assertTrue(type.getSimpleName() + " is opened", driver.runUntil(Duration.ofSeconds(3),
                () -> type.isInstance(driver.current())));
        return (T) driver.current();
    }

    /** Taps the row of this list that shows this text, as a finger on the row would once the list is drawn. */
    public static void clickRow(AppDriver driver, RecyclerView list, String text) throws Exception {
        driver.run(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The browser that shows the page of an X5 web view (the X5 stand-in shows it in a system WebView). */
    public static WebView pageOf(View x5WebView) {
        return (WebView) ((ViewGroup) x5WebView).getChildAt(0);
    }

    /** The object the app hands to the page's scripts under this name. */
    public static Object pageObject(WebView page, String name) {
        return shadowOf(page).getJavascriptInterface(name);
    }

    /** A page of this origin asking for these resources; what it is answered goes to answers. */
    public static PermissionRequest pageRequest(String origin, List<String> answers, String... resources) {
        return new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(origin);
            }

            @Override
            public String[] getResources() {
                return resources;
            }

            @Override
            public void grant(String[] granted) {
                answers.add("grant " + String.join(",", granted));
            }

            @Override
            public void deny() {
                answers.add("deny");
            }
        };
    }

    /**
     * Hands the finished screen's result to the screen that started it for a result, which then comes back to the
     * front, as Android does when the picked screen closes.
     */
    public static void returnResult(AppDriver driver, Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        driver.backTo(caller);
    }
}
