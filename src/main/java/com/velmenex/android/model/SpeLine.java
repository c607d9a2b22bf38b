package com.velmenex.android.model;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A special line as the older screens (activity/) pass it between them: the current bean.SpeLine (which the line
 * detail reads under its older names), read from a line record by bean.SpeLine.parseSpeLine, with the area names and
 * both ends' positions filled in from the record's "from"/"to" and the line's start (lat, lng).
 */
public class SpeLine extends com.velmenex.android.bean.SpeLine {

    public static SpeLine from(JSONObject o) throws JSONException {
        Gson gson = new Gson();
        SpeLine line = gson.fromJson(gson.toJson(parseSpeLine(o)), SpeLine.class);
        JSONObject from = o.optJSONObject("from"), to = o.optJSONObject("to");
        if (from != null) {
            line.setFrom_sheng(from.optString("province"));
            line.setFrom_shi(from.optString("city"));
            line.setFrom_xian(from.optString("area"));
        }
        if (to != null) {
            line.setTo_sheng(to.optString("province"));
            line.setTo_shi(to.optString("city"));
            line.setTo_xian(to.optString("area"));
        }
        if (line.getFrom_lat() == null || line.getFrom_lat().isEmpty()) {
            line.setFrom_lat(o.optString("lat"));
            line.setFrom_lng(o.optString("lng"));
        }
        line.setCompany_name(o.optString("companyName"));
        line.setFrom_address(o.optString("from_Address", o.optString("address")));
        return line;
    }
}
