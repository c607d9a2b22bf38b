// Replacement for the app's server: the records it keeps in memory, loaded from data/records.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Tables of JSON records (users, goods, carSources, cars, lines, collections, messages, orders,
 * callRecords, phoneBindings, notifications, adverts, ...) plus "settings". Every table named in
 * the data file is loaded; tables the app fills at run time start empty. Nothing is written back to
 * disk: a restart gives the starting records again.
 */
public class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private JsonObject settings = new JsonObject();
    /** phone -> last code sent by the SMS endpoint. */
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Pictures the app uploaded (served at /uploads/NAME). */
    final Map<String, byte[]> uploads = new HashMap<>();

    static class SmsCode {
        String code;
        String type;
        long expires;
    }

    /** Loads records.json, then each records-*.json beside it (their tables and settings are added). */
    static Store load(File dir) throws IOException {
        Store s = new Store();
        File f = new File(dir, "records.json");
        if (!f.isFile()) {
            StubServer.log("no " + f + ": starting with no records");
        }
        List<File> files = new ArrayList<>();
        files.add(f);
        File[] more = dir.listFiles((d, n) -> n.startsWith("records-") && n.endsWith(".json"));
        if (more != null) {
            java.util.Arrays.sort(more);
            files.addAll(java.util.Arrays.asList(more));
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if ("settings".equals(e.getKey())) {
                    for (Map.Entry<String, JsonElement> setting : e.getValue().getAsJsonObject().entrySet()) {
                        s.settings.add(setting.getKey(), setting.getValue());
                    }
                } else if (e.getValue().isJsonArray()) {
                    List<JsonObject> rows = s.tables.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        rows.add(row.getAsJsonObject());
                    }
                }
            }
        }
        return s;
    }

    public JsonObject settings() {
        return settings;
    }

    public String setting(String name, String def) {
        return str(settings, name, def);
    }

    public int settingInt(String name, int def) {
        return toInt(setting(name, String.valueOf(def)), def);
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record of the table whose field has the value (compared as text). */
    public JsonObject find(String table, String field, Object value) {
        String v = String.valueOf(value);
        for (JsonObject o : table(table)) {
            if (v.equals(str(o, field, null))) {
                return o;
            }
        }
        return null;
    }

    public int nextId(String table, String idField) {
        int max = 0;
        for (JsonObject o : table(table)) {
            max = Math.max(max, toInt(str(o, idField, "0"), 0));
        }
        int floor = settingInt("firstNewId", 1);
        return Math.max(max + 1, floor);
    }

    // ---- users ----

    public JsonObject user(int id) {
        return id <= 0 ? null : find("users", "id", id);
    }

    /** By user name or phone. */
    public JsonObject userByName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        JsonObject u = find("users", "userName", name);
        return u != null ? u : find("users", "phone", name);
    }

    public JsonObject userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        JsonObject u = find("users", "phone", phone);
        return u != null ? u : find("users", "userName", phone);
    }

    /** The password as the app sends it: MD5Utils.MD5 of what the user typed. */
    public static String passwordHash(JsonObject user) {
        String h = str(user, "passwordHash", "");
        return h.isEmpty() ? md5Mid(str(user, "loginPassword", "")) : h;
    }

    /** The user record as WtUserImpl.userParse reads it ("password" is the hash the app re-sends). */
    public JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("loginPassword");
        v.remove("passwordHash");
        v.addProperty("password", passwordHash(u));
        if (!v.has("linkPhone")) {
            v.addProperty("linkPhone", str(u, "phone", ""));
        }
        if (!v.has("zcrtel")) {
            v.addProperty("zcrtel", str(u, "phone", ""));
        }
        if (!v.has("userType")) {
            v.addProperty("userType", userType(str(u, "custKind", "车主")));
        }
        // the app reads carNum as the number of the user's cars (MineFragment: Integer.valueOf)
        int cars = 0;
        for (JsonObject c : table("cars")) {
            cars += num(c, "id", 0) == num(u, "id", -1) ? 1 : 0;
        }
        v.addProperty("carNum", String.valueOf(cars));
        return v;
    }

    public static int userType(String custKind) {
        switch (custKind == null ? "" : custKind) {
            case "车主":
            case "1":
                return 1;
            case "货主":
            case "2":
                return 2;
            case "物流公司":
            case "3":
                return 3;
            case "配货信息部":
            case "4":
                return 4;
            default:
                return 0;
        }
    }

    public static String custKind(int userType) {
        switch (userType) {
            case 1:
                return "车主";
            case 2:
                return "货主";
            case 3:
                return "物流公司";
            case 4:
                return "配货信息部";
            default:
                return "";
        }
    }

    public static boolean isVip(JsonObject u) {
        String v = str(u, "userVip", "");
        return !v.isEmpty() && !"False".equalsIgnoreCase(v) && !"0".equals(v);
    }

    // ---- access tokens: "<base64 userId.issued>.<hmac>", valid across restarts ----

    public String issueToken(JsonObject user) {
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(
                (str(user, "id", "0") + "." + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        return payload + "." + hmac(payload);
    }

    public JsonObject userOfToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        int dot = token.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        String payload = token.substring(0, dot);
        if (!hmac(payload).equals(token.substring(dot + 1))) {
            return null;
        }
        try {
            String text = new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8);
            String[] parts = text.split("\\.");
            long issued = Long.parseLong(parts[1]);
            long days = settingInt("tokenDays", 30);
            if (System.currentTimeMillis() - issued > days * 24L * 3600 * 1000) {
                return null;
            }
            return user(Integer.parseInt(parts[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String hmac(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(setting("tokenSecret", "stub-server-secret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- SMS codes ----

    public String newSmsCode(String phone, String type) {
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.type = type;
        c.expires = System.currentTimeMillis() + settingInt("smsCodeMinutes", 10) * 60_000L;
        smsCodes.put(phone, c);
        return c.code;
    }

    /** True when code is the live code last sent to phone; a used code is spent. */
    public boolean useSmsCode(String phone, String code) {
        SmsCode c = smsCodes.get(phone);
        if (c == null || code == null || !c.code.equals(code) || System.currentTimeMillis() > c.expires) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ---- helpers ----

    public static String str(JsonObject o, String field, String def) {
        if (o == null) {
            return def;
        }
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String field, int def) {
        return toInt(str(o, field, null), def);
    }

    public static int toInt(String s, int def) {
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static double toDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 16 upper-case hex digits, characters 8..23 of the MD5 (the app's MD5Utils.MD5). */
    public static String md5Mid(String text) {
        return md5(text).substring(8, 24);
    }

    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }

    /** Rows of page pid (1-based) with size rows per page. */
    public static <T> List<T> page(List<T> rows, int pid, int size) {
        if (pid < 1) {
            pid = 1;
        }
        int from = (pid - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
