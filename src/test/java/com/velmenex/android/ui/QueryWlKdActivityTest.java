/*
 * Drives the tracking query screen end to end. A tap on the carrier field opens
 * SelectGodNameActivity, and its pick is handed back to the screen. The typed number and the query
 * button open AliActivity, and passSlider supplies that page's outcome. Only a passed check leads
 * to the server request and to QueryOrderDetailActivity listing the trace. Each test starts with a
 * fresh server replacement and a logged-in user from setUp, and tearDown closes the driver.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.main.AliActivity;
import com.velmenex.android.utils.testJsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The express/logistics tracking query (QueryWlKdActivity), opened as the "more" page opens it: the carrier is
 * picked from the local list, the number typed, the slider check passed, and the server replacement's trace shown.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryWlKdActivityTest {
    private AppDriver driver;
    private QueryWlKdActivity screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        screen = UserScreens.open(driver, new Intent(), QueryWlKdActivity.class);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void pickedCarrierAndNumberShowTheTrace() throws Exception {
        screen.findViewById(R.id.tv_god_name).performClick();
        SelectGodNameActivity picker = UserScreens.opened(driver, SelectGodNameActivity.class);
        // The short run lets the picker fill its carrier list before the row text is looked up.
        driver.run(Duration.ofMillis(100));
        AppDriver.text("顺丰速运").performClick();
        // Hands the picker's result back to the query screen, which puts the carrier name into
        // tv_god_name.
        UserScreens.returnResult(driver, screen, picker);
        assertEquals("顺丰速运", ((TextView) screen.findViewById(R.id.tv_god_name)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_order_num)).setText("SF1234567890");
        screen.findViewById(R.id.btn_query).performClick();
        passSlider(true);

        QueryOrderDetailActivity trace = UserScreens.opened(driver, QueryOrderDetailActivity.class);
        RecyclerView rows = trace.findViewById(R.id.rv_query_order_detail);
        // Gives the trace list time to bind its rows; without it getChildAt(0) could find no row
        // to read.
        driver.run(Duration.ofMillis(100));
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("【郑州市】已揽收",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void unknownNumberIsToldAndAnUnpassedCheckAsksNothing() throws Exception {
        // An empty number is refused with a toast, and no slider page is asked for.
        search("");
        assertEquals("请选择输入查询的单号", ShadowToast.getTextOfLatestToast());

        search("YT00000000");
        passSlider(false);
        // The 300 ms pause gives any request started after backing out time to reach the server
        // replacement, so the empty log below means none was sent.
        driver.run(Duration.ofMillis(300));
        assertTrue(AppDriver.served("/ComServer.ashx?type=Express").isEmpty());

        search("YT00000000");
        passSlider(true);
        // After a passed check the same number does reach the server, which has no trace for it,
        // so the toast is polled for up to two seconds.
        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> "没有信息".equals(ShadowToast.getTextOfLatestToast())));
    }

    private void search(String number) {
        ((EditText) screen.findViewById(R.id.et_order_num)).setText(number);
        screen.findViewById(R.id.btn_query).performClick();
    }

    /** The slider page calls the app's object with its verdict; backing out leaves the check unpassed. */
    private void passSlider(boolean pass) throws Exception {
        AliActivity ali = UserScreens.opened(driver, AliActivity.class);
        if (pass) {
            // The shadow WebView returns the object registered under "testInterface". Calling
            // getAuthenticateData with isPass true stands in for the slider page's verdict.
            WebView web = ali.findViewById(R.id.webview);
            ((testJsInterface) shadowOf(web).getJavascriptInterface("testInterface"))
                    .getAuthenticateData("{\"isPass\":true}");
        } else {
            ali.onBackPressed();
        }
        // Either way the slider's result goes back to the query screen, which decides from it
        // whether to ask the server.
        UserScreens.returnResult(driver, screen, ali);
    }
}
