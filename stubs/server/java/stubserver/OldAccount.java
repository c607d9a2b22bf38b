// Replacement for the app's server: the account jobs of the older screens (activity/) that no current
// endpoint does: registering by the form alone, the task state and the report of an SMS recommendation.
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class OldAccount {
    /** Coins given for each number recommended for the first time (RecommendToActivity counts ten a number). */
    static final int COINS_PER_NUMBER = 10;

    private OldAccount() {
    }

    static void register(StubServer s) {
        s.onType("/Reg_do.ashx", "huiyuanReg", OldAccount::registerMember);
        s.onType("/PostData.ashx", "GetTaskState", OldAccount::taskState);
        s.onType("/PostData.ashx", "RecommendSms", OldAccount::recommend);
    }

    /**
     * Reg_do type=huiyuanReg (the older RegisterActivity, RegisterHandler 604): a member of type huiyuanType
     * (1..8) named login_name with login_passwd (as MD5Utils.MD5 sends it), contact, phone, email, company and
     * area; the reply is the new user as WtUserImpl.userParse reads it.
     */
    static Reply registerMember(Req r) {
        Store st = StubServer.store();
        String name = r.p("login_name");
        if (!name.matches("^[a-zA-Z0-9][a-zA-Z0-9|\\-_]{3,17}$")) {
            return Reply.retError(3, "用户名必需是4-18个字母或数字组成");
        }
        if (st.userByName(name) != null) {
            return Reply.retError(1002, "该用户名已注册");
        }
        int type = r.i("huiyuanType", 0);
        if (type < 1 || type > 8 || r.p("login_passwd").isEmpty() || r.p("phone").isEmpty()) {
            return Reply.retError(3, "注册信息不完整");
        }
        JsonObject u = Accounts.newUser(r.p("phone"), Store.custKind(type));
        u.remove("loginPassword");
        u.addProperty("userName", name);
        u.addProperty("userType", type);
        u.addProperty("passwordHash", r.p("login_passwd"));
        u.addProperty("linkMan", r.p("username"));
        u.addProperty("email", r.p("email"));
        u.addProperty("company_person_name", r.p("company_name"));
        u.addProperty("area", r.p("area"));
        return Reply.ret(st.userView(u));
    }

    /** PostData.ashx type=GetTaskState (MyTaskActivity, TaskHandler 1908): task 5, the first coins bought, "1" once paid. */
    static Reply taskState(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        String done = "0";
        for (JsonObject o : StubServer.store().table("payOrders")) {
            if (num(o, "custId", 0) == num(u, "id", 0) && Mine.PRODUCT_COINS.equals(str(o, "productId", ""))
                    && "paid".equals(str(o, "state", ""))) {
                done = "1";
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("task5", done);
        return Reply.ret(o);
    }

    /**
     * PostData.ashx type=RecommendSms (RecommendToActivity, ShareMessageHandler 1508): msgNumber, the numbers the
     * SMS reached ("a,b,"); each number new to the user is kept and earns COINS_PER_NUMBER present coins. The reply
     * is the coins given ("0" when every number was recommended before).
     */
    static Reply recommend(Req r) {
        JsonObject u = r.idUser("huiyuan_id");
        if (u == null) {
            return Reply.retNotLoggedIn();
        }
        Store st = StubServer.store();
        int coins = 0;
        for (String number : r.p("msgNumber").split(",")) {
            number = number.trim();
            if (number.isEmpty()) {
                continue;
            }
            boolean sent = false;
            for (JsonObject o : st.table("recommendations")) {
                sent |= num(o, "custId", 0) == num(u, "id", 0) && number.equals(str(o, "phone", ""));
            }
            if (!sent) {
                JsonObject o = new JsonObject();
                o.addProperty("custId", num(u, "id", 0));
                o.addProperty("phone", number);
                o.addProperty("time", Store.now());
                st.table("recommendations").add(o);
                coins += COINS_PER_NUMBER;
            }
        }
        u.addProperty("presentCoins", num(u, "presentCoins", 0) + coins);
        return Reply.ret(String.valueOf(coins));
    }
}
