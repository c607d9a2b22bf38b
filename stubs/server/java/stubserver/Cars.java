// Replacement for the app's server: the driver's cars (fleet, plate check, main car) and car
// sources (the routes a driver offers, CheYuan.ashx).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * "cars": cheId, id (the owner's user id, as Car.getId reads it), chehao, chechang, zaizhong,
 * newchexing, carAddress, suicheliangxiren, suichephone, Img_cl/Img_xcz/Img_dlysxkz, audit_state,
 * isMain, time.
 * <p>
 * "carLines" (the older car sources, AddData.ashx type=CarLine): chelineId, cust_id, from_area/to_area
 * ("areas" ids), che_id, chehao, car_type, car_length, zaizhong, shuoming, is_often, marketPrice,
 * isYouxian, state, datatime (published), AutoRenovate, refreshTimes, refreshInterval, refreshed (the
 * last refresh asked for).
 * <p>
 * "sameCityPrices" (AddData2.ashx type=TongCheng): id, custid, che_id, carNum, carType, Cshi, startPrice,
 * startDistance, overPrice, nightPrice, freewaitDuration, overFreewaitPrice, overFreewaitDuration.
 * <p>
 * "carSources": id, cust_id, fromregion/toregion ("省-市-县" entries joined by "/", as the app's
 * area picker writes its "kind"), prize, shuoming, datatime, updatetime.
 */
final class Cars {
    private Cars() {
    }

    static void register(StubServer s) {
        s.onType("/ManageData.ashx", "GetCarList", Cars::carList);
        s.onType("/AddData.ashx", "Car", Cars::car);
        s.onType("/AddData.ashx", "CarId", Cars::carNumbers);
        s.onType("/AddData.ashx", "FindCarBack", Cars::findCarBack);
        s.on("/Manage.ashx", Cars::manage);

        s.onType("/CheYuan.ashx", "getcheyuan", Cars::listSources);
        s.onType("/CheYuan.ashx", "addcheyuan", Cars::addSource);
        s.onType("/CheYuan.ashx", "updcheyuan", Cars::updateSource);
        s.onType("/CheYuan.ashx", "delcheyuan", Cars::deleteSources);
        s.onType("/CheYuan.ashx", "refcheyuan", Cars::refreshSources);
        s.onType("/CheYuan.ashx", "republish", Cars::republish);
        s.onType("/CheYuan.ashx", "subscribe", Cars::subscriptions);

        s.onType("/AddData.ashx", "CarLine", Cars::carLine);
        s.onType("/ManageData.ashx", "GetCarLineList", Cars::carLineList);
        s.on("/SetOftenCar.ashx", Cars::setOften);
        s.onType("/AddData2.ashx", "TongCheng", Cars::sameCityPrices);
    }

    static Store st() {
        return StubServer.store();
    }

    // ---- cars ----

    static List<JsonObject> carsOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st().table("cars")) {
            if (num(c, "id", 0) == userId) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject carByPlate(String plate) {
        for (JsonObject c : st().table("cars")) {
            if (str(c, "chehao", "").equalsIgnoreCase(plate)) {
                return c;
            }
        }
        return null;
    }

    /**
     * ManageData.ashx type=GetCarList (fleet, main-car dialogs): the user's cars, main car first.
     * The home tab asks for a guest too (huiyuan_id 0): a guest has no cars.
     */
    static Reply carList(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.ret(new JsonArray());
        }
        List<JsonObject> cars = carsOf(num(u, "id", 0));
        cars.sort(Comparator.comparing((JsonObject c) -> !"1".equals(str(c, "isMain", "0"))));
        JsonArray out = r.abs(Store.array(Store.page(cars, r.i("pid", 1), 50)).deepCopy()).getAsJsonArray();
        for (JsonElement e : out) {
            located(e.getAsJsonObject());
            Ui.fleetRow(e.getAsJsonObject());
        }
        return Reply.ret(out);
    }

    /** Where a car is: its last reported lat/lng, else its home area's, else "" (the fleet map reads both). */
    static void located(JsonObject car) {
        JsonObject home = st().find("areas", "id", str(car, "carAddress", ""));
        for (String k : new String[]{"lat", "lng"}) {
            if (str(car, k, "").isEmpty()) {
                car.addProperty(k, home == null ? "" : str(home, k, ""));
            }
        }
    }

    /**
     * AddData.ashx type=Car. Without Operating it is the plate check (sendPostFind): "" = free,
     * "0" = already yours, "1" = someone else's, "2" = a recovery request is pending. Operating 1
     * adds and 2 edits a car; the reply is {CarID}.
     */
    static Reply car(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int uid = num(u, "id", 0);
        String plate = r.p("carNo").toUpperCase();
        String op = r.p("Operating");
        JsonObject other = plate.isEmpty() ? null : carByPlate(plate);
        if (op.isEmpty()) {
            if (other == null) {
                return Reply.ret("");
            }
            if (num(other, "id", 0) == uid) {
                return Reply.ret("0");
            }
            return Reply.ret(st().find("carRecoveries", "carNo", plate) != null ? "2" : "1");
        }
        if (plate.isEmpty()) {
            return Reply.retError(3, "请填写车牌号");
        }
        JsonObject car;
        if ("2".equals(op)) {
            car = st().find("cars", "cheId", r.p("che_id"));
            if (car == null || num(car, "id", 0) != uid) {
                return Reply.retError(3, "车辆不存在");
            }
            if (other != null && other != car) {
                return Reply.retError(3, "该车牌号已被注册");
            }
        } else {
            if (other != null) {
                return Reply.retError(3, num(other, "id", 0) == uid ? "您已发布该车辆，请勿重复发布" : "该车牌号已被注册");
            }
            car = new JsonObject();
            car.addProperty("cheId", st().nextId("cars", "cheId"));
            car.addProperty("id", String.valueOf(uid));
            car.addProperty("isMain", carsOf(uid).isEmpty() ? "1" : "0");
            car.addProperty("audit_state", "0");
            st().table("cars").add(car);
        }
        car.addProperty("chehao", plate);
        copy(r, car, "length", "chechang");
        copy(r, car, "safeLoad", "zaizhong");
        copy(r, car, "newcar_type", "newchexing");
        copy(r, car, "linkMan", "suicheliangxiren");
        copy(r, car, "phone", "suichephone");
        copy(r, car, "carAddress", "carAddress");
        copy(r, car, "chezhu_jianjie", "chezhu_jianjie");
        picture(r, car, "Img_cl", "IsClChange", "is_imgcl_refresh");
        picture(r, car, "Img_xcz", "IsXczChange", "is_imgxcz_refresh");
        picture(r, car, "Img_dlysxkz", "IsDlysxkzChange", "is_imgdlysxkz_refresh");
        car.addProperty("time", Store.now());
        if ("1".equals(str(car, "isMain", "0"))) {
            mainCarChanged(u, car);
        }
        JsonObject o = new JsonObject();
        o.addProperty("CarID", str(car, "cheId", ""));
        return Reply.ret(o);
    }

    private static void copy(Req r, JsonObject into, String param, String field) {
        if (r.params.containsKey(param)) {
            into.addProperty(field, r.p(param));
        }
    }

    /**
     * A picture field: "0"/empty = keep, base64 = keep the upload, a local path = drawn stand-in. (A base64
     * JPEG starts with "/9j/", so a local path is told by its length, not by its first character.)
     */
    private static void picture(Req r, JsonObject car, String param, String changeParam, String refreshField) {
        String v = r.p(param);
        if (v.isEmpty() || "0".equals(v) || "0".equals(r.p(changeParam)) && car.has(param)) {
            return;
        }
        String url = v.startsWith("file:") || v.length() < 200
                ? r.base() + "/img/car-" + str(car, "cheId", "") + "-" + param + ".png"
                : Accounts.keepUpload(r, "car" + str(car, "cheId", "") + param, v);
        car.addProperty(param, url);
        car.addProperty(refreshField, "1");
    }

    static void mainCarChanged(JsonObject u, JsonObject car) {
        u.addProperty("mainChehao", str(car, "chehao", ""));
        u.addProperty("cheId", str(car, "cheId", ""));
        u.addProperty("carNum", str(car, "chehao", ""));
        u.addProperty("isMain", "1");
        u.addProperty("chechang", str(car, "chechang", ""));
        u.addProperty("chexing", str(car, "newchexing", ""));
    }

    /**
     * AddData.ashx type=CarId (CarNumberImpl): the user's plates, [{cust_id, carNo}]; every caller takes cust_id for
     * the car's id (che_id), so it carries the car's id.
     */
    static Reply carNumbers(Req r) {
        JsonObject u = r.idUser("userId", "huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonArray a = new JsonArray();
        for (JsonObject c : carsOf(num(u, "id", 0))) {
            JsonObject o = new JsonObject();
            o.addProperty("cust_id", num(c, "cheId", 0));
            o.addProperty("carNo", str(c, "chehao", ""));
            o.addProperty("che_id", str(c, "cheId", ""));
            a.add(o);
        }
        return Reply.ret(a);
    }

    /** AddData.ashx type=FindCarBack (CarFindActivity): a request to recover a registered plate. */
    static Reply findCarBack(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        String plate = r.p("carNo").toUpperCase();
        if (carByPlate(plate) == null) {
            return Reply.retError(3, "该车牌号未被注册，可直接添加");
        }
        JsonObject req = new JsonObject();
        req.addProperty("carNo", plate);
        req.addProperty("huiyuan_id", num(u, "id", 0));
        for (String k : new String[]{"custName", "length", "safeLoad", "carAddress", "newcar_type", "linkMan", "phone"}) {
            req.addProperty(k, r.p(k));
        }
        req.addProperty("time", Store.now());
        st().table("carRecoveries").add(req);
        return Reply.ret("提交成功，请等待审核");
    }

    /**
     * Manage.ashx: operObj 3 = cars (operType 1 delete the ";"-separated Id list, 10 make car
     * "id" the main car); operObj 2 = car sources (1 delete, 2/9 republish).
     */
    static Reply manage(Req r) {
        String obj = r.p("operObj");
        String type = r.p("operType");
        if ("1".equals(obj)) {
            return Goods.manageOwn(r);
        }
        if ("3".equals(obj) && "10".equals(type)) {
            JsonObject car = st().find("cars", "cheId", r.any("id", "Id"));
            if (car == null) {
                return Reply.retError(3, "车辆不存在");
            }
            JsonObject u = st().user(num(car, "id", 0));
            for (JsonObject c : carsOf(num(car, "id", 0))) {
                c.addProperty("isMain", c == car ? "1" : "0");
            }
            if (u != null) {
                mainCarChanged(u, car);
            }
            return Reply.ret("设置成功");
        }
        JsonObject u = r.idUser("cust_id", "huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int uid = num(u, "id", 0);
        List<String> ids = ids(r.any("Id", "id"));
        if ("3".equals(obj) && "1".equals(type)) {
            int n = 0;
            boolean mainGone = false;
            for (Iterator<JsonObject> it = st().table("cars").iterator(); it.hasNext(); ) {
                JsonObject c = it.next();
                if (num(c, "id", 0) == uid && ids.contains(str(c, "cheId", ""))) {
                    mainGone |= "1".equals(str(c, "isMain", "0"));
                    it.remove();
                    n++;
                }
            }
            if (mainGone) {
                List<JsonObject> left = carsOf(uid);
                if (left.isEmpty()) {
                    u.addProperty("mainChehao", "");
                    u.addProperty("cheId", "");
                    u.addProperty("carNum", "");
                    u.addProperty("isMain", "0");
                } else {
                    left.get(0).addProperty("isMain", "1");
                    mainCarChanged(u, left.get(0));
                }
            }
            return n == 0 ? Reply.retError(3, "没有可删除的车辆") : Reply.ret("删除成功");
        }
        if ("2".equals(obj) && !linesOf(uid).isEmpty()) {
            return manageLines(u, type, ids, r.p("state"));
        }
        if ("2".equals(obj)) {
            int n = 0;
            for (Iterator<JsonObject> it = st().table("carSources").iterator(); it.hasNext(); ) {
                JsonObject c = it.next();
                if (num(c, "cust_id", 0) == uid && ids.contains(str(c, "id", ""))) {
                    if ("1".equals(type)) {
                        it.remove();
                    } else {
                        c.addProperty("updatetime", Store.now());
                    }
                    n++;
                }
            }
            return n == 0 ? Reply.retError(3, "没有找到车源") : Reply.ret("操作成功");
        }
        return Reply.retError(3, "不支持的操作 operObj=" + obj + " operType=" + type);
    }

    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String s : list.split("[;,]")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    // ---- car sources ----

    static List<JsonObject> sourcesOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st().table("carSources")) {
            if (num(c, "cust_id", 0) == userId) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparing((JsonObject c) -> str(c, "updatetime", "")).reversed());
        return out;
    }

    /** CheYuan.ashx type=getcheyuan (CarSourceManageNewActivity): the user's car sources. */
    static Reply listSources(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        return Reply.ret(Store.array(sourcesOf(num(u, "id", 0))));
    }

    /** The "kind" texts of a PublishCarSourceBean ({"list":[{"id","kind"}]}) joined by "/". */
    static String regions(String json) {
        List<String> out = new ArrayList<>();
        try {
            JsonElement el = JsonParser.parseString(json);
            JsonArray list = el.isJsonObject() ? el.getAsJsonObject().getAsJsonArray("list") : el.getAsJsonArray();
            for (JsonElement e : list) {
                String kind = str(e.getAsJsonObject(), "kind", "");
                if (!kind.isEmpty() && !out.contains(kind)) {
                    out.add(kind);
                }
            }
        } catch (RuntimeException e) {
            if (!json.trim().isEmpty()) {
                out.add(json.trim());
            }
        }
        return String.join("/", out);
    }

    /**
     * CheYuan.ashx type=addcheyuan (CarSourcePublishNewActivity): from_area/to_area are
     * PublishCarSourceBean JSON, marketPrice, source = the message. The same route twice, or more
     * than settings.maxCarSources (settings.maxCarSourcesVip for VIPs), is refused.
     */
    static Reply addSource(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int uid = num(u, "id", 0);
        String from = regions(r.p("from_area"));
        String to = regions(r.p("to_area"));
        if (from.isEmpty() || to.isEmpty()) {
            return Reply.retError(3, "请选择出发地和目的地");
        }
        List<JsonObject> mine = sourcesOf(uid);
        for (JsonObject c : mine) {
            if (from.equals(str(c, "fromregion", "")) && to.equals(str(c, "toregion", ""))) {
                return Reply.retError(3, "该线路已发布，请勿重复发布");
            }
        }
        int max = Store.isVip(u) ? st().settingInt("maxCarSourcesVip", 20) : st().settingInt("maxCarSources", 10);
        if (mine.size() >= max) {
            return Reply.retError(3, "车源发布已达上限（" + max + "条）");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(st().nextId("carSources", "id")));
        c.addProperty("cust_id", uid);
        c.addProperty("fromregion", from);
        c.addProperty("toregion", to);
        c.addProperty("prize", r.p("marketPrice").isEmpty() ? "0" : r.p("marketPrice"));
        c.addProperty("shuoming", r.p("source"));
        c.addProperty("datatime", Store.now());
        c.addProperty("updatetime", Store.now());
        c.addProperty("state", "1");
        st().table("carSources").add(c);
        return Reply.ret("发布成功");
    }

    /** CheYuan.ashx type=updcheyuan: price and message of one of the user's car sources. */
    static Reply updateSource(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject c = st().find("carSources", "id", r.p("cheyuanid"));
        if (c == null || num(c, "cust_id", 0) != num(u, "id", 0)) {
            return Reply.retError(3, "车源不存在");
        }
        c.addProperty("prize", r.p("marketPrice").isEmpty() ? "0" : r.p("marketPrice"));
        c.addProperty("shuoming", r.p("source"));
        c.addProperty("updatetime", Store.now());
        return Reply.ret("修改成功");
    }

    /** CheYuan.ashx type=delcheyuan: id = "a;b;c". */
    static Reply deleteSources(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<String> ids = ids(r.p("id"));
        int n = 0;
        for (Iterator<JsonObject> it = st().table("carSources").iterator(); it.hasNext(); ) {
            JsonObject c = it.next();
            if (num(c, "cust_id", 0) == num(u, "id", 0) && ids.contains(str(c, "id", ""))) {
                it.remove();
                n++;
            }
        }
        return n == 0 ? Reply.retError(3, "没有可删除的车源") : Reply.ret("删除成功");
    }

    /** CheYuan.ashx type=refcheyuan: moves all the user's car sources to the top; text for a toast. */
    static Reply refreshSources(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> mine = sourcesOf(num(u, "id", 0));
        if (mine.isEmpty()) {
            return Reply.retError(3, "您还没有发布车源");
        }
        for (JsonObject c : mine) {
            c.addProperty("updatetime", Store.now());
        }
        return Reply.ret("刷新成功，共刷新" + mine.size() + "条车源");
    }

    /** cheyuan.ashx type=republish: old routes are gone once a new one is published. */
    static Reply republish(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        boolean hasNew = !sourcesOf(num(u, "id", 0)).isEmpty();
        u.addProperty("isHasOldLine", false);
        u.addProperty("isReleasedNewLine", hasNew);
        JsonObject o = new JsonObject();
        o.addProperty("isHasOldLine", false);
        o.addProperty("isReleasedNewLine", hasNew);
        return Reply.ret(o);
    }

    /**
     * CheYuan.ashx type=subscribe (GoodSourceMarkedFragment): the user's car sources as
     * subscribed routes, with the number of open goods on each (num) and its chelineID for
     * GetSubscribeDetail.
     */
    static Reply subscriptions(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonArray a = new JsonArray();
        for (JsonObject c : sourcesOf(num(u, "id", 0))) {
            int n = 0;
            for (JsonObject g : Goods.openGoods()) {
                if (onRoute(c, g)) {
                    n++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("chelineID", str(c, "id", ""));
            o.addProperty("goodsId", Store.toInt(str(c, "id", "0"), 0));
            o.addProperty("fromRegion", str(c, "fromregion", ""));
            o.addProperty("toRegion", str(c, "toregion", ""));
            o.addProperty("num", String.valueOf(n));
            o.addProperty("cust_id", num(u, "id", 0));
            o.addProperty("data_time", str(c, "updatetime", ""));
            a.add(o);
        }
        return Reply.ret(a);
    }

    /** Does the goods leave from one of the route's start areas and go to one of its end areas? */
    static boolean onRoute(JsonObject source, JsonObject goods) {
        return anyRegion(str(source, "fromregion", ""), Goods.place(goods, "from"))
                && anyRegion(str(source, "toregion", ""), Goods.place(goods, "to"));
    }

    static boolean anyRegion(String regions, JsonObject place) {
        for (String entry : regions.split("/")) {
            if (!entry.isEmpty() && regionMatches(entry, place)) {
                return true;
            }
        }
        return false;
    }

    /** "全河南省" / "河南省-全市" / "河南省-全郑州市" / "河南省-郑州市-金水区" against a place. */
    static boolean regionMatches(String entry, JsonObject place) {
        String[] p = entry.split("-");
        String pro = p[0].startsWith("全") && p.length == 1 ? p[0].substring(1) : p[0];
        String city = p.length > 1 ? (p[1].startsWith("全") ? p[1].substring(1) : p[1]) : "";
        String county = p.length > 2 ? p[2] : "";
        if ("市".equals(city)) {
            city = "";
        }
        return Goods.placeMatches(pro, str(place, "province", "")) && Goods.placeMatches(city, str(place, "city", ""))
                && Goods.placeMatches(county, str(place, "area", ""));
    }

    // ---- older car sources (car lines) ----

    static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static List<JsonObject> linesOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st().table("carLines")) {
            if (num(c, "cust_id", 0) == userId) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * When the line was last put on top: its last asked refresh, or the last of its automatic refreshes that has
     * come due (every refreshInterval minutes after it was published, refreshTimes times at most).
     */
    static String shownTime(JsonObject line) {
        String last = str(line, "refreshed", str(line, "datatime", ""));
        if ("1".equals(str(line, "AutoRenovate", "")) && !str(line, "datatime", "").isEmpty()) {
            int times = Store.toInt(str(line, "refreshTimes", ""), 0);
            int interval = Store.toInt(str(line, "refreshInterval", ""), 0);
            if (times > 0 && interval > 0) {
                java.time.LocalDateTime published = java.time.LocalDateTime.parse(str(line, "datatime", ""), TIME);
                long due = java.time.Duration.between(published, java.time.LocalDateTime.parse(Store.now(), TIME)).toMinutes() / interval;
                if (due > 0) {
                    String auto = published.plusMinutes(Math.min(due, times) * (long) interval).format(TIME);
                    last = auto.compareTo(last) > 0 ? auto : last;
                }
            }
        }
        return last;
    }

    /**
     * AddData.ashx type=CarLine. Operating 1 publishes a line: "" when done; otherwise {state, message}: "2" the
     * same route is already published (sent again with sendAgainTwo=1 it is published anyway), "1" the user has
     * settings.maxCarLines lines (sendAgainAll=1 replaces the oldest). Operating 2 changes the line chelineId.
     */
    static Reply carLine(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int uid = num(u, "id", 0);
        String from = r.p("from_area");
        String to = r.p("to_area");
        if (from.isEmpty() || to.isEmpty() || "0".equals(from) || "0".equals(to)) {
            return Reply.retError(3, "请选择出发地和目的地");
        }
        JsonObject car = st().find("cars", "cheId", r.p("che_id"));
        if (car == null || num(car, "id", 0) != uid) {
            return Reply.retError(3, "请先添加车辆");
        }
        String often = r.p("isOften");
        if ("1".equals(often) && Store.toDouble(r.p("marketPrice"), 0) <= 0) {
            return Reply.retError(3, "常跑线路运价不能为空或0");
        }
        JsonObject line;
        if ("2".equals(r.p("Operating"))) {
            line = st().find("carLines", "chelineId", r.p("chelineId"));
            if (line == null || num(line, "cust_id", 0) != uid) {
                return Reply.retError(3, "车源不存在");
            }
        } else {
            List<JsonObject> mine = linesOf(uid);
            if (!"1".equals(r.p("sendAgainTwo"))) {
                for (JsonObject c : mine) {
                    if (from.equals(str(c, "from_area", "")) && to.equals(str(c, "to_area", ""))) {
                        return Reply.ret(publishState("2", "该线路已发布，是否再次发布？"));
                    }
                }
            }
            int max = st().settingInt("maxCarLines", 10);
            if (mine.size() >= max) {
                if (!"1".equals(r.p("sendAgainAll"))) {
                    return Reply.ret(publishState("1", "车源已达上限（" + max + "条），继续发布将替换最早的车源，是否继续？"));
                }
                mine.sort(Comparator.comparing((JsonObject c) -> str(c, "datatime", "")));
                st().table("carLines").remove(mine.get(0));
            }
            line = new JsonObject();
            line.addProperty("chelineId", st().nextId("carLines", "chelineId"));
            line.addProperty("cust_id", String.valueOf(uid));
            line.addProperty("isYouxian", "0");
            line.addProperty("state", "0");
            line.addProperty("datatime", Store.now());
            st().table("carLines").add(line);
        }
        line.addProperty("from_area", from);
        line.addProperty("to_area", to);
        line.addProperty("che_id", str(car, "cheId", ""));
        line.addProperty("chehao", str(car, "chehao", ""));
        line.addProperty("car_type", str(car, "newchexing", ""));
        line.addProperty("car_length", str(car, "chechang", ""));
        line.addProperty("zaizhong", str(car, "zaizhong", ""));
        line.addProperty("shuoming", r.p("shuoming"));
        line.addProperty("is_often", "1".equals(often) ? "1" : "0");
        line.addProperty("marketPrice", r.p("marketPrice"));
        if (r.params.containsKey("AutoRenovate") && !"2".equals(r.p("Operating"))) {
            line.addProperty("AutoRenovate", r.p("AutoRenovate"));
            line.addProperty("refreshTimes", r.p("refreshTimes"));
            line.addProperty("refreshInterval", r.p("refreshInterval"));
        }
        return Reply.ret("");
    }

    static JsonObject publishState(String state, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("message", message);
        return o;
    }

    /**
     * ManageData.ashx type=GetCarLineList: the user's lines whose ends lie in from_area/to_area ("0" = anywhere),
     * the last put on top first, 10 a page; an empty page is an error, as the app takes it for "no more".
     */
    static Reply carLineList(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : linesOf(num(u, "id", 0))) {
            if (Misc.areaIdMatches(r.p("from_area"), str(c, "from_area", ""))
                    && Misc.areaIdMatches(r.p("to_area"), str(c, "to_area", ""))) {
                JsonObject o = c.deepCopy();
                o.addProperty("datatime", shownTime(c));
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject c) -> str(c, "datatime", "")).reversed()
                .thenComparing(c -> -num(c, "chelineId", 0)));
        List<JsonObject> page = Store.page(rows, r.i("pid", 1), 10);
        return page.isEmpty() ? Reply.retError(2, "没有数据") : Reply.ret(Store.array(page));
    }

    /** SetOftenCar.ashx: action often / nooften on the line cl; an often line needs a price. */
    static Reply setOften(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject line = st().find("carLines", "chelineId", r.p("cl"));
        if (line == null || num(line, "cust_id", 0) != num(u, "id", 0)) {
            return Reply.retError(3, "车源不存在");
        }
        boolean often = "often".equals(r.p("action"));
        if (often && Store.toDouble(str(line, "marketPrice", ""), 0) <= 0) {
            return Reply.retError(3, "设置常跑线路必须设置运价");
        }
        line.addProperty("is_often", often ? "1" : "0");
        return Reply.ret(often ? "设置成功" : "取消成功");
    }

    /**
     * Manage.ashx operObj=2 on the lines: operType 1 deletes, 2 refreshes (ids are chelineIds), 9 refreshes all
     * the lines of the given cars (che_ids), 8 sets priority (state 1) or takes it off (state 0, which also
     * ends a bid).
     */
    static Reply manageLines(JsonObject u, String type, List<String> ids, String state) {
        int n = 0;
        for (Iterator<JsonObject> it = linesOf(num(u, "id", 0)).iterator(); it.hasNext(); ) {
            JsonObject c = it.next();
            boolean hit = ids.contains(str(c, "9".equals(type) ? "che_id" : "chelineId", ""));
            if (!hit) {
                continue;
            }
            n++;
            if ("1".equals(type)) {
                st().table("carLines").remove(c);
            } else if ("2".equals(type) || "9".equals(type)) {
                c.addProperty("refreshed", Store.now());
            } else if ("8".equals(type)) {
                c.addProperty("isYouxian", "1".equals(state) ? "1" : "0");
                if (!"1".equals(state)) {
                    c.addProperty("state", "1");
                }
            } else {
                return Reply.retError(3, "不支持的操作 operObj=2 operType=" + type);
            }
        }
        return n == 0 ? Reply.retError(3, "没有找到车源") : Reply.ret("操作成功");
    }

    // ---- same-city prices ----

    /** AddData2.ashx type=TongCheng msgType=manager_CarPrice: action get_/add_/update_/delete_CarPrice. */
    static Reply sameCityPrices(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int uid = num(u, "id", 0);
        String action = r.p("action");
        if ("get_CarPrice".equals(action)) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : st().table("sameCityPrices")) {
                if (num(p, "custid", 0) == uid) {
                    mine.add(p);
                }
            }
            mine.sort(Comparator.comparing((JsonObject p) -> -num(p, "id", 0)));
            List<JsonObject> page = Store.page(mine, r.i("pid", 1), 10);
            return page.isEmpty() ? Reply.retError(2, "没有数据") : Reply.ret(Store.array(page));
        }
        if ("delete_CarPrice".equals(action)) {
            List<String> ids = ids(r.p("id"));
            boolean gone = st().table("sameCityPrices").removeIf(p -> num(p, "custid", 0) == uid && ids.contains(str(p, "id", "")));
            return gone ? Reply.ret("删除成功") : Reply.retError(3, "没有可删除的运价");
        }
        JsonObject car = st().find("cars", "cheId", r.p("carid"));
        if (car == null || num(car, "id", 0) != uid) {
            return Reply.retError(3, "请先选择车辆");
        }
        JsonObject p;
        if ("update_CarPrice".equals(action)) {
            p = st().find("sameCityPrices", "id", r.p("id"));
            if (p == null || num(p, "custid", 0) != uid) {
                return Reply.retError(3, "运价不存在");
            }
        } else if ("add_CarPrice".equals(action)) {
            for (JsonObject o : st().table("sameCityPrices")) {
                if (str(o, "che_id", "").equals(str(car, "cheId", ""))) {
                    return Reply.retError(3, "该车辆已发布同城运价");
                }
            }
            p = new JsonObject();
            p.addProperty("id", String.valueOf(st().nextId("sameCityPrices", "id")));
            p.addProperty("custid", String.valueOf(uid));
            st().table("sameCityPrices").add(p);
        } else {
            return Reply.retError(3, "不支持的操作 action=" + action);
        }
        JsonObject home = st().find("areas", "id", str(car, "carAddress", ""));
        p.addProperty("che_id", str(car, "cheId", ""));
        p.addProperty("carNum", str(car, "chehao", ""));
        p.addProperty("carType", str(car, "newchexing", ""));
        p.addProperty("Cshi", home == null ? "" : str(home, "shi", ""));
        p.addProperty("startPrice", r.p("startPrice"));
        p.addProperty("startDistance", r.p("startDistance"));
        p.addProperty("overPrice", r.p("overStartPrice"));
        p.addProperty("nightPrice", r.p("nightPrice"));
        p.addProperty("freewaitDuration", r.p("freeWaitDuration"));
        p.addProperty("overFreewaitPrice", r.p("overWaitPrice"));
        p.addProperty("overFreewaitDuration", r.p("overWaitDuration"));
        return Reply.ret("add_CarPrice".equals(action) ? "发布成功" : "修改成功");
    }
}
