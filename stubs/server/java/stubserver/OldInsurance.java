// Replacement for the app's server: the older screens' cargo insurance (premium trial, orders, coin payment,
// policies, surrender, verification page), the GPS device binding and the payment order state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * "insurancePlans": planId, insComName, rates (premium rate of each main risk: 0 basic, 1 comprehensive).
 * "bxOrders": orderId, custId, planId, status (待支付 until paid, then 已支付), addTime, startDate, premium and the
 * form's texts (BxOrder's names). "bxPolicies": policyId, policyNo, orderId, custId, insComName, bxName,
 * goodsDescription, startDate, premium, status ("1" in force, "98" surrendered). "gpsBinds": custId, imei, time.
 */
final class OldInsurance {
    private OldInsurance() {
    }

    static final String PRODUCT_GPS = "21";
    static final String PRODUCT_PREMIUM = "23";
    static final String PAGE_PATH = "/BxVerify.aspx";

    static void register(StubServer s) {
        String bx = "/BxHandler.ashx";
        s.onType(bx, "trial", r -> {
            Object premium = premium(r);
            return premium instanceof Reply ? (Reply) premium : Reply.ret(premium + "元");
        });
        s.onType(bx, "addOrder", OldInsurance::addOrder);
        s.onType(bx, "orderList", r -> list(r, "bxOrders", "orderId"));
        s.onType(bx, "bxWliubi", OldInsurance::payWithCoins);
        s.onType(bx, "policyList", r -> list(r, "bxPolicies", "policyId"));
        s.onType(bx, "surrender", OldInsurance::surrender);
        s.on(PAGE_PATH, OldInsurance::verifyPage);
        s.on("/GpsBind.ashx", OldInsurance::gpsBind);
        s.on("/GetServerState.ashx", OldInsurance::payState);
    }

    static Store st() {
        return StubServer.store();
    }

    static LocalDate date(String text) {
        return LocalDate.parse(text.trim().split("[ T]")[0].replace('-', '/'), DateTimeFormatter.ofPattern("yyyy/M/d"));
    }

    /** The premium (amount × the plan's rate of the main risk, two decimals), or the refusal of the trial's checks. */
    static Object premium(Req r) {
        JsonObject plan = st().find("insurancePlans", "planId", r.p("planId"));
        if (plan == null) {
            return Reply.retError(3, "请选择保险公司");
        }
        if (!r.p("invoiceAmt").matches("\\d{1,10}(\\.\\d{1,2})?")) {
            return Reply.retError(3, "发票金额最大只能输入10位整数和2位小数");
        }
        try {
            if (date(r.p("startDate")).isBefore(LocalDate.now())) {
                return Reply.retError(3, "起运日期不能早于今天");
            }
        } catch (RuntimeException e) {
            return Reply.retError(3, "起运日期有误");
        }
        JsonArray rates = plan.getAsJsonArray("rates");
        int risk = r.i("mainRisks", -1);
        if (risk < 0 || risk >= rates.size()) {
            return Reply.retError(3, "请选择主险");
        }
        return new BigDecimal(r.p("invoiceAmt")).multiply(rates.get(risk).getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
    }

    static Reply addOrder(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        Object premium = premium(r);
        if (premium instanceof Reply) {
            return (Reply) premium;
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderId", String.valueOf(st().nextId("bxOrders", "orderId")));
        o.addProperty("custId", num(u, "id", 0));
        o.addProperty("planId", r.i("planId", 0));
        o.addProperty("status", "待支付");
        o.addProperty("addTime", Store.now().replace(' ', 'T'));
        o.addProperty("premium", premium.toString());
        String[][] fields = {{"startDate", "startDate"}, {"insComName", "insComName"}, {"zhuxian", "mainRisks_text"},
                {"bxName", "name"}, {"comName", "comName"}, {"orgNo", "orgNo"}, {"email", "email"}, {"address", "address"},
                {"mobile", "mobile"}, {"goodsDescription", "description"}, {"quantityAndPackage", "auantityAndPackage"},
                {"category", "category_text_2"}, {"packType", "packType_text_2"}, {"invoiceNo", "invoiceNo"},
                {"waybillNo", "waybillNo"}, {"invoiceAmt", "invoiceAmt"}, {"conveyanceOne", "Conveyance_text_1"},
                {"conveyanceTwo", "Conveyance_text_2"}, {"fromProvince", "FromPoint_text_1"},
                {"fromCity", "FromPoint_text_2"}, {"toProvince", "ToPoint_text_1"}, {"toCity", "ToPoint_text_2"}};
        for (String[] f : fields) {
            o.addProperty(f[0], r.p(f[1]));
        }
        st().table("bxOrders").add(o);
        return Reply.ret("投保成功，保费" + premium + "元，请到订单管理中支付");
    }

    /** A page (ten rows, newest first) of the user's rows of table, the status parameter filtering when given. */
    static Reply list(Req r, String table, String idField) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st().table(table)) {
            if (num(o, "custId", 0) == num(u, "id", 0) && (r.p("status").isEmpty() || r.p("status").equals(str(o, "status", "")))) {
                JsonObject row = o.deepCopy();
                if (row.has("policyNo")) {
                    row.addProperty("verifyUrl", r.base() + PAGE_PATH + "?policyNo=" + str(o, "policyNo", ""));
                }
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> num(o, idField, 0)).reversed());
        return Reply.ret(Store.array(Store.page(rows, r.i("page", 1), 10)));
    }

    /** type bxWliubi: userId, userPwd (Base64 of the password or of its hash as the app keeps it), wtOrderId: the order paid with ten coins a yuan of its premium. */
    static Reply payWithCoins(Req r) {
        JsonObject u = r.idUser("userId");
        String pwd = new String(Base64.getDecoder().decode(r.p("userPwd")), StandardCharsets.UTF_8);
        if (u == null || !pwd.equals(str(u, "loginPassword", null)) && !pwd.equalsIgnoreCase(Store.passwordHash(u))) {
            return Reply.retError(3, "用户名或密码错误");
        }
        JsonObject o = st().find("bxOrders", "orderId", r.p("wtOrderId"));
        if (o == null || num(o, "custId", 0) != num(u, "id", 0) || !"待支付".equals(str(o, "status", ""))) {
            return Reply.retError(3, "该订单不需要支付");
        }
        int coins = new BigDecimal(str(o, "premium", "0")).multiply(BigDecimal.TEN).setScale(0, RoundingMode.CEILING).intValue();
        if (num(u, "px", 0) < coins) {
            return Reply.retError(3, "您可支配的物流币余额不足");
        }
        u.addProperty("px", num(u, "px", 0) - coins);
        o.addProperty("status", "已支付");
        JsonObject p = new JsonObject();
        String id = String.valueOf(st().nextId("bxPolicies", "policyId"));
        p.addProperty("policyId", id);
        p.addProperty("policyNo", "PA" + LocalDate.now().getYear() + String.format("%06d", Integer.parseInt(id)));
        for (String f : new String[]{"orderId", "custId", "insComName", "bxName", "goodsDescription", "startDate", "premium"}) {
            p.add(f, o.get(f));
        }
        p.addProperty("status", "1");
        st().table("bxPolicies").add(p);
        return Reply.ret("支付成功，保单已生效");
    }

    /** type surrender: policyId, huiyuan_id: an in-force policy surrendered before its start day. */
    static Reply surrender(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        JsonObject p = st().find("bxPolicies", "policyId", r.p("policyId"));
        if (u == null || p == null || num(p, "custId", 0) != num(u, "id", 0) || !"1".equals(str(p, "status", ""))) {
            return Reply.retError(3, "该保单不能退保");
        }
        if (!date(str(p, "startDate", "")).isAfter(LocalDate.now())) {
            return Reply.retError(3, "起运日当天和起运日过后不能退保");
        }
        p.addProperty("status", "98");
        return Reply.ret("退保成功");
    }

    /** The verification page of a policy number (BxYanzhenActivity's web view). */
    static Reply verifyPage(Req r) {
        JsonObject p = st().find("bxPolicies", "policyNo", r.p("policyNo"));
        String body = p == null ? "<p>查无此保单</p>"
                : "<p>保单号：" + str(p, "policyNo", "") + "</p><p>保险公司：" + str(p, "insComName", "") + "</p><p>被保险人："
                + str(p, "bxName", "") + "</p><p>起运日期：" + str(p, "startDate", "") + "</p><p>状态："
                + ("1".equals(str(p, "status", "")) ? "有效" : "已退保") + "</p>";
        return Reply.bytes("text/html;charset=utf-8",
                ("<html><head><title>保单验真</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static boolean paid(JsonObject u, String product) {
        for (JsonObject o : st().table("payOrders")) {
            if (num(o, "custId", 0) == num(u, "id", 0) && product.equals(str(o, "productId", "")) && "paid".equals(str(o, "state", ""))) {
                return true;
            }
        }
        return false;
    }

    /** type bind|unbind, userId, imei: the device bound to the user (state 0 when the GPS service is paid, else 1: waiting for its payment) or unbound. */
    static Reply gpsBind(Req r) {
        JsonObject u = r.idUser("userId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> binds = st().table("gpsBinds");
        binds.removeIf(b -> num(b, "custId", 0) == num(u, "id", 0));
        JsonObject state = new JsonObject();
        state.addProperty("state", 0);
        if ("bind".equals(r.p("type"))) {
            if (r.p("imei").isEmpty() || st().find("gpsBinds", "imei", r.p("imei")) != null) {
                return Reply.retError(3, r.p("imei").isEmpty() ? "无法读取设备的IMEI" : "该设备已被其他用户绑定");
            }
            JsonObject b = new JsonObject();
            b.addProperty("custId", num(u, "id", 0));
            b.addProperty("imei", r.p("imei"));
            b.addProperty("time", Store.now());
            binds.add(b);
            state.addProperty("state", paid(u, PRODUCT_GPS) ? 0 : 1);
        }
        return Reply.ret(state);
    }

    /** GetServerState.ashx OrderId: a payment order's state as alipay.WTGetOrderState reads it (PayState 0 unpaid, 2 paid). */
    static Reply payState(Req r) {
        JsonObject o = st().find("payOrders", "out_trade_no", r.p("OrderId"));
        if (o == null) {
            return Reply.retError(3, "订单不存在");
        }
        JsonObject s = new JsonObject();
        s.addProperty("ret", "0");
        s.addProperty("PayState", "paid".equals(str(o, "state", "")) ? 2 : 0);
        s.addProperty("info", str(o, "subject", ""));
        return Reply.ret(s);
    }

    /** WxPay.ashx's subject and price of the GPS service (21) and of an insurance order's premium (23, wtOrderId), else null. */
    static String[] product(Req r, JsonObject u) {
        if (PRODUCT_GPS.equals(r.p("ProductId"))) {
            return new String[]{"GPS/北斗定位监控服务", st().setting("gpsServicePrice", "360")};
        }
        JsonObject o = st().find("bxOrders", "orderId", r.p("wtOrderId"));
        if (PRODUCT_PREMIUM.equals(r.p("ProductId")) && o != null && num(o, "custId", 0) == num(u, "id", 0)
                && "待支付".equals(str(o, "status", ""))) {
            return new String[]{"货物运输保险保费", str(o, "premium", "")};
        }
        return null;
    }
}
