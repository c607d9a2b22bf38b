package com.velmenex.android.main;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.utils.testJsInterface;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the login tests do as the user and as the system around the login screen. */
final class LoginScreens {
    private LoginScreens() {
    }

    /** Waits for the screen the app opened next, of this type. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(AppDriver driver, Class<T> type) throws Exception {
        assertTrue(type.getSimpleName() + " is opened", driver.runUntil(Duration.ofSeconds(5),
                () -> type.isInstance(driver.current())));
        return (T) driver.current();
    }

    /**
     * Taps the shown view with this id. The login screen drops a tap that follows another within 500 ms
     * (ClickUtils), so the user's pause comes first.
     */
    static void tap(AppDriver driver, int id) throws Exception {
        driver.run(Duration.ofMillis(600));
        View view = AppDriver.view(id);
        assertNotNull("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), view);
        view.performClick();
        driver.run(Duration.ofMillis(200));
    }

    /** Types into the login screen's account and password/code fields. */
    static void type(LoginNewActivity login, String account, String secret) {
        ((TextView) login.findViewById(R.id.et_login_username)).setText(account);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(secret);
    }

    /**
     * The slider check: the screen shows the server's slider page, and the page, once the slider reaches the end,
     * calls the app's "testInterface" object as its script does. The check's result goes back to the login screen.
     */
    static void passSlider(AppDriver driver, LoginNewActivity login) throws Exception {
        AliActivity ali = opened(driver, AliActivity.class);
        WebView web = ali.findViewById(R.id.webview);
        assertEquals(System.getProperty(ServerSetting.PROPERTY) + "/verify/analyzeNvc.html?userAgent=android",
                shadowOf(web).getLastLoadedUrl());
        testJsInterface page = (testJsInterface) shadowOf(web).getJavascriptInterface("testInterface");
        page.getAuthenticateData("{\"isPass\":true}");
        returnResult(login, ali);
    }

    /** Hands the finished screen's result to the screen that started it for a result, as the system does. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Taps the link over this text in the text view, as LinkMovementMethod does on a touch. */
    static void tapLink(TextView view, String text) {
        Spanned shown = (Spanned) view.getText();
        int start = shown.toString().indexOf(text);
        assertTrue(text + " in " + shown, start >= 0);
        for (ClickableSpan span : shown.getSpans(start, start + text.length(), ClickableSpan.class)) {
            if (shown.getSpanStart(span) == start && shown.getSpanEnd(span) == start + text.length()) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link over " + text);
    }

    /** Posts a form of a server page as the page's browser would, and gives the page it answers with. */
    static String postForm(String url, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Saves an account as a login does (the account list and the user's record), so the next start logs it in. */
    static void saveUser(int id, String name, String passwordHash) {
        Application app = RuntimeEnvironment.getApplication();
        WtUser user = new WtUser();
        user.setUserId(id);
        user.setUserName(name);
        user.setPassword(passwordHash);
        WtUserImpl share = new WtUserImpl(app);
        share.writeToShare(user);
        share.saveUserInfoToShare(user);
    }

    /** The last code the server replacement sent to the phone (its GET /_admin/sms). */
    static String smsCode(String phone) throws Exception {
        URL url = new URL(System.getProperty(ServerSetting.PROPERTY) + "/_admin/sms?phone=" + phone);
        try (InputStream in = url.openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject().get("code").getAsString();
        }
    }
}
