// Replacement for the app's server: the shared biz modules and helpers (ranking bids, GPS binding of a car, the
// goods owners' company library, the user's points).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * "bids": id (a car bid's is its line's chelineId), cust_id, kind (car, spe or goods), fromAreaId, toAreaId, state,
 * px, time. A bid's from/to are the names of its areas ("areas" table). The top bid of a route is the highest px of
 * the bids of that kind on it.
 * <p>
 * "gpsBindings": carId, userId, imei, time (one row a bound car; unbinding removes it).
 * <p>
 * "library" (served by Ui.library): two more ordinary companies, id, mingcheng, sheng, shi, xian, dizhi, lat, lng,
 * lianxiren, shouji.
 */
final class Shared {
    private Shared() {
    }

    static void register(StubServer s) {
        for (String kind : new String[]{"Car", "Spe", "Goods"}) {
            s.onType("/contendManager.ashx", "get" + kind + "Line", r -> bidList(r, kind));
            s.onType("/contendManager.ashx", "update" + kind + "Line", r -> bidUpdate(r, kind));
            s.onType("/BusTool.ashx", "get" + kind + "LineTopPx", r -> topPx(r, kind));
        }
        s.onType("/BusTool.ashx", "GetUserScore", Shared::userScore);
        s.onType("/ComServer.ashx", "bind", r -> gps(r, true));
        s.onType("/ComServer.ashx", "unbind", r -> gps(r, false));
        s.on("/QiYeKu.ashx", Shared::library);
        s.onType("/ManageData.ashx", "GetImgShow", Shared::imageShow);
        s.on("/fastdfs/tracker", r -> Reply.text(200, "ok"));
        s.on("/fastdfs/upload_file", Shared::fastdfsUpload);
        s.onPrefix("/group1/", Shared::fastdfsFile);
    }

    private static Store st() {
        return StubServer.store();
    }

    /** contendManager.ashx type=get{Car,Spe,Goods}Line uid (the user) pid (page): the user's bids of that kind. */
    static Reply bidList(Req r, String kind) {
        JsonObject u = r.idUser("uid");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonArray out = new JsonArray();
        List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject b : st().table("bids")) {
            if (num(b, "cust_id", 0) == num(u, "id", 0) && kind.equalsIgnoreCase(str(b, "kind", "")) && num(b, "state", 0) != 1) {
                mine.add(b);
            }
        }
        for (JsonObject b : Store.page(mine, r.i("pid", 1), st().settingInt("pageSize", 10))) {
            JsonObject o = b.deepCopy();
            o.add("from", place(num(b, "fromAreaId", 0)));
            o.add("to", place(num(b, "toAreaId", 0)));
            o.addProperty("toppx", top(kind, num(b, "fromAreaId", 0), num(b, "toAreaId", 0)));
            out.add(o);
        }
        return Reply.ret(out);
    }

    /**
     * contendManager.ashx type=update{Car,Spe,Goods}Line uid (the bid's id) cust_id: with px the bid is raised to px
     * (it must be above 0); with state the bid is started, stopped or (state 1) deleted.
     */
    static Reply bidUpdate(Req r, String kind) {
        JsonObject u = r.idUser("cust_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject bid = null;
        for (JsonObject b : st().table("bids")) {
            if (str(b, "id", "").equals(r.p("uid")) && kind.equalsIgnoreCase(str(b, "kind", ""))) {
                bid = b;
            }
        }
        // A car bid's id is its line's chelineId (the car-source list bids with it): the first bid on the user's own
        // line makes the bid, and the line shows the bid's amount and state.
        JsonObject line = "Car".equals(kind) ? st().find("carLines", "chelineId", r.p("uid")) : null;
        if (line != null && num(line, "cust_id", 0) != num(u, "id", 0)) {
            line = null;
        }
        if (bid == null && line != null && r.has("px")) {
            bid = new JsonObject();
            bid.addProperty("id", r.p("uid"));
            bid.addProperty("cust_id", num(u, "id", 0));
            bid.addProperty("kind", "car");
            bid.addProperty("fromAreaId", num(line, "from_area", 0));
            bid.addProperty("toAreaId", num(line, "to_area", 0));
            bid.addProperty("state", 3);
            st().table("bids").add(bid);
        }
        if (bid == null || num(bid, "cust_id", 0) != num(u, "id", 0)) {
            return Reply.retError(3, "竞价信息不存在");
        }
        if (r.has("px")) {
            int px = Store.toInt(r.p("px"), 0);
            if (px <= 0) {
                return Reply.retError(3, "请输入正确的竞价");
            }
            bid.addProperty("px", px);
            bid.addProperty("time", Store.now());
            if (line != null) {
                line.addProperty("bidpx", String.valueOf(px));
                line.addProperty("state", "3");
            }
            return Reply.ret("竞价成功");
        }
        int state = Store.toInt(r.p("state"), -1);
        if (line != null) {
            line.addProperty("state", String.valueOf(state));
        }
        if (state == 1) {
            st().table("bids").remove(bid);
            return Reply.ret("删除成功");
        }
        bid.addProperty("state", state);
        return Reply.ret("操作成功");
    }

    /** BusTool.ashx type=get{Car,Spe,Goods}LineTopPx fromArea toArea: {"toppx": the highest bid on the route}. */
    static Reply topPx(Req r, String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("toppx", String.valueOf(top(kind, Store.toInt(r.p("fromArea"), 0), Store.toInt(r.p("toArea"), 0))));
        return Reply.ret(o);
    }

    private static int top(String kind, int from, int to) {
        int top = 0;
        for (JsonObject b : st().table("bids")) {
            if (kind.equalsIgnoreCase(str(b, "kind", "")) && num(b, "fromAreaId", 0) == from && num(b, "toAreaId", 0) == to) {
                top = Math.max(top, num(b, "px", 0));
            }
        }
        return top;
    }

    /** {province, city, area} of an area id (names from the "areas" table; empty when unknown). */
    private static JsonObject place(int areaId) {
        JsonObject a = st().find("areas", "id", areaId);
        JsonObject o = new JsonObject();
        o.addProperty("province", a == null ? "" : str(a, "sheng", ""));
        o.addProperty("city", a == null ? "" : str(a, "shi", ""));
        o.addProperty("area", a == null ? "" : str(a, "xian", ""));
        return o;
    }

    /** BusTool.ashx type=GetUserScore custId: the user's points (users.score, users.scoreGive). */
    static Reply userScore(Req r) {
        JsonObject u = r.idUser("custId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("score", num(u, "score", 0));
        o.addProperty("scoreGive", num(u, "scoreGive", 0));
        return Reply.ret(o);
    }

    /**
     * ComServer.ashx type=bind|unbind userId imei carId: binds the device to one of the user's cars (a car has at
     * most one device) or unbinds it.
     */
    static Reply gps(Req r, boolean bind) {
        JsonObject u = r.idUser("userId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject car = st().find("cars", "cheId", r.p("carId"));
        if (car == null || num(car, "id", 0) != num(u, "id", 0)) {
            return Reply.retError(3, "车辆不存在");
        }
        List<JsonObject> rows = st().table("gpsBindings");
        JsonObject row = st().find("gpsBindings", "carId", r.p("carId"));
        if (bind) {
            if (row != null) {
                return Reply.retError(3, "该车辆已绑定设备");
            }
            row = new JsonObject();
            row.addProperty("carId", r.p("carId"));
            row.addProperty("userId", num(u, "id", 0));
            row.addProperty("imei", r.p("imei"));
            row.addProperty("time", Store.now());
            rows.add(row);
            return Reply.ret("绑定成功");
        }
        if (row == null) {
            return Reply.retError(3, "该车辆未绑定设备");
        }
        rows.remove(row);
        return Reply.ret("解绑成功");
    }

    /** QiYeKu.ashx: the goods owners' company library, served by the ui module (Ui.library). */
    static Reply library(Req r) {
        return Ui.library(r);
    }

    /**
     * fastdfs/upload_file group ext data (base64), as the FastDFS client stand-in sends a file: it is kept and
     * served at /{file id}; the reply is the file id, "group1/M00/00/00/{n}.{ext}".
     */
    static Reply fastdfsUpload(Req r) {
        byte[] data;
        try {
            data = java.util.Base64.getMimeDecoder().decode(r.p("data"));
        } catch (IllegalArgumentException e) {
            return Reply.text(400, "bad data");
        }
        if (data.length == 0) {
            return Reply.text(400, "empty file");
        }
        String group = r.has("group") ? r.p("group") : "group1";
        String ext = r.has("ext") ? r.p("ext") : "jpg";
        String id;
        synchronized (st().uploads) {
            id = group + "/M00/00/00/wK" + (st().uploads.size() + 1) + "." + ext;
            st().uploads.put(id, data);
        }
        return Reply.text(200, id);
    }

    static Reply fastdfsFile(Req r) {
        byte[] b = st().uploads.get(r.rawPath.substring(1));
        return b == null ? Reply.text(404, "no such file") : Reply.bytes("image/jpeg", b);
    }

    /**
     * ManageData.ashx type=GetImgShow huiyuan_id pid: the user's company pictures (the "companyImages" the mine
     * module keeps), newest first, a page at a time, as {id, imgPath, imgName, imgType}.
     */
    static Reply imageShow(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> rows = Mine.images(num(u, "id", 0));
        rows.sort((a, b) -> str(b, "time", "").compareTo(str(a, "time", "")));
        JsonArray out = new JsonArray();
        for (JsonObject i : Store.page(rows, r.i("pid", 1), st().settingInt("pageSize", 10))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(num(i, "id", 0)));
            o.addProperty("imgPath", str(i, "imgUrl", ""));
            o.addProperty("imgName", str(i, "imgName", ""));
            o.addProperty("imgType", str(i, "imgType", ""));
            out.add(r.abs(o));
        }
        return Reply.ret(out);
    }
}
