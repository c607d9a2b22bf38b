/*
 * Holds one car-source record in the shape Gson maps to and from JSON. Each annotated field is
 * bound to the key in its @SerializedName, and from and to are nested objects of province, city
 * and area. refreshTimes and refreshInterval have no annotation, so they travel under their field
 * names. The getters and setters only read and write the fields, with no checks or conversion.
 * CarSource, FromBean and ToBean all implement Serializable, so a filled record can pass whole
 * through Java serialization.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson creates instances through the implicit no-argument constructor, so any key absent from the
 * JSON leaves its field at the Java default: null for the String and nested fields, and 0 for
 * chelineId.
 */
public class CarSource implements Serializable {

    @SerializedName("AutoRenovate")
    private String AutoRenovate;
    /** The refresh schedule picked in SelectRefreshTypeDialog: how many times, every how many minutes. */
    private String refreshTimes;
    private String refreshInterval;
    @SerializedName("is_often")
    private String is_often;


    /**
     * The only primitive among the scalar fields. Gson accepts a JSON number or a numeric string
     * here. A missing key leaves 0, which callers cannot tell apart from a real id of 0.
     */
    @SerializedName("chelineId")
    private int chelineId;
    @SerializedName("from_area")
    private String from_area;
    @SerializedName("to_area")
    private String to_area;
    @SerializedName("che_id")
    private String che_id;
    @SerializedName("cust_id")
    private String cust_id;
    @SerializedName("chehao")
    private String chehao;
    @SerializedName("tag")
    private String tag;
    @SerializedName("car_length")
    private String car_length;
    /**
     * Gson builds a FromBean from the JSON object under "from". If the key is missing the field
     * stays null, so getFrom().getCity() needs a null check first.
     */
    @SerializedName("from")
    private FromBean from;
    @SerializedName("to")
    private ToBean to;

    /**
     * Every field from here down is a String, so Gson stores a JSON number sent for one of them as
     * its text; for example, 12.5 becomes "12.5". Callers must parse such values before doing
     * arithmetic.
     */
    @SerializedName("zaizhong")
    private String zaizhong;
    @SerializedName("car_type")
    private String car_type;
    @SerializedName("location")
    private String location;
    @SerializedName("cheline_type")
    private String cheline_type;
    @SerializedName("pass_point")
    private String pass_point;
    @SerializedName("shuoming")
    private String shuoming;
    @SerializedName("datatime")
    private String datatime;
    @SerializedName("sendtime")
    private String sendtime;
    @SerializedName("jiezhitime")
    private String jiezhitime;
    @SerializedName("state")
    private String state;
    @SerializedName("timeType")
    private String timeType;
    @SerializedName("bidpx")
    private String bidpx;
    @SerializedName("marketPrice")
    private String marketPrice;
    @SerializedName("sendAgainAll")
    private String sendAgainAll;
    @SerializedName("isYouxian")
    private String isYouxian;
    @SerializedName("sendAgainTwo")
    private String sendAgainTwo;
    @SerializedName("id")
    private String id;
    @SerializedName("fromregion")
    private String fromregion;
    @SerializedName("toregion")
    private String toregion;
    @SerializedName("prize")
    private String prize;
    @SerializedName("updatetime")
    private String updatetime;

    /**
     * Returns null when the JSON had no from object and setFrom was never called.
     */
    public FromBean getFrom() {
        return from;
    }

    /**
     * Stores the given reference itself, so later changes made through that FromBean show up in
     * this record; passing null clears it.
     */
    public void setFrom(FromBean from) {
        this.from = from;
    }

    public ToBean getTo() {
        return to;
    }

    public void setTo(ToBean to) {
        this.to = to;
    }

    public String getIsYouxian() {
        return isYouxian;
    }

    public void setIsYouxian(String isYouxian) {
        this.isYouxian = isYouxian;
    }

    public String getAutoRenovate() {
        return AutoRenovate;
    }

    /**
     * The parameter is spelled autoRenovate while the field is AutoRenovate, so the names differ
     * by case and the assignment needs no this prefix.
     */
    public void setAutoRenovate(String autoRenovate) {
        AutoRenovate = autoRenovate;
    }

    public String getRefreshTimes() {
        return refreshTimes;
    }

    /**
     * The field is not transient, so Gson writes a value set here whenever it serializes the
     * record. A record read back from JSON keeps the value only if the key refreshTimes was
     * present.
     */
    public void setRefreshTimes(String refreshTimes) {
        this.refreshTimes = refreshTimes;
    }

    public String getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(String refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public String getSendAgainAll() {
        return sendAgainAll;
    }

    public void setSendAgainAll(String sendAgainAll) {
        this.sendAgainAll = sendAgainAll;
    }

    public String getSendAgainTwo() {
        return sendAgainTwo;
    }

    public void setSendAgainTwo(String sendAgainTwo) {
        this.sendAgainTwo = sendAgainTwo;
    }

    @Override
    public String toString() {
        // Builds the text from the scalar fields only, so from, to, refreshTimes and
        // refreshInterval never appear in a logged record. Null fields print as null.
        return "CarSource{" +
                "AutoRenovate='" + AutoRenovate + '\'' +
                ", is_often='" + is_often + '\'' +
                ", chelineId=" + chelineId +
                ", from_area='" + from_area + '\'' +
                ", to_area='" + to_area + '\'' +
                ", che_id='" + che_id + '\'' +
                ", cust_id='" + cust_id + '\'' +
                ", chehao='" + chehao + '\'' +
                ", tag='" + tag + '\'' +
                ", car_length='" + car_length + '\'' +
                ", zaizhong='" + zaizhong + '\'' +
                ", car_type='" + car_type + '\'' +
                ", location='" + location + '\'' +
                ", cheline_type='" + cheline_type + '\'' +
                ", pass_point='" + pass_point + '\'' +
                ", shuoming='" + shuoming + '\'' +
                ", datatime='" + datatime + '\'' +
                ", sendtime='" + sendtime + '\'' +
                ", jiezhitime='" + jiezhitime + '\'' +
                ", state='" + state + '\'' +
                ", timeType='" + timeType + '\'' +
                ", bidpx='" + bidpx + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", sendAgainAll='" + sendAgainAll + '\'' +
                ", isYouxian='" + isYouxian + '\'' +
                ", sendAgainTwo='" + sendAgainTwo + '\'' +
                ", id='" + id + '\'' +
                ", fromregion='" + fromregion + '\'' +
                ", toregion='" + toregion + '\'' +
                ", prize='" + prize + '\'' +
                ", updatetime='" + updatetime + '\'' +
                '}';
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getBidpx() {
        return bidpx;
    }

    public void setBidpx(String bidpx) {
        this.bidpx = bidpx;
    }

    public String getIs_often() {
        return is_often;
    }

    public void setIs_often(String is_often) {
        this.is_often = is_often;
    }

    public int getChelineId() {
        return chelineId;
    }

    public void setChelineId(int chelineId) {
        this.chelineId = chelineId;
    }

    public String getFrom_area() {
        return from_area;
    }

    public void setFrom_area(String from_area) {
        this.from_area = from_area;
    }

    public String getTo_area() {
        return to_area;
    }

    public void setTo_area(String to_area) {
        this.to_area = to_area;
    }

    public String getChe_id() {
        return che_id;
    }

    public void setChe_id(String che_id) {
        this.che_id = che_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getChehao() {
        return chehao;
    }

    public void setChehao(String chehao) {
        this.chehao = chehao;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }

    public String getZaizhong() {
        return zaizhong;
    }

    public void setZaizhong(String zaizhong) {
        this.zaizhong = zaizhong;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCheline_type() {
        return cheline_type;
    }

    public void setCheline_type(String cheline_type) {
        this.cheline_type = cheline_type;
    }

    public String getPass_point() {
        return pass_point;
    }

    public void setPass_point(String pass_point) {
        this.pass_point = pass_point;
    }

    public String getShuoming() {
        return shuoming;
    }

    public void setShuoming(String shuoming) {
        this.shuoming = shuoming;
    }

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getJiezhitime() {
        return jiezhitime;
    }

    public void setJiezhitime(String jiezhitime) {
        this.jiezhitime = jiezhitime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromregion() {
        return fromregion;
    }

    public void setFromregion(String fromregion) {
        this.fromregion = fromregion;
    }

    public String getToregion() {
        return toregion;
    }

    public void setToregion(String toregion) {
        this.toregion = toregion;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public static class FromBean implements Serializable{

        private String province;
        private String city;
        private String area;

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
     * Has the same three fields as FromBean but is a separate type, so a FromBean cannot be passed
     * to setTo. Copying a start location into the destination means building a ToBean field by
     * field. It is Serializable for the same reason as FromBean.
     */
    public static class ToBean  implements Serializable{

        private String province;
        private String city;
        private String area;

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
}
