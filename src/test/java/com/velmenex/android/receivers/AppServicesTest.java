/*
 * Each test resets StubServer, creates an AppDriver and sets the server's latestVersionCode to
 * 120. It then starts a service or sends a broadcast as its caller or the system would, and checks
 * the result through preferences, served request paths, Robolectric shadows and the driver's
 * current activity. The update tests follow the downLoadApp "updating" flag. It is true while a
 * download runs and false when it finishes, and it stays true after a failed download. tearDown
 * closes the driver after every test.
 */
package com.velmenex.android.receivers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velmenex.android.AppDriver;
import com.velmenex.android.HoldService;
import com.velmenex.android.PlaySound;
import com.velmenex.android.UpdataByWiFiService;
import com.velmenex.android.UpdataService;
import com.velmenex.android.main.LoadingActivity;
import com.velmenex.android.utils.PreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipFile;

import io.dcloud.uniplugin.utils.FileUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's services and receivers, started the way their callers and the system start them, against the server
 * replacement: the update downloads, the keep-alive sound, the alarm loop and the push services' taps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    private Application app;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        app = RuntimeEnvironment.getApplication();
        // The first update test expects the VERSION entry inside the downloaded apk to read "120",
        // matching this setting.
        StubServer.store().settings().addProperty("latestVersionCode", 120);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private boolean updating() {
        // The default of false means a flag that was never written counts as not updating.
        return PreferenceUtils.getPrefBoolean(app, "downLoadApp", "updating", false);
    }

    @Test
    public void updateServiceDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        UpdataService service = org.robolectric.Robolectric.buildService(UpdataService.class).create().get();
        // onStartCommand is called directly on the created service with a plain intent, because
        // Robolectric does not run the start itself.
        service.onStartCommand(new Intent(app, UpdataService.class), 0, 1);     // LoadingNewActivity's intent
        assertTrue("updating while it downloads", updating());
        // The progress notification must already exist while the download runs, before the driver
        // loop is advanced.
        assertNotNull("the progress notification", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111123));

        // The download runs off the main thread; the loop advances until the flag drops, for up to
        // 10 seconds.
        assertTrue(driver.runUntil(Duration.ofSeconds(10), () -> !updating()));
        assertEquals(1, AppDriver.served("/driver/driver.apk").size());
        File apk = new File(FileUtils.getVideoCachePath(), "wtchezhu.apk");
        // The saved file is opened as a zip to read its VERSION entry, which shows that the served
        // content was written whole.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("120", new String(zip.getInputStream(zip.getEntry("VERSION")).readAllBytes(), StandardCharsets.UTF_8));
        }
        List<Intent> out = driver.startedElsewhere();
        // The last intent started outside the app is taken as the installer, an ACTION_VIEW with
        // the package-archive MIME type.
        Intent install = out.get(out.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNull("its notification is gone", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111123));
        // After opening the installer, the service also removes its notification and stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void updateOfAnotherKindsAppFetchesThatApp() throws Exception {
        UpdataService service = org.robolectric.Robolectric.buildService(UpdataService.class).create().get();
        // appType 2 switches both the path requested from the server and the saved file name, and
        // the default driver.apk is not fetched.
        service.onStartCommand(new Intent(app, UpdataService.class).putExtra("appType", 2), 0, 1);
        assertTrue(driver.runUntil(Duration.ofSeconds(10), () -> !updating()));
        assertEquals(1, AppDriver.served("/huozhu/huozhu.apk").size());
        assertTrue(AppDriver.served("/driver/driver.apk").isEmpty());
        assertTrue(new File(FileUtils.getVideoCachePath(), "huozhu.apk").isFile());
    }

    @Test
    public void wifiUpdateDownloadsSilentlyAndOnlyMarksItDone() throws Exception {
        UpdataByWiFiService service = org.robolectric.Robolectric.buildService(UpdataByWiFiService.class).create().get();
        service.onStartCommand(new Intent(app, UpdataByWiFiService.class), 0, 1);
        assertTrue(driver.runUntil(Duration.ofSeconds(10), () -> !updating()));
        assertTrue(PreferenceUtils.getPrefBoolean(app, "downLoadApp", "downLoadFinished", false));
        assertTrue(new File(FileUtils.getVideoCachePath(), "wtchezhu.apk").isFile());
        // The WiFi variant only saves the file and sets downLoadFinished; it starts nothing
        // outside the app.
        assertTrue("no installer is opened", driver.startedElsewhere().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aFailedDownloadLeavesTheUpdateUnfinished() throws Exception {
        // With the server stopped, after 2 seconds updating stays true, downLoadFinished stays
        // false and the service has not stopped itself.
        StubServer.stop();                                    // the server can't be reached
        UpdataByWiFiService service = org.robolectric.Robolectric.buildService(UpdataByWiFiService.class).create().get();
        service.onStartCommand(new Intent(app, UpdataByWiFiService.class), 0, 1);
        driver.run(Duration.ofSeconds(2));
        assertTrue(updating());
        assertFalse(PreferenceUtils.getPrefBoolean(app, "downLoadApp", "downLoadFinished", false));
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void holdServiceLoopsTheSilentSoundUntilPaused() throws Exception {
        File silent = new File(app.getCacheDir(), "silent.mp3");
        Files.write(silent.toPath(), new byte[]{0});
        // The shadow player plays only data sources it has media info for. This registers the
        // one-byte cache file as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.fromFile(silent)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        HoldService service = org.robolectric.Robolectric.buildService(HoldService.class).create().get();
        // onBind returns the service's binder, and Stub.asInterface wraps it in the PlaySound
        // interface. auto() reports whether the sound is playing.
        PlaySound sound = PlaySound.Stub.asInterface(service.onBind(new Intent(app, HoldService.class)));
        assertTrue("playing from its start", sound.auto());
        sound.stop();
        assertFalse(sound.auto());
        sound.play();
        assertTrue(sound.auto());
    }

    @Test
    public void alarmStartsTheRefreshServiceWhichSetsTheNextAlarm() throws Exception {
        // The loop's first half: the receiver, called directly, only records a start of
        // PublishCarSourceService.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PublishCarSourceService.class.getName(), started.getComponent().getClassName());
        PublishCarSourceService service = org.robolectric.Robolectric.buildService(PublishCarSourceService.class).create().get();
        // The loop's second half: running the service with that same intent must schedule the next
        // alarm, whose PendingIntent targets AlarmReceiver again.
        service.onStartCommand(started, 0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(next);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(next.operation)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aTappedXiaomiPushOpensTheAppOnItsGoods() throws Exception {
        MiPushMessage message = new MiPushMessage();
        // setNotified(true) makes this a notification the user tapped. The content's data id 5
        // must arrive at LoadingActivity as the string extra push_goods_id.
        message.setNotified(true);
        message.setContent("{\"type\":2,\"data\":[{\"id\":5}]}");
        Intent fromXiaomi = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", message);
        app.sendBroadcast(fromXiaomi);
        assertTrue("the app opens on a tapped push", driver.runUntil(Duration.ofSeconds(3),
                () -> driver.current() instanceof LoadingActivity));
        LoadingActivity loading = (LoadingActivity) driver.current();
        assertEquals("5", loading.getIntent().getStringExtra("push_goods_id"));
    }

    @Test
    public void aJPushMessageIsShownAndItsTapOpensTheGoods() throws Exception {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "{\"type\":2,\"title\":\"新货源\",\"msg\":\"北京到上海\",\"data\":[{\"id\":7}]}"));
        // 300 ms lets the receiver post the notification and report its arrival to the server.
        driver.run(Duration.ofMillis(300));
        List<android.app.Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新货源", shadowOf(shown.get(0)).getContentTitle().toString());
        // The server sees the same report path twice: index 0 with operation=0 on arrival, and
        // index 1 with operation=1 after the tap.
        assertTrue("its arrival is counted", AppDriver.served("/push_UpdateRobOrder.ashx").get(0).contains("operation=0"));

        // send() fires the notification's PendingIntent as a tap would.
        shown.get(0).contentIntent.send();                   // the user taps it
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof LoadingActivity));
        assertEquals("7", driver.current().getIntent().getStringExtra("push_goods_id"));
        assertTrue("and its tap", AppDriver.served("/push_UpdateRobOrder.ashx").get(1).contains("operation=1"));
    }

    @Test
    public void aJPushActivityMessageOpensItsPage() throws Exception {
        // The app is already running when the message arrives. A type 3 message opens WebActivity
        // with its activityLink as the linkUrl extra.
        com.velmenex.android.ui.UserScreens.startLoggedIn(driver, null, null);     // the app is running
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "{\"type\":3,\"data\":{\"activityLink\":\"https://m.freight.example/act/1\"}}"));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof com.velmenex.android.ui.WebActivity));
        assertEquals("https://m.freight.example/act/1", driver.current().getIntent().getStringExtra("linkUrl"));
    }
}
