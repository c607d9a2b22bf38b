// Replacement for the app's server: replies and the two envelopes the app reads.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/**
 * Old envelope (HttpRequest.praseResponse, the .ashx paths): {"ret":0,"data":...,"msg":""}; ret 0
 * delivers data (as its JSON text, or the string itself), ret 1 is "not logged in", ret 2 "key
 * expired", other values are errors showing msg.
 * <p>
 * New envelope (HttpUtils.loadUrlNew* and the PostJsonRequest callers, the /203/api, /aegisapi/api
 * and /api paths): {"status":1000,"data":...,"detail":""}; 1000 is success, anything else shows
 * detail. HTTP 401 means "log in first" on both.
 */
public class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final int code;
    public final String contentType;
    public final byte[] body;

    Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(int code, JsonElement el) {
        return new Reply(code, "application/json;charset=utf-8", GSON.toJson(el).getBytes(StandardCharsets.UTF_8));
    }

    static JsonElement el(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        if (data instanceof String) {
            return new JsonPrimitive((String) data);
        }
        if (data instanceof Number) {
            return new JsonPrimitive((Number) data);
        }
        if (data instanceof Boolean) {
            return new JsonPrimitive((Boolean) data);
        }
        return GSON.toJsonTree(data);
    }

    // ---- old envelope ----

    /** ret 0 with data (a String goes out as a JSON string, anything else as JSON). */
    public static Reply ret(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.add("data", el(data));
        o.addProperty("msg", "");
        return json(200, o);
    }

    public static Reply retError(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.add("data", JsonNull.INSTANCE);
        o.addProperty("msg", msg);
        return json(200, o);
    }

    /** ret 1 with the exact text that makes the app open its login screen. */
    public static Reply retNotLoggedIn() {
        return retError(1, "您尚未登录账号，请登录后再查看");
    }

    // ---- new envelope ----

    public static Reply ok(Object data) {
        return status(1000, data, "成功");
    }

    public static Reply status(int status, Object data, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("data", el(data));
        o.addProperty("detail", detail);
        return json(200, o);
    }

    public static Reply fail(int status, String detail) {
        return status(status, "", detail);
    }

    /** HTTP 401: both HttpRequest and HttpUtils turn it into MyApplication.showOneLogin(body). */
    public static Reply unauthorized() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 401);
        o.addProperty("data", "");
        o.addProperty("detail", "请先登录");
        o.addProperty("ret", 1);
        o.addProperty("msg", "您尚未登录账号，请登录后再查看");
        return json(401, o);
    }

    // ---- other ----

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply text(int code, String text) {
        return new Reply(code, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 404);
        o.addProperty("status", 404);
        o.addProperty("msg", "no such path: " + path);
        o.addProperty("detail", "no such path: " + path);
        return json(404, o);
    }

    static Reply serverError(Exception e) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 500);
        o.addProperty("status", 500);
        o.addProperty("msg", "服务器错误：" + e);
        o.addProperty("detail", "服务器错误：" + e);
        return json(500, o);
    }

    String preview() {
        if (contentType.startsWith("image/") || contentType.startsWith("application/octet") || contentType.startsWith("application/vnd")) {
            return "<" + body.length + " bytes " + contentType + ">";
        }
        String s = new String(body, StandardCharsets.UTF_8);
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }
}
