// Replacement for the app's server: the ui/ screens: pickers, tools, lines, messages, fleet, certification.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
}
