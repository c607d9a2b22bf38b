// Replacement for the app's server: one parsed request (path, parameters, headers).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app sends its parameters three ways: GET query (HttpRequest.sendGet / GetRequest), POST form
 * (sendPost / PostRequest) and POST JSON (HttpUtils.loadUrlNew* / PostJsonRequest, a flat object of
 * strings). All three end up in one map here; body values win over query values.
 */
public class Req {
    public final String method;
    /** Lower-cased path without a trailing slash. */
    public final String path;
    public final String rawPath;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final String host;
    private final HttpExchange ex;
    private byte[] body = new byte[0];

    private Req(HttpExchange ex) {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        String uriPath = ex.getRequestURI().getPath();
        if (uriPath == null || uriPath.isEmpty()) {
            uriPath = "/";
        }
        this.rawPath = uriPath;
        String lower = uriPath.toLowerCase(Locale.ROOT);
        while (lower.length() > 1 && lower.endsWith("/")) {
            lower = lower.substring(0, lower.length() - 1);
        }
        this.path = lower;
        String hostHeader = ex.getRequestHeaders().getFirst("Host");
        this.host = hostHeader == null ? "127.0.0.1" : hostHeader;
    }

    static Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req(ex);
        r.body = body;
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
            if (contentType.contains("json") || text.startsWith("{")) {
                try {
                    JsonElement el = JsonParser.parseString(text);
                    if (el.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            r.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                } catch (RuntimeException ignored) {
                    parseForm(text, r.params);
                }
            } else if (!contentType.contains("multipart") && !contentType.contains("octet-stream")) {
                parseForm(text, r.params);
            }
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignored) {
                // keep the raw text
            }
            while (k.startsWith("?")) {
                k = k.substring(1); // a URL already ending in "?" given another "?" by its builder
            }
            if (!k.isEmpty()) {
                into.put(k, v);
            }
        }
    }

    /** The parameter, matched first exactly and then ignoring case; "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        if (v == null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    v = e.getValue();
                    break;
                }
            }
        }
        return v == null ? "" : v.trim();
    }

    /** The first of several names that is present and not empty. */
    public String any(String... names) {
        for (String n : names) {
            String v = p(n);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    /** The request's body as sent (an uploaded file's bytes, say). */
    public byte[] body() {
        return body;
    }

    public boolean has(String name) {
        return !p(name).isEmpty();
    }

    public int i(String name, int def) {
        return Store.toInt(p(name), def);
    }

    public String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** The user of the "accesstoken: Bearer ..." header (set by PostJsonRequest), or null. */
    public JsonObject tokenUser() {
        String token = header("accesstoken");
        if (token.isEmpty()) {
            token = header("Authorization");
        }
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = token.substring(7);
        }
        return StubServer.store().userOfToken(token.trim());
    }

    /**
     * The user an old-style (.ashx) request names in one of its id parameters; those requests
     * carry no token, the id is the only thing that says who is asking.
     */
    public JsonObject idUser(String... names) {
        String[] all = names.length > 0 ? names
                : new String[]{"huiyuan_id", "huiyuanId", "custId", "custID", "cust_id", "userId", "uid"};
        for (String n : all) {
            int id = i(n, 0);
            if (id > 0) {
                return StubServer.store().user(id);
            }
        }
        return null;
    }

    /** The token user, else the id-parameter user. */
    public JsonObject user(String... names) {
        JsonObject u = tokenUser();
        return u != null ? u : idUser(names);
    }

    /** http://host:port of this server as the app reached it, for links it should load from here. */
    public String base() {
        return "http://" + host;
    }

    /**
     * Rewrites, in place, every string value beginning with /img/ or /uploads/ into a full URL
     * on this server (records keep such paths relative, the app needs whole URLs).
     */
    public <T extends com.google.gson.JsonElement> T abs(T el) {
        if (el != null && el.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                        && (v.getAsString().startsWith("/img/") || v.getAsString().startsWith("/uploads/"))) {
                    e.setValue(new com.google.gson.JsonPrimitive(base() + v.getAsString()));
                } else {
                    abs(v);
                }
            }
        } else if (el != null && el.isJsonArray()) {
            for (JsonElement v : el.getAsJsonArray()) {
                abs(v);
            }
        }
        return el;
    }

    String paramsForLog() {
        return params.isEmpty() ? "" : params.toString();
    }
}
