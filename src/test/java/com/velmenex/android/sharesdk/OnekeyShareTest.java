/*
 * Builds a OnekeyShare the way the app's screens do, for the Wechat platform with a title, text,
 * URL and a listener, then calls show with the application context. The listener records each
 * callback as its kind followed by the platform name. The test expects exactly one entry, an error
 * for Wechat, and no completion or cancel.
 */
package com.velmenex.android.sharesdk;

import com.velmenex.android.AppDriver;
import com.velmenex.android.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;

/**
 * One-key share as the invite, line and friends screens build it: the content goes to the chosen platform of the
 * share service (a stand-in: no WeChat client here), whose answer reaches the screen's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class OnekeyShareTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void shareReachesTheChosenPlatformAndItsAnswerTheListener() {
        List<String> heard = new ArrayList<>();
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(Wechat.NAME);
        // Turns off single sign-on during authorization, as the callers' setup does.
        oks.disableSSOWhenAuthorize();
        oks.setTitle("卡友新动态");
        oks.setText("和百万司机一起加入卡友圈");
        oks.setUrl("https://example.invalid/share");
        // Each callback appends to the same list, so any extra or repeated callback would change
        // the compared list.
        oks.setCallback(new PlatformActionListener() {
            public void onComplete(Platform p, int action, HashMap<String, Object> result) { heard.add("done " + p.getName()); }
            public void onError(Platform p, int action, Throwable t) { heard.add("error " + p.getName()); }
            public void onCancel(Platform p, int action) { heard.add("cancel " + p.getName()); }
        });

        oks.show(RuntimeEnvironment.getApplication());

        // The assertion runs right after show with no driver loop run, so the callback must arrive
        // before show returns.
        assertEquals(List.of("error Wechat"), heard);
    }
}
