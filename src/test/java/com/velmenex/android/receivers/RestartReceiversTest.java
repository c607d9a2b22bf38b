package com.velmenex.android.receivers;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.velmenex.android.PushService;
import com.velmenex.android.VelmenexService;
import com.velmenex.android.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system broadcasts that restart the app's services (the receivers the manifest registers; boot is in PushTest):
 * a mounted storage starts the location and push services; a connectivity change restarts push unless the user
 * turned push off. The older top-level boot, package and storage receivers restart push when PushService has
 * recorded itself as started.
 */
@RunWith(RobolectricTestRunner.class)
public class RestartReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);                            // as the system sends it
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mountedStorageStartsTheLocationAndPushServices() {
        Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard"));
        assertEquals("registered for it", ExternalStorageListener.class.getName(), app.getPackageManager()
                .queryBroadcastReceivers(mounted, 0).get(0).activityInfo.name);
        new ExternalStorageListener().onReceive(app, mounted);
        List<String> onMount = startedServices();
        assertTrue(onMount.toString(), onMount.contains(VelmenexService.class.getName())
                && onMount.contains(PushService.class.getName()));
    }

    @Test
    public void connectivityChangeRestartsPushUnlessItWasTurnedOff() {
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, startedServices().size());

        PreferenceUtils.setPrefBoolean(app, "pushService", "IsPushNotification", false);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(startedServices().isEmpty());
    }

    @Test
    public void olderReceiversRestartPushThatPushServiceRecordedAsStarted() {
        // the flag as PushService keeps it once it has started
        PreferenceUtils.setPrefBoolean(app, "pushService", "IsPushNotification", true);
        List<String> push = Collections.singletonList(PushService.class.getName());

        new com.velmenex.android.BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("boot", push, startedServices());

        new com.velmenex.android.PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_RESTARTED));
        assertEquals("package restarted", push, startedServices());

        new com.velmenex.android.ExternalStorageListener().onReceive(app,
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        assertEquals("storage mounted", push, startedServices());
    }
}
