package com.velmenex.android.aboutgood;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.MD5Utils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the goods and order tests share: the app started by a user who logged in before (so the start path logs
 * them in again and ends on the main screen, the screen the goods screens are routed from).
 */
public final class GoodsSupport {
    /** The seeded driver with a car. */
    public static final int DRIVER_ID = 1001;
    public static final String DRIVER = "13800000001";

    private GoodsSupport() {
    }

    /** Starts the app as this saved user (consent given, guide seen, no advert) and waits for the main screen. */
    public static BaseActivity startAs(AppDriver driver, int id, String name, String password) throws Exception {
        return startAs(driver, id, name, password, null);
    }

    /** As above, the app opened with this intent (a link to LoadingActivity) instead of from the launcher. */
    public static BaseActivity startAs(AppDriver driver, int id, String name, String password, Intent opened)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
        StubServer.store().table("adverts").clear();
        WtUser user = new WtUser();
        user.setUserId(id);
        user.setUserName(name);
        user.setPassword(MD5Utils.MD5(password));
        WtUserImpl share = new WtUserImpl(app);
        share.writeToShare(user);
        share.saveUserInfoToShare(user);
        if (opened == null) {
            driver.launch();
        } else {
            driver.open(opened);
        }
        assertTrue("the main screen is reached as " + name, driver.runUntil(Duration.ofSeconds(5),
                () -> (driver.current() instanceof PhxxbMainViewActivity
                        // a link the app was opened with may already have led on from the main screen
                        || opened != null && driver.current() instanceof GoodSourceDetailNewActivity)
                        && WTUserManager.INSTANCE.getCurrentUser().getUserId() == id));
        return (BaseActivity) driver.current();
    }

    /** The seeded driver, logged in on the main screen. */
    public static BaseActivity startAsDriver(AppDriver driver) throws Exception {
        return startAs(driver, DRIVER_ID, DRIVER, "123456");
    }

    /** Lets the app place calls (the system asks the user once; here the answer is given beforehand). */
    public static void allowCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }
}
