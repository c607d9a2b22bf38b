// Replacement for the app's server (its back end), written from the app's callers. It runs on this
// machine with the JDK's own HTTP server and answers the paths the app calls, whatever the host.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point. Routes on the lower-cased path (IIS, which the app's URLs point at, ignores case:
 * the app writes both /AddData.ashx and /addData.ashx). Handlers that serve several jobs under one
 * path switch on the request's "type" parameter themselves.
 *
 * <pre>
 *   java stubserver.StubServer [--port 8080] [--data stubs/server/data] [--mqtt tcp://127.0.0.1:1883]
 *   StubServer.start(port); ... StubServer.stop();
 * </pre>
 */
public class StubServer {

    /** The handler of one path. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static String mqttUrl;
    private static File dataDir;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    /** path -> (type parameter, lower-cased -> handler); "" is the handler for a missing type. */
    private final Map<String, Map<String, Handler>> typedRoutes = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = 8080;
        File data = null;
        String mqtt = null;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--data".equals(args[i]) && i + 1 < args.length) {
                data = new File(args[++i]);
            } else if ("--mqtt".equals(args[i]) && i + 1 < args.length) {
                mqtt = args[++i];
            }
        }
        if (data != null) {
            setDataDir(data);
        }
        if (mqtt != null) {
            setMqttUrl(mqtt);
        }
        start(port);
        log("listening on http://127.0.0.1:" + getPort() + " (data " + dataDir + ")");
    }

    /** Data folder to load from; the default is searched for (see {@link #findDataDir()}). */
    public static void setDataDir(File dir) {
        dataDir = dir;
    }

    /** Broker the admin push publishes to, e.g. tcp://127.0.0.1:1883; null turns pushing off. */
    public static void setMqttUrl(String url) {
        mqttUrl = url;
    }

    public static String getMqttUrl() {
        return mqttUrl != null ? mqttUrl : System.getProperty("stubserver.mqtt", System.getenv("STUBSERVER_MQTT"));
    }

    /** Starts on 127.0.0.1:port (0 picks a free port, see {@link #getPort()}) with fresh records. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            stop();
        }
        if (dataDir == null) {
            dataDir = findDataDir();
        }
        store = Store.load(dataDir);
        StubServer router = new StubServer();
        router.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", router::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        Push.close();
    }

    public static int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static Store store() {
        return store;
    }

    static File dataDir() {
        return dataDir;
    }

    /**
     * --data, else the system property stubserver.data, else $STUBSERVER_DATA, else
     * stubs/server/data under the working folder or one of its parents.
     */
    static File findDataDir() {
        String p = System.getProperty("stubserver.data", System.getenv("STUBSERVER_DATA"));
        if (p != null && !p.isEmpty()) {
            return new File(p);
        }
        File[] starts = {new File("").getAbsoluteFile(), null};
        try {
            starts[1] = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception | Error ignored) {
            // no code source: the working folder alone is searched
        }
        for (File dir : starts) {
            while (dir != null) {
                File f = new File(dir, "stubs/server/data");
                if (new File(f, "records.json").isFile()) {
                    return f;
                }
                dir = dir.getParentFile();
            }
        }
        return new File("stubs/server/data");
    }

    void on(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    /** A handler for one value of the "type" parameter on a path that serves several jobs. */
    void onType(String path, String type, Handler h) {
        typedRoutes.computeIfAbsent(path.toLowerCase(Locale.ROOT), k -> new HashMap<>()).put(type.toLowerCase(Locale.ROOT), h);
    }

    void onPrefix(String prefix, Handler h) {
        prefixRoutes.put(prefix.toLowerCase(Locale.ROOT), h);
    }

    private void register() {
        Accounts.register(this);
        Goods.register(this);
        Cars.register(this);
        Misc.register(this);
        Push.register(this);
        Home.register(this);

        Updates.register(this);

        Consignee.register(this);

        Integrations.register(this);

        Mine.register(this);

        Ui.register(this);

        Shared.register(this);
        OldAccount.register(this);
        OldGoods.register(this);
        OldLines.register(this);

        OldInsurance.register(this);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = Req.parse(ex, readAll(ex.getRequestBody()));
            Handler h = routes.get(req.path);
            Map<String, Handler> typed = typedRoutes.get(req.path);
            if (h == null && typed != null) {
                String type = req.p("type").toLowerCase(Locale.ROOT);
                h = typed.get(type);
                if (h == null) {
                    final String t = type;
                    h = r -> Reply.retError(3, "不支持的操作 type=" + t);
                }
            }
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (req.path.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (h == null) {
                reply = Reply.notFound(req.path);
            } else {
                // One request at a time touches the records.
                synchronized (store) {
                    reply = h.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.serverError(e);
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + (req == null ? "" : req.paramsForLog())
                + " -> " + reply.code + " " + reply.preview());
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void log(String s) {
        if (s.length() > 600) {
            s = s.substring(0, 600) + "...";
        }
        System.out.println("[stubserver] " + new String(s.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
    }
}
