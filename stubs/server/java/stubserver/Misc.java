// Replacement for the app's server: collections, messages, bound phones, push settings, lines,
// banners, complaints and feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * "collections": custId, cType (1 car source, 2 goods, 3 logistics line, 4 allot line, 5 company),
 * cTypeId, time. "messages": messageId, custId, kind (0 goods, 1 leave-a-message, 2 system),
 * title, content, time, readed ("0"/"1"). "phoneBindings": id, custId, phone (the extra number a
 * driver calls from). "lines": lineID, cust_id, linetype, fromareaid/toareaid, company, ...
 */
final class Misc {
    private Misc() {
    }

    static final String[] COLLECT_NAMES = {"", "车源", "货源", "物流专线", "配货线路", "物流公司"};

    static void register(StubServer s) {
        // collections
        s.onType("/AddData.ashx", "Collect", Misc::collect);
        for (String t : new String[]{"1", "2", "5", "6"}) {
            s.onType("/PostData.ashx", t, Misc::collectionList);
        }
        s.onType("/ManageData.ashx", "GetCollections", Misc::collectionCounts);
        s.onType("/ManageData.ashx", "GetCollectionsShu", Misc::mineInfo);
        s.onType("/ManageData.ashx", "GetCollectComList", Misc::collectedCompanies);

        // messages
        s.onType("/ManageData.ashx", "GetSysAndGoodsTopInfo", Misc::messageTops);
        s.onType("/ManageData.ashx", "GetSysAndGoodsInfo", Misc::messageList);
        s.onType("/ManageData.ashx", "GetMessage", Misc::messageList);
        s.onType("/AddData.ashx", "Message", Misc::messageRead);
        s.onType("/ManageData.ashx", "GetOneMessage", Misc::oneMessage);

        // bound phones
        s.on("/203/api/PhoneBinding/GetPhoneBindingList", Misc::bindings);
        s.on("/203/api/PhoneBinding/EditPhoneBinding", Misc::editBinding);
        s.on("/203/api/PhoneBinding/DelPhoneBinding", Misc::deleteBinding);

        // push settings (PushUtils) and the subscription switch (GoodsOrderNewFragment)
        s.onType("/AddData.ashx", "SetPushKind", Misc::setPushKind);
        s.on("/aegisapi/api/AppPush/GetPushStatus", Misc::pushStatus);
        s.onType("/push_UpdateRobOrder.ashx", "Read", Misc::pushRead);

        // home page
        s.onType("/ManageData.ashx", "ActivityIcons", Misc::icons);
        s.onType("/ManageData.ashx", "BannerList", Misc::banners);

        // lines
        s.on("/api/AppWshiMainLine/GetAppWshiMainLineList", Misc::lineSearch);
        s.on("/api/AppWshiMainLine/GetAppWshiMainNearLineList", Misc::lineNear);
        s.on("/api/AppWshiMainLine/GetAppWshiMainLineDetail", Misc::lineDetail);
        s.on("/api/AppWshiMainLine/GetAppWshiMainLineDetailWshiList", Misc::companyLines);
        s.on("/api/AppWshiMainLine/GetAppWshiMainLineDetailServices", Misc::companyServices);
        s.on("/LogisticsLine.ashx", Misc::logisticsLine);
        s.on("/ClickWlLine.ashx", Misc::lineCharge);
        s.onType("/AddData.ashx", "Speline", Misc::speline);
        s.onType("/PostData.ashx", "4", Misc::nearWebsites);

        // complaints, blacklist, feedback
        s.onType("/AddData.ashx", "complainInfo", Misc::complain);
        s.onType("/ComServer.ashx", "blacklist", Misc::blacklist);
        s.on("/Addinfo.ashx", Misc::feedback);

        // news (ZiXunFragment) and the slider check page (AliActivity, VerifyPopWindow)
        s.onType("/NewsHandler.ashx", "NewsList", Misc::news);
        s.onPrefix("/news/", Misc::newsPage);
        s.on("/verify/analyzeNvc.html", Misc::sliderPage);
        s.on("/web/analyzeNvc.html", Misc::sliderPage);

        // VIP tiers (OpenVipActivity); payment is in Mine
        s.on("/WuxintongHandler.ashx", r -> Reply.ret(r.abs(Store.array(st().table("vipTiers")).deepCopy())));

        // GPS reports (BTLocation, VelmenexService): kept, nobody reads the reply
        s.on("/postGps.ashx", Misc::gps);
    }

    static Store st() {
        return StubServer.store();
    }

    // ---- collections ----

    static List<JsonObject> collections(int userId, int cType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st().table("collections")) {
            if (num(c, "custId", 0) == userId && num(c, "cType", 0) == cType) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparing((JsonObject c) -> str(c, "time", "")).reversed());
        return out;
    }

    static boolean collected(int userId, int cType, int id) {
        for (JsonObject c : collections(userId, cType)) {
            if (num(c, "cTypeId", 0) == id) {
                return true;
            }
        }
        return false;
    }

    /** AddData.ashx type=Collect (CollectionImpl): Operating "1" adds, "0" removes. */
    static Reply collect(Req r) {
        JsonObject u = r.idUser("custId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int uid = num(u, "id", 0);
        int cType = r.i("cType", 0);
        int id = r.i("cTypeId", 0);
        if (cType < 1 || cType > 5 || id <= 0) {
            return Reply.retError(3, "收藏参数错误");
        }
        if ("1".equals(r.p("Operating"))) {
            if (cType == 2 && Goods.goods(id) == null) {
                return Reply.retError(3, "该货源不存在或已删除");
            }
            if (!collected(uid, cType, id)) {
                JsonObject c = new JsonObject();
                c.addProperty("custId", uid);
                c.addProperty("cType", cType);
                c.addProperty("cTypeId", id);
                c.addProperty("time", Store.now());
                st().table("collections").add(c);
            }
            return Reply.ret("收藏成功");
        }
        for (Iterator<JsonObject> it = st().table("collections").iterator(); it.hasNext(); ) {
            JsonObject c = it.next();
            if (num(c, "custId", 0) == uid && num(c, "cType", 0) == cType && num(c, "cTypeId", 0) == id) {
                it.remove();
            }
        }
        return Reply.ret("已取消收藏");
    }

    /** PostData.ashx type 1/2/5/6 = collectType 1..4: the collected records themselves. */
    static Reply collectionList(Req r) {
        JsonObject u = r.idUser("custId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int cType = r.i("collectType", 0);
        JsonArray a = new JsonArray();
        for (JsonObject c : collections(num(u, "id", 0), cType)) {
            JsonObject rec = record(cType, num(c, "cTypeId", 0), u);
            if (rec != null) {
                rec.addProperty("collectTime", str(c, "time", ""));
                a.add(rec);
            }
        }
        return Reply.ret(a);
    }

    static JsonObject record(int cType, int id, JsonObject viewer) {
        switch (cType) {
            case 1: {
                JsonObject c = st().find("carSources", "id", id);
                return c == null ? null : c.deepCopy();
            }
            case 2: {
                JsonObject g = Goods.goods(id);
                return g == null ? null : Goods.dto(g, viewer);
            }
            case 3:
            case 4: {
                JsonObject l = st().find("lines", "lineID", id);
                return l == null ? null : lineView(l, viewer);
            }
            case 5: {
                JsonObject u = st().user(id);
                return u == null ? null : company(u);
            }
            default:
                return null;
        }
    }

    /** A collected company as the app's Picking.parsePicking reads it. */
    static JsonObject company(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(u, "id", 0));
        o.addProperty("pickingName", str(u, "company_person_name", str(u, "userName", "")));
        o.addProperty("mobilePhone", str(u, "phone", ""));
        o.addProperty("address", str(u, "detail_address", ""));
        // the keys Picking.parsePicking reads
        o.addProperty("huiyuan_id", num(u, "id", 0));
        o.addProperty("mingcheng", str(o, "pickingName", ""));
        o.addProperty("kind", Accounts.kindOf(u));
        o.addProperty("lianxiren", str(u, "linkMan", ""));
        o.addProperty("shouji", str(u, "phone", ""));
        o.addProperty("dianhua", str(u, "telephone", ""));
        o.addProperty("dizhi", str(u, "detail_address", ""));
        o.addProperty("area", num(u, "area", 0));
        o.addProperty("foundTime", str(u, "regTime", ""));
        return o;
    }

    /** ManageData.ashx type=GetCollections (MyCollectionActivity): [{Content, CollectCount}] by cType 1..5. */
    static Reply collectionCounts(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonArray a = new JsonArray();
        for (int t = 1; t <= 5; t++) {
            JsonObject o = new JsonObject();
            o.addProperty("Content", COLLECT_NAMES[t]);
            o.addProperty("CollectCount", collections(num(u, "id", 0), t).size());
            a.add(o);
        }
        return Reply.ret(a);
    }

    /** ManageData.ashx type=GetCollectComList: collected companies (Picking), page pid of settings.pageSize. */
    static Reply collectedCompanies(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonArray a = new JsonArray();
        for (JsonObject c : Store.page(collections(num(u, "id", 0), 5), r.i("pid", 1), Goods.pageSize())) {
            JsonObject rec = record(5, num(c, "cTypeId", 0), u);
            if (rec != null) {
                rec.addProperty("collectionState", "1");
                a.add(rec);
            }
        }
        return Reply.ret(a);
    }

    /**
     * ManageData.ashx type=GetCollectionsShu (CollectionImpl.getCollectionInfo -> MineCollectBean,
     * for the Mine and Home tabs): unread messages, collections, points, certification and VIP (with the member's tip).
     */
    static Reply mineInfo(Req r) {
        JsonObject u = r.idUser("custId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int uid = num(u, "id", 0);
        int unread = 0;
        for (JsonObject m : st().table("messages")) {
            if (num(m, "custId", 0) == uid && !"1".equals(str(m, "readed", "0"))) {
                unread++;
            }
        }
        int collects = 0;
        for (JsonObject c : st().table("collections")) {
            if (num(c, "custId", 0) == uid) {
                collects++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("infoCount", String.valueOf(unread));
        o.addProperty("collectCount", String.valueOf(collects));
        o.addProperty("scoreAll", String.valueOf(num(u, "px", 0)));
        o.addProperty("ShimingState", str(u, "shimingState", "0"));
        o.addProperty("isVip", Store.isVip(u));
        o.addProperty("vipYear", num(u, "vipYear", 0));
        o.addProperty("closeVipTime", str(u, "closeVipTime", ""));
        o.addProperty("vipSurplusDays", num(u, "vipSurplusDays", 0));
        o.addProperty("couponNum", num(u, "couponNum", 0));
        o.addProperty("RenzhengType", str(u, "renzhengType", ""));
        o.addProperty("couponBlockCount", num(u, "couponBlockCount", 1));
        // the Mine tab shows the tip in its member box and sizes the days between "余" and "天"
        o.addProperty("tip", Store.isVip(u) ? "物信通会员剩余" + num(u, "vipSurplusDays", 0) + "天" : "");
        return Reply.ret(o);
    }

    // ---- messages ----

    static List<JsonObject> messages(int userId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st().table("messages")) {
            if (num(m, "custId", 0) == userId && (kind == null || kind.equals(str(m, "kind", "")))) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparing((JsonObject m) -> str(m, "time", "")).reversed());
        return out;
    }

    /** GetSysAndGoodsTopInfo (NewMessageActivity): per kind, the newest title and "1" if any is unread. */
    static Reply messageTops(Req r) {
        JsonObject u = r.idUser("custId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonArray a = new JsonArray();
        for (String kind : new String[]{"0", "1", "2"}) {
            List<JsonObject> ms = messages(num(u, "id", 0), kind);
            boolean unread = false;
            for (JsonObject m : ms) {
                unread |= !"1".equals(str(m, "readed", "0"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("kind", kind);
            o.addProperty("topReaded", unread ? "1" : "0");
            o.addProperty("topTitle", ms.isEmpty() ? "暂无消息" : str(ms.get(0), "title", ""));
            a.add(o);
        }
        return Reply.ret(a);
    }

    /**
     * GetSysAndGoodsInfo (NewMsgListFragment: Kind, MsgState 0 unread / 1 read, pId) and the older
     * GetMessage (MsgState 4 = all): ten messages a page.
     */
    static Reply messageList(Req r) {
        JsonObject u = r.idUser("custId", "huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        String kind = r.has("Kind") ? r.p("Kind") : null;
        String state = r.p("MsgState");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : messages(num(u, "id", 0), kind)) {
            boolean read = "1".equals(str(m, "readed", "0"));
            if ("0".equals(state) && read || "1".equals(state) && !read) {
                continue;
            }
            JsonObject o = m.deepCopy();
            o.addProperty("readed", read ? "1" : "0");
            rows.add(o);
        }
        return Reply.ret(Store.array(Store.page(rows, r.i("pId", r.i("pid", 1)), 10)));
    }

    /**
     * ManageData.ashx type=GetOneMessage (GoodsSourceNewsDetailActivity, opened from a push): a
     * message by id, else the notification of that id; {title, content, time}. It is then read.
     */
    static Reply oneMessage(Req r) {
        JsonObject m = st().find("messages", "messageId", r.p("id"));
        JsonObject o = new JsonObject();
        if (m != null) {
            m.addProperty("readed", "1");
            o.addProperty("title", str(m, "title", ""));
            o.addProperty("content", str(m, "content", ""));
            o.addProperty("time", str(m, "time", ""));
            return Reply.ret(o);
        }
        JsonObject n = st().find("notifications", "Id", r.p("id"));
        if (n == null) {
            return Reply.retError(3, "消息不存在");
        }
        o.addProperty("title", str(n, "Title", ""));
        o.addProperty("content", str(n, "Content", ""));
        o.addProperty("time", str(n, "time", ""));
        return Reply.ret(o);
    }

    /** AddData.ashx type=Message: marks MsgId read. */
    static Reply messageRead(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject m = st().find("messages", "messageId", r.p("MsgId"));
        if (m == null || num(m, "custId", 0) != num(u, "id", 0)) {
            return Reply.retError(3, "消息不存在");
        }
        m.addProperty("readed", "1");
        return Reply.ret("");
    }

    // ---- bound phones ----

    /**
     * GetPhoneBindingList (ActivityUtils.getBindTel): the registered phone as isedit 1 (the app's
     * default calling number) and the user's extra number, if any, as isedit 0.
     */
    static Reply bindings(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonArray a = new JsonArray();
        JsonObject main = new JsonObject();
        main.addProperty("id", 0);
        main.addProperty("phone", str(u, "phone", ""));
        main.addProperty("isedit", 1);
        a.add(main);
        JsonObject extra = st().find("phoneBindings", "custId", num(u, "id", 0));
        if (extra != null) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(extra, "id", 0));
            o.addProperty("phone", str(extra, "phone", ""));
            o.addProperty("isedit", 0);
            a.add(o);
        }
        return Reply.ok(a);
    }

    /** EditPhoneBinding: id "0" adds the extra number, else changes it. */
    static Reply editBinding(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
            return Reply.fail(1001, "请输入正确的电话号码");
        }
        if (phone.equals(str(u, "phone", ""))) {
            return Reply.fail(1001, "该号码已是注册手机号");
        }
        JsonObject b = st().find("phoneBindings", "custId", num(u, "id", 0));
        if (b == null) {
            b = new JsonObject();
            b.addProperty("id", st().nextId("phoneBindings", "id"));
            b.addProperty("custId", num(u, "id", 0));
            st().table("phoneBindings").add(b);
        } else if (r.i("id", 0) != 0 && r.i("id", 0) != num(b, "id", 0)) {
            return Reply.fail(1001, "绑定号码不存在");
        }
        b.addProperty("phone", phone);
        return Reply.ok("");
    }

    static Reply deleteBinding(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonObject b = st().find("phoneBindings", "id", r.p("id"));
        if (b == null || num(b, "custId", 0) != num(u, "id", 0)) {
            return Reply.fail(1001, "绑定号码不存在");
        }
        st().table("phoneBindings").remove(b);
        return Reply.ok("");
    }

    // ---- push settings ----

    /**
     * AddData.ashx type=SetPushKind (PushUtils): operation 0 registers the device (goods push on
     * unless turned off before), 1 unregisters, 2 / -2 turn the goods push on / off.
     */
    static Reply setPushKind(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null && r.i("huiyuan_id", 0) == 0) {
            // ActivityUtils.exitLogin sets the user's id to 0 before it unregisters: nobody to update
            return Reply.ret("");
        }
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        switch (r.p("operation")) {
            case "0":
                u.addProperty("pushRegistered", 1);
                if (!u.has("pushHuo")) {
                    u.addProperty("pushHuo", 1);
                }
                u.addProperty("pushkind", r.p("pushkind"));
                u.addProperty("deviceToken", r.p("deviceToken"));
                break;
            case "1":
                u.addProperty("pushRegistered", 0);
                break;
            case "2":
                u.addProperty("pushHuo", 1);
                break;
            case "-2":
                u.addProperty("pushHuo", 0);
                break;
            default:
                return Reply.retError(3, "operation 参数错误");
        }
        return Reply.ret("");
    }

    /** GetPushStatus: is_pushhuo 1 when the device is registered and the goods push is on. */
    static Reply pushStatus(Req r) {
        JsonObject u = r.user("cust_id");
        if (u == null) {
            return Reply.unauthorized();
        }
        if (num(u, "pushRegistered", 0) != 1) {
            return Reply.fail(1001, "设备未注册推送");
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_pushhuo", num(u, "pushHuo", 0));
        return Reply.ok(o);
    }

    /** push_UpdateRobOrder.ashx type=Read (PushUtils.tj): push read/click statistics. */
    static Reply pushRead(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("huiyuan_id", r.i("huiyuan_id", 0));
        o.addProperty("operation", r.p("operation"));
        o.addProperty("pushkind", r.p("pushkind"));
        o.addProperty("huo_id", r.p("huo_id"));
        o.addProperty("time", Store.now());
        st().table("pushReads").add(o);
        return Reply.ret("");
    }

    // ---- home page ----

    /** ActivityIcons: isShow false keeps the app's own icons (settings.homeIcons replaces them). */
    static Reply icons(Req r) {
        JsonObject o = st().settings().has("homeIcons") ? st().settings().getAsJsonObject("homeIcons") : new JsonObject();
        if (!o.has("isShow")) {
            o.addProperty("isShow", false);
        }
        return Reply.ret(o);
    }

    /** BannerList (WebImpl, home banner): the "banners" records; imageUrl may be relative to here. */
    static Reply banners(Req r) {
        return Reply.ret(r.abs(Store.array(st().table("banners")).deepCopy()));
    }

    // ---- lines ----

    static JsonObject lineView(JsonObject l, JsonObject viewer) {
        JsonObject o = l.deepCopy();
        o.add("from", areaObject(str(l, "fromarea", "")));
        o.add("to", areaObject(str(l, "toarea", "")));
        JsonObject owner = st().user(num(l, "cust_id", 0));
        JsonObject company = new JsonObject();
        company.addProperty("custID", num(l, "cust_id", 0));
        company.addProperty("name", str(l, "company", str(owner, "company_person_name", "")));
        company.addProperty("linkman", str(l, "linkman", str(owner, "linkMan", "")));
        company.addProperty("phone", str(l, "phone", str(owner, "phone", "")));
        company.addProperty("address", str(l, "address", str(owner, "detail_address", "")));
        company.addProperty("companyName", str(company, "name", ""));
        company.addProperty("companyPic", str(owner, "img_header", ""));
        company.addProperty("custKind", owner == null ? "物流公司" : Accounts.kindOf(owner));
        company.addProperty("vipYear", num(owner, "vipYear", 0));
        int vid = viewer == null ? 0 : num(viewer, "id", 0);
        // the same company as a Picking (SpeLine.getCompany() text, read by Picking.parsePicking); no pickingName,
        // which would make it the line's company_name (SpeLine.parseSpeLine)
        company.addProperty("company", str(company, "name", ""));
        if (owner != null) {
            JsonObject p = company(owner);
            p.addProperty("collectionState", collected(vid, 5, num(owner, "id", 0)) ? "1" : "0");
            for (String k : p.keySet()) {
                if (!company.has(k) && !"pickingName".equals(k)) {
                    company.add(k, p.get(k));
                }
            }
        }
        o.add("company", company);
        o.addProperty("companyName", str(company, "name", ""));
        int lid = num(l, "lineID", 0);
        o.addProperty("isCollect", collected(vid, 3, lid) || collected(vid, 4, lid) ? 1 : 0);
        // the same line as SpeLine.parseSpeLine reads it
        o.addProperty("wuliuLineId", lid);
        o.addProperty("collectionState", String.valueOf(num(o, "isCollect", 0)));
        return o;
    }

    /**
     * GetAppWshiMainLineList (SearchFactoryNewPresenter): lines of linetype from fromareaid to
     * toareaid (area ids; 0 or empty = anywhere), pageindex/pagesize.
     */
    static Reply lineSearch(Req r) {
        JsonObject viewer = r.tokenUser();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject l : st().table("lines")) {
            if (lineMatches(r, l)) {
                JsonObject row = lineView(l, viewer);
                // the list's rows (SeachLineResponse) read the prices as an object, as the detail does
                Ui.lineDetailShape(row, l);
                hits.add(row);
            }
        }
        hits.sort(Comparator.comparing((JsonObject l) -> -num(l, "px", 0)));
        return Reply.ok(Store.array(Store.page(hits, r.i("pageindex", 1), Math.max(1, r.i("pagesize", 15)))));
    }

    /** "河北省-石家庄市-长安区" as {province, city, area}. */
    static JsonObject areaObject(String text) {
        String[] p = text.split("-");
        JsonObject o = new JsonObject();
        o.addProperty("province", p.length > 0 ? p[0] : "");
        o.addProperty("city", p.length > 1 ? p[1] : "");
        o.addProperty("area", p.length > 2 ? p[2] : "");
        return o;
    }

    /** linetype ("整车配货", "配货信息部", "物流公司"; empty = all) and fromareaid/toareaid. */
    static boolean lineMatches(Req r, JsonObject l) {
        String type = r.p("linetype");
        JsonObject owner = st().user(num(l, "cust_id", 0));
        boolean typeOk = type.isEmpty() || type.equals(str(l, "linetype", "")) || type.equals(str(l, "lineTypeName", ""))
                || owner != null && type.equals(Accounts.kindOf(owner));
        return typeOk && areaIdMatches(r.p("fromareaid"), str(l, "fromareaid", ""))
                && areaIdMatches(r.p("toareaid"), str(l, "toareaid", ""));
    }

    /** Same area, or the asked area (an "areas" id) contains the line's area; 0/empty = anywhere. */
    static boolean areaIdMatches(String asked, String have) {
        if (asked.isEmpty() || "0".equals(asked) || asked.equals(have)) {
            return true;
        }
        JsonObject a = st().find("areas", "id", asked);
        JsonObject h = st().find("areas", "id", have);
        if (a == null || h == null) {
            return false;
        }
        return Goods.placeMatches(str(a, "sheng", ""), str(h, "sheng", ""))
                && Goods.placeMatches(str(a, "shi", ""), str(h, "shi", ""))
                && Goods.placeMatches(str(a, "xian", ""), str(h, "xian", ""));
    }

    /** GetAppWshiMainNearLineList: lines whose start is within "range" km (default 50) of lat/lng. */
    static Reply lineNear(Req r) {
        JsonObject viewer = r.tokenUser();
        double lat = Store.toDouble(r.p("lat"), 0);
        double lng = Store.toDouble(r.p("lng"), 0);
        double range = Store.toDouble(r.any("range", "distance"), 50);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject l : st().table("lines")) {
            double d = Goods.km(lat, lng, Store.toDouble(str(l, "lat", ""), 999), Store.toDouble(str(l, "lng", ""), 999));
            if (d <= range && lineMatches(r, l)) {
                JsonObject o = lineView(l, viewer);
                o.addProperty("distance", Math.round(d * 10) / 10.0);
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return Reply.ok(Store.array(hits));
    }

    /** GetAppWshiMainLineDetail (SpeLineDetailNewPresenter): one line by lineid. */
    static Reply lineDetail(Req r) {
        JsonObject l = st().find("lines", "lineID", r.p("lineid"));
        if (l == null) {
            return Reply.fail(1001, "该线路不存在");
        }
        JsonObject viewer = r.user("custid");
        JsonObject o = lineView(l, viewer);
        Ui.lineDetailShape(o, l);
        o.addProperty("distance", Math.round(Goods.km(Store.toDouble(r.p("lat"), 0), Store.toDouble(r.p("lng"), 0),
                Store.toDouble(str(l, "lat", ""), 0), Store.toDouble(str(l, "lng", ""), 0)) * 10) / 10.0);
        return Reply.ok(o);
    }

    /** GetAppWshiMainLineDetailWshiList: the company's other lines between the same provinces/cities. */
    static Reply companyLines(Req r) {
        JsonObject viewer = r.tokenUser();
        JsonArray a = new JsonArray();
        for (JsonObject l : st().table("lines")) {
            JsonObject v = lineView(l, viewer);
            JsonObject f = v.getAsJsonObject("from");
            JsonObject t = v.getAsJsonObject("to");
            if (num(l, "cust_id", 0) == r.i("custid", -1)
                    && Goods.placeMatches(r.p("fpro"), str(f, "province", "")) && Goods.placeMatches(r.p("fcity"), str(f, "city", ""))
                    && Goods.placeMatches(r.p("tpro"), str(t, "province", "")) && Goods.placeMatches(r.p("tcity"), str(t, "city", ""))) {
                a.add(v);
            }
        }
        return Reply.ok(a);
    }

    /** GetAppWshiMainLineDetailServices: the services a company offers (DetailServiceResult). */
    static Reply companyServices(Req r) {
        JsonObject u = st().user(r.i("custid", 0));
        if (u == null) {
            return Reply.fail(1001, "该公司不存在");
        }
        JsonArray types = u.has("services") ? u.getAsJsonArray("services").deepCopy() : new JsonArray();
        JsonArray images = new JsonArray();
        for (int i = 0; i < types.size(); i++) {
            images.add(r.base() + "/img/service-" + (i + 1) + ".png");
        }
        JsonObject o = new JsonObject();
        o.add("servicetype", types);
        o.add("servicetypeimages", images);
        o.add("servicetypedefaultimages", new JsonArray());
        return Reply.ok(o);
    }

    /**
     * LogisticsLine.ashx action=collectList (LogisticsLineOfCollectionActivity): collected lines, as SeachLineResponse
     * rows (freight rates as an object, as the line search gives them).
     */
    static Reply logisticsLine(Req r) {
        if (!"collectList".equals(r.p("action"))) {
            return Reply.retError(3, "不支持的操作 action=" + r.p("action"));
        }
        JsonObject u = r.idUser("custID");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int t = 3; t <= 4; t++) {
            for (JsonObject c : collections(num(u, "id", 0), t)) {
                JsonObject l = st().find("lines", "lineID", num(c, "cTypeId", 0));
                if (l != null && (r.p("type").isEmpty() || r.p("type").equals(str(l, "lineTypeName", r.p("type"))))) {
                    JsonObject row = lineView(l, u);
                    Ui.lineDetailShape(row, l);
                    rows.add(row);
                }
            }
        }
        return Reply.ret(Store.array(Store.page(rows, r.i("pageindex", 1), Goods.pageSize())));
    }

    /** PostData.ashx type=4 (WebSiteImpl): the "websites" (branches, WebSite.parseWebsite) within Range km (default 50) of lat/lng. */
    static Reply nearWebsites(Req r) {
        double lat = Store.toDouble(r.p("lat"), 0);
        double lng = Store.toDouble(r.p("lng"), 0);
        double range = Store.toDouble(r.p("Range"), 50);
        JsonArray a = new JsonArray();
        for (JsonObject w : st().table("websites")) {
            if (Goods.km(lat, lng, Store.toDouble(str(w, "lat", ""), 999), Store.toDouble(str(w, "lng", ""), 999)) <= range) {
                a.add(w.deepCopy());
            }
        }
        return Reply.ret(a);
    }

    /**
     * AddData.ashx type=Speline (SpeLineImpl, PublishLinePresenter): Operating 1 publishes a line of the caller's
     * fields (SpeLine's names: from_area/to_area area ids, from_contact, from_mobilephone, from_address, zhyuanjia and
     * qhyuanjia the heavy/light prices, speline_time...), 2 changes the owner's line lineId. Members only (userVip).
     */
    static Reply speline(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        if (!Store.isVip(u)) {
            return Reply.retError(3, "您暂时没有权限发布线路");
        }
        JsonObject l;
        if ("2".equals(r.p("Operating"))) {
            l = st().find("lines", "lineID", r.any("lineId", "lineID"));
            if (l == null || num(l, "cust_id", 0) != num(u, "id", 0)) {
                return Reply.retError(3, "该线路不存在");
            }
        } else {
            l = new JsonObject();
            l.addProperty("lineID", st().nextId("lines", "lineID"));
            l.addProperty("cust_id", num(u, "id", 0));
            l.addProperty("linetype", Accounts.kindOf(u));
            l.addProperty("lineTypeName", Accounts.kindOf(u));
            l.addProperty("px", 0);
        }
        JsonObject from = st().find("areas", "id", r.has("from_area") ? r.p("from_area") : str(l, "from_area", ""));
        JsonObject to = st().find("areas", "id", r.has("to_area") ? r.p("to_area") : str(l, "to_area", ""));
        if (from == null || to == null) {
            return Reply.retError(3, "请选择线路的起止地区");
        }
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().matches("type|Operating|huiyuan_id|huiyuan_name|UserType|is_ZhanLv|ver_version|signature|timestamp|rNumber|lineI[dD]")) {
                l.addProperty(e.getKey(), e.getValue());
            }
        }
        // what the line search and detail read
        l.addProperty("fromareaid", str(from, "id", ""));
        l.addProperty("toareaid", str(to, "id", ""));
        l.addProperty("fromarea", areaText(from));
        l.addProperty("toarea", areaText(to));
        l.addProperty("linkman", str(l, "from_contact", ""));
        l.addProperty("phone", str(l, "from_mobilephone", ""));
        l.addProperty("address", str(l, "from_address", ""));
        l.addProperty("heavyGoodsRate", str(l, "zhyuanjia", "0"));
        l.addProperty("lightGoodsRate", str(l, "qhyuanjia", "0"));
        l.addProperty("time", str(l, "speline_time", ""));
        l.addProperty("lat", str(l, "from_lat", str(from, "lat", "")));
        l.addProperty("lng", str(l, "from_lng", str(from, "lng", "")));
        if (!"2".equals(r.p("Operating"))) {
            st().table("lines").add(l);
        }
        return Reply.ret("");
    }

    /** An "areas" row as "河北省-石家庄市-长安区" (the parts it has). */
    static String areaText(JsonObject a) {
        StringBuilder b = new StringBuilder(str(a, "sheng", ""));
        for (String k : new String[]{"shi", "xian"}) {
            if (!str(a, k, "").isEmpty()) {
                b.append('-').append(str(a, k, ""));
            }
        }
        return b.toString();
    }

    /** ClickWlLine.ashx (SpeLineImpl.requestCharge): viewing a line's contact costs its px points. */
    static Reply lineCharge(Req r) {
        JsonObject u = r.idUser("huiyuan_id", "cust_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject l = st().find("lines", "lineID", r.p("MainLineID"));
        if (l == null) {
            return Reply.retError(3, "该线路不存在");
        }
        int cost = Store.toInt(r.p("px"), 0);
        int px = num(u, "px", 0);
        if (cost > px) {
            return Reply.retError(4, "物流币不足");
        }
        u.addProperty("px", px - cost);
        return Reply.ret("");
    }

    // ---- complaints, blacklist, feedback ----

    /** AddData.ashx type=complainInfo (ComplaintActivity). */
    static Reply complain(Req r) {
        JsonObject u = r.idUser("cust_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        if (r.p("content").isEmpty() && r.p("label").isEmpty()) {
            return Reply.retError(3, "请填写投诉内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", st().nextId("complaints", "id"));
        for (String k : new String[]{"label", "content", "msgId", "cust_id", "cust_Name", "linkphone", "msg_type", "toCust_id"}) {
            c.addProperty(k, r.p(k));
        }
        // picList: a JSON array of the photos (base64 JPEG); each is kept as an upload.
        JsonArray pics = new JsonArray();
        if (r.has("picList")) {
            JsonArray given = com.google.gson.JsonParser.parseString(r.p("picList")).getAsJsonArray();
            for (int i = 0; i < given.size(); i++) {
                pics.add(Accounts.keepUpload(r, "complaint" + str(c, "id", "") + "-" + i, given.get(i).getAsString()));
            }
        }
        c.add("pics", pics);
        c.addProperty("time", Store.now());
        st().table("complaints").add(c);
        int target = r.i("toCust_id", 0);
        if (target > 0) {
            JsonObject n = new JsonObject();
            n.addProperty("phone", str(st().user(target), "phone", ""));
            n.addProperty("reason", r.p("label"));
            n.addProperty("time", Store.now());
            st().table("blacklist").add(n);
        }
        return Reply.ret("投诉成功");
    }

    /**
     * ComServer.ashx type=blacklist (SearchBlacklistActivity): "" when nobody complained about the
     * phone number, else the complaints against it.
     */
    static Reply blacklist(Req r) {
        String phone = r.p("phone");
        JsonArray a = new JsonArray();
        for (JsonObject b : st().table("blacklist")) {
            if (!phone.isEmpty() && phone.equals(str(b, "phone", ""))) {
                a.add(b);
            }
        }
        return Reply.ret(a.size() == 0 ? "" : a);
    }

    /** Addinfo.ashx (ErrorMsgBiz advice and crash reports, JoinVelmeNexActivity): kept as feedback. */
    static Reply feedback(Req r) {
        JsonObject f = new JsonObject();
        f.addProperty("id", st().nextId("feedback", "id"));
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
            f.addProperty(e.getKey(), e.getValue());
        }
        f.addProperty("time", Store.now());
        st().table("feedback").add(f);
        return Reply.ret("提交成功");
    }

    // ---- news, slider check, payment, GPS ----

    /** NewsHandler.ashx type=NewsList: the "news" records, newest first, ten a page. */
    static Reply news(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : st().table("news")) {
            JsonObject o = n.deepCopy();
            o.remove("body");
            // the article's page on the news site (InformationDetailsActivity opens only its hosts)
            o.addProperty("url", "https://news.velmenex.example/news/" + str(n, "id", ""));
            rows.add(r.abs(o));
        }
        rows.sort(Comparator.comparing((JsonObject n) -> str(n, "senddate", "")).reversed());
        return Reply.ret(Store.array(Store.page(rows, r.i("pageIndex", 0) + 1, 10)));   // pageIndex counts from 0
    }

    static Reply newsPage(Req r) {
        JsonObject n = st().find("news", "id", r.rawPath.substring(r.rawPath.lastIndexOf('/') + 1));
        if (n == null) {
            return Reply.text(404, "no such article");
        }
        n.addProperty("click", num(n, "click", 0) + 1);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(n, "title", "")) + "</title></head><body>"
                + "<h3>" + esc(str(n, "title", "")) + "</h3><p>" + esc(str(n, "source", "")) + " " + esc(str(n, "senddate", "")) + "</p>"
                + "<p>" + esc(str(n, "body", "")).replace("\n", "</p><p>") + "</p></body></html>";
        return new Reply(200, "text/html;charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The slider check the login screen shows (AliActivity): sliding to the end calls the page's
     * "testInterface".getAuthenticateData with {"isPass":true}, as VerifyBean reads it.
     */
    static Reply sliderPage(Req r) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>安全验证</title></head><body><p>请向右滑动滑块完成验证</p>"
                + "<input id=\"s\" type=\"range\" min=\"0\" max=\"100\" value=\"0\" style=\"width:90%\">"
                + "<script>var s=document.getElementById('s');s.addEventListener('change',function(){"
                + "var ok=s.value>=100;if(!ok){s.value=0;return;}"
                + "if(window.testInterface){window.testInterface.getAuthenticateData(JSON.stringify({isPass:true}));}});"
                + "</script></body></html>";
        return new Reply(200, "text/html;charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static Reply gps(Req r) {
        JsonObject o = new JsonObject();
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("time", Store.now());
        st().table("gpsReports").add(o);
        return Reply.ret("");
    }
}
