/*
 * Describes one line entry that is built either by Gson, from the keys named in the annotations,
 * or by parseBidding, from an org.json object whose keys differ (id, fromAreaId, toAreaId). The
 * two paths fill different fields: parseBidding never sets the from_/to_ sheng, shi, xian or town
 * strings, which stay null, while Gson fills only the keys that are present. The two ends are also
 * held as nested FromBean and ToBean objects. The class and both nested classes are Serializable,
 * so a whole instance can pass through Java serialization.
 */
package com.velmenex.android.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java serialization walks every non-transient field, so FromBean and ToBean must stay
 * Serializable, or writing a Bidding fails with NotSerializableException.
 */
public class Bidding implements Serializable {

    /**
     * Gson reads this from line_id while parseBidding reads it from id; an int that neither path
     * sets stays 0.
     */
    @SerializedName("line_id")
    private int line_id;
    @SerializedName("from_area_id")
    private int from_area_id;
    @SerializedName("from_sheng")
    private String from_sheng;
    @SerializedName("from_shi")
    private String from_shi;
    @SerializedName("from_xian")
    private String from_xian;
    @SerializedName("to_area_id")
    private int to_area_id;
    @SerializedName("to_sheng")
    private String to_sheng;
    @SerializedName("to_shi")
    private String to_shi;
    @SerializedName("to_xian")
    private String to_xian;
    /**
     * Under Gson these int fields accept 3 or "3" but throw JsonSyntaxException on text such as
     * "abc", whereas parseBidding falls back to 0 for the same input.
     */
    @SerializedName("state")
    private int state;
    @SerializedName("px")
    private int px;
    @SerializedName("toppx")
    private int toppx;
    @SerializedName("time")
    private String time;
    @SerializedName("remind")
    private String remind;
    @SerializedName("remindmsg")
    private String remindmsg;
    /**
     * Under Gson this key must hold a JSON object with province, city, area and town keys; a plain
     * string there makes Gson throw JsonSyntaxException.
     */
    @SerializedName("from")
    private FromBean from;
    @SerializedName("to")
    private ToBean to;
    /**
     * This field is separate from FromBean.town, and nothing here copies one into the other.
     */
    @SerializedName("from_town")
    private String from_town;
    @SerializedName("to_town")
    private String to_town;

    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    public ToBean getTo() {
        return to;
    }

    public void setTo(ToBean to) {
        this.to = to;
    }

    public String getFrom_town() {
        return from_town;
    }

    public void setFrom_town(String from_town) {
        this.from_town = from_town;
    }

    public String getTo_town() {
        return to_town;
    }

    public void setTo_town(String to_town) {
        this.to_town = to_town;
    }

    public int getLine_id() {
        return line_id;
    }

    public void setLine_id(int line_id) {
        this.line_id = line_id;
    }

    public int getFrom_area_id() {
        return from_area_id;
    }

    public void setFrom_area_id(int from_area_id) {
        this.from_area_id = from_area_id;
    }

    public String getFrom_sheng() {
        return from_sheng;
    }

    public void setFrom_sheng(String from_sheng) {
        this.from_sheng = from_sheng;
    }

    public String getFrom_shi() {
        return from_shi;
    }

    public void setFrom_shi(String from_shi) {
        this.from_shi = from_shi;
    }

    public String getFrom_xian() {
        return from_xian;
    }

    public void setFrom_xian(String from_xian) {
        this.from_xian = from_xian;
    }

    public int getTo_area_id() {
        return to_area_id;
    }

    public void setTo_area_id(int to_area_id) {
        this.to_area_id = to_area_id;
    }

    public String getTo_sheng() {
        return to_sheng;
    }

    public void setTo_sheng(String to_sheng) {
        this.to_sheng = to_sheng;
    }

    public String getTo_shi() {
        return to_shi;
    }

    public void setTo_shi(String to_shi) {
        this.to_shi = to_shi;
    }

    public String getTo_xian() {
        return to_xian;
    }

    public void setTo_xian(String to_xian) {
        this.to_xian = to_xian;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPx() {
        return px;
    }

    public void setPx(int px) {
        this.px = px;
    }

    public int getToppx() {
        return toppx;
    }

    public void setToppx(int toppx) {
        this.toppx = toppx;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getRemindmsg() {
        return remindmsg;
    }

    public void setRemindmsg(String remindmsg) {
        this.remindmsg = remindmsg;
    }

    /**
     * FromBean has no annotations, so Gson binds province, city, area and town by field name; a
     * key that is absent leaves its field null.
     */
    public static class FromBean implements Serializable {

        private String province;
        private String city;
        private String area;
        private String town;

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }

    /**
     * ToBean has the same shape as FromBean but is a distinct type, so an instance of one cannot
     * be passed where the other is expected.
     */
    public static class ToBean implements Serializable {

        private String province;
        private String city;
        private String area;
        private String town;

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }

    /**
     * Copies values one at a time with the opt methods, which return a default instead of throwing
     * when a key is missing or of the wrong type. A sparse object therefore still yields a
     * Bidding: {"id":7} gives line_id 7, every other int 0 and every text read here "".
     */
    public static Bidding parseBidding(JSONObject jo) throws JSONException {
        Bidding bidding = new Bidding();
        // optInt also converts numeric text, so "id":"12" gives 12, while "id":"x" gives the
        // default 0.
        bidding.setLine_id(jo.optInt("id", 0));
        bidding.setFrom_area_id(jo.optInt("fromAreaId", 0));
        bidding.setTo_area_id(jo.optInt("toAreaId", 0));
        bidding.setState(jo.optInt("state", 0));
        bidding.setPx(jo.optInt("px", 0));
        bidding.setToppx(jo.optInt("toppx", 0));
        // Absent text keys become "" on this path, unlike the Gson path, which leaves them null.
        bidding.setTime(jo.optString("time", ""));
        bidding.setRemind(jo.optString("remind", ""));
        bidding.setRemindmsg(jo.optString("remindmsg", ""));
        // "from" and "to" hold nested JSON as strings
        String fromStr = jo.optString("from");
        // optString with no default returns "" for a missing key; when the value is a JSON object,
        // it returns that object's JSON text, which Gson then parses.
        String toStr = jo.optString("to");
        // Gson.fromJson returns null for empty input, so a missing from or to leaves getFrom or
        // getTo null. Text that is not valid JSON for the class throws the unchecked
        // JsonSyntaxException, which the throws clause does not cover.
        bidding.setFrom(new Gson().fromJson(fromStr, FromBean.class));
        bidding.setTo(new Gson().fromJson(toStr, ToBean.class));

        return bidding;
    }
}
