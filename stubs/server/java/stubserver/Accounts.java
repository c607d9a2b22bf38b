// Replacement for the app's server: start-up, key, update/advert check, SMS codes, registration,
// login and the user's own record.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class Accounts {
    private Accounts() {
    }

    static void register(StubServer s) {
        // biz/WtKeyImpl and HttpRequest.downkey: {"ret":0,"data":key}; the app keeps MD5 of it.
        s.on("/GetKey.ashx", r -> Reply.ret(Store.hex(randomBytes(8))));
        s.on("/update.ashx", Accounts::update);
        s.onPrefix("/img/", Accounts::image);
        s.onPrefix("/uploads/", Accounts::upload);
        s.onPrefix("/files/", Accounts::file);

        s.on("/aegisapi/api/Token", Accounts::token);
        s.on("/aegisapi/api/Token/UpdatePwd", Accounts::updatePwd);
        s.on("/aegisapi/api/Sms", r -> sms(r, false));
        s.on("/aegisapi/api/Sms/yuyin", r -> sms(r, true));
        s.on("/aegisapi/api/Customer/verification", Accounts::verification);
        s.on("/aegisapi/api/Customer/register", Accounts::registerUser);
        s.on("/aegisapi/api/OneClickLogin/CheckUser", Accounts::checkUser);
        s.on("/aegisapi/api/OneClickLogin/JiGuang", Accounts::jiGuang);
        s.on("/aegisapi/api/HuoDong/getrenzhengtip", Accounts::renzhengTip);
        s.on("/aegisapi/api/About/GetAbout", r -> Reply.ok(r.abs(obj(StubServer.store().settings(), "about").deepCopy())));
        s.on("/aegisapi/api/Banner/GetDBVersion", Accounts::dbVersion);
        // ForgetPassWordActivity's page and the form it posts
        s.on("/FindPassword/findPassword.aspx", r -> findPasswordPage("", ""));
        s.on("/FindPassword/findPassword.ashx", Accounts::findPassword);

        // Reg_do.ashx: one path, many jobs, chosen by "type" (none for the name check).
        s.onType("/Reg_do.ashx", "", Accounts::loginNameCheck);
        s.onType("/Reg_do.ashx", "0", Accounts::phoneAuthCode);
        for (int t = 1; t <= 4; t++) {
            s.onType("/Reg_do.ashx", t + "1", Accounts::completeInfo);
        }
        s.onType("/Reg_do.ashx", "1", Accounts::submitCompleteInfo);
        s.onType("/Reg_do.ashx", "wanshanRen", Accounts::wanshanRen);
        s.onType("/Reg_do.ashx", "AuthBuilder", Accounts::authBuilder);
        s.onType("/Reg_do.ashx", "5", Accounts::headPic);
        s.onType("/Reg_do.ashx", "GetLoginPhoneMsg", Accounts::loginPhoneCode);
        s.on("/identify", Accounts::identifyPage);
        s.on("/identify/submit", Accounts::identifySubmit);

        s.onType("/UpdateUserInfo.ashx", "UpdateHyLoginTime", Accounts::loginTime);
        s.onType("/UpdateUserInfo.ashx", "CheckTel", Accounts::checkTel);
        s.onType("/signIn.ashx", "loginQianDao", Accounts::signIn);
    }

    static Store st() {
        return StubServer.store();
    }

    static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        Store.RANDOM.nextBytes(b);
        return b;
    }

    static JsonElement obj(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null ? new JsonObject() : e;
    }

    // ---- start-up ----

    /**
     * biz/LookingForUpdate and BaseActivity.checkVersion, all on update.ashx:
     * remindType=getImg -> the splash adverts (a JSON array, LoadingNewAdvert fields);
     * remindType=androidUpdate -> {upgradetype 0 none / 1 optional / 2 forced, upgradecontent};
     * no remindType -> version check: ret 0 = up to date, 1 = optional update, 3 = forced (msg =
     * what is new), which CheckUpdateVersion turns into its dialogs.
     */
    static Reply update(Req r) {
        Store s = st();
        String remind = r.p("remindType");
        int latest = s.settingInt("latestVersionCode", 0);
        int min = s.settingInt("minVersionCode", 0);
        String content = s.setting("updateContent", "");
        if ("getImg".equalsIgnoreCase(remind)) {
            JsonArray out = new JsonArray();
            String type = r.p("type");
            for (JsonObject a : s.table("adverts")) {
                String t = str(a, "appType", "");
                if (t.isEmpty() || t.equals(type)) {
                    JsonObject v = a.deepCopy();
                    v.remove("appType");
                    out.add(v);
                }
            }
            return Reply.ret(out);
        }
        if ("androidUpdate".equalsIgnoreCase(remind)) {
            int v = r.i("versionCode", r.i("version", Integer.MAX_VALUE));
            JsonObject o = new JsonObject();
            o.addProperty("upgradetype", v < min ? 2 : v < latest ? 1 : 0);
            o.addProperty("upgradecontent", content);
            return Reply.ret(o);
        }
        int v = r.i("version", Integer.MAX_VALUE);
        if (v < min) {
            return Reply.retError(3, content);
        }
        if (v < latest) {
            return Reply.retError(1, content);
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", v);
        o.addProperty("latestVersionCode", latest);
        return Reply.ret(o);
    }

    /** The advert picture (LoadingPresenter: https://android.example/img/ + ImageUtils.getRightGif). */
    static Reply image(Req r) {
        String name = r.rawPath.substring(r.rawPath.indexOf("/img/") + 5);
        File f = new File(new File(StubServer.dataDir(), "img"), new File(name).getName());
        if (f.isFile()) {
            return fileReply(f);
        }
        return Reply.bytes("image/png", Png.picture(name, 360, 640));
    }

    static Reply file(Req r) throws Exception {
        File f = new File(StubServer.dataDir(), new File(r.rawPath.substring(r.rawPath.indexOf("/files/") + 7)).getName());
        if (!f.isFile()) {
            return Reply.text(404, "no such file");
        }
        return fileReply(f);
    }

    static Reply fileReply(File f) {
        try {
            String name = f.getName().toLowerCase(Locale.ROOT);
            String contentType = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : name.endsWith(".gif") ? "image/gif" : name.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream";
            return Reply.bytes(contentType, Files.readAllBytes(f.toPath()));
        } catch (Exception e) {
            return Reply.text(500, e.toString());
        }
    }

    static Reply upload(Req r) {
        byte[] b = st().uploads.get(r.rawPath.substring(r.rawPath.indexOf("/uploads/") + 9));
        return b == null ? Reply.text(404, "no such upload") : Reply.bytes("image/jpeg", b);
    }

    /** Keeps a base64 picture the app sent and gives the URL it is served from. */
    static String keepUpload(Req r, String prefix, String base64) {
        String name = prefix + "-" + System.currentTimeMillis() + ".jpg";
        byte[] b;
        try {
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            b = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            b = base64.getBytes(StandardCharsets.UTF_8);
        }
        st().uploads.put(name, b);
        return r.base() + "/uploads/" + name;
    }

    // ---- SMS, registration, login ----

    /**
     * LoginActivityViewModel.getVerificationCode (type 1 register, 2 login) and
     * AlterPasswordActivity (type 3 change password). No SMS can be sent from here, so the code is
     * printed; it is the code that register, Token type 1 and UpdatePwd accept.
     */
    static Reply sms(Req r, boolean voice) {
        String phone = r.any("phoneNum", "phone");
        String type = r.p("type");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(1001, "请输入正确的手机号");
        }
        JsonObject u = st().userByPhone(phone);
        if ("1".equals(type) && u != null) {
            return Reply.fail(1002, "该手机号已注册，请直接登录");
        }
        if (("2".equals(type) || "3".equals(type)) && u == null) {
            return Reply.fail(1005, "该手机号未注册");
        }
        String code = st().newSmsCode(phone, type);
        StubServer.log((voice ? "VOICE" : "SMS") + " code for " + phone + " (type " + type + "): " + code);
        System.out.println("SMS " + phone + " " + code);
        return Reply.ok("");
    }

    /** Customer/verification (GET, status 1000 or 1004): "" = not registered, else {custkind}. */
    static Reply verification(Req r) {
        JsonObject u = st().userByPhone(r.any("Phone", "phone"));
        if (u == null) {
            return Reply.status(1004, "", "该手机号未注册");
        }
        JsonObject o = new JsonObject();
        o.addProperty("custkind", kindOf(u));
        o.addProperty("custName", str(u, "userName", ""));
        o.addProperty("phone", str(u, "phone", ""));
        return Reply.ok(o);
    }

    static String kindOf(JsonObject u) {
        String k = str(u, "custKind", "");
        return k.isEmpty() ? Store.custKind(num(u, "userType", 1)) : k;
    }

    /**
     * Customer/register: a new account for a phone whose type-1 code is right. The reply's
     * custName/custPass go straight into Token type 2, so custPass is the password as the app
     * sends it (MD5Utils.MD5 of the generated password, which is printed).
     */
    static Reply registerUser(Req r) {
        String phone = r.p("phone");
        if (st().userByPhone(phone) != null) {
            return Reply.fail(1002, "该手机号已注册，请直接登录");
        }
        if (!st().useSmsCode(phone, r.p("verifyCode"))) {
            return Reply.fail(1001, "验证码错误或已失效");
        }
        JsonObject u = newUser(phone, r.p("custKind"));
        u.addProperty("area", String.valueOf(areaId(r.p("pro"), r.p("city"), r.p("county"))));
        u.addProperty("areaName", String.join("-", r.p("pro"), r.p("city"), r.p("county")));
        u.addProperty("lat", r.p("lat"));
        u.addProperty("lng", r.p("lng"));
        u.addProperty("company_person_name", r.p("comName"));
        u.addProperty("linkMan", r.p("linkman"));
        u.addProperty("inviteCode", r.p("inviteCode"));
        u.addProperty("imei", r.p("imei"));
        JsonObject o = new JsonObject();
        o.addProperty("custName", str(u, "userName", ""));
        o.addProperty("custPass", Store.passwordHash(u));
        return Reply.ok(o);
    }

    /** The id of the "areas" record for these names (the county's, else the city's), or 0. */
    static int areaId(String pro, String city, String county) {
        int best = 0;
        int bestScore = 0;
        for (JsonObject a : st().table("areas")) {
            if (!Goods.placeMatches(str(a, "sheng", ""), pro) || pro.isEmpty()) {
                continue;
            }
            int score = 1;
            if (!str(a, "shi", "").isEmpty()) {
                if (city.isEmpty() || !Goods.placeMatches(str(a, "shi", ""), city)) {
                    continue;
                }
                score = 2;
            }
            if (!str(a, "xian", "").isEmpty()) {
                if (county.isEmpty() || !Goods.placeMatches(str(a, "xian", ""), county)) {
                    continue;
                }
                score = 3;
            }
            if (score > bestScore) {
                best = num(a, "id", 0);
                bestScore = score;
            }
        }
        return best;
    }

    static JsonObject newUser(String phone, String custKind) {
        Store s = st();
        JsonObject u = new JsonObject();
        int id = s.nextId("users", "id");
        u.addProperty("id", id);
        u.addProperty("userName", s.userByName(phone) == null ? phone : phone + "_" + id);
        String pwd = String.format("%06d", Store.RANDOM.nextInt(1000000));
        u.addProperty("loginPassword", pwd);
        int type = Store.userType(custKind);
        u.addProperty("userType", type == 0 ? 1 : type);
        u.addProperty("custKind", Store.custKind(type == 0 ? 1 : type));
        u.addProperty("phone", phone);
        u.addProperty("zcrtel", phone);
        u.addProperty("linkPhone", phone);
        u.addProperty("userVip", "");
        u.addProperty("state", "0");
        u.addProperty("shimingState", "0");
        u.addProperty("renzhengType", "");
        u.addProperty("identify", "0");
        u.addProperty("px", s.settingInt("newUserPx", 0));
        u.addProperty("regTime", Store.now());
        s.table("users").add(u);
        StubServer.log("new user " + id + " " + str(u, "userName", "") + " password " + pwd);
        return u;
    }

    /**
     * Token (HttpUtils.loadUrlNewToken): type 1 = phone + SMS code, type 2 = custName + passWord
     * (MD5Utils.MD5 of the typed password). The user goes in "data" (WtUserImpl.userParse), the
     * access token in top-level token.access_token; the app sends it back as
     * "accesstoken: Bearer ..." on every JSON request.
     */
    static Reply token(Req r) {
        Store s = st();
        JsonObject u;
        if ("1".equals(r.p("type"))) {
            u = s.userByPhone(r.p("phone"));
            if (u == null) {
                return Reply.fail(1005, "该手机号未注册");
            }
            if (!s.useSmsCode(r.p("phone"), r.p("verifyCode"))) {
                return Reply.fail(1001, "验证码错误或已失效");
            }
        } else if ("2".equals(r.p("type"))) {
            u = s.userByName(r.p("custName"));
            if (u == null || !Store.passwordHash(u).equalsIgnoreCase(r.p("passWord"))) {
                return Reply.fail(1001, "用户名或密码错误");
            }
        } else {
            return Reply.fail(1001, "不支持的登录方式");
        }
        if ("1".equals(str(u, "disabled", ""))) {
            return Reply.fail(1003, "该账号已停用");
        }
        u.addProperty("lastLoginTime", Store.now());
        if (r.has("imei")) {
            u.addProperty("imei", r.p("imei"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1000);
        o.add("data", s.userView(u));
        o.addProperty("detail", "登录成功");
        JsonObject t = new JsonObject();
        t.addProperty("access_token", s.issueToken(u));
        t.addProperty("token_type", "Bearer");
        t.addProperty("expires_in", s.settingInt("tokenDays", 30) * 86400);
        o.add("token", t);
        return Reply.json(200, o);
    }

    /** Token/UpdatePwd: type 1 = phone + code, type 2 = old password; both as MD5Utils.MD5. */
    static Reply updatePwd(Req r) {
        Store s = st();
        JsonObject u;
        JsonObject res = new JsonObject();
        if ("1".equals(r.p("type"))) {
            u = s.userByPhone(r.p("phone"));
            if (u == null) {
                return Reply.fail(1005, "该手机号未注册");
            }
            if (!s.useSmsCode(r.p("phone"), r.p("verifyCode"))) {
                res.addProperty("updateStatus", 0);
                res.addProperty("isVerifyCode", 0);
                res.addProperty("updatePwdMsg", "验证码错误或已失效");
                return Reply.ok(res);
            }
        } else {
            u = r.tokenUser();
            if (u == null) {
                return Reply.unauthorized();
            }
            if (!Store.passwordHash(u).equalsIgnoreCase(r.p("oldEncryptPassword"))) {
                res.addProperty("updateStatus", 0);
                res.addProperty("isVerifyCode", 1);
                res.addProperty("updatePwdMsg", "原密码错误");
                return Reply.ok(res);
            }
        }
        String hash = r.p("newEncryptPassword");
        if (hash.isEmpty()) {
            return Reply.fail(1001, "新密码不能为空");
        }
        u.addProperty("passwordHash", hash.toUpperCase(Locale.ROOT));
        u.remove("loginPassword");
        res.addProperty("updateStatus", 1);
        res.addProperty("isUnSafePwd", 0);
        res.addProperty("isVerifyCode", 1);
        res.addProperty("updatePwdMsg", "修改成功");
        return Reply.ok(res);
    }

    /** One-click login is offered when settings.oneClickLogin is true ({newuser: 1}). */
    static Reply checkUser(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("newuser", "true".equals(st().setting("oneClickLogin", "false")) ? 1 : 0);
        return Reply.ok(o);
    }

    /**
     * OneClickLogin/JiGuang: the one-tap token stands for a phone number (settings.oneClickTokens
     * maps tokens to phones; a token that is itself a phone number stands for that number). The
     * phone's account is used, or made; the reply's userName/password go into Token type 2.
     */
    static Reply jiGuang(Req r) {
        String token = r.p("loginToken");
        JsonObject map = st().settings().getAsJsonObject("oneClickTokens");
        String phone = map != null && map.has(token) ? map.get(token).getAsString() : token.matches("1\\d{10}") ? token : "";
        if (phone.isEmpty()) {
            return Reply.fail(1001, "一键登录失败，请使用其他方式登录");
        }
        JsonObject u = st().userByPhone(phone);
        if (u == null) {
            u = newUser(phone, r.p("cust_kind"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("userName", str(u, "userName", ""));
        o.addProperty("password", Store.passwordHash(u));
        return Reply.ok(o);
    }

    /** MineFragment banner text for a user not yet certified. */
    static Reply renzhengTip(Req r) {
        JsonObject u = r.user("custid");
        if (u == null) {
            return Reply.unauthorized();
        }
        boolean done = "2".equals(str(u, "shimingState", "")) || "1".equals(str(u, "identify", ""));
        return Reply.ok(done ? "" : st().setting("renzhengTip", "完善认证资料，查看更多优质货源"));
    }

    /** PhxxbMainPresenter: {dbversion, url}; url is served from data/ when the zip is there. */
    static Reply dbVersion(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("dbversion", st().setting("dbVersion", "1.6.1"));
        File zip = new File(StubServer.dataDir(), "db_peihuo.zip");
        o.addProperty("url", zip.isFile() ? r.base() + "/files/db_peihuo.zip" : "");
        return Reply.ok(o);
    }

    // ---- find password (a web page: ForgetPassWordActivity) ----

    /** The reset page: phone, a code sent to it, the new password; and the service line as a tel: link. */
    static Reply findPasswordPage(String phone, String message) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>找回密码</title></head><body>" + (message.isEmpty() ? "" : "<p>" + Misc.esc(message) + "</p>")
                + "<form method=\"post\" action=\"/FindPassword/findPassword.ashx\">"
                + "<p>手机号 <input name=\"phone\" value=\"" + Misc.esc(phone) + "\"></p>"
                + "<p><button name=\"type\" value=\"code\">获取验证码</button></p>"
                + "<p>验证码 <input name=\"code\"></p><p>新密码 <input name=\"password\" type=\"password\"></p>"
                + "<p><button name=\"type\" value=\"reset\">重置密码</button></p></form>"
                + "<p><a href=\"tel:4000123456\">联系客服 400-012-3456</a></p></body></html>";
        return new Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The page's form: type=code sends a code to a registered phone (as the SMS endpoint, type 3);
     * type=reset sets the password (kept as the app sends it, MD5Utils.MD5) when the code is right.
     */
    static Reply findPassword(Req r) {
        String phone = r.p("phone");
        JsonObject u = st().userByPhone(phone);
        if (u == null) {
            return findPasswordPage(phone, "该手机号未注册");
        }
        if ("code".equals(r.p("type"))) {
            String code = st().newSmsCode(phone, "3");
            StubServer.log("SMS code for " + phone + " (find password): " + code);
            return findPasswordPage(phone, "验证码已发送");
        }
        if (r.p("password").length() < 6) {
            return findPasswordPage(phone, "密码至少6位");
        }
        if (!st().useSmsCode(phone, r.p("code"))) {
            return findPasswordPage(phone, "验证码错误或已失效");
        }
        u.addProperty("passwordHash", Store.md5Mid(r.p("password")));
        u.remove("loginPassword");
        return findPasswordPage("", "密码已重置，请返回登录");
    }

    // ---- Reg_do.ashx ----

    /** WtUserImpl.checkUsability(New): login_name -> LoginCheckBean {hasRegistered, userType}. */
    static Reply loginNameCheck(Req r) {
        if (r.has("phoneGetAuthCode")) {
            return phoneAuthCode(r); // AddNewUserActivity asks for the code without a type
        }
        if (r.has("login_passwd")) {
            return registerByForm(r); // the older RegisterActivity's form, also without a type
        }
        if (!r.has("login_name")) {
            return Reply.retError(3, "缺少参数");
        }
        JsonObject u = st().userByName(r.p("login_name"));
        JsonObject o = new JsonObject();
        o.addProperty("hasRegistered", u != null);
        o.addProperty("userType", u == null ? 0 : num(u, "userType", 1));
        o.addProperty("errorMsg", u == null ? "" : "该账号已注册");
        return Reply.ret(o);
    }

    /**
     * The older RegisterActivity (WtUserImpl.registerNewUser): an account for login_name once the code sent to
     * it is right, with login_passwd as its password (MD5Utils.MD5, as the app sends it at login); the reply
     * is the new user, as WtUserImpl.userParse reads it.
     */
    static Reply registerByForm(Req r) {
        String phone = r.p("login_name");
        if (st().userByPhone(phone) != null || st().userByName(phone) != null) {
            return Reply.retError(1002, "该手机号已注册，请直接登录");
        }
        if (!st().useSmsCode(phone, r.p("authCode"))) {
            return Reply.retError(1001, "验证码错误或已失效");
        }
        JsonObject u = newUser(phone, Store.custKind(r.i("huiyuanType", 1)));
        u.remove("loginPassword");
        u.addProperty("passwordHash", r.p("login_passwd"));
        u.addProperty("linkMan", r.p("username"));
        u.addProperty("company_person_name", r.p("company_name"));
        u.addProperty("area", r.p("area"));
        u.addProperty("inviteCode", r.p("tuijianren"));
        u.addProperty("imei", r.p("IMEI"));
        u.addProperty("detail_address", r.p("CurrentPosition"));
        return Reply.ret(st().userView(u));
    }

    /**
     * The older login's phone code (LoginPresenter.getVerificationCode, Reg_do type GetLoginPhoneMsg) for a
     * registered mobile, printed like the SMS endpoint's; the reply carries it as authCode, which the screen
     * matches against the SMS it reads.
     */
    static Reply loginPhoneCode(Req r) {
        String phone = r.p("mobile");
        if (st().userByPhone(phone) == null) {
            return Reply.retError(1005, "该手机号未注册");
        }
        String code = st().newSmsCode(phone, "2");
        StubServer.log("SMS code for " + phone + " (login): " + code);
        JsonObject o = new JsonObject();
        o.addProperty("authCode", code);
        return Reply.ret(o);
    }

    /** MineFragment phone check: a code to phoneGetAuthCode (printed, like the SMS endpoint). */
    static Reply phoneAuthCode(Req r) {
        String phone = r.p("phoneGetAuthCode");
        if (!phone.matches("1\\d{10}")) {
            return Reply.retError(3, "请输入正确的手机号");
        }
        String code = st().newSmsCode(phone, "check");
        StubServer.log("SMS code for " + phone + " (check phone): " + code);
        return Reply.ret("");
    }

    /**
     * Reg_do type <userType>1 (CompleteInfoFragment, WtUserImpl.getCompleteInfo): the user's
     * company/certification record. Both readers call getString on each key, so every key is given.
     */
    static Reply completeInfo(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject o = st().userView(u);
        String[] keys = {"company_jianjie", "lianxiren", "company_person_name", "phone", "Img_sfzzm", "Img_front",
                "Img_yyzz", "is_imgsfzzm_refresh", "is_imgfront_refresh", "is_imgyyzz_refresh", "reason", "state",
                "detail_address", "area", "lat", "lng", "Address_Remark", "is_imgdlyszgz_refresh", "img_dlyszgz",
                "idnumber", "card_Name", "card_Number"};
        for (String k : keys) {
            if (!o.has(k) || o.get(k).isJsonNull()) {
                o.addProperty(k, "area".equals(k) ? "0" : "");
            }
        }
        o.addProperty("ShimingState", str(u, "shimingState", "0"));
        o.addProperty("RenzhengType", str(u, "renzhengType", ""));
        o.addProperty("identify", str(u, "identify", "0"));
        return Reply.ret(o);
    }

    /** Reg_do type 1 (CompleteInfoFragment submit): stores the company details on the user. */
    static Reply submitCompleteInfo(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        String[] keys = {"company_person_name", "phone", "area", "detail_address", "lat", "lng", "idnumber",
                "company_jianjie", "email_address"};
        for (String k : keys) {
            if (r.params.containsKey(k)) {
                u.addProperty(k, r.p(k));
            }
        }
        if (r.params.containsKey("address_remark")) {
            u.addProperty("Address_Remark", r.p("address_remark"));
        }
        if ("0".equals(str(u, "state", "0"))) {
            u.addProperty("state", "1"); // submitted, awaiting review
        }
        return Reply.ret("");
    }

    static Reply wanshanRen(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        u.addProperty("wanshanRen", r.p("wanshanRen"));
        return Reply.ret("");
    }

    /** Reg_do AuthBuilder: where the real-name check page is ({webrtcVerifyV2: url}). */
    static Reply authBuilder(Req r) {
        JsonObject u = r.idUser("custID", "huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        JsonObject o = new JsonObject();
        o.addProperty("webrtcVerifyV2", r.base() + "/identify?custID=" + str(u, "id", ""));
        return Reply.ret(o);
    }

    /** The real-name check page: a form whose answer marks the user verified. */
    static Reply identifyPage(Req r) {
        String id = r.p("custID");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>实名认证</title></head><body>"
                + "<form method=\"post\" action=\"/identify/submit\">"
                + "<input type=\"hidden\" name=\"custID\" value=\"" + id.replaceAll("[^0-9]", "") + "\">"
                + "<p>姓名 <input name=\"card_Name\"></p><p>身份证号 <input name=\"card_Number\"></p>"
                + "<p><button type=\"submit\">提交认证</button></p></form></body></html>";
        return new Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply identifySubmit(Req r) {
        JsonObject u = st().user(r.i("custID", 0));
        if (u == null || !r.has("card_Name") || !r.p("card_Number").matches("\\d{17}[\\dXx]")) {
            return new Reply(400, "text/html;charset=utf-8", "<p>认证信息不完整</p>".getBytes(StandardCharsets.UTF_8));
        }
        u.addProperty("card_Name", r.p("card_Name"));
        u.addProperty("card_Number", r.p("card_Number"));
        u.addProperty("identify", "1");
        u.addProperty("shimingState", "2");
        return new Reply(200, "text/html;charset=utf-8", "<p>认证成功</p>".getBytes(StandardCharsets.UTF_8));
    }

    /** Reg_do type 5 (WtUserImpl.upLoadHeadImg): keeps the picture, the user's img_header links it. */
    static Reply headPic(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        if (!r.has("HeaderPic")) {
            return Reply.retError(3, "请选择头像");
        }
        String url = keepUpload(r, "head" + str(u, "id", ""), r.p("HeaderPic"));
        u.addProperty("img_header", url);
        u.addProperty("headpic", url);
        return Reply.ret(url);
    }

    // ---- UpdateUserInfo.ashx, signIn.ashx ----

    static Reply loginTime(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        u.addProperty("lastLoginTime", Store.now());
        for (String k : new String[]{"pro", "City", "Area", "address", "lat", "lng"}) {
            if (r.has(k)) {
                u.addProperty("loc_" + k.toLowerCase(Locale.ROOT), r.p(k));
            }
        }
        return Reply.ret("");
    }

    /** MineFragment: the phone check code sent by Reg_do type 0. */
    static Reply checkTel(Req r) {
        JsonObject u = r.idUser("huiyuanId", "huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        if (!st().useSmsCode(r.p("phone"), r.p("code"))) {
            return Reply.retError(3, "验证码错误或已失效");
        }
        u.addProperty("isCheckTel", "1");
        u.addProperty("linkPhone", r.p("phone"));
        return Reply.ret("");
    }

    /** Daily sign-in: adds settings.signInPx points once a day, gives {present_px, px}. */
    static Reply signIn(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        String today = Store.now().substring(0, 10);
        if (today.equals(str(u, "lastSignIn", ""))) {
            return Reply.retError(3, "今天已经签到过了");
        }
        int gain = st().settingInt("signInPx", 5);
        u.addProperty("lastSignIn", today);
        u.addProperty("isSignIn", "1");
        u.addProperty("tianShu", String.valueOf(Store.toInt(str(u, "tianShu", "0"), 0) + 1));
        u.addProperty("px", num(u, "px", 0) + gain);
        JsonObject o = new JsonObject();
        o.addProperty("present_px", gain);
        o.addProperty("px", num(u, "px", 0));
        return Reply.ret(o);
    }
}
