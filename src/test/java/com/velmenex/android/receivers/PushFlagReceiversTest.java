package com.velmenex.android.receivers;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.velmenex.android.PushService;
import com.velmenex.android.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older boot, package and storage receivers restart push when PushService has recorded itself as started.
 */
@RunWith(RobolectricTestRunner.class)
public class PushFlagReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String startedService() {
        Intent next = shadowOf(app).getNextStartedService();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void pushStartedBeforeIsStartedAgain() {
        // the flag as PushService keeps it once it has started
        PreferenceUtils.setPrefBoolean(app, "pushService", "IsPushNotification", true);

        new com.velmenex.android.BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("boot", PushService.class.getName(), startedService());

        new com.velmenex.android.PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_RESTARTED));
        assertEquals("package restarted", PushService.class.getName(), startedService());

        new com.velmenex.android.ExternalStorageListener().onReceive(app,
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        assertEquals("storage mounted", PushService.class.getName(), startedService());
    }
}
