/*
 * Handles two look-ups for a screen, each posting the phone or city taken from the message map.
 * 1500 sends the phone to the blacklist endpoint. It passes showResult a JSON object built from
 * the last returned entry, with reason renamed to comment, or null when none came back. 1502 sends
 * the city to the weather endpoint and passes showWeather one DayWeather for each entry of days,
 * plus nowDegree. Parse errors and request failures both end in a toast, and other what values are
 * ignored.
 */
package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.bean.DayWeather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older tools' look-ups: 1500 looks the "phone" up in the blacklist (where the current blacklist screen asks)
 * and hands the latest entry, or null when nobody complained about it, to the screen's showResult; 1502 asks for
 * the "city"'s weather, today and the next four days, for the screen's showWeather.
 */
public class BlacklistHandler extends ScreenHandler {

    public BlacklistHandler(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        if (msg.what == 1500) {
            Map<String, String> params = params(map, "phone");
            params.put("type", "blacklist");
            post("https://android.freight.example/ComServer.ashx", params, map, new Reply() {
                @Override
                public void ok(String data) {
                    try {
                        JSONArray found = array(data);
                        // The entry at the end of the array is taken as the latest, and an empty
                        // array yields null so the screen shows no record.
                        JSONObject last = found.length() == 0 ? null : found.getJSONObject(found.length() - 1);
                        call("showResult", last == null ? null : new JSONObject()
                                .put("cellphone", last.optString("phone"))
                                .put("location", last.optString("location"))
                                .put("time", last.optString("time"))
                                .put("comment", last.optString("reason")));
                    } catch (JSONException e) {
                        // Routed to failed, so a malformed reply is toasted like a failed request.
                        failed(e.getMessage());
                    }
                }

                @Override
                public void failed(String message) {
                    toast(message);
                }
            });
        } else if (msg.what == 1502) {
            post("https://android.logistics.example/Weather.ashx", params(map, "city"), map, new Reply() {
                @Override
                public void ok(String data) {
                    try {
                        JSONObject weather = new JSONObject(data);
                        JSONArray days = weather.getJSONArray("days");
                        List<DayWeather> list = new ArrayList<>();
                        for (int i = 0; i < days.length(); i++) {
                            list.add(DayWeather.from(days.getJSONObject(i)));
                        }
                        // A missing days array throws and is toasted, while a missing nowDegree
                        // does not.
                        call("showWeather", list, weather.optString("nowDegree"));
                    } catch (JSONException e) {
                        failed(e.getMessage());
                    }
                }

                @Override
                public void failed(String message) {
                    toast(message);
                }
            });
        }
    }
}
