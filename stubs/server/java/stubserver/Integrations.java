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
}
