// Replacement for the app's server: what the older screens (activity/) of stations, lines, companies and tools ask
// for that no current screen does (or does with other keys): the line search by company name, nearby stations,
// the weather.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

/** "weather" (records-oldlines.json): city, nowDegree, days (from today on: tempFrom, tempTo, weatherFrom, ...). */
final class OldLines {
    private OldLines() {
    }

    /** Ring radii in km of the older nearby maps' Range 1, 2 and 3. */
    static final double[] RING_KM = {0, 5, 20, 50};

    static void register(StubServer s) {
        s.on("/SearchSpeLine.ashx", OldLines::lineSearch);
        s.onType("/PostData.ashx", "3", OldLines::nearStations);
        s.on("/Weather.ashx", OldLines::weather);
    }

    static Store st() {
        return StubServer.store();
    }

    /**
     * SearchSpeLine.ashx type (5 logistics companies' lines, 6 the others: goods stations, whole-truck matching),
     * from_area/to_area (area ids, empty = anywhere), company_name (part of the company's name), pid (page):
     * the lines as the line search gives them, each with its company.
     */
    static Reply lineSearch(Req r) {
        boolean logistics = "5".equals(r.p("type"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject l : st().table("lines")) {
            JsonObject row = Misc.lineView(l, r.tokenUser());
            String company = str(row, "companyName", "");
            if (logistics == "物流公司".equals(str(l, "linetype", "")) && company.contains(r.p("company_name"))
                    && Misc.areaIdMatches(r.p("from_area"), str(l, "fromareaid", ""))
                    && Misc.areaIdMatches(r.p("to_area"), str(l, "toareaid", ""))) {
                hits.add(row);
            }
        }
        return Reply.ret(Store.array(Store.page(hits, r.i("pid", 1), Goods.pageSize())));
    }

    /** PostData.ashx type=3 (PickingImpl): companies and goods stations within ring Range (1..3) of lat/lng. */
    static Reply nearStations(Req r) {
        double lat = Store.toDouble(r.p("lat"), 0), lng = Store.toDouble(r.p("lng"), 0);
        double km = RING_KM[Math.max(1, Math.min(3, r.i("Range", 1)))];
        JsonArray a = new JsonArray();
        for (JsonObject u : st().table("users")) {
            int type = num(u, "userType", 1);
            double d = Goods.km(lat, lng, Store.toDouble(str(u, "lat", ""), 999), Store.toDouble(str(u, "lng", ""), 999));
            if ((type == 3 || type == 4) && d <= km) {
                JsonObject o = Misc.company(u);
                o.addProperty("lat", str(u, "lat", ""));
                o.addProperty("lng", str(u, "lng", ""));
                o.addProperty("distance", Math.round(d * 10) / 10.0);
                a.add(o);
            }
        }
        return Reply.ret(a);
    }

    /** Weather.ashx city: the city's weather now and for today and the next four days, dated from today. */
    static Reply weather(Req r) {
        JsonObject w = st().find("weather", "city", r.p("city"));
        if (w == null) {
            return Reply.retError(3, "没有该城市的天气");
        }
        JsonArray days = new JsonArray();
        for (int i = 0; i < w.getAsJsonArray("days").size() && i < 5; i++) {
            JsonObject d = w.getAsJsonArray("days").get(i).getAsJsonObject().deepCopy();
            d.addProperty("date", LocalDate.now().plusDays(i).toString());
            days.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nowDegree", str(w, "nowDegree", ""));
        o.add("days", days);
        return Reply.ret(o);
    }
}
