package com.velmenex.android.iat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of a dictation result, e.g. {"sn":1,"ws":[{"cw":[{"w":"北京"}]},{"cw":[{"w":"到"}]}]}
 * gives "北京到": the first candidate word of each segment, in order.
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
