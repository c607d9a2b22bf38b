// Replacement for the app's server: the ui/ screens: pickers, tools, lines, messages, fleet, certification.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class Ui {
    private Ui() {
    }

    static void register(StubServer s) {
        // tools
        s.onType("/ComServer.ashx", "Express", Ui::express);
        s.onType("/ComServer.ashx", "idcard", Ui::idCard);
        s.on("/app/tools/addCarContent.html", Ui::violationPage);
        // fleet
        s.onType("/AddData.ashx", "RelevanceCar", Ui::relevanceCar);
    }

    static Store st() {
        return StubServer.store();
    }

    /**
     * ComServer.ashx type=Express logisticCode (QueryWlKdActivity): the trace of a known parcel (table
     * "expressTraces": logisticCode, traces [{time,status}]) with logisticsStatus 0; a number of letters and digits
     * that nobody sent answers 205 (no information), anything else 201 (wrong number).
     */
    static Reply express(Req r) {
        String code = r.p("logisticCode").trim();
        JsonObject o = new JsonObject();
        JsonObject found = st().find("expressTraces", "logisticCode", code);
        if (found != null) {
            o.addProperty("logisticsStatus", 0);
            o.add("fullTraceDetail", found.getAsJsonArray("traces").deepCopy());
        } else {
            o.addProperty("logisticsStatus", code.matches("[A-Za-z0-9]{6,30}") ? 205 : 201);
            o.add("fullTraceDetail", new JsonArray());
        }
        o.addProperty("logisticCode", code);
        return Reply.ret(o);
    }

    /** Product of an ID-card check paid with money (WxPay.ashx; its price is settings.idCardPx coins, ten to the yuan). */
    static final String PRODUCT_IDCARD = "20";

    /**
     * ComServer.ashx type=idcard custId name idNo phone payType (SearchIDCardActivity through IDCardResultImpl):
     * checks the name against the ID number in the register (table "idCards": name, idNo): "一致", or the error
     * "不一致" for another name, "库中无此信息，请核对" for a number it does not hold. payType px pays an answer with
     * settings.idCardPx of the user's coins; payType order with a paid ID-card order of the user (out_trade_no, or an
     * Alipay order string naming it), which then is used up.
     */
    static Reply idCard(Req r) {
        JsonObject u = r.idUser("custId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int cost = st().settingInt("idCardPx", 40);
        JsonObject order = null;
        if ("order".equals(r.p("payType"))) {
            Matcher m = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(r.p("out_trade_no"));
            order = st().find("payOrders", "out_trade_no", m.find() ? m.group(1) : r.p("out_trade_no"));
            if (order == null || num(order, "custId", 0) != num(u, "id", 0)
                    || !PRODUCT_IDCARD.equals(str(order, "productId", "")) || !"paid".equals(str(order, "state", ""))) {
                return Reply.retError(3, "订单未支付");
            }
        } else if (num(u, "px", 0) < cost) {
            return Reply.retError(3, "您没有足够的物流币，请充值");
        }
        JsonObject found = st().find("idCards", "idNo", r.p("idNo").toUpperCase());
        if (found == null) {
            return Reply.retError(3, "库中无此信息，请核对");
        }
        if (order != null) {
            order.addProperty("state", "used");
        } else {
            u.addProperty("px", num(u, "px", 0) - cost);
        }
        return str(found, "name", "").equals(r.p("name")) ? Reply.ret("一致") : Reply.retError(3, "不一致");
    }

    /**
     * QiYeKu.ashx type=GetQiYeKuList / GetPhone (ui/fragments/Publish*LibraryFragment), reached through
     * Shared.library. The list: the companies of the kind asked for (putong when a row names none), 10 a page (pid),
     * IsCheck 1 where this user already took the phone. The phone: state 3 for a user not yet verified (state 2),
     * 4 for a quality company asked by a non-member, 0 with the phone when it was taken before or the day's
     * allowance (members 20, others 3) is not used up, else 1 for members and 2 for the others; a taken phone is
     * kept in "libraryViews".
     */
    static Reply library(Req r) {
        JsonObject u = r.idUser("Cust_id", "custId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int userId = num(u, "id", 0);
        String kind = r.p("kind").isEmpty() ? "putong" : r.p("kind");
        if ("GetQiYeKuList".equals(r.p("type"))) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st().table("library")) {
                if (kind.equals(str(c, "kind", "putong"))) {
                    JsonObject o = c.deepCopy();
                    o.addProperty("IsCheck", viewed(userId, num(c, "id", 0)) ? 1 : 0);
                    rows.add(o);
                }
            }
            return Reply.ret(Store.array(Store.page(rows, r.i("pid", 1), 10)));
        }
        JsonObject o = new JsonObject();
        JsonObject company = st().find("library", "id", r.p("qid"));
        boolean vip = Store.isVip(u);
        int today = 0;
        for (JsonObject v : st().table("libraryViews")) {
            if (num(v, "custId", 0) == userId && str(v, "time", "").startsWith(Store.now().substring(0, 10))) {
                today++;
            }
        }
        if (company == null) {
            o.addProperty("state", 1);
            o.addProperty("info", "该企业不存在");
        } else if (!"2".equals(str(u, "state", ""))) {
            o.addProperty("state", 3);
        } else if ("youzhi".equals(str(company, "kind", "putong")) && !vip) {
            o.addProperty("state", 4);
            o.addProperty("info", "优质企业库仅对物信通会员开放");
        } else if (viewed(userId, num(company, "id", 0)) || today < (vip ? 20 : 3)) {
            if (!viewed(userId, num(company, "id", 0))) {
                JsonObject v = new JsonObject();
                v.addProperty("custId", userId);
                v.addProperty("qid", num(company, "id", 0));
                v.addProperty("time", Store.now());
                st().table("libraryViews").add(v);
            }
            o.addProperty("state", 0);
            o.addProperty("shouji", str(company, "shouji", ""));
        } else {
            o.addProperty("state", vip ? 1 : 2);
            o.addProperty("info", vip ? "今天查看数量已达上限哦" : "今日免费查看次数已用完，开通物信通会员可查看更多");
        }
        return Reply.ret(o);
    }

    private static boolean viewed(int userId, int qid) {
        for (JsonObject v : st().table("libraryViews")) {
            if (num(v, "custId", 0) == userId && num(v, "qid", 0) == qid) {
                return true;
            }
        }
        return false;
    }

    /**
     * AddData.ashx type=RelevanceCar. operating=AddRelevanceCar (BindingCarActivity): the cars of the account named
     * reluserName, whose password hash is reluserPasswd, join the fleet of huiyuan_id (copies with isMain 0 and
     * relUserId). operating=RelevanceCar (AddNewUserActivity): the fleet car cheid of huiyuan_id gets a new user,
     * the phone "username" with the code sent to it (authcode): the account is made and the car is kept linked.
     */
    static Reply relevanceCar(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int userId = num(u, "id", 0);
        if ("AddRelevanceCar".equals(r.p("operating"))) {
            JsonObject other = st().userByName(r.p("reluserName"));
            if (other == null || !Store.passwordHash(other).equalsIgnoreCase(r.p("reluserPasswd"))) {
                return Reply.retError(3, "用户名或密码错误");
            }
            int otherId = num(other, "id", 0);
            if (otherId == userId) {
                return Reply.retError(3, "不能关联自己的账号");
            }
            int added = 0;
            for (JsonObject c : Cars.carsOf(otherId)) {
                if (st().find("cars", "cheId", str(c, "cheId", "")) != null && fleetCar(userId, str(c, "cheId", "")) != null) {
                    continue;
                }
                JsonObject copy = c.deepCopy();
                copy.addProperty("id", String.valueOf(userId));
                copy.addProperty("isMain", "0");
                copy.addProperty("relUserId", otherId);
                st().table("cars").add(copy);
                added++;
            }
            if (added == 0) {
                return Reply.retError(3, "该账号没有可关联的车辆");
            }
            return Reply.ret("关联成功");
        }
        JsonObject car = fleetCar(userId, r.p("cheid"));
        if (car == null) {
            return Reply.retError(3, "车队中没有该车辆");
        }
        String phone = r.p("username");
        if (!st().useSmsCode(phone, r.p("authcode"))) {
            return Reply.retError(3, "验证码错误");
        }
        if (st().userByName(phone) != null || st().userByPhone(phone) != null) {
            return Reply.retError(3, "该手机号已注册");
        }
        JsonObject nu = new JsonObject();
        int id = st().nextId("users", "id");
        nu.addProperty("id", id);
        nu.addProperty("userName", phone);
        nu.addProperty("phone", phone);
        nu.addProperty("loginPassword", "");
        nu.addProperty("userType", 1);
        nu.addProperty("custKind", "车主");
        nu.addProperty("state", "0");
        st().table("users").add(nu);
        car.addProperty("relUserId", id);
        return Reply.ret("添加成功");
    }

    private static JsonObject fleetCar(int userId, String cheId) {
        for (JsonObject c : Cars.carsOf(userId)) {
            if (str(c, "cheId", "").equals(cheId)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The traffic violation tool's page (SearchDisrulesActivity, JS object "agent"): it asks the app for the user
     * (jsMsgWithUserId, answered by refreshMsgWithUserId), scans a driving licence (driverLicenceScan, answered by
     * takeSuccess with the photo) and closes (backObjcView).
     */
    static Reply violationPage(Req r) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>违章查询</title></head><body>"
                + "<p id=\"u\">违章查询</p><button onclick=\"agent.driverLicenceScan()\">扫描行驶证</button>"
                + "<button onclick=\"agent.backObjcView()\">返回</button><p id=\"p\"></p>"
                + "<script>function refreshMsgWithUserId(id){document.getElementById('u').textContent='用户 '+id;}"
                + "function takeSuccess(path){document.getElementById('p').textContent=path;}"
                + "if(window.agent){agent.jsMsgWithUserId();}</script></body></html>";
        return new Reply(200, "text/html;charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * GetAppWshiMainLineDetail as SpeLineDetailNewActivity reads it (SpeLineDetailRP): the prices as an object
     * (the line's text price stays in freightRateText), the company's phones and contact under the detail's names,
     * and isCollected.
     */
    static void lineDetailShape(JsonObject o, JsonObject line) {
        JsonObject rate = new JsonObject();
        rate.addProperty("heavyGoodsRate", Store.toDouble(str(line, "heavyGoodsRate", "0"), 0));
        rate.addProperty("heavyGoodsUnit", str(line, "heavyGoodsUnit", "元/吨"));
        rate.addProperty("lightGoodsRate", Store.toDouble(str(line, "lightGoodsRate", "0"), 0));
        rate.addProperty("lightGoodsUnit", str(line, "lightGoodsUnit", "元/方"));
        rate.addProperty("startingRate", Store.toDouble(str(line, "startingRate", "0"), 0));
        rate.addProperty("time", str(line, "time", ""));
        rate.addProperty("timeUnit", str(line, "timeUnit", "天"));
        rate.add("heavyGoodsLadder", new JsonArray());
        rate.add("lightGoodsLadder", new JsonArray());
        rate.add("wsprices", new JsonArray());
        if (o.has("freightRate") && o.get("freightRate").isJsonPrimitive()) {
            o.addProperty("freightRateText", o.get("freightRate").getAsString());
        }
        o.add("freightRate", rate);
        JsonObject company = o.getAsJsonObject("company");
        company.addProperty("contact", str(company, "linkman", ""));
        company.addProperty("cellphoneNum", str(company, "phone", ""));
        company.addProperty("comCellphoneNum", str(company, "phone", ""));
        o.addProperty("isCollected", num(o, "isCollect", 0) == 1);
        for (String k : new String[]{"fromBranches", "toBranches"}) {
            if (!o.has(k) || !o.get(k).isJsonArray()) {
                o.add(k, new JsonArray());
            }
        }
    }

    // ---- the fleet screen (MyFleetActivity) ----

    /**
     * What the fleet list and map read of each car of GetCarList (Cars.carList): isShowButton "1" for a fleet car
     * (isMain 0) that no user drives yet (no relUserId; AddNewUserActivity gives it one), and location, the text of
     * where the car is: its own when reported, else its home area's name.
     */
    static void fleetRow(JsonObject car) {
        boolean unlinked = !"1".equals(str(car, "isMain", "0")) && str(car, "relUserId", "").isEmpty();
        car.addProperty("isShowButton", unlinked ? "1" : "0");
        if (str(car, "location", "").isEmpty()) {
            JsonObject home = st().find("areas", "id", str(car, "carAddress", ""));
            car.addProperty("location", home == null ? ""
                    : str(home, "sheng", "") + str(home, "shi", "") + str(home, "xian", ""));
        }
    }
}
