// Replacement for the app's server: the ui/ screens: pickers, tools, lines, messages, fleet, certification.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class Ui {
    private Ui() {
    }

    static void register(StubServer s) {
        // tools
        s.onType("/ComServer.ashx", "Express", Ui::express);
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
}
