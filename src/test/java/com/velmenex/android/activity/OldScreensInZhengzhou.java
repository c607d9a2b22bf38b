package com.velmenex.android.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.velmenex.android.AppDriver;
import com.velmenex.android.MyApplication;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the tests of the older station, line, bid and tool screens share: each starts with the server anew, user
 * 13800000001 logged in and the fix in Zhengzhou (34.7466, 113.6254).
 */
public abstract class OldScreensInZhengzhou {

    AppDriver driver;

    @Before
    public void start() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        BDLocation here = new BDLocation();
        here.setLatitude(34.7466);
        here.setLongitude(113.6254);
        MyApplication.setBdLocation(here);
    }

    @After
    public void close() {
        MyApplication.setBdLocation(null);
        driver.close();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    <T extends Activity> T open(Class<T> screen, Intent extras) throws Exception {
        driver.open(new Intent(extras).setClass(RuntimeEnvironment.getApplication(), screen));
        T opened = waitFor(screen);
        driver.run(Duration.ofMillis(600));
        return opened;
    }

    <T extends Activity> T waitFor(Class<T> screen) throws Exception {
        return UserScreens.opened(driver, screen);
    }

    /** Taps the view and lets the app answer (the server's reply, the screens it opens). */
    void tap(View view) throws Exception {
        view.performClick();
        driver.run(Duration.ofMillis(600));
    }

    void type(Activity screen, int id, String text) {
        EditText field = (EditText) screen.findViewById(id);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }

    /** Taps the list's or grid's row at this position, as a finger on the drawn row would. */
    void tapRow(AdapterView<?> list, int position) throws Exception {
        driver.run(Duration.ofMillis(100));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " is shown", row != null);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, position);
        }
        driver.run(Duration.ofMillis(600));
    }
}
