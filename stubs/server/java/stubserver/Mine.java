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
 * 1..5; 0 = not shown), time. "videos": id, custId, name, coverUrl and videoUrl (upload keys),
 * videoDuration (s), videoStyle, videoSize, fileName, tagIds, state (0 in review, 1 shown, 2 refused),
 * time. "videoTags": id, custId (0 = offered to everyone), name. "uploadTokens": token, custId.
 * "payOrders": out_trade_no, custId, productId, subject, price (yuan), channel (wx / zfb), state
 * ("unpaid"; only a payment provider could make it "paid"), time. "invitations": inviter (user name),
 * username (the one who registered with the code), score (points the inviter got), time.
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
        s.onType("/ManageData.ashx", "GetImgShow", Mine::allImages);
        s.onType("/AddData.ashx", "SendPicture", Mine::sendPicture);
        s.on("/Manage.ashx", r -> "7".equals(r.p("operObj")) ? deleteImages(r)
                : "UpdateDispalyImage".equals(r.p("operObj")) ? displayOrder(r) : Cars.manage(r));

        // the video module (io.dcloud.uniplugin.utils.Const) and its file uploads (the Qiniu replacement)
        s.on(VIDEO + "GetMyVideoList", Mine::videoList);
        s.on(VIDEO + "GetVideoTags", Mine::videoTags);
        s.on(VIDEO + "AddVideoTags", Mine::addVideoTags);
        s.on(VIDEO + "DelVideoTag", Mine::delVideoTag);
        s.on(VIDEO + "CheckVideoName", Mine::checkVideoName);
        s.on(VIDEO + "CheckVideo", Mine::checkVideo);
        s.on(VIDEO + "GetUploadToken", Mine::uploadToken);
        s.on(VIDEO + "AddVideo", Mine::addVideo);
        s.on(VIDEO + "EditVideo", Mine::editVideo);
        s.on("/", Mine::qiniuUpload);

        // payment orders (OpenVipActivity, RechargeActivity through alipay.WeChatPay / WTAlipayGetOrder);
        // WxPay.ashx and WXPay.ashx are one path. No payment provider answers here: an order stays unpaid.
        s.on("/WxPay.ashx", Mine::payOrder);
        s.on("/WeAppNotifyUrl.ashx", Mine::payState);

        // invitations (InviteActivity, InviteFriendsActivity)
        s.onType("/PostData.ashx", "GetInvitelist", Mine::invitations);
    }

    /** Product 22: logistics coins (sum of them, ten to the yuan); the other products are the VIP tiers. */
    static final String PRODUCT_COINS = "22";

    static final String VIDEO = "/203/api/Video/";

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
     * ManageData.ashx type=GetImgShow huiyuan_id pid (the older ImageShowManagerFragment): all the user's images,
     * newest first, a page of them; a page past the last answers an empty text.
     */
    static Reply allImages(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> all = images(num(u, "id", 0));
        all.sort(Comparator.comparingInt((JsonObject i) -> num(i, "id", 0)).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject i : Store.page(all, Math.max(1, r.i("pid", 1)), IMAGE_PAGE)) {
            JsonObject o = imageView(r, i);
            o.add("imgPath", o.get("imgUrl"));
            a.add(o);
        }
        return a.size() == 0 ? Reply.ret("") : Reply.ret(a);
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

    // ---- the video module ----

    static List<JsonObject> videosOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : st().table("videos")) {
            if (num(v, "custId", 0) == userId) {
                out.add(v);
            }
        }
        out.sort(Comparator.comparing((JsonObject v) -> str(v, "time", "")).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject v) -> num(v, "id", 0)).reversed()));
        return out;
    }

    static List<JsonObject> tagsOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st().table("videoTags")) {
            if (num(t, "custId", 0) == 0 || num(t, "custId", 0) == userId) {
                out.add(t);
            }
        }
        return out;
    }

    static JsonObject tagView(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(t, "id", 0));
        o.addProperty("name", str(t, "name", ""));
        return o;
    }

    static String uploadUrl(Req r, String key) {
        return key.isEmpty() || key.startsWith("http") || key.startsWith("/") ? key : r.base() + "/uploads/" + key;
    }

    /** GetMyVideoList: the token user's videos, newest first, pageIndex/pageSize; {total, items}. */
    static Reply videoList(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        List<JsonObject> all = videosOf(num(u, "id", 0));
        JsonArray items = new JsonArray();
        for (JsonObject v : Store.page(all, r.i("pageIndex", 1), Math.max(1, r.i("pageSize", 10)))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "videoDuration", "state"}) {
                o.add(k, v.get(k));
            }
            o.addProperty("coverUrl", uploadUrl(r, str(v, "coverUrl", "")));
            o.addProperty("videoUrl", uploadUrl(r, str(v, "videoUrl", "")));
            JsonArray tags = new JsonArray();
            for (JsonElement id : v.getAsJsonArray("tagIds")) {
                JsonObject t = st().find("videoTags", "id", id.getAsInt());
                if (t != null) {
                    tags.add(tagView(t));
                }
            }
            o.add("tags", tags);
            items.add(r.abs(o));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("items", items);
        return Reply.ok(data);
    }

    /** GetVideoTags: the labels offered to everyone and the user's own; {list}. */
    static Reply videoTags(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonArray list = new JsonArray();
        for (JsonObject t : tagsOf(num(u, "id", 0))) {
            list.add(tagView(t));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** AddVideoTags: addTags [{name}] become the user's labels (2 to 6 characters, no name twice). */
    static Reply addVideoTags(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonArray add;
        try {
            add = JsonParser.parseString(r.p("addTags")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail(1001, "标签参数错误");
        }
        int uid = num(u, "id", 0);
        for (JsonElement e : add) {
            String name = str(e.getAsJsonObject(), "name", "").trim();
            if (name.length() < 1 || name.length() > 6) {
                return Reply.fail(1001, "标签为1-6个字");
            }
            for (JsonObject t : tagsOf(uid)) {
                if (name.equals(str(t, "name", ""))) {
                    return Reply.fail(1001, "标签已存在");
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", st().nextId("videoTags", "id"));
            t.addProperty("custId", uid);
            t.addProperty("name", name);
            st().table("videoTags").add(t);
        }
        return Reply.ok("添加成功");
    }

    /** DelVideoTag: id, one of the user's own labels (the offered ones stay). */
    static Reply delVideoTag(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        for (Iterator<JsonObject> it = st().table("videoTags").iterator(); it.hasNext(); ) {
            JsonObject t = it.next();
            if (num(t, "id", 0) == r.i("id", 0)) {
                if (num(t, "custId", 0) != num(u, "id", 0)) {
                    return Reply.fail(1001, "系统标签不能删除");
                }
                it.remove();
                return Reply.ok("删除成功");
            }
        }
        return Reply.fail(1001, "标签不存在");
    }

    /** CheckVideoName: name; {isSameName} among the user's videos. */
    static Reply checkVideoName(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        boolean same = false;
        for (JsonObject v : videosOf(num(u, "id", 0))) {
            same |= r.p("name").equals(str(v, "name", ""));
        }
        JsonObject data = new JsonObject();
        data.addProperty("isSameName", same);
        return Reply.ok(data);
    }

    /** CheckVideo: whether the user published this file already (same name, size and length); {same}. */
    static Reply checkVideo(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        boolean same = false;
        for (JsonObject v : videosOf(num(u, "id", 0))) {
            same |= r.p("file_name").equals(str(v, "fileName", "")) && r.p("video_size").equals(str(v, "videoSize", ""))
                    && r.p("video_duration").equals(str(v, "videoDuration", ""));
        }
        JsonObject data = new JsonObject();
        data.addProperty("same", same);
        return Reply.ok(data);
    }

    /** GetUploadToken: a token that lets the user's files be uploaded; {token}. */
    static Reply uploadToken(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonObject t = new JsonObject();
        t.addProperty("token", Store.hex(new java.security.SecureRandom().generateSeed(12)));
        t.addProperty("custId", num(u, "id", 0));
        st().table("uploadTokens").add(t);
        JsonObject data = new JsonObject();
        data.addProperty("token", str(t, "token", ""));
        return Reply.ok(data);
    }

    /** The Qiniu replacement's form upload: token, key, file (base64); kept and served at /uploads/KEY. */
    static Reply qiniuUpload(Req r) {
        if (!"POST".equals(r.method) || !r.has("token")) {
            return Reply.notFound(r.path);
        }
        if (st().find("uploadTokens", "token", r.p("token")) == null) {
            return Reply.json(401, Reply.el(java.util.Collections.singletonMap("error", "bad token")));
        }
        byte[] b;
        try {
            b = java.util.Base64.getDecoder().decode(r.p("file"));
        } catch (IllegalArgumentException e) {
            return Reply.json(400, Reply.el(java.util.Collections.singletonMap("error", "bad file")));
        }
        st().uploads.put(r.p("key"), b);
        JsonObject o = new JsonObject();
        o.addProperty("key", r.p("key"));
        o.addProperty("hash", Store.md5(r.p("file")));
        return Reply.json(200, o);
    }

    static Reply checkNameAndTags(Req r, JsonArray tags) {
        String name = r.p("name");
        if (name.length() < 6 || name.length() > 30) {
            return Reply.fail(1001, "请输入6-30字");
        }
        if (tags == null || tags.size() < 1 || tags.size() > 2) {
            return Reply.fail(1001, "请选择1-2个视频标签");
        }
        return null;
    }

    static JsonArray tagIds(Req r) {
        try {
            return JsonParser.parseString(r.p("tagIds")).getAsJsonArray();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** AddVideo: a published video (its files uploaded before); it waits for review. */
    static Reply addVideo(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonArray tags = tagIds(r);
        Reply bad = checkNameAndTags(r, tags);
        if (bad != null) {
            return bad;
        }
        if (!st().uploads.containsKey(r.p("videoUrl")) || !st().uploads.containsKey(r.p("coverUrl"))) {
            return Reply.fail(1001, "视频文件未上传");
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", st().nextId("videos", "id"));
        v.addProperty("custId", num(u, "id", 0));
        for (String k : new String[]{"name", "coverUrl", "videoUrl", "videoDuration", "videoStyle", "videoSize", "fileName"}) {
            v.addProperty(k, r.p(k));
        }
        v.add("tagIds", tags);
        v.addProperty("state", 0);
        v.addProperty("time", Store.now());
        st().table("videos").add(v);
        return Reply.ok("发布成功");
    }

    /** EditVideo: id, name, tagIds and (when a new one was uploaded) coverUrl of the user's video. */
    static Reply editVideo(Req r) {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonObject v = st().find("videos", "id", r.i("id", 0));
        if (v == null || num(v, "custId", 0) != num(u, "id", 0)) {
            return Reply.fail(1001, "视频不存在");
        }
        JsonArray tags = tagIds(r);
        Reply bad = checkNameAndTags(r, tags);
        if (bad != null) {
            return bad;
        }
        v.addProperty("name", r.p("name"));
        v.add("tagIds", tags);
        if (!r.p("coverUrl").isEmpty()) {
            v.addProperty("coverUrl", r.p("coverUrl"));
        }
        v.addProperty("state", 0);
        return Reply.ok("修改成功");
    }

    // ---- payment orders ----

    /**
     * WxPay.ashx (WeChat; type=zfb: Alipay): ProductId, custId (, sum): an unpaid order for the VIP
     * tier, the coins or an ID-card check, and what the payment SDK needs to pay it.
     */
    static Reply payOrder(Req r) {
        JsonObject u = r.idUser("custId");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        String product = r.p("ProductId");
        String subject;
        String price;
        if (PRODUCT_COINS.equals(product)) {
            int sum = r.i("sum", 0);
            if (sum < 500) {
                return Reply.retError(3, "最少购买500个物流币");
            }
            subject = sum + "个物流币";
            price = String.valueOf(sum / 10.0);
        } else if (Ui.PRODUCT_IDCARD.equals(product)) {
            subject = "身份证查询";
            price = String.valueOf(st().settingInt("idCardPx", 40) / 10.0);
        } else if (OldInsurance.product(r, u) != null) {
            subject = OldInsurance.product(r, u)[0];
            price = OldInsurance.product(r, u)[1];
        } else {
            JsonObject tier = st().find("vipTiers", "vipType", product);
            if (tier == null) {
                return Reply.retError(3, "请选择一种服务");
            }
            subject = str(tier, "name", "");
            price = str(tier, "price", "");
        }
        JsonObject o = new JsonObject();
        o.addProperty("out_trade_no", "WT" + System.currentTimeMillis() + st().nextId("payOrders", "id"));
        o.addProperty("id", st().nextId("payOrders", "id"));
        o.addProperty("custId", num(u, "id", 0));
        o.addProperty("productId", product);
        o.addProperty("subject", subject);
        o.addProperty("price", price);
        o.addProperty("channel", "zfb".equalsIgnoreCase(r.p("type")) ? "zfb" : "wx");
        o.addProperty("state", "unpaid");
        o.addProperty("time", Store.now());
        st().table("payOrders").add(o);
        String tradeNo = str(o, "out_trade_no", "");
        JsonObject data = new JsonObject();
        if ("zfb".equals(str(o, "channel", ""))) {
            data.addProperty("htmlbody", "partner=\"wt\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + price + "\"");
        } else {
            data.addProperty("partnerid", "wt");
            data.addProperty("prepayid", "prepay" + tradeNo);
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("noncestr", Store.md5(tradeNo).substring(0, 16));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", Store.md5("prepay" + tradeNo));
            data.addProperty("out_trade_no", tradeNo);
        }
        return Reply.ret(data);
    }

    /** WeAppNotifyUrl.ashx: custId, out_trade_no: whether the order was paid. */
    static Reply payState(Req r) {
        JsonObject o = st().find("payOrders", "out_trade_no", r.p("out_trade_no"));
        if (o == null || num(o, "custId", 0) != r.i("custId", -1)) {
            return Reply.retError(3, "订单不存在");
        }
        return "paid".equals(str(o, "state", "")) ? Reply.ret("支付成功") : Reply.retError(3, "订单未支付");
    }

    // ---- invitations ----

    /**
     * PostData.ashx type=GetInvitelist: username, pid: the users the user invited, newest first,
     * ten a page; each entry also carries the whole count (InviteCount) and points (scoreSum).
     */
    static Reply invitations(Req r) {
        if (st().userByName(r.p("username")) == null) {
            return Reply.retNotLoggedIn();
        }
        List<JsonObject> mine = new ArrayList<>();
        int score = 0;
        for (JsonObject i : st().table("invitations")) {
            if (r.p("username").equals(str(i, "inviter", ""))) {
                mine.add(i);
                score += num(i, "score", 0);
            }
        }
        mine.sort(Comparator.comparing((JsonObject i) -> str(i, "time", "")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject i : Store.page(mine, r.i("pid", 1), 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(i, "id", 0));
            o.addProperty("username", str(i, "username", ""));
            o.addProperty("time", str(i, "time", ""));
            o.addProperty("InviteCount", String.valueOf(mine.size()));
            o.addProperty("scoreSum", String.valueOf(score));
            a.add(o);
        }
        return Reply.ret(a);
    }
}
