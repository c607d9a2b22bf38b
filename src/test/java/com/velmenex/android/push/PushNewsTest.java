/*
 * Runs a news push through PushService without a broker. adminPush asks the stub server's admin
 * endpoint to create the message and returns its id; the service's MqttEventHandler is built by
 * reflection and fed that id as an MQTT payload; and the posted notification's content intent is
 * opened as a tap would. The test then checks the news screen's title and content, that the stored
 * message is marked read, and that back leads to the message centre with origin "push" once the
 * toMsg field is set.
 */
package com.velmenex.android.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.velmenex.android.AppDriver;
import com.velmenex.android.PushService;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.NewMessageActivity;
import com.velmenex.android.ui.GoodsSourceNewsDetailActivity;
import com.velmenex.android.ui.UserScreens;
import com.velmenex.android.utils.PreferenceUtils;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A news push (type 5): PushService's MQTT listener gets the notification's id (handed to it here as the broker
 * would; push/PushTest runs the broker itself), fetches the content and posts the notification, whose tap opens
 * GoodsSourceNewsDetailActivity on the message it names; leaving it goes to the message centre.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNewsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void aTappedNewsPushShowsItsMessageAndLeadsToTheMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        // A fixed device id is set on the shadowed TelephonyManager before the service is created.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        PreferenceUtils.setPrefBoolean(app, "pushService", "IsPushNotification", false);   // no broker to connect to
        // The service is only created, not started; the handler below is driven by hand.
        PushService service = Robolectric.buildService(PushService.class).create().get();
        // Type 5 is a news push for user 1001; title and content are URL-encoded because they
        // travel in the query string.
        int id = adminPush("type=5&custId=1001&title=" + enc("运价指数上涨") + "&content=" + enc("本周干线运价环比上涨3%"));

        // The handler is looked up by its binary name with $ and built with the service as its one
        // constructor argument; setAccessible lets the test call it whatever its access modifier.
        Constructor<?> c = Class.forName(PushService.class.getName() + "$MqttEventHandler").getDeclaredConstructor(PushService.class);
        c.setAccessible(true);
        ((MqttCallback) c.newInstance(service)).messageArrived("a", new MqttMessage(String.valueOf(id).getBytes()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the same id as the message.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> shadowOf(nm).getNotification(id) != null));
        // The shadow PendingIntent gives back the intent a tap would start, which the driver then
        // opens directly.
        Intent tap = shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent();

        GoodsSourceNewsDetailActivity news = (GoodsSourceNewsDetailActivity) driver.open(tap);
        assertTrue(driver.runUntil(Duration.ofSeconds(3),
                () -> "运价指数上涨".equals(((TextView) news.findViewById(R.id.tv_news_title)).getText().toString())));
        assertEquals("本周干线运价环比上涨3%", ((TextView) news.findViewById(R.id.tv_news_content)).getText().toString());
        // Viewing the news sets the stored message's readed field to "1".
        assertEquals("1", StubServer.store().find("messages", "title", "运价指数上涨").get("readed").getAsString());

        // the screen's re-login runs beside the message request; back leads on to the messages once it has succeeded
        java.lang.reflect.Field toMsg = GoodsSourceNewsDetailActivity.class.getDeclaredField("toMsg");
        toMsg.setAccessible(true);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> toMsg.getBoolean(news)));
        news.onBackPressed();
        // Back opens NewMessageActivity, whose intent must carry origin "push".
        assertEquals("push", UserScreens.opened(driver, NewMessageActivity.class).getIntent().getStringExtra("origin"));
    }

    private static int adminPush(String query) throws Exception {
        URL url = new URL("http://127.0.0.1:" + StubServer.getPort() + "/_admin/push?" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        // setDoOutput with an immediately closed stream sends the POST with an empty body; all the
        // data is in the query.
        c.setDoOutput(true);
        c.getOutputStream().close();
        // The response is a JSON object whose id field is the new message's id.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsInt();
        }
    }

    private static String enc(String s) throws Exception {
        // UTF-8 keeps the Chinese text intact; URLEncoder also turns spaces into +.
        return URLEncoder.encode(s, "UTF-8");
    }
}
