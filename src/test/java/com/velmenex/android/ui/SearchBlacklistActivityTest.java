/*
 * Checks the blacklist screen. search types a number into et_black_list_phone and taps the search
 * button. The tests then read either the warning dialog or the tv_black_list_yes line, along with
 * the log of requests the server replacement saw. A number is sent to ComServer.ashx only once it
 * passes the screen's mobile or landline format check.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The blacklist check (SearchBlacklistActivity), opened as the goods detail and the tools page open it, against
 * the server replacement's blacklist (numbers complained about).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBlacklistActivityTest {
    private AppDriver driver;
    private SearchBlacklistActivity screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        screen = UserScreens.open(driver, new Intent(), SearchBlacklistActivity.class);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void complainedNumberGetsAWarning() throws Exception {
        search("13700000000");

        // The warning dialog appears only after the server answers, so its message view is polled
        // for up to two seconds; AppDriver.view gives null while no such view is on screen.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.view(R.id.tv_dialog_msg) != null));
        assertEquals("该用户被投诉过，请谨慎选择！", text(R.id.tv_dialog_msg));
        assertEquals("警告", text(R.id.tv_dialog_title));
        // A complained-about number leaves the "no bad record" line hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_black_list_yes).getVisibility());
        AppDriver.view(R.id.btn_dialog_right).performClick();
        // Tapping the right dialog button dismisses the dialog, so its message view is gone.
        assertTrue(AppDriver.view(R.id.tv_dialog_msg) == null);
    }

    @Test
    public void numberWithoutComplaintsIsClearAndMalformedOnesAreNotAsked() throws Exception {
        search("0371-12345678");
        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> screen.findViewById(R.id.tv_black_list_yes).getVisibility() == View.VISIBLE));
        assertEquals("未查到该号码的不良记录。", text(R.id.tv_black_list_yes));
        // The landline makes exactly one request, and that count is the baseline for the final
        // assertion.
        assertEquals(1, AppDriver.served("/ComServer.ashx").size());

        search("");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Five digits fail as a mobile number. The bracketed area code below is read as a landline
        // instead and fails that format, which gives a different toast.
        search("12345");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        search("(0371)123456789");
        assertEquals("请输入正确的固话", ShadowToast.getTextOfLatestToast());
        // Waits so that any request the bad inputs had started would already be counted.
        driver.run(Duration.ofMillis(300));
        assertEquals("no more questions to the server", 1, AppDriver.served("/ComServer.ashx").size());
    }

    private void search(String number) {
        ((EditText) screen.findViewById(R.id.et_black_list_phone)).setText(number);
        screen.findViewById(R.id.btn_black_list_search).performClick();
    }

    private static String text(int id) throws ReflectiveOperationException {
        TextView v = AppDriver.view(id);
        // Returns null when the view is absent, so a caller can compare the text without a null
        // check.
        return v == null ? null : v.getText().toString();
    }
}
