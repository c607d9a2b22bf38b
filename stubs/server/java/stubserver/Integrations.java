// Replacement for the app's server: payment, printing, sharing and the other integrations.
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Printing a carried goods order (blueToothPrint/): the waybill is the carrier's confirmed deal (a "dingDan" row
 * with ddState 2 or 3, see Goods); the edits made before printing (weight, unit, volume) and the print count are
 * kept on that row. Payment needs no endpoint of its own here: Misc answers the order requests (nothing is sold).
 */
final class Integrations {
    private Integrations() {
    }

    static void register(StubServer s) {
        s.onType("/ComServer.ashx", "PrintAgain", Integrations::printAgain);
        s.onType("/ComServer.ashx", "Print", Integrations::print);
        s.onType("/ComServer.ashx", "PrintAgain_wl", Integrations::printLogistics);
    }

    /** The carrier's confirmed deal on this goods, or null. */
    private static JsonObject waybill(Req r, JsonObject u) {
        JsonObject d = Goods.dingDan(r.i("goodsId", 0), num(u, "id", 0));
        return d != null && Store.toInt(str(d, "ddState", "0"), 0) >= 2 ? d : null;
    }

    /** ComServer.ashx type=PrintAgain: cust_id, goodsId → the waybill as bean.GoodsSource reads it. */
    static Reply printAgain(Req r) {
        JsonObject u = r.idUser("cust_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject g = Goods.goods(r.i("goodsId", 0));
        JsonObject d = waybill(r, u);
        if (g == null || d == null) {
            return Reply.retError(3, "没有可打印的货单");
        }
        JsonObject o = Goods.goodsOrderDto(g, u);
        o.addProperty("printNum", str(d, "printNum", "0"));
        o.addProperty("chengyunChehao", str(d, "chehao", ""));
        o.addProperty("chengyuanSiJi", str(u, "realName", str(u, "userName", "")));
        o.addProperty("chengyunSiJiDianhua", str(u, "phone", str(u, "userName", "")));
        if (d.has("weight")) {
            o.addProperty("zaizhong", str(d, "weight", ""));
            o.addProperty("huounit", "0".equals(str(d, "unit", "1")) ? "公斤" : "吨");
            o.addProperty("tiji", str(d, "tiji", ""));
        }
        return Reply.ret(o);
    }

    /** ComServer.ashx type=Print: cust_id, goodsId, printNum, weight, unit (0 kg, 1 t), tiji: the edited waybill. */
    static Reply print(Req r) {
        JsonObject u = r.idUser("cust_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject d = waybill(r, u);
        if (d == null) {
            return Reply.retError(3, "没有可打印的货单");
        }
        d.addProperty("weight", r.p("weight"));
        d.addProperty("unit", r.p("unit"));
        d.addProperty("tiji", r.p("tiji"));
        d.addProperty("printNum", String.valueOf(Math.max(num(d, "printNum", 0), r.i("printNum", 1))));
        return Reply.ret("");
    }

    /**
     * ComServer.ashx type=PrintAgain_wl: cust_id, goodsId → the waybill of a logistics company's goods as
     * bean.Print56OnlineGoods reads it (places, sender, carrier, goods and fees; no extra services, no return
     * receipt, paid on delivery).
     */
    static Reply printLogistics(Req r) {
        JsonObject u = r.idUser("cust_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject g = Goods.goods(r.i("goodsId", 0));
        JsonObject d = waybill(r, u);
        if (g == null || d == null) {
            return Reply.retError(3, "没有可打印的货单");
        }
        JsonObject o = Goods.goodsOrderDto(g, u);
        JsonObject from = o.getAsJsonObject("from");
        JsonObject to = o.getAsJsonObject("to");
        JsonObject shipper = StubServer.store().user(num(g, "cust_id", 0));
        JsonObject w = new JsonObject();
        w.addProperty("orderId", str(d, "ddNumber", ""));
        w.addProperty("goodsId", str(g, "goodsId", ""));
        w.addProperty("carNum", str(d, "chehao", ""));
        w.addProperty("carType", str(o, "carType", ""));
        w.addProperty("driver", str(u, "realName", str(u, "userName", "")));
        w.addProperty("driverPhone", str(u, "phone", str(u, "userName", "")));
        w.addProperty("distance", str(o, "liCheng", "") + "千米");
        w.addProperty("goodsSender", str(o, "huo_contact", ""));
        w.addProperty("goodsSenderPhone", str(o, "huo_phone", ""));
        w.addProperty("goodsSenderAddress", str(o, "informationfrom", ""));
        w.addProperty("goodsRecevicer", str(o, "daoHuo_contact", ""));
        w.addProperty("goodsRecevierPhone", str(o, "daoHuo_phone", ""));
        w.addProperty("goodsRecevierAddress", str(o, "informationto", ""));
        w.addProperty("_56Company", shipper == null ? "" : str(shipper, "companyName", str(shipper, "userName", "")));
        w.addProperty("goodsFrom", str(from, "province", "") + str(from, "city", "") + str(from, "area", ""));
        w.addProperty("goodsTo", str(to, "province", "") + str(to, "city", "") + str(to, "area", ""));
        w.addProperty("goodsName", str(o, "goods_name", ""));
        w.addProperty("goodsPackging", str(o, "packing", ""));
        boolean tons = !"0".equals(str(o, "huounit", "1"));
        int kg = num(o, "zaizhong", 0);
        w.addProperty("goodsWeght", tons ? String.valueOf(kg / 1000.0).replaceAll("\\.0$", "") : String.valueOf(kg));
        w.addProperty("weightUnit", tons ? "吨" : "公斤");
        w.addProperty("goodsVolume", str(o, "tiji", ""));
        w.addProperty("goodsCount", str(o, "shuliang", ""));
        w.addProperty("countUnit", str(o, "danwei", ""));
        w.addProperty("extraServer", "");
        w.addProperty("orderReturnedType", "0");
        w.addProperty("payType", "0");
        w.addProperty("payStandar", "按重量");
        w.addProperty("sendFee", str(o, "huo_freight_rates", ""));
        w.addProperty("totailFee", str(o, "huo_freight_rates", ""));
        w.addProperty("remark", str(o, "shuo_ming", ""));
        return Reply.ret(w);
    }
}
