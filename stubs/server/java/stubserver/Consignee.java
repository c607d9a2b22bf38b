// Replacement for the app's server: the consignee's receipts, evaluations and waybill search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * "receipts": goods sent to a consignee (receiverId, the user who receives them), one row per
 * waybill: orderNumber, huoId, huoOrderId, chengYunId, zhuangTai (1 sent, 2 on its way, 3 arrived,
 * 4 signed for, 5 evaluated), the route, goods, sender, receiver and carrier, and once evaluated
 * huosun/yunshu/fuwu (1-5), pingYu and picPath.
 *
 * The list's "state": 0 all, 1 not yet signed for (1-3), 2 signed for and not evaluated (4), 3
 * evaluated (5), 4 signed for (4 and 5).
 */
final class Consignee {
    private Consignee() {
    }

    static void register(StubServer s) {
        s.onType("/ManageData.ashx", "GetReceiptList", Consignee::list);
        s.onType("/ManageData.ashx", "GetReceipt", Consignee::one);
        s.onType("/OrderForm.ashx", "queRenQianShou", Consignee::confirm);
        s.onType("/AddData2.ashx", "addPingJia", Consignee::evaluate);
        // FastDFS storage (the evaluation's photos, utils/UploadPic): the bytes are kept and served
        // under /uploads/<file id>.
        s.on("/fastdfs/upload", Consignee::store);
    }

    private static Store st() {
        return StubServer.store();
    }

    static boolean inState(int zhuangTai, String state) {
        switch (state) {
            case "1":
                return zhuangTai >= 1 && zhuangTai <= 3;
            case "2":
                return zhuangTai == 4;
            case "3":
                return zhuangTai == 5;
            case "4":
                return zhuangTai == 4 || zhuangTai == 5;
            default:
                return true;
        }
    }

    /** ManageData.ashx type=GetReceiptList: pid, huiyuan_id, state; latest first, a page at a time. */
    static Reply list(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int uid = num(u, "id", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st().table("receipts")) {
            if (num(o, "receiverId", 0) == uid && inState(num(o, "zhuangTai", 0), r.p("state"))) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "addTime", "")).reversed());
        return Reply.ret(Store.array(Store.page(rows, r.i("pid", 1), st().settingInt("pageSize", 10))));
    }

    /** ManageData.ashx type=GetReceipt: the consignee's waybill of this number, as a one-row array; "" if none. */
    static Reply one(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject o = st().find("receipts", "orderNumber", r.p("orderNumber"));
        if (o == null || num(o, "receiverId", 0) != num(u, "id", 0)) {
            return Reply.ret("");
        }
        JsonArray a = new JsonArray();
        a.add(o);
        return Reply.ret(a);
    }

    private static JsonObject receipt(Req r) {
        for (JsonObject o : st().table("receipts")) {
            if (str(o, "huoId", "").equals(r.p("huoId")) && str(o, "huoOrderId", "").equals(r.p("huoOrderId"))
                    && str(o, "chengYunId", "").equals(r.p("chengYunId"))) {
                return o;
            }
        }
        return null;
    }

    /** OrderForm.ashx type=queRenQianShou: huoId, huoOrderId, chengYunId; only arrived goods are signed for. */
    static Reply confirm(Req r) {
        JsonObject o = receipt(r);
        if (o == null) {
            return Reply.retError(3, "该货单不存在");
        }
        if (num(o, "zhuangTai", 0) != 3) {
            return Reply.retError(3, num(o, "zhuangTai", 0) > 3 ? "该货单已签收" : "货物尚未到达，不能签收");
        }
        o.addProperty("zhuangTai", 4);
        o.addProperty("signTime", Store.now());
        return Reply.ret("签收成功");
    }

    /** AddData2.ashx type=addPingJia: three ratings of 1-5, the note and the photos of a signed-for waybill. */
    static Reply evaluate(Req r) {
        JsonObject o = receipt(r);
        if (o == null || !str(o, "orderNumber", "").equals(r.p("orderNumber"))) {
            return Reply.retError(3, "该货单不存在");
        }
        if (num(o, "zhuangTai", 0) != 4) {
            return Reply.retError(3, num(o, "zhuangTai", 0) == 5 ? "该货单已评价" : "签收后才能评价");
        }
        int huoSun = r.i("huoSun", 0);
        int yunShu = r.i("yunShu", 0);
        int fuWu = r.i("fuWu", 0);
        if (huoSun < 1 || huoSun > 5 || yunShu < 1 || yunShu > 5 || fuWu < 1 || fuWu > 5) {
            return Reply.retError(3, "评价参数错误");
        }
        o.addProperty("huosun", huoSun);
        o.addProperty("yunshu", yunShu);
        o.addProperty("fuwu", fuWu);
        o.addProperty("pingYu", r.p("pingYu"));
        o.addProperty("picPath", r.p("picPath"));
        o.addProperty("picNum", r.p("picPath").isEmpty() ? 0 : r.p("picPath").split(",").length);
        o.addProperty("zhuangTai", 5);
        return Reply.ret("评价成功");
    }

    /** POST /fastdfs/upload?group=&ext= with the file's bytes: keeps them, answers the file id. */
    static Reply store(Req r) throws Exception {
        byte[] body = r.body();
        if (body.length == 0) {
            return Reply.text(400, "");
        }
        String ext = r.p("ext").replaceAll("[^A-Za-z0-9]", "");
        String id = (r.has("group") ? r.p("group") : "group1") + "/M00/00/00/" + Long.toHexString(System.nanoTime())
                + (ext.isEmpty() ? "" : "." + ext);
        st().uploads.put(id, body);
        return Reply.text(200, id);
    }
}
