// Replacement for the app's server: goods sources (search, lists, detail, recommend),
// taking orders, call records and the checks before a call.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * A goods record ("goods" table) holds: goodsId, cust_id (the shipper, a user id), from/to
 * ({province, city, area} names) with from_area/to_area ids and coordinates, informationfrom/to,
 * goods_name, zaizhong (kilograms, as the app divides it) + huounit (unit to show: 0 kg, 1 t), tiji, shuliang + danwei, packing, carLength and
 * carType (comma lists; empty = any), loadingtime, shuo_ming, trans_mode, data_time, huo_phone,
 * huo_fixed_phone, huo_contact, huo_freight_rates, state ("0" open, "1" shipped, "4" open but each
 * view costs points), vipOnly (contact needs VIP).
 * <p>
 * Orders ("orders": goodsId, carrierId, state 3 offered / 1 taken / 2 cancelled, price, time) and
 * call records ("callRecords": resourceType 1 goods / 3 line, resourceID, custID = owner,
 * interviewee = caller, phone, time) are made by the app's requests.
 */
final class Goods {
    private Goods() {
    }

    static final int OPEN = 0;

    static void register(StubServer s) {
        s.on("/203/api/HuoList/GetAppHomeGoodList", Goods::homeGoodList);
        s.on("/203/api/HuoList/GetAppHomeRecommend", Goods::recommend);
        s.on("/203/api/HuoList/GetSubscribeDetail", Goods::subscribeDetail);
        s.on("/203/api/HuoList/GetAppHuoCollectList", Goods::collectList);
        s.on("/203/api/HuoList/GetHuoCallLog", Goods::callLog);
        s.on("/203/api/HuoDetails/GetAppHuoDetail", Goods::detail);
        s.on("/203/api/ManageHuoList/CarOwnerDistribution", Goods::oneKeyMatch);
        s.on("/203/api/GoodsVerification/HuoyuanCheck", Goods::huoyuanCheck);
        s.on("/203/api/Carrier/TakeOrders", Goods::takeOrders);
        s.on("/203/api/Carrier/CheckCallStatus", Goods::checkCallStatus);
        s.on("/203/api/Carrier/CancelOrder", Goods::cancelOrder);
        s.on("/203/api/AndroidHuo/GetAndroidHuoOrder", Goods::orders);
        s.on("/203/api/AndroidHuo/GetAndroidHuoOrderFirst", Goods::orderFirst);
        s.on("/aegisapi/api/WXQRCode/binddingphone", Goods::bindPhoneCall);
        s.on("/wlpageview/BuckleLC/ClickGnLineApp", Goods::payView);

        // old .ashx paths
        s.onType("/AddData.ashx", "AddBrowseRecord", Goods::browseRecord);
        s.onType("/addData.ashx", "dataRecords", Goods::callRecord);
        s.onType("/PostData.ashx", "21", Goods::oldDetail);
        s.onType("/GetHuo.ashx", "2", Goods::nearby);
        s.onType("/GetHuo.ashx", "GoodDisc", Goods::plate);
        s.onType("/ManageData.ashx", "GetGoodsList1", Goods::ownGoods);
        s.onType("/GetHuo.ashx", "", Goods::byArea);
        s.onType("/ComServer.ashx", "voiceSearch", Goods::voiceSearch);

        // the goods-order pages (fragment/goods) and their order detail
        s.onType("/ManageData.ashx", "GetDingDanList", Goods::dingDanList);
        s.onType("/OrderForm.ashx", "qiangDan", Goods::grab);
        s.onType("/OrderForm.ashx", "qiangDanRen_wuliu", Goods::grab);
        s.onType("/OrderForm.ashx", "confirmDan", Goods::confirmDeal);
        s.onType("/OrderForm.ashx", "paoDan", Goods::throwOrder);
        s.onType("/OrderForm.ashx", "huoArrive", Goods::arrive);
    }

    static Store st() {
        return StubServer.store();
    }

    static int pageSize() {
        return st().settingInt("pageSize", 10);
    }

    static JsonObject goods(int id) {
        return st().find("goods", "goodsId", id);
    }

    static boolean open(JsonObject g) {
        String s = str(g, "state", "0");
        return !"1".equals(s) && !"2".equals(s);
    }

    /** Open goods, newest first. */
    static List<JsonObject> openGoods() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st().table("goods")) {
            if (open(g)) {
                out.add(g);
            }
        }
        out.sort(Comparator.comparing((JsonObject g) -> str(g, "data_time", "")).reversed());
        return out;
    }

    // ---- what one goods record looks like to a viewer ----

    /**
     * The goods as GoodsNewSource.ListDTO and its cousins read it (OneKeyResult.ListDTO,
     * DingYueResult.ItemsDTO, GoodsOrderResult.ListDTO): the record, its places both as from/to
     * objects and as frompro/fromcity/..., the shipper's details, and the viewer's own state
     * (collectionState "1" = collected, orderState, cyCustId = who took it).
     */
    static JsonObject dto(JsonObject g, JsonObject viewer) {
        JsonObject o = g.deepCopy();
        o.remove("vipOnly");
        JsonObject from = place(g, "from");
        JsonObject to = place(g, "to");
        o.add("from", from);
        o.add("to", to);
        o.addProperty("frompro", str(from, "province", ""));
        o.addProperty("fromcity", str(from, "city", ""));
        o.addProperty("fromcounty", str(from, "area", ""));
        o.addProperty("topro", str(to, "province", ""));
        o.addProperty("tocity", str(to, "city", ""));
        o.addProperty("tocounty", str(to, "area", ""));
        for (String k : new String[]{"goods_name", "packing", "shuliang", "danwei", "carLength", "carType", "loadingtime",
                "shuo_ming", "trans_mode", "data_time", "huo_phone", "huo_fixed_phone", "huo_contact",
                "huo_freight_rates", "informationfrom", "informationto", "from_lat", "from_lng", "to_lat", "to_lng"}) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        for (String end : new String[]{"from", "to"}) {
            // without an exact address a place is the centre of its area (the app compares the two)
            JsonObject area = st().find("areas", "id", num(g, end + "_area", 0));
            if (area != null && str(o, end + "_lat", "").isEmpty() && str(o, end + "_lng", "").isEmpty()) {
                o.addProperty(end + "_lat", str(area, "lat", ""));
                o.addProperty(end + "_lng", str(area, "lng", ""));
            }
        }
        if (!o.has("zaizhong")) {
            o.addProperty("zaizhong", 0);
        }
        if (!o.has("tiji")) {
            o.addProperty("tiji", 0);
        }
        if (!o.has("huounit")) {
            o.addProperty("huounit", 1);
        }
        if (!o.has("state")) {
            o.addProperty("state", "0");
        }
        if (!o.has("isCallTrue")) {
            o.addProperty("isCallTrue", 1);
        }
        JsonObject owner = st().user(num(g, "cust_id", 0));
        // on goods the app names a shipper (货主) "货源提供商": only such goods can be taken as an order
        String kind = owner == null ? "货主" : Accounts.kindOf(owner);
        o.addProperty("custKind", "货主".equals(kind) ? "货源提供商" : kind);
        o.addProperty("company_name", str(owner, "company_person_name", ""));
        o.addProperty("card_Name", str(owner, "card_Name", str(owner, "linkMan", "")));
        o.addProperty("company_contatct", str(owner, "linkMan", ""));
        o.addProperty("shimingState", Store.toInt(str(owner, "shimingState", "0"), 0));
        o.addProperty("renzhengType", Store.toInt(str(owner, "renzhengType", "0"), 0));
        o.addProperty("is_identify", Store.toInt(str(owner, "identify", "0"), 0));
        o.addProperty("vip", owner != null && Store.isVip(owner) ? 1 : 0);
        o.addProperty("isvip", owner != null && Store.isVip(owner) ? 1 : 0);
        o.addProperty("year", num(owner, "vipYear", 0));
        o.addProperty("wxtYear", num(owner, "vipYear", 0));
        o.addProperty("headpic", str(owner, "img_header", ""));
        o.addProperty("head_pic", str(owner, "img_header", ""));
        int gid = num(g, "goodsId", 0);
        int vid = viewer == null ? 0 : num(viewer, "id", 0);
        o.addProperty("collectionState", Misc.collected(vid, 2, gid) ? "1" : "0");
        JsonObject taken = takenOrder(gid);
        o.addProperty("cyCustId", taken == null ? 0 : num(taken, "carrierId", 0));
        JsonObject mine = order(gid, vid);
        o.addProperty("orderState", mine == null ? 0 : num(mine, "state", 0));
        o.addProperty("baoJia_JieDan", mine == null ? 0 : Store.toDouble(str(mine, "price", "0"), 0));
        return o;
    }

    static JsonObject place(JsonObject g, String which) {
        JsonElement e = g.get(which);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    static JsonObject list(List<JsonObject> rows, JsonObject viewer, int total) {
        JsonArray a = new JsonArray();
        for (JsonObject g : rows) {
            a.add(dto(g, viewer));
        }
        JsonObject o = new JsonObject();
        o.add("list", a);
        o.addProperty("count", total);
        o.addProperty("total", total);
        return o;
    }

    // ---- area and size matching ----

    /** "河南省"/"河南", "郑州市"/"郑州" match; empty, "全省", "全市", "不限" match anything. */
    static boolean placeMatches(String want, String have) {
        if (want == null || want.isEmpty() || "全省".equals(want) || "全市".equals(want) || "不限".equals(want)
                || "全国".equals(want)) {
            return true;
        }
        if (have == null || have.isEmpty()) {
            return false;
        }
        String a = bare(want);
        String b = bare(have);
        return a.equals(b) || a.startsWith(b) || b.startsWith(a);
    }

    static String bare(String s) {
        s = s.trim();
        for (String suffix : new String[]{"特别行政区", "自治区", "自治州", "地区", "省", "市", "区", "县"}) {
            if (s.length() > suffix.length() + 1 && s.endsWith(suffix)) {
                return s.substring(0, s.length() - suffix.length());
            }
        }
        return s;
    }

    static boolean routeMatches(JsonObject g, String fPro, String fCity, String fCounty, String tPro, String tCity, String tCounty) {
        JsonObject f = place(g, "from");
        JsonObject t = place(g, "to");
        return placeMatches(fPro, str(f, "province", "")) && placeMatches(fCity, str(f, "city", ""))
                && placeMatches(fCounty, str(f, "area", ""))
                && placeMatches(tPro, str(t, "province", "")) && placeMatches(tCity, str(t, "city", ""))
                && placeMatches(tCounty, str(t, "area", ""));
    }

    /** Asked lengths ("9.6米", "9.6,13") against the goods' wanted lengths; empty on either side = any. */
    static boolean lengthMatches(String asked, String have) {
        asked = asked == null ? "" : asked.replace("米", "").trim();
        if (asked.isEmpty() || "不限".equals(asked) || have == null || have.trim().isEmpty()) {
            return true;
        }
        for (String a : asked.split("[,，/]")) {
            for (String h : have.replace("米", "").split("[,，/]")) {
                if (!a.trim().isEmpty() && Math.abs(Store.toDouble(a, -1) - Store.toDouble(h, -2)) < 0.01) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean typeMatches(String asked, String have) {
        if (asked == null || asked.trim().isEmpty() || "不限".equals(asked) || have == null || have.trim().isEmpty()) {
            return true;
        }
        for (String a : asked.split("[,，/]")) {
            for (String h : have.split("[,，/]")) {
                // the app asks by the picker's names ("高栏车"), goods hold the short ones ("高栏")
                if (!a.trim().isEmpty() && !h.trim().isEmpty() && (a.trim().startsWith(h.trim()) || "不限".equals(h.trim()))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- lists ----

    /**
     * GetAppHomeGoodList (FirstGoodSourcePresenter infotype 1, GoodSourceListPresenter infotype 2):
     * open goods from fsheng/fshi/fxian to tsheng/tshi/txian that take a requirechetype truck of
     * chechang metres, newest first, page pid. For infotype 1 a search that finds nothing falls
     * back to all open goods (the app then shows its "推荐" tip, the first row not matching).
     */
    static Reply homeGoodList(Req r) {
        JsonObject viewer = r.user("huiyuan_id");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : openGoods()) {
            if (routeMatches(g, r.p("fsheng"), r.p("fshi"), r.p("fxian"), r.p("tsheng"), r.p("tshi"), r.p("txian"))
                    && lengthMatches(r.p("chechang"), str(g, "carLength", ""))
                    && typeMatches(r.p("requirechetype"), str(g, "carType", ""))) {
                hits.add(g);
            }
        }
        if (hits.isEmpty() && "1".equals(r.p("infotype"))) {
            hits = openGoods();
        }
        return Reply.ok(list(Store.page(hits, r.i("pid", 1), pageSize()), viewer, hits.size()));
    }

    /** GetAppHomeRecommend (home tab): open goods leaving the user's city, then its province. */
    static Reply recommend(Req r) {
        JsonObject viewer = r.tokenUser();
        List<JsonObject> city = new ArrayList<>();
        List<JsonObject> pro = new ArrayList<>();
        for (JsonObject g : openGoods()) {
            JsonObject f = place(g, "from");
            if (!placeMatches(r.p("pro"), str(f, "province", ""))) {
                continue;
            }
            if (!r.p("city").isEmpty() && placeMatches(r.p("city"), str(f, "city", ""))) {
                city.add(g);
            } else {
                pro.add(g);
            }
        }
        city.addAll(pro);
        int n = st().settingInt("recommendCount", 10);
        return Reply.ok(list(city.subList(0, Math.min(n, city.size())), viewer, city.size()));
    }

    /**
     * GetSubscribeDetail (GoodsResourceDetailActivity): goods on a subscribed route, a car source
     * of the user (chelineID), filtered by carType/carLength; DingYueResult paging.
     */
    static Reply subscribeDetail(Req r) {
        JsonObject viewer = r.tokenUser();
        JsonObject line = st().find("carSources", "id", r.p("chelineID"));
        if (line == null) {
            return Reply.fail(1001, "订阅线路不存在");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : openGoods()) {
            if (Cars.onRoute(line, g) && lengthMatches(r.p("carLength"), str(g, "carLength", ""))
                    && typeMatches(r.p("carType"), str(g, "carType", ""))) {
                hits.add(g);
            }
        }
        int no = Math.max(1, r.i("intPageNo", 1));
        int size = Math.max(1, r.i("intPageSize", 20));
        JsonArray items = new JsonArray();
        for (JsonObject g : Store.page(hits, no, size)) {
            items.add(dto(g, viewer));
        }
        int pages = (hits.size() + size - 1) / size;
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("pageIndex", no);
        o.addProperty("totalPages", pages);
        o.addProperty("totalCount", hits.size());
        o.addProperty("hasPreviousPage", no > 1);
        o.addProperty("hasNextPage", no < pages);
        return Reply.ok(o);
    }

    /** CarOwnerDistribution (OneKeyMatchGoodActivity): open goods leaving fromPro/fromCity. */
    static Reply oneKeyMatch(Req r) {
        JsonObject viewer = r.tokenUser();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : openGoods()) {
            JsonObject f = place(g, "from");
            if (placeMatches(r.p("fromPro"), str(f, "province", "")) && placeMatches(r.p("fromCity"), str(f, "city", ""))
                    && placeMatches(r.p("fromArea"), str(f, "area", ""))) {
                hits.add(g);
            }
        }
        int size = Math.max(1, r.i("size", 10));
        return Reply.ok(list(Store.page(hits, r.i("index", 1), size), viewer, hits.size()));
    }

    /** GetAppHuoCollectList (GoodSourceOfCollectionActivity): the goods the user collected. */
    static Reply collectList(Req r) {
        JsonObject viewer = r.user("custId");
        if (viewer == null) {
            return Reply.unauthorized();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Misc.collections(num(viewer, "id", 0), 2)) {
            JsonObject g = goods(num(c, "cTypeId", 0));
            if (g != null) {
                rows.add(g);
            }
        }
        return Reply.ok(list(Store.page(rows, r.i("pid", 1), pageSize()), viewer, rows.size()));
    }

    /** GetAppHuoDetail (ActivityUtils.startGoodsDetail): one goods as ListDTO. */
    static Reply detail(Req r) {
        JsonObject g = goods(r.i("huoId", 0));
        if (g == null) {
            return Reply.fail(1001, "该货源不存在或已删除");
        }
        return Reply.ok(dto(g, r.tokenUser()));
    }

    // ---- before a call / taking an order ----

    /**
     * HuoyuanCheck (ActivityUtils.checkHuoState; top-level status, not data): 401 for a guest;
     * 2001 when the user has not submitted certification (settings.requireCertification); 2002
     * when the goods is for VIP members only and the user is not one; else 1000 with the
     * shipper's phone in "cell".
     */
    static Reply huoyuanCheck(Req r) {
        JsonObject u = r.user("huiyuan_id");
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonObject g = goods(r.i("huo_id", 0));
        if (g == null) {
            return Reply.fail(1001, "该货源不存在或已删除");
        }
        if ("true".equals(st().setting("requireCertification", "false")) && "0".equals(str(u, "state", "0"))
                && !"2".equals(str(u, "shimingState", "0"))) {
            return Reply.fail(2001, "请先完善认证资料，认证后福利多多");
        }
        if (g.has("vipOnly") && g.get("vipOnly").getAsBoolean() && !Store.isVip(u)) {
            return Reply.fail(2002, "升级物信通可联系货主，更多好货任你选");
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1000);
        o.addProperty("data", "");
        o.addProperty("detail", "成功");
        o.addProperty("cell", str(g, "huo_phone", ""));
        o.addProperty("phone", str(g, "huo_fixed_phone", ""));
        return Reply.json(200, o);
    }

    static JsonObject order(int goodsId, int carrierId) {
        for (JsonObject o : st().table("orders")) {
            if (num(o, "goodsId", 0) == goodsId && num(o, "carrierId", 0) == carrierId) {
                return o;
            }
        }
        return null;
    }

    static JsonObject takenOrder(int goodsId) {
        for (JsonObject o : st().table("orders")) {
            if (num(o, "goodsId", 0) == goodsId && num(o, "state", 0) == 1) {
                return o;
            }
        }
        return null;
    }

    static boolean called(int userId, int goodsId) {
        for (JsonObject c : st().table("callRecords")) {
            if (num(c, "interviewee", 0) == userId && num(c, "resourceID", 0) == goodsId
                    && num(c, "resourceType", 1) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * TakeOrders (top-level status): kind 0 = may I call the shipper, kind 1 = may I take the
     * order (1404: call the shipper first), kind 2 = take it at "price". 1401: VIP-only goods;
     * 1403: the goods is gone or taken by someone else.
     */
    static Reply takeOrders(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        int uid = num(u, "id", 0);
        int gid = r.i("huoid", 0);
        JsonObject g = goods(gid);
        if (g == null || !open(g)) {
            return Reply.fail(1403, "该货源已失效");
        }
        JsonObject taken = takenOrder(gid);
        if (taken != null && num(taken, "carrierId", 0) != uid) {
            return Reply.fail(1403, "该货源已被其他车主接单");
        }
        if (g.has("vipOnly") && g.get("vipOnly").getAsBoolean() && !Store.isVip(u)) {
            return Reply.fail(1401, "升级物信通可联系货主，更多好货任你选");
        }
        String kind = r.p("kind");
        if ("1".equals(kind) && !called(uid, gid)) {
            return Reply.fail(1404, "请先联系货主");
        }
        if ("2".equals(kind)) {
            double price = Store.toDouble(r.p("price"), 0);
            if (price <= 0) {
                return Reply.fail(1001, "运费需大于零");
            }
            if (taken != null) {
                return Reply.fail(1403, "您已接过该单");
            }
            JsonObject o = order(gid, uid);
            if (o == null) {
                o = new JsonObject();
                o.addProperty("id", st().nextId("orders", "id"));
                o.addProperty("goodsId", gid);
                o.addProperty("carrierId", uid);
                st().table("orders").add(o);
            }
            o.addProperty("state", 1);
            o.addProperty("price", r.p("price"));
            o.addProperty("time", Store.now());
            return Reply.ok("");
        }
        return Reply.ok("");
    }

    /** CheckCallStatus (goods detail): has this user called the shipper of this goods? */
    static Reply checkCallStatus(Req r) {
        JsonObject u = r.user("cust_id");
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonObject o = new JsonObject();
        o.addProperty("callstatus", called(num(u, "id", 0), r.i("huoid", 0)));
        return Reply.ok(o);
    }

    /** CancelOrder: the user's taken order for huoid becomes cancelled (state 2). */
    static Reply cancelOrder(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonObject o = order(r.i("huoid", 0), num(u, "id", 0));
        if (o == null || num(o, "state", 0) != 1) {
            return Reply.fail(1001, "没有可取消的订单");
        }
        o.addProperty("state", 2);
        o.addProperty("cancelTime", Store.now());
        return Reply.ok("");
    }

    /**
     * GetAndroidHuoOrder (MyGoodsOrderActivity pages: state 3 offered to me, 1 taken, 2
     * cancelled): {huoOrderDTOs, firstHuoOrderDTO}; the newest offer rides in firstHuoOrderDTO on
     * page 1.
     */
    static Reply orders(Req r) {
        JsonObject u = r.user("huiyuan_id");
        if (u == null) {
            return Reply.unauthorized();
        }
        int state = r.i("state", 1);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : st().table("orders")) {
            if (num(o, "carrierId", 0) == num(u, "id", 0) && num(o, "state", 0) == state
                    && goods(num(o, "goodsId", 0)) != null) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing((JsonObject o) -> str(o, "time", "")).reversed());
        JsonObject first = null;
        if (state == 3 && !mine.isEmpty()) {
            first = orderDto(mine.remove(0), u);
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : Store.page(mine, r.i("pid", 1), pageSize())) {
            a.add(orderDto(o, u));
        }
        JsonObject out = new JsonObject();
        out.add("huoOrderDTOs", a);
        if (first != null && r.i("pid", 1) == 1) {
            out.add("firstHuoOrderDTO", first);
        }
        return Reply.ok(out);
    }

    static JsonObject orderDto(JsonObject order, JsonObject viewer) {
        JsonObject o = dto(goods(num(order, "goodsId", 0)), viewer);
        o.addProperty("orderId", num(order, "id", 0));
        o.addProperty("orderState", num(order, "state", 0));
        o.addProperty("baoJia_JieDan", Store.toDouble(str(order, "price", "0"), 0));
        o.addProperty("orderTime", str(order, "time", ""));
        return o;
    }

    /** GetAndroidHuoOrderFirst (home note bar): the newest goods offered to the user, or "". */
    static Reply orderFirst(Req r) {
        JsonObject u = r.user("huiyuan_id");
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonObject best = null;
        for (JsonObject o : st().table("orders")) {
            if (num(o, "carrierId", 0) == num(u, "id", 0) && num(o, "state", 0) == 3
                    && goods(num(o, "goodsId", 0)) != null
                    && (best == null || str(o, "time", "").compareTo(str(best, "time", "")) > 0)) {
                best = o;
            }
        }
        return Reply.ok(best == null ? "" : orderDto(best, u));
    }

    /** binddingphone (ActivityUtils.callTel): the number to dial for this goods' shipper. */
    static Reply bindPhoneCall(Req r) {
        JsonObject u = r.user("fromcust_id");
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonObject g = goods(r.i("typeId", 0));
        if (g == null) {
            return Reply.fail(1001, "该货源不存在或已删除");
        }
        String phone = str(g, "huo_phone", "");
        if (phone.isEmpty()) {
            phone = str(g, "huo_fixed_phone", "");
        }
        // the call goes through this server's number binding, so it is on record as a contact
        JsonObject c = new JsonObject();
        c.addProperty("id", st().nextId("callRecords", "id"));
        c.addProperty("resourceType", 1);
        c.addProperty("resourceID", num(g, "goodsId", 0));
        c.addProperty("custID", num(g, "cust_id", 0));
        c.addProperty("interviewee", num(u, "id", 0));
        c.addProperty("phone", r.p("from_phone"));
        c.addProperty("time", Store.now());
        st().table("callRecords").add(c);
        return Reply.ok(phone);
    }

    /** ClickGnLineApp (old envelope): a view of a pay-per-view goods costs settings.viewPx points. */
    static Reply payView(Req r) {
        JsonObject u = r.idUser("custId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject g = goods(r.i("huoID", 0));
        if (g == null) {
            return Reply.retError(3, "该货源不存在");
        }
        int cost = st().settingInt("viewPx", 1);
        int px = num(u, "px", 0);
        if (px < cost) {
            return Reply.retError(4, "物流币不足");
        }
        u.addProperty("px", px - cost);
        return Reply.ret("");
    }

    // ---- call records ----

    /** addData.ashx type=dataRecords (every "call" button): keeps who called whom about what. */
    static Reply callRecord(Req r) {
        JsonObject c = new JsonObject();
        c.addProperty("id", st().nextId("callRecords", "id"));
        c.addProperty("resourceType", r.i("resourceType", 1));
        c.addProperty("resourceID", r.i("resourceID", 0));
        c.addProperty("custID", r.i("custID", 0));
        c.addProperty("interviewee", r.i("interviewee", 0));
        c.addProperty("phone", r.p("phone"));
        c.addProperty("time", Store.now());
        st().table("callRecords").add(c);
        return Reply.ret("");
    }

    /**
     * GetHuoCallLog (GoodsCallRecordActivity): the goods this user called about, latest call first,
     * one row per goods; state 1 = the goods has been shipped.
     */
    static Reply callLog(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        Map<Integer, String> last = new LinkedHashMap<>();
        for (JsonObject c : st().table("callRecords")) {
            if (num(c, "interviewee", 0) == num(u, "id", 0) && num(c, "resourceType", 1) == 1) {
                int gid = num(c, "resourceID", 0);
                String t = str(c, "time", "");
                if (!last.containsKey(gid) || t.compareTo(last.get(gid)) > 0) {
                    last.put(gid, t);
                }
            }
        }
        List<Map.Entry<Integer, String>> rows = new ArrayList<>(last.entrySet());
        rows.sort(Map.Entry.<Integer, String>comparingByValue().reversed());
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, String> e : rows) {
            JsonObject g = goods(e.getKey());
            if (g == null) {
                continue;
            }
            JsonObject o = dto(g, u);
            o.addProperty("huoId", e.getKey());
            o.addProperty("custId", num(g, "cust_id", 0));
            o.addProperty("fromPro", str(o, "frompro", ""));
            o.addProperty("fromCity", str(o, "fromcity", ""));
            o.addProperty("fromCounty", str(o, "fromcounty", ""));
            o.addProperty("toPro", str(o, "topro", ""));
            o.addProperty("toCity", str(o, "tocity", ""));
            o.addProperty("toCounty", str(o, "tocounty", ""));
            o.addProperty("lastContactTime", e.getValue());
            o.addProperty("state", open(g) ? 0 : 1);
            a.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", a);
        out.addProperty("bottomShowTxt", a.size() == 0 ? "" : "仅展示最近联系过的 " + a.size() + " 条货源");
        return Reply.ok(out);
    }

    /** AddData.ashx type=AddBrowseRecord (goods detail): who looked at which goods. */
    static Reply browseRecord(Req r) {
        JsonObject g = goods(r.i("huo_id", 0));
        if (g == null) {
            return Reply.retError(3, "该货源不存在");
        }
        JsonObject b = new JsonObject();
        b.addProperty("huo_id", r.i("huo_id", 0));
        b.addProperty("huiyuan_id", r.i("huiyuan_id", 0));
        b.addProperty("time", Store.now());
        st().table("browseRecords").add(b);
        g.addProperty("chakan", num(g, "chakan", 0) + 1);
        return Reply.ret("");
    }

    // ---- old-style goods ----

    /**
     * PostData.ashx type=21 (GoodsOrdeDetailPresenter, a tapped goods-order push): one goods by
     * goodsId, old field names, with the asking carrier's order state (the request names nobody
     * but the goods, so the carrier is the token's user).
     */
    static Reply oldDetail(Req r) {
        JsonObject g = goods(r.i("goodsId", 0));
        if (g == null) {
            return Reply.retError(3, "该货源不存在或已删除");
        }
        return Reply.ret(goodsOrderDto(g, r.user()));
    }

    // ---- goods orders of the order pages (fragment/goods): 最新货单, 已接单, 已承运, 已抛单 ----

    /*
     * A goods order is goods offered to a carrier (an "orders" row of his, made by a goods-order
     * push). What the carrier did with it is a "dingDan" row {goodsId, carrierId, ddState, price,
     * reason, ddNumber, time}: ddState 1 grabbed (with his price), 0 thrown (reason 1..5), 2 deal
     * confirmed with the shipper's trade code, 3 goods arrived. A goods whose deal another carrier
     * confirmed shows ddState 2 to everybody else; a closed goods shows -2; untouched, -1. The
     * shipper's trade codes are in "tradeCodes" {goodsId, authCode}.
     */

    static JsonObject dingDan(int goodsId, int carrierId) {
        for (JsonObject d : st().table("dingDan")) {
            if (num(d, "goodsId", 0) == goodsId && num(d, "carrierId", 0) == carrierId) {
                return d;
            }
        }
        return null;
    }

    /** The carrier row whose deal is confirmed (ddState 2 or 3), or null. */
    static JsonObject deal(int goodsId) {
        for (JsonObject d : st().table("dingDan")) {
            if (num(d, "goodsId", 0) == goodsId && Store.toInt(str(d, "ddState", "0"), 0) >= 2) {
                return d;
            }
        }
        return null;
    }

    static String ddState(JsonObject g, int carrierId) {
        int gid = num(g, "goodsId", 0);
        JsonObject deal = deal(gid);
        if (deal != null && num(deal, "carrierId", 0) != carrierId) {
            return "2";
        }
        JsonObject mine = dingDan(gid, carrierId);
        if (mine != null) {
            return str(mine, "ddState", "-1");
        }
        return open(g) ? "-1" : "-2";
    }

    /** The goods as bean.GoodsSource reads a goods order, for this carrier. */
    static JsonObject goodsOrderDto(JsonObject g, JsonObject viewer) {
        JsonObject o = dto(g, viewer);
        int uid = viewer == null ? 0 : num(viewer, "id", 0);
        int gid = num(g, "goodsId", 0);
        JsonObject deal = deal(gid);
        JsonObject mine = dingDan(gid, uid);
        o.addProperty("ddState", ddState(g, uid));
        o.addProperty("chengyunren_custid", deal == null ? 0 : num(deal, "carrierId", 0));
        o.addProperty("BaoJia_JieDan", mine == null ? "0" : str(mine, "price", "0"));
        o.addProperty("yunJia", str(g, "huo_freight_rates", ""));
        o.addProperty("sfJia", str(g, "huo_freight_rates", "0"));
        o.addProperty("ddNumber", mine == null ? "" : str(mine, "ddNumber", ""));
        o.addProperty("orderId", mine == null ? 0 : num(mine, "id", 0));
        o.addProperty("tjTime", mine == null ? "" : str(mine, "time", ""));
        o.addProperty("from_detail_address", str(g, "informationfrom", ""));
        o.addProperty("to_detail_address", str(g, "informationto", ""));
        double km = km(Store.toDouble(str(o, "from_lat", ""), 0), Store.toDouble(str(o, "from_lng", ""), 0),
                Store.toDouble(str(o, "to_lat", ""), 0), Store.toDouble(str(o, "to_lng", ""), 0));
        o.addProperty("liCheng", String.valueOf(Math.round(km)));
        for (String k : new String[]{"daoHuo_contact", "daoHuo_phone", "fuWuType", "chengYunType", "zfType",
                "zfState", "daoqi_time", "bei_zhu", "goods_type", "orderCarTime"}) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        // the consignee's rating of this carrier's delivery (an evaluated receipt of these goods)
        JsonObject rated = null;
        for (JsonObject rc : st().table("receipts")) {
            if (num(rc, "huoId", 0) == gid && num(rc, "chengYunCustId", 0) == uid && num(rc, "zhuangTai", 0) == 5) {
                rated = rc;
            }
        }
        o.addProperty("isPingJia", rated == null ? 0 : 1);
        for (String k : new String[]{"huosun", "yunshu", "fuwu", "pingYu", "picPath"}) {
            if (rated != null && rated.has(k)) {
                o.add(k, rated.get(k));
            }
        }
        // extra services the shipper asks for (highway, ...): "1" = asked
        for (String k : new String[]{"itslong1", "itslong2", "itslong3", "itslong4"}) {
            if (!o.has(k)) {
                o.addProperty(k, "0");
            }
        }
        return o;
    }

    /**
     * ManageData.ashx type=GetDingDanList: the carrier's goods orders of one page (state 4: all goods
     * offered to him; 1: grabbed; 2: deal confirmed or arrived; 3: thrown), newest first, as a JSON
     * array; an empty page is "" (the app reads it as no orders).
     */
    static Reply dingDanList(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int uid = num(u, "id", 0);
        int state = r.i("state", 4);
        List<JsonObject> rows = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        List<JsonObject> offers = new ArrayList<>(st().table("orders"));
        offers.sort(Comparator.comparing((JsonObject o) -> str(o, "time", "")).reversed());
        for (JsonObject offer : offers) {
            int gid = num(offer, "goodsId", 0);
            JsonObject g = goods(gid);
            if (num(offer, "carrierId", 0) != uid || g == null || seen.contains(gid)) {
                continue;
            }
            seen.add(gid);
            String dd = ddState(g, uid);
            JsonObject mine = dingDan(gid, uid);
            boolean in = state == 4
                    || state == 1 && "1".equals(dd)
                    || state == 2 && mine != null && ("2".equals(dd) || "3".equals(dd))
                    || state == 3 && "0".equals(dd);
            if (in) {
                rows.add(goodsOrderDto(g, u));
            }
        }
        List<JsonObject> page = Store.page(rows, Math.max(1, r.i("pid", 1)), pageSize());
        return page.isEmpty() ? Reply.ret("") : Reply.ret(Store.array(page));
    }

    /**
     * OrderForm.ashx type=qiangDan / qiangDanRen_wuliu: the carrier grabs the goods order, with his
     * price (BaoJia_JieDan) when he quotes; operation=1 changes the price of a grabbed order.
     */
    static Reply grab(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int uid = num(u, "id", 0);
        JsonObject g = goods(r.i("goodsId", 0));
        if (g == null) {
            return Reply.retError(3, "该货源不存在或已删除");
        }
        String dd = ddState(g, uid);
        if ("2".equals(dd) || "3".equals(dd)) {
            return Reply.retError(3, "该货源已成交");
        }
        if ("-2".equals(dd)) {
            return Reply.retError(3, "交易已终止");
        }
        JsonObject d = dingDan(num(g, "goodsId", 0), uid);
        if ("1".equals(r.p("operation")) && !"1".equals(dd)) {
            return Reply.retError(3, "请先抢单");
        }
        if (d == null) {
            d = new JsonObject();
            int id = st().nextId("dingDan", "id");
            d.addProperty("id", id);
            d.addProperty("goodsId", num(g, "goodsId", 0));
            d.addProperty("carrierId", uid);
            d.addProperty("ddNumber", "DD" + num(g, "goodsId", 0) + uid);
            st().table("dingDan").add(d);
        }
        d.addProperty("ddState", "1");
        if (!r.p("BaoJia_JieDan").isEmpty()) {
            d.addProperty("price", r.p("BaoJia_JieDan"));
        }
        d.addProperty("time", Store.now());
        return Reply.ret(goodsOrderDto(g, u));
    }

    /** OrderForm.ashx type=confirmDan: a grabbed order becomes the carrier's deal with the shipper's trade code. */
    static Reply confirmDeal(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int gid = r.i("goodsId", 0);
        JsonObject d = dingDan(gid, num(u, "id", 0));
        if (d == null || !"1".equals(str(d, "ddState", ""))) {
            return Reply.retError(3, "请先抢单");
        }
        if (deal(gid) != null) {
            return Reply.retError(3, "该货源已成交");
        }
        JsonObject code = st().find("tradeCodes", "goodsId", gid);
        if (code == null || !str(code, "authCode", "").equals(r.p("authCode").trim())) {
            return Reply.retError(3, "交易码错误");
        }
        d.addProperty("ddState", "2");
        d.addProperty("time", Store.now());
        JsonObject o = new JsonObject();
        o.addProperty("ddState", "2");
        return Reply.ret(o);
    }

    /** OrderForm.ashx type=paoDan: the carrier throws his grabbed order away, giving a reason (1..5). */
    static Reply throwOrder(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject d = dingDan(r.i("goodsId", 0), num(u, "id", 0));
        if (d == null || !"1".equals(str(d, "ddState", ""))) {
            return Reply.retError(3, "只能抛弃已抢的订单");
        }
        d.addProperty("ddState", "0");
        d.addProperty("reason", r.i("reason", 0));
        d.addProperty("time", Store.now());
        JsonObject o = new JsonObject();
        o.addProperty("ddState", "0");
        return Reply.ret(o);
    }

    /** OrderForm.ashx type=huoArrive: the goods of the carrier's deal have arrived. */
    static Reply arrive(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject d = dingDan(r.i("goodsId", 0), num(u, "id", 0));
        if (d == null || !"2".equals(str(d, "ddState", ""))) {
            return Reply.retError(3, "订单未成交");
        }
        d.addProperty("ddState", "3");
        d.addProperty("time", Store.now());
        JsonObject o = new JsonObject();
        o.addProperty("ddState", "3");
        return Reply.ret(o);
    }

    /**
     * GetHuo.ashx (nearby goods): open goods leaving within reach of lat/lng, nearest first. "range" is the
     * map's zoom tier (NearbyGoodSourceFragment: 0 first load, 1 zoom 13+, 2 zoom 12, 3 zoom 11 and out):
     * 20, 50 or 200 km.
     */
    static Reply nearby(Req r) {
        double lat = Store.toDouble(r.p("lat"), 0);
        double lng = Store.toDouble(r.p("lng"), 0);
        int tier = r.i("range", 0);
        double range = tier >= 3 ? 200 : tier == 2 ? 50 : 20;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : openGoods()) {
            double d = km(lat, lng, Store.toDouble(str(g, "from_lat", ""), 999), Store.toDouble(str(g, "from_lng", ""), 999));
            if (d <= range) {
                JsonObject o = dto(g, r.idUser("custId"));
                o.addProperty("distance", Math.round(d * 10) / 10.0);
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return Reply.ret(Store.array(hits));
    }

    /**
     * GetHuo.ashx type=GoodDisc (GoodSourcePlateActivity): open goods of one page (pid, "" = 1), newest first;
     * method 0: leaving or arriving in area fromArea, else from fromArea to toArea (area ids, 0 = anywhere).
     */
    static Reply plate(Req r) {
        JsonObject from = st().find("areas", "id", r.i("fromArea", 0));
        JsonObject to = st().find("areas", "id", r.i("toArea", 0));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : openGoods()) {
            boolean hit = "0".equals(r.p("method")) || r.p("method").isEmpty()
                    ? inArea(place(g, "from"), from) || inArea(place(g, "to"), from)
                    : inArea(place(g, "from"), from) && inArea(place(g, "to"), to);
            if (hit) {
                hits.add(dto(g, r.idUser("custId")));
            }
        }
        return Reply.ret(Store.array(Store.page(hits, r.i("pid", 1), pageSize())));
    }

    /**
     * GetHuo.ashx without a type (ui/PushGoodsListActivity, a tapped goods push): open goods from
     * the area from_area to the area to_area (area ids; a province or city holds its counties; none
     * = any), newest first, page pid.
     */
    static Reply byArea(Req r) {
        JsonObject f = st().find("areas", "id", r.i("from_area", 0));
        JsonObject t = st().find("areas", "id", r.i("to_area", 0));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : openGoods()) {
            if (routeMatches(g, str(f, "sheng", ""), str(f, "shi", ""), str(f, "xian", ""),
                    str(t, "sheng", ""), str(t, "shi", ""), str(t, "xian", ""))) {
                hits.add(dto(g, r.idUser("custId")));
            }
        }
        return Reply.ret(Store.array(Store.page(hits, r.i("pid", 1), pageSize())));
    }

    /** A goods place ({province, city, area}) lies in this "areas" record (null = anywhere). */
    static boolean inArea(JsonObject place, JsonObject area) {
        return area == null || placeMatches(str(area, "sheng", ""), str(place, "province", ""))
                && placeMatches(str(area, "shi", ""), str(place, "city", ""))
                && placeMatches(str(area, "xian", ""), str(place, "area", ""));
    }

    /** ManageData.ashx type=GetGoodsList1 (GoodSourceManagerPresenter): the user's own goods, a page, newest first. */
    static Reply ownGoods(Req r) {
        JsonObject u = r.user("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject g : st().table("goods")) {
            if (num(g, "cust_id", 0) == num(u, "id", 0)) {
                mine.add(dto(g, u));
            }
        }
        mine.sort(Comparator.comparing((JsonObject g) -> str(g, "data_time", "")).reversed());
        return Reply.ret(Store.array(Store.page(mine, r.i("pid", 1), pageSize())));
    }

    /**
     * Manage.ashx operObj=1 (GoodSourceManagerPresenter) on the user's goods Id: operType 3 confirms it
     * shipped (state "1"), operType 2 publishes it again (open, dated now).
     */
    static Reply manageOwn(Req r) {
        JsonObject g = goods(r.i("Id", 0));
        JsonObject u = r.user();
        if (g == null || u != null && num(g, "cust_id", 0) != num(u, "id", 0)) {
            return Reply.retError(3, "没有找到货源");
        }
        if ("3".equals(r.p("operType"))) {
            g.addProperty("state", "1");
        } else if ("2".equals(r.p("operType"))) {
            g.addProperty("state", "0");
            g.addProperty("data_time", Store.now());
        } else {
            return Reply.retError(3, "不支持的操作 operType=" + r.p("operType"));
        }
        return Reply.ret("操作成功");
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180;
        double a = 0.5 - Math.cos((lat2 - lat1) * p) / 2
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * (1 - Math.cos((lng2 - lng1) * p)) / 2;
        return 12742 * Math.asin(Math.sqrt(a));
    }

    // ---- voice search ----

    /**
     * ComServer.ashx type=voiceSearch (SearchGoodSourceFragment): the spoken text, e.g.
     * "郑州到北京货源", read as "from 到 to"; each side becomes the "areas" record whose city (or,
     * failing that, province) it names. VoiceBean: {searchType, place: {from, to}}, each place
     * {id, province, city, area, lat, lng}; id 0 = not understood.
     */
    static Reply voiceSearch(Req r) {
        String text = r.p("text").replace("货源", "").replace("的货", "").trim();
        String[] parts = text.split("到|去|至|发往|→|-", 2);
        JsonObject place = new JsonObject();
        place.add("from", areaNamed(parts[0]));
        place.add("to", parts.length > 1 ? areaNamed(parts[1]) : areaNamed(""));
        JsonObject o = new JsonObject();
        boolean any = num(place.getAsJsonObject("from"), "id", 0) != 0 || num(place.getAsJsonObject("to"), "id", 0) != 0;
        o.addProperty("searchType", any ? "goods" : "");
        o.add("place", place);
        o.addProperty("text", r.p("text"));
        return Reply.ret(o);
    }

    static JsonObject areaNamed(String words) {
        JsonObject best = null;
        int bestScore = 0;
        for (JsonObject a : st().table("areas")) {
            int score = 0;
            String city = bare(str(a, "shi", ""));
            String pro = bare(str(a, "sheng", ""));
            String county = bare(str(a, "xian", ""));
            if (!county.isEmpty() && words.contains(county)) {
                score = 3;
            } else if (!city.isEmpty() && words.contains(city) && county.isEmpty()) {
                score = 2;
            } else if (!pro.isEmpty() && words.contains(pro) && city.isEmpty()) {
                score = 1;
            }
            if (score > bestScore) {
                best = a;
                bestScore = score;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", best == null ? 0 : num(best, "id", 0));
        o.addProperty("province", str(best, "sheng", ""));
        o.addProperty("city", str(best, "shi", ""));
        o.addProperty("area", str(best, "xian", ""));
        o.addProperty("lat", Store.toDouble(str(best, "lat", "0"), 0));
        o.addProperty("lng", Store.toDouble(str(best, "lng", "0"), 0));
        return o;
    }
}
