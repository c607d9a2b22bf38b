/*
 * from copies seven keys of one JSON object into a DayWeather, which has no setters, so the values
 * stay fixed afterwards.
 */
package com.velmenex.android.bean;

import org.json.JSONObject;

/** One day of a city's weather (activity.ToolWeatherActivity): date, temperatures, weather and wind. */
public class DayWeather {

    private String date, tempFrom, tempTo, weatherFrom, weatherTo, windPower, windDirection;

    /**
     * optString gives an empty string for a missing key and text for other values, so a number 25
     * becomes "25", and a missing key never leaves a field null.
     */
    public static DayWeather from(JSONObject o) {
        DayWeather d = new DayWeather();
        d.date = o.optString("date");
        d.tempFrom = o.optString("tempFrom");
        d.tempTo = o.optString("tempTo");
        d.weatherFrom = o.optString("weatherFrom");
        d.weatherTo = o.optString("weatherTo");
        d.windPower = o.optString("windPower");
        d.windDirection = o.optString("windDirection");
        return d;
    }

    public String getDate() {
        return date;
    }

    public String getTempFrom() {
        return tempFrom;
    }

    public String getTempTo() {
        return tempTo;
    }

    public String getWeatherFrom() {
        return weatherFrom;
    }

    public String getWeatherTo() {
        return weatherTo;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getWindDirection() {
        return windDirection;
    }
}
