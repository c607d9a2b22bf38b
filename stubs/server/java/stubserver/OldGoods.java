// Replacement for the app's server: what the older screens (activity/) ask about goods and car sources that no
// current endpoint answers: the car-source search and detail, the user's and the collected car sources in the
// older form, the goods search with its filters, the older goods publish and the older car upload.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * OldData.ashx, switched on "type". Car sources are the "carLines" records (see Cars), shown as model.CheSource
 * reads them; a car's older fields (car_type, car_condition: indexes into the screens' arrays, modelType,
 * xingchehao, zhengjian) are kept on its "cars" record.
 */
final class OldGoods {
    private OldGoods() {
    }

    /** The screens' arrays (res/values/v1_g3.xml): che_type, car_type, car_condition; index 0 = any. */
    static final String[] CHE_TYPES = {"不限", "回程车", "本地车"};
    static final String[] CAR_TYPES = {"不限", "货车", "挂车", "面包车", "皮卡"};
    static final String[] CAR_CONDITIONS = {"不限", "厢式", "高栏", "平板", "冷藏", "自卸"};
    static final String[] TRANS_MODES = {"不限", "整车配货", "零担", "冷藏", "快递"};
    static final String[] GOODS_TYPES = {"货", "重货", "泡货"};

    static void register(StubServer s) {
        s.onType("/OldData.ashx", "CheSearch", OldGoods::cheSearch);
        s.onType("/OldData.ashx", "CheDetail", OldGoods::cheDetail);
        s.onType("/OldData.ashx", "CheMine", OldGoods::cheMine);
        s.onType("/OldData.ashx", "CheCollected", OldGoods::cheCollected);
        s.onType("/OldData.ashx", "HuoSearch", OldGoods::huoSearch);
        s.onType("/OldData.ashx", "HuoDetail", OldGoods::huoDetail);
        s.onType("/OldData.ashx", "OneKey", OldGoods::oneKey);
        s.onType("/OldData.ashx", "HuoPublish", OldGoods::huoPublish);
        s.onType("/OldData.ashx", "CarUpload", OldGoods::carUpload);
        s.onType("/OldData.ashx", "ChePublish", OldGoods::chePublish);
        s.onType("/OldData.ashx", "CarList", OldGoods::carList);
    }

    static Store st() {
        return StubServer.store();
    }

    static String pick(String[] names, String index) {
        int i = Store.toInt(index, 0);
        return i > 0 && i < names.length ? names[i] : "";
    }

    /** A car line as model.CheSource reads it; "short" leaves out the owner's contacts (status 3). */
    static JsonObject cheSource(JsonObject line, boolean whole) {
        JsonObject car = st().find("cars", "cheId", str(line, "che_id", ""));
        JsonObject owner = st().user(num(line, "cust_id", 0));
        JsonObject o = new JsonObject();
        o.addProperty("id", num(line, "chelineId", 0));
        o.addProperty("custId", str(line, "cust_id", ""));
        for (String end : new String[]{"from", "to"}) {
            JsonObject a = st().find("areas", "id", str(line, end + "_area", ""));
            o.addProperty(end + "AreaId", num(line, end + "_area", 0));
            o.addProperty(end + "Province", str(a, "sheng", ""));
            o.addProperty(end + "City", str(a, "shi", ""));
            o.addProperty(end + "County", str(a, "xian", ""));
            o.addProperty(end + "Latitude", str(a, "lat", ""));
            o.addProperty(end + "Longitude", str(a, "lng", ""));
        }
        String type = str(line, "cheline_type", "1");
        o.addProperty("chelineType", type);
        o.addProperty("cheType", pick(CHE_TYPES, type));
        o.addProperty("isLong", str(line, "isLong", "2"));
        o.addProperty("passPoint", str(line, "pass_point", ""));
        o.addProperty("dateTime", Cars.shownTime(line));
        o.addProperty("sendTime", str(line, "sendtime", ""));
        o.addProperty("carLength", str(line, "car_length", ""));
        o.addProperty("loadWeight", str(line, "zaizhong", ""));
        o.addProperty("carCondition", str(line, "car_type", ""));
        o.addProperty("carType", pick(CAR_TYPES, str(car, "car_type", "")));
        o.addProperty("carDaihao", str(car, "modelType", ""));
        JsonObject home = st().find("areas", "id", str(car, "carAddress", ""));
        o.addProperty("carAddress", str(home, "sheng", "") + str(home, "shi", "") + str(home, "xian", ""));
        o.addProperty("plateNumber", str(line, "chehao", ""));
        o.addProperty("cheId", str(line, "che_id", ""));
        o.addProperty("remark", str(line, "shuoming", ""));
        o.addProperty("state", Store.toInt(str(line, "state", "0"), 0));
        o.addProperty("status", whole ? 1 : 3);
        if (whole) {
            o.addProperty("ownerName", str(car, "suicheliangxiren", str(owner, "linkMan", "")));
            o.addProperty("ownerMobile", str(car, "suichephone", str(owner, "phone", "")));
            o.addProperty("phone", str(owner, "tel", ""));
        }
        return o;
    }

    static List<JsonObject> page(List<JsonObject> rows, Req r) {
        return Store.page(rows, r.i("pid", 1), 10);
    }

    /**
     * CheSearch (SearchChe, CheList, what 900): car lines from from_area to to_area ("areas" ids; a province or
     * city holds its counties), filtered by che_type, car_type, car_condition (array indexes, 0 = any), chehao
     * and pass_point (parts of the text); kind 8 = only lines that drivers published themselves. Newest first.
     */
    static Reply cheSearch(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : st().table("carLines")) {
            JsonObject car = st().find("cars", "cheId", str(line, "che_id", ""));
            JsonObject owner = st().user(num(line, "cust_id", 0));
            boolean hit = Misc.areaIdMatches(r.p("from_area"), str(line, "from_area", ""))
                    && Misc.areaIdMatches(r.p("to_area"), str(line, "to_area", ""))
                    && (Store.toInt(r.p("che_type"), 0) == 0 || r.p("che_type").equals(str(line, "cheline_type", "1")))
                    && (Store.toInt(r.p("car_type"), 0) == 0 || r.p("car_type").equals(str(car, "car_type", "")))
                    && Goods.placeMatches(pick(CAR_CONDITIONS, r.p("car_condition")), str(line, "car_type", ""))
                    && str(line, "chehao", "").contains(r.p("chehao").toUpperCase())
                    && str(line, "pass_point", "").contains(r.p("pass_point"))
                    && (!"8".equals(r.p("kind")) || owner != null && "车主".equals(Accounts.kindOf(owner)));
            if (hit) {
                rows.add(line);
            }
        }
        return cheRows(rows, r, false);
    }

    static Reply cheRows(List<JsonObject> lines, Req r, boolean whole) {
        lines.sort(Comparator.comparing((JsonObject c) -> Cars.shownTime(c)).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject line : page(lines, r)) {
            out.add(cheSource(line, whole));
        }
        return Reply.ret(Store.array(out));
    }

    /** CheDetail (CheDetail, what 902): the whole car line CheLineID, with its owner's contacts. */
    static Reply cheDetail(Req r) {
        JsonObject line = st().find("carLines", "chelineId", r.any("CheLineID", "id"));
        return line == null ? Reply.retError(3, "该车源不存在或已删除") : Reply.ret(cheSource(line, true));
    }

    /** CheMine (ManagerCheyuan, what 704): the user huiyuan_id's car lines, a page. */
    static Reply cheMine(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        return u == null ? Reply.retNotLoggedIn() : cheRows(Cars.linesOf(num(u, "id", 0)), r, true);
    }

    /** CheCollected (CollectYuanList, what 30): the car lines the user custId collected (collections cType 1). */
    static Reply cheCollected(Req r) {
        JsonObject u = r.idUser("custId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st().table("collections")) {
            JsonObject line = st().find("carLines", "chelineId", num(c, "cTypeId", 0));
            if (num(c, "custId", 0) == num(u, "id", 0) && num(c, "cType", 0) == 1 && line != null) {
                rows.add(line);
            }
        }
        return cheRows(rows, r, true);
    }

    /**
     * HuoSearch (SearchHuo, HuoList, what 1000): open goods from from_area to to_area (either may be left out),
     * filtered by trans_mode (an index of TRANS_MODES, 0 = any), goods_type (0 = any: goods, 1 heavy, 2 light)
     * and goods_name (a part of the name); first-hand goods only (published by their shipper, not by an
     * information department), kind 7. Contacts of a vipOnly goods are members' only (openType 0).
     */
    static Reply huoSearch(Req r) {
        JsonObject f = st().find("areas", "id", r.i("from_area", 0));
        JsonObject t = st().find("areas", "id", r.i("to_area", 0));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : Goods.openGoods()) {
            JsonObject owner = st().user(num(g, "cust_id", 0));
            int goodsType = Store.toInt(r.p("goods_type"), 0);
            boolean hit = Goods.inArea(Goods.place(g, "from"), f) && Goods.inArea(Goods.place(g, "to"), t)
                    && Goods.placeMatches(pick(TRANS_MODES, r.p("trans_mode")), str(g, "trans_mode", ""))
                    && (goodsType == 0 || String.valueOf(goodsType).equals(str(g, "goods_type", "0")))
                    && str(g, "goods_name", "").contains(r.p("goods_name"))
                    && (!"7".equals(r.p("kind")) || owner != null && "货主".equals(Accounts.kindOf(owner)));
            if (hit) {
                rows.add(huoRow(g, r));
            }
        }
        return Reply.ret(Store.array(page(rows, r)));
    }

    /**
     * OneKey (OneKeyPeihuo, what 800): a page of the open goods leaving one of the user's areas (from_area: the
     * area he keeps, to_area: where he is), newest first.
     */
    static Reply oneKey(Req r) {
        JsonObject a = st().find("areas", "id", r.i("from_area", 0));
        JsonObject b = st().find("areas", "id", r.i("to_area", 0));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : Goods.openGoods()) {
            if (a != null && Goods.inArea(Goods.place(g, "from"), a) || b != null && Goods.inArea(Goods.place(g, "from"), b)) {
                rows.add(huoRow(g, r));
            }
        }
        return Reply.ret(Store.array(page(rows, r)));
    }

    /** HuoDetail (HuoDetail, what 42 and 1004): the goods id (or MainLineID) as the search shows it. */
    static Reply huoDetail(Req r) {
        JsonObject g = Goods.goods(Store.toInt(r.any("id", "MainLineID"), 0));
        return g == null ? Reply.retError(3, "该货源不存在或已删除") : Reply.ret(huoRow(g, r));
    }

    static JsonObject huoRow(JsonObject g, Req r) {
        JsonObject o = Goods.dto(g, r.user("huiyuan_id", "custId"));
        o.addProperty("openType", g.has("vipOnly") && g.get("vipOnly").getAsBoolean() ? 0 : 1);
        o.addProperty("goods_type", GOODS_TYPES[Math.min(2, Math.max(0, Store.toInt(str(g, "goods_type", "0"), 0)))]);
        return o;
    }

    /**
     * HuoPublish (FabuHuoyuan, what 105): fabuType 1 publishes a goods of huiyuan_id, 2 changes goodsId; the areas
     * are "areas" ids. Refused: no areas, no name, no contact or phone.
     */
    static Reply huoPublish(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject from = st().find("areas", "id", r.i("from_area", 0));
        JsonObject to = st().find("areas", "id", r.i("to_area", 0));
        if (from == null || to == null) {
            return Reply.retError(3, "请选择出发地和目的地");
        }
        if (r.p("goods_name").isEmpty() || r.p("huo_contact").isEmpty() || r.p("huo_phone").isEmpty()) {
            return Reply.retError(3, "请填写货物名称、联系人和联系电话");
        }
        JsonObject g;
        if ("2".equals(r.p("fabuType"))) {
            g = Goods.goods(r.i("goodsId", 0));
            if (g == null || num(g, "cust_id", 0) != num(u, "id", 0)) {
                return Reply.retError(3, "没有找到货源");
            }
        } else {
            g = new JsonObject();
            g.addProperty("goodsId", st().nextId("goods", "goodsId"));
            g.addProperty("cust_id", num(u, "id", 0));
            g.addProperty("state", "0");
            st().table("goods").add(g);
        }
        for (Object[] end : new Object[][]{{"from", from}, {"to", to}}) {
            JsonObject a = (JsonObject) end[1];
            JsonObject place = new JsonObject();
            place.addProperty("province", str(a, "sheng", ""));
            place.addProperty("city", str(a, "shi", ""));
            place.addProperty("area", str(a, "xian", ""));
            g.add((String) end[0], place);
            g.addProperty(end[0] + "_area", num(a, "id", 0));
        }
        g.addProperty("trans_mode", pick(TRANS_MODES, r.p("trans_mode")));
        for (String k : new String[]{"goods_name", "goods_type", "timeType", "itslong1", "itslong2", "itslong3",
                "itslong4", "daoqi_time", "huo_contact", "huo_phone", "huo_fixed_phone", "huo_freight_rates", "tiji",
                "zaizhong", "danwei", "shuliang", "shuo_ming"}) {
            g.addProperty(k, r.p(k));
        }
        g.addProperty("data_time", Store.now());
        return Reply.ret("发布成功");
    }

    /**
     * CarUpload (FabuCar, what 107): the car as AddData.ashx type=Car adds (fabuType 1) or changes (fabuType 2) it, with
     * its older fields kept beside. newcar_type is the body (the car_condition's name).
     */
    static Reply carUpload(Req r) throws Exception {
        r.params.put("Operating", "2".equals(r.p("fabuType")) ? "2" : "1");
        r.params.put("newcar_type", pick(CAR_CONDITIONS, r.p("car_condition")));
        Reply reply = Cars.car(r);
        JsonObject car = "2".equals(r.p("fabuType")) ? st().find("cars", "cheId", r.p("che_id")) : Cars.carByPlate(r.p("carNo").toUpperCase());
        if (car != null && num(car, "id", 0) == r.i("huiyuan_id", 0)) {
            for (String k : new String[]{"car_type", "car_condition", "modelType", "xingchehao", "zhengjian"}) {
                car.addProperty(k, r.p(k));
            }
        }
        return reply;
    }

    /**
     * ChePublish (FabuCheyuan, what 103): the car line as AddData.ashx type=CarLine publishes (fabuType 1) or
     * changes (fabuType 2, chelineId) it, with its older fields kept beside: pass_point, cheline_type (1 return
     * trip, 2 local), isLong (2 long-term, 4 at once), sendtime. A departure date is needed.
     */
    static Reply chePublish(Req r) throws Exception {
        if (r.p("sendtime").isEmpty()) {
            return Reply.retError(3, "请选择发车时间");
        }
        r.params.put("Operating", "2".equals(r.p("fabuType")) ? "2" : "1");
        int next = st().nextId("carLines", "chelineId");
        Reply reply = Cars.carLine(r);
        JsonObject line = st().find("carLines", "chelineId", "2".equals(r.p("fabuType")) ? r.p("chelineId") : String.valueOf(next));
        if (line != null && num(line, "cust_id", 0) == r.i("huiyuan_id", 0)) {
            for (String k : new String[]{"pass_point", "cheline_type", "isLong", "sendtime"}) {
                line.addProperty(k, r.p(k));
            }
        }
        return reply;
    }

    /** CarList (ManagerCar, what 702): the user's cars, a page, with their home area's names. */
    static Reply carList(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(Cars.carsOf(num(u, "id", 0)), r)) {
            JsonObject o = c.deepCopy();
            JsonObject home = st().find("areas", "id", str(c, "carAddress", ""));
            o.addProperty("sheng", str(home, "sheng", ""));
            o.addProperty("shi", str(home, "shi", ""));
            o.addProperty("xian", str(home, "xian", ""));
            out.add(o);
        }
        return Reply.ret(Store.array(out));
    }
}
