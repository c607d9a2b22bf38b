// Replacement for the app's server: the Mine tab's screens (company images, invitations, franchise
// application) and the video module.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * "companyImages": id, custId, imgName, imgUrl, imgType, display (place in the company's carousel,
 * 1..5; 0 = not shown), time.
 */
final class Mine {
    private Mine() {
    }

    /** Other images a page (ImageNewShowActivity takes a shorter page as the last one). */
    static final int IMAGE_PAGE = 10;
    static final int MAX_DISPLAY = 5;

    static void register(StubServer s) {
        // company images (ImageShowImpl, PictureSelectActivity)
        s.onType("/ManageData.ashx", "displayImages", Mine::companyImages);
        s.onType("/AddData.ashx", "SendPicture", Mine::sendPicture);
        s.on("/Manage.ashx", r -> "7".equals(r.p("operObj")) ? deleteImages(r)
                : "UpdateDispalyImage".equals(r.p("operObj")) ? displayOrder(r) : Cars.manage(r));
    }

    static Store st() {
        return StubServer.store();
    }

    // ---- company images ----

    static List<JsonObject> images(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : st().table("companyImages")) {
            if (num(i, "custId", 0) == userId) {
                out.add(i);
            }
        }
        return out;
    }

    static JsonObject imageView(Req r, JsonObject i) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(i, "id", 0));
        o.addProperty("imgName", str(i, "imgName", ""));
        o.addProperty("imgUrl", str(i, "imgUrl", ""));
        o.addProperty("imgType", str(i, "imgType", ""));
        return r.abs(o);
    }

    /**
     * ManageData.ashx type=displayImages: the carousel images in their order and a page of the
     * others, newest first (pageIndex 0 and 1 are both the first page).
     */
    static Reply companyImages(Req r) {
        JsonObject u = r.idUser("custID");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> display = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject i : images(num(u, "id", 0))) {
            (num(i, "display", 0) > 0 ? display : others).add(i);
        }
        display.sort(Comparator.comparingInt(i -> num(i, "display", 0)));
        others.sort(Comparator.comparing((JsonObject i) -> str(i, "time", "")).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject i) -> num(i, "id", 0)).reversed()));
        JsonArray d = new JsonArray();
        for (JsonObject i : display) {
            d.add(imageView(r, i));
        }
        JsonArray o = new JsonArray();
        for (JsonObject i : Store.page(others, Math.max(1, r.i("pageIndex", 1)), IMAGE_PAGE)) {
            o.add(imageView(r, i));
        }
        JsonObject data = new JsonObject();
        data.add("displayImgs", d);
        data.add("otherImgs", o);
        return Reply.ret(data);
    }

    /**
     * AddData.ashx type=SendPicture: picNum pictures pic0.. (base64) with title{i} and picType{i}.
     * While the carousel has room, new pictures are shown in it.
     */
    static Reply sendPicture(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        int n = r.i("picNum", 0);
        if (n < 1 || n > 6) {
            return Reply.retError(3, "请上传1至6张照片");
        }
        for (int i = 0; i < n; i++) {
            if (r.p("pic" + i).isEmpty()) {
                return Reply.retError(3, "第" + (i + 1) + "张照片为空");
            }
        }
        int uid = num(u, "id", 0);
        int shown = 0;
        for (JsonObject i : images(uid)) {
            shown = Math.max(shown, num(i, "display", 0));
        }
        for (int i = 0; i < n; i++) {
            JsonObject img = new JsonObject();
            img.addProperty("id", st().nextId("companyImages", "id"));
            img.addProperty("custId", uid);
            img.addProperty("imgName", r.p("title" + i));
            img.addProperty("imgType", r.p("picType" + i));
            img.addProperty("imgUrl", Accounts.keepUpload(r, "company" + uid, r.p("pic" + i)));
            img.addProperty("display", shown < MAX_DISPLAY ? ++shown : 0);
            img.addProperty("time", Store.now());
            st().table("companyImages").add(img);
        }
        return Reply.ret("上传成功");
    }

    /** Manage.ashx operObj=UpdateDispalyImage: picIds (JSON array) is the new carousel, in order. */
    static Reply displayOrder(Req r) {
        JsonObject u = r.idUser("custID");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonArray ids;
        try {
            ids = JsonParser.parseString(r.p("picIds")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.retError(3, "图片参数错误");
        }
        if (ids.size() < 1 || ids.size() > MAX_DISPLAY) {
            return Reply.retError(3, "轮播展示照片为1至" + MAX_DISPLAY + "张");
        }
        List<JsonObject> mine = images(num(u, "id", 0));
        List<JsonObject> order = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject img = null;
            for (JsonObject i : mine) {
                if (num(i, "id", 0) == id.getAsInt()) {
                    img = i;
                }
            }
            if (img == null) {
                return Reply.retError(3, "图片不存在");
            }
            order.add(img);
        }
        for (JsonObject i : mine) {
            i.addProperty("display", order.indexOf(i) + 1);
        }
        return Reply.ret("保存成功");
    }

    /** Manage.ashx operObj=7 operType=1: deletes the user's images Id ("id;id"). */
    static Reply deleteImages(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        Set<String> ids = new HashSet<>();
        for (String id : r.p("Id").split(";")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            return Reply.retError(3, "请选择图片");
        }
        int uid = num(u, "id", 0);
        int n = 0;
        for (Iterator<JsonObject> it = st().table("companyImages").iterator(); it.hasNext(); ) {
            JsonObject i = it.next();
            if (num(i, "custId", 0) == uid && ids.contains(String.valueOf(num(i, "id", 0)))) {
                it.remove();
                n++;
            }
        }
        // The carousel closes up the places of deleted images.
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject i : images(uid)) {
            if (num(i, "display", 0) > 0) {
                shown.add(i);
            }
        }
        shown.sort(Comparator.comparingInt(i -> num(i, "display", 0)));
        for (int k = 0; k < shown.size(); k++) {
            shown.get(k).addProperty("display", k + 1);
        }
        return Reply.ret("已删除" + n + "张");
    }
}
