// Replacement for the app's server: push notifications (GetPushContent.ashx) and the admin
// endpoints that make them and publish them over MQTT.
package stubserver;

import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * PushService subscribes to topic "a" and, for each message, GETs GetPushContent.ashx?Id=<payload>
 * and reads MyNotificationParse's keys (Content, Type, Title, URL, goodsId, ...) from the reply.
 * <p>
 * {@code POST /_admin/push?title=..&content=..&type=4&goodsId=..&custId=..} keeps a notification
 * and, when a broker is configured (--mqtt tcp://127.0.0.1:1883, -Dstubserver.mqtt or
 * $STUBSERVER_MQTT), publishes its id on settings.mqttTopic (default "a"). Type 4 (a goods order)
 * with custId also offers the goods to that driver (an order in state 3) and leaves him a goods
 * message. {@code GET /_admin/sms?phone=..} gives the last code sent to a phone.
 */
final class Push {
    private Push() {
    }

    private static MqttClient client;

    static void register(StubServer s) {
        s.on("/GetPushContent.ashx", Push::content);
        s.on("/_admin/push", Push::adminPush);
        s.on("/_admin/sms", Push::adminSms);
    }

    static Store st() {
        return StubServer.store();
    }

    /**
     * The notification as a flat object with MyNotificationParse's keys; the same object also
     * sits under "data" of a ret-0 envelope, so a reader that unwraps the envelope sees it too.
     */
    static Reply content(Req r) {
        JsonObject n = st().find("notifications", "Id", r.p("Id"));
        if (n == null) {
            JsonObject o = new JsonObject();
            o.addProperty("Type", -1);
            o.addProperty("ret", 3);
            o.addProperty("msg", "通知不存在");
            return Reply.json(200, o);
        }
        JsonObject o = n.deepCopy();
        o.addProperty("ret", 0);
        o.add("data", n.deepCopy());
        o.addProperty("msg", "");
        return Reply.json(200, o);
    }

    static Reply adminPush(Req r) {
        if (!"POST".equalsIgnoreCase(r.method)) {
            return Reply.text(405, "POST only");
        }
        Store s = st();
        int type = r.i("type", 2);
        int goodsId = r.i("goodsId", 0);
        int custId = r.i("custId", 0);
        if (goodsId > 0 && Goods.goods(goodsId) == null) {
            return Reply.text(400, "no goods " + goodsId);
        }
        if (custId > 0 && s.user(custId) == null) {
            return Reply.text(400, "no user " + custId);
        }
        JsonObject n = new JsonObject();
        int id = s.nextId("notifications", "Id");
        n.addProperty("Id", String.valueOf(id));
        n.addProperty("Type", type);
        n.addProperty("Title", r.has("title") ? r.p("title") : type == 4 ? "新货源订单" : "系统通知");
        n.addProperty("Content", r.p("content"));
        n.addProperty("URL", r.p("url"));
        n.addProperty("goodsId", goodsId > 0 ? String.valueOf(goodsId) : "");
        n.addProperty("CustId", custId > 0 ? String.valueOf(custId) : "");
        JsonObject g = goodsId > 0 ? Goods.goods(goodsId) : null;
        n.addProperty("from_area", str(g, "from_area", ""));
        n.addProperty("to_area", str(g, "to_area", ""));
        n.addProperty("Tuisong_id", id);
        n.addProperty("Tui_Kind", r.p("tuiKind"));
        n.addProperty("Tui_KindID", 0);
        n.addProperty("time", Store.now());
        if (type == 4 && g != null && custId > 0) {
            JsonObject o = Goods.order(goodsId, custId);
            if (o == null) {
                o = new JsonObject();
                o.addProperty("id", s.nextId("orders", "id"));
                o.addProperty("goodsId", goodsId);
                o.addProperty("carrierId", custId);
                o.addProperty("state", 3);
                o.addProperty("time", Store.now());
                s.table("orders").add(o);
            }
            n.addProperty("Huo_Order_id", num(o, "id", 0));
        } else {
            n.addProperty("Huo_Order_id", 0);
        }
        if (custId > 0) {
            JsonObject m = new JsonObject();
            int mid = s.nextId("messages", "messageId");
            m.addProperty("messageId", mid);
            m.addProperty("custId", custId);
            m.addProperty("kind", type == 4 ? "0" : "2");
            m.addProperty("title", str(n, "Title", ""));
            m.addProperty("content", str(n, "Content", ""));
            m.addProperty("time", Store.now());
            m.addProperty("readed", "0");
            s.table("messages").add(m);
            n.addProperty("Message_id", mid);
        } else {
            n.addProperty("Message_id", 0);
        }
        s.table("notifications").add(n);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("notification", n.deepCopy());
        String url = StubServer.getMqttUrl();
        if (url == null || url.isEmpty()) {
            out.addProperty("published", false);
            out.addProperty("reason", "no MQTT broker configured");
        } else {
            String topic = s.setting("mqttTopic", "a");
            try {
                publish(url, topic, String.valueOf(id));
                out.addProperty("published", true);
                out.addProperty("topic", topic);
            } catch (MqttException e) {
                out.addProperty("published", false);
                out.addProperty("reason", e.toString());
            }
        }
        return Reply.json(200, out);
    }

    static Reply adminSms(Req r) {
        Store.SmsCode c = st().smsCodes.get(r.p("phone"));
        JsonObject o = new JsonObject();
        o.addProperty("phone", r.p("phone"));
        o.addProperty("code", c == null ? "" : c.code);
        o.addProperty("type", c == null ? "" : c.type);
        return Reply.json(c == null ? 404 : 200, o);
    }

    static synchronized void publish(String url, String topic, String payload) throws MqttException {
        if (client == null || !client.isConnected() || !url.equals(client.getServerURI())) {
            close();
            client = new MqttClient(url, "stubserver-" + System.nanoTime(), new MemoryPersistence());
            MqttConnectOptions opts = new MqttConnectOptions();
            opts.setCleanSession(true);
            opts.setConnectionTimeout(5);
            client.connect(opts);
        }
        MqttMessage m = new MqttMessage(payload.getBytes(StandardCharsets.UTF_8));
        m.setQos(1);
        client.publish(topic, m);
        StubServer.log("published " + payload + " on " + topic + " at " + url);
    }

    static synchronized void close() {
        if (client != null) {
            try {
                if (client.isConnected()) {
                    client.disconnect(1000);
                }
                client.close();
            } catch (MqttException ignored) {
                // already gone
            }
            client = null;
        }
    }
}
