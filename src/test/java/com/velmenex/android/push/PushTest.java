/*
 * Runs the push path end to end under Robolectric. setUp starts a mosquitto broker process on a
 * free loopback port, points both StubServer and the app's ServerSetting property at it, and
 * builds a fresh AppDriver. The first test logs a user in, sends a boot broadcast, builds
 * PushService from the intent the boot receiver started, waits for its private MQTT client to
 * connect, and then asks StubServer's admin endpoint to publish a push whose notification it
 * checks. The second test feeds JPush message broadcasts straight to the app. tearDown destroys
 * the service, closes the driver and clears the MQTT settings, and its finally block stops the
 * broker even if those steps throw.
 */
package com.velmenex.android.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmenex.android.AppDriver;
import com.velmenex.android.PushService;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.main.viewmodel.LoginActivityViewModel;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.PreferenceUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push job end to end: a real MQTT broker (mosquitto on a free loopback port), the server replacement publishing
 * to it when another user's action makes a push, and the app's PushService, started by the boot receiver after a
 * login, receiving the id, fetching the content from the replacement and posting the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The mosquitto child process; it stays null if setUp fails before starting it, which is why
     * tearDown checks it.
     */
    private Process broker;
    private AppDriver driver;
    /**
     * Only the first test assigns this, so tearDown destroys the service only when it was actually
     * built.
     */
    private ServiceController<PushService> service;

    @Before
    public void setUp() throws Exception {
        // The operating system picks the port, and the probe socket is closed again so mosquitto
        // can bind it.
        int mqttPort = freePort();
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        Files.write(conf.toPath(), ("listener " + mqttPort + " 127.0.0.1\nallow_anonymous true\n")
                .getBytes(StandardCharsets.UTF_8));
        // Output and errors are merged into target/mosquitto.log, relative to the working
        // directory, so the broker's log can be read after a failing run.
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/mosquitto.log")).start();
        // The test fails here, before any app code runs, if the broker is not accepting
        // connections within 10 seconds.
        assertTrue("mosquitto listens", listening(mqttPort, Duration.ofSeconds(10)));
        String mqtt = "tcp://127.0.0.1:" + mqttPort;
        AppDriver.freshServer();
        StubServer.setMqttUrl(mqtt);
        System.setProperty(ServerSetting.MQTT_PROPERTY, mqtt);
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        try {
            if (service != null) {
                service.destroy();
            }
            if (driver != null) {
                driver.close();
            }
        } finally {
            // These resets sit in finally, so a failing destroy or close cannot leave the next
            // test pointed at a broker that is being stopped.
            StubServer.setMqttUrl(null);
            System.clearProperty(ServerSetting.MQTT_PROPERTY);
            // the broker goes whatever happened above
            if (broker != null) {
                broker.destroy();
                // destroy asks the broker to exit. If it is still running after 5 seconds,
                // destroyForcibly kills it and waits up to 5 more.
                if (!broker.waitFor(5, TimeUnit.SECONDS)) {
                    broker.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
                }
            }
        }
    }

    @Test
    public void aNewGoodsOrderReachesTheNotificationBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone's IMEI, which PushService requires before it connects
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

        // the driver 13800000001 (id 1001) logs in with his password, as the login screen's name tab does
        new LoginActivityViewModel().loginUserWithName("13800000001", MD5Utils.MD5("123456"));
        // Login completes asynchronously, so the driver's loop runs until the pushService
        // preference holds user id 1001, for at most 10 seconds.
        assertTrue("logged in", driver.runUntil(Duration.ofSeconds(10),
                () -> PreferenceUtils.getPrefInt(app, "pushService", "userId", 0) == 1001));

        // the phone restarts: the boot receiver starts PushService, which connects and subscribes
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The 200 ms lets the broadcast reach the boot receiver and its startService call be
        // recorded by the shadow application.
        driver.run(Duration.ofMillis(200));
        Intent start = startedService(app, PushService.class.getName());
        assertNotNull("the boot receiver starts PushService", start);
        // Robolectric records startService calls instead of running the service. The test
        // therefore builds PushService itself from the recorded intent, with flags 0 and start id
        // 1.
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        // Connection is judged by two things: the private mqttClient field read by reflection, and
        // the IsPushNotification preference. Both must hold within 15 seconds.
        assertTrue("PushService is connected to the broker", driver.runUntil(Duration.ofSeconds(15), () -> {
            MqttClient client = mqttClient(service.get());
            return client != null && client.isConnected()
                    && PreferenceUtils.getPrefBoolean(app, "pushService", "IsPushNotification", false);
        }));

        // a shipper offers his goods 5001 to this driver: the server keeps the notification and publishes its id
        JsonObject reply = adminPush("type=4&goodsId=5001&custId=1001&title=" + enc("郑州→北京 日用百货")
                + "&content=" + enc("20吨 9.6米高栏，今天装货"));
        assertTrue(reply.toString(), reply.get("published").getAsBoolean());
        int id = reply.get("id").getAsInt();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // PushService receives only the id over MQTT. The notification is therefore looked up by
        // that id, and a served /GetPushContent.ashx request shows that its title and text came
        // from the server.
        assertTrue("the notification is posted", driver.runUntil(Duration.ofSeconds(15),
                () -> shadowOf(nm).getNotification(id) != null));
        assertFalse("the content was fetched from the server", AppDriver.served("/GetPushContent.ashx").isEmpty());
        Notification n = shadowOf(nm).getNotification(id);
        assertEquals("郑州→北京 日用百货", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("20吨 9.6米高栏，今天装货", n.extras.getString(Notification.EXTRA_TEXT));
        // a tap opens the order's detail screen for this goods
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.velmenex.android.fragment.goods.detail.GoodsOrdeDetailActivity", tap.getComponent().getClassName());
        assertEquals("5001", tap.getStringExtra("idd"));
    }

    /**
     * This test uses neither the broker nor a login, though setUp still starts the broker.
     */
    @Test
    public void aJPushGoodsMessageWithoutGoodsIsDroppedAndOneWithGoodsIsPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A goods message whose data array is empty must post nothing; the 300 ms run lets the
        // receiver finish first.
        app.sendBroadcast(jpushMessage("{\"type\":2,\"title\":\"新货源\",\"msg\":\"郑州→北京\",\"data\":[]}"));
        driver.run(Duration.ofMillis(300));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        app.sendBroadcast(jpushMessage("{\"type\":2,\"title\":\"新货源\",\"msg\":\"郑州→北京\",\"data\":[{\"id\":5001}]}"));
        driver.run(Duration.ofMillis(300));
        // Exactly one notification shows that the earlier message was not posted late.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(5001, tap.getIntExtra("id", 0));
    }

    /** A custom message as the JPush service hands it to the app. */
    private static Intent jpushMessage(String message) {
        // The category and package send the broadcast to the app's own receiver, and the JSON
        // travels as the cn.jpush.android.MESSAGE string extra.
        return new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.velmenex.android")
                .setPackage("com.velmenex.android").putExtra("cn.jpush.android.MESSAGE", message);
    }

    private static Intent startedService(Application app, String className) {
        // Drains the shadow's queue of started-service intents until one's component class
        // matches. Intents before the match are consumed, intents without a component are skipped,
        // and null comes back once the queue is empty.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static MqttClient mqttClient(PushService s) throws ReflectiveOperationException {
        // getDeclaredField throws if the field is renamed. The value stays null until PushService
        // assigns it, which the caller's polling lambda allows for.
        Field f = PushService.class.getDeclaredField("mqttClient");
        f.setAccessible(true);
        return (MqttClient) f.get(s);
    }

    private static JsonObject adminPush(String query) throws Exception {
        URL url = new URL("http://127.0.0.1:" + StubServer.getPort() + "/_admin/push?" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        // setDoOutput with an immediately closed output stream sends a POST with an empty body;
        // all parameters travel in the query string.
        c.setDoOutput(true);
        c.getOutputStream().close();
        // An error status is read from the error stream, so the server's body becomes the message
        // of the failing 200 assertion below.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(body, 200, c.getResponseCode());
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private static String enc(String s) throws Exception {
        // Form encoding: spaces become '+' and non-ASCII characters become UTF-8 percent escapes.
        return URLEncoder.encode(s, "UTF-8");
    }

    private static int freePort() throws Exception {
        // Port 0 asks the operating system for any free port, with a backlog of 1, on the loopback
        // address only.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    private static boolean listening(int port, Duration limit) throws InterruptedException {
        long end = System.nanoTime() + limit.toNanos();
        // Each attempt has a 200 ms connect timeout and is followed by a 100 ms sleep on failure,
        // so there is an attempt every 100 to 300 ms. false is returned only after the deadline.
        while (System.nanoTime() < end) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return true;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        return false;
    }
}
