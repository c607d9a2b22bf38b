/*
 * Holds one recommended freight listing as a flat set of string and int properties. Gson fills it
 * from JSON through objectFromData, and callers read it back through plain getters and setters.
 * Gson matches each field to the JSON key of the same name. The fields from and to carry
 * @SerializedName with identical names and use nested types from GoodsSource. No method here
 * checks or converts a value after Gson sets it, so absent keys leave strings null and ints 0.
 * Implementing Serializable lets a filled instance be passed whole through Java serialization.
 */
package com.velmenex.android.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description: 推荐货源
 */

public class RecommendGoodsBean implements Serializable {
    /**
     * The annotated names equal the field names, so they only pin the JSON keys: renaming from or
     * to in Java would not change which key Gson reads. Because from and to are non-transient
     * fields, Java serialization of this object succeeds only if the GoodsSource nested types are
     * Serializable too.
     */
    @SerializedName("from")
    private GoodsSource.FromBean from;
    @SerializedName("to")
    private GoodsSource.ToBean to;
    private String Card_Name;
    private String RenzhengType;
    private String zaizhong;
    private String headpic;
    private String year;
    private String daoqi_time;
    private String bei_zhu;
    private String shuo_ming;
    private String company_contatct;
    private String company_phone;
    private String company_name;
    private String company_address;
    private String shuliang;
    private String data_time;
    private String isvip;
    private String from_lat;
    private String from_lng;
    private String to_lat;
    private String to_lng;
    private String state;
    private String cust_id;
    /**
     * Distance is kept as a string, so any sorting or arithmetic by callers has to parse it first.
     * A JSON number under this key is stored by Gson in its textual form.
     */
    private String Distance;
    private String custKind;
    private String ShimingState;
    private String Loadingtime;
    private String carType;
    private String carLength;
    private String from_area;
    /**
     * Unlike from_area, to_area is an int. Gson accepts a JSON number or numeric string here and
     * leaves 0 when the key is absent or null. Non-numeric text throws JsonSyntaxException, which
     * makes the whole objectFromData call fail.
     */
    private int to_area;
    private String goods_name;
    private String goods_type;
    private String danwei;
    private String tiji;
    private String trans_mode;
    private String huo_contact;
    private String huo_phone;
    /**
     * goodsId follows the same int rules as to_area, so a value of 0 cannot be told apart from a
     * missing key.
     */
    private int goodsId;
    private String huo_fixed_phone;
    private String huo_freight_rates;
    private String itslong1;
    private String itslong2;
    private String itslong3;
    private String itslong4;
    private String huounit;
    /**
     * chakan is also an int, so the same rules apply: 0 when absent, and a parse failure for
     * non-numeric text.
     */
    private int chakan;

    // 是否认证
    private String is_identify;
    /**
     * vip and isvip are separate fields read from separate keys, and nothing here keeps them in
     * step.
     */
    private String vip;

    public GoodsSource.FromBean getFrom() {
        return from;
    }

    public void setFrom(GoodsSource.FromBean from) {
        this.from = from;
    }

    public GoodsSource.ToBean getTo() {
        return to;
    }

    public void setTo(GoodsSource.ToBean to) {
        this.to = to;
    }

    public String getIs_identify() {
        return is_identify;
    }

    public void setIs_identify(String is_identify) {
        this.is_identify = is_identify;
    }

    public String getCard_Name() {
        return Card_Name;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field
     * without this.
     */
    public void setCard_Name(String card_Name) {
        Card_Name = card_Name;
    }

    public String getRenzhengType() {
        return RenzhengType;
    }

    public void setRenzhengType(String renzhengType) {
        RenzhengType = renzhengType;
    }

    /**
     * Builds a new Gson on each call and maps the JSON text onto a fresh instance. A null argument
     * yields null, while malformed JSON or a type clash such as letters in an int field throws
     * JsonSyntaxException. Example: the text {"goodsId":7,"Card_Name":"A"} gives goodsId 7,
     * Card_Name "A", and null for from, to and every other string.
     */
    public static RecommendGoodsBean objectFromData(String str) {

        return new Gson().fromJson(str, RecommendGoodsBean.class);
    }

    public String getZaizhong() {
        return zaizhong;
    }

    public void setZaizhong(String zaizhong) {
        this.zaizhong = zaizhong;
    }

    public String getHuounit() {
        return huounit;
    }

    public void setHuounit(String huounit) {
        this.huounit = huounit;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getFrom_area() {
        return from_area;
    }

    public void setFrom_area(String from_area) {
        this.from_area = from_area;
    }

    /**
     * Returns 0, never null, when the JSON had no to_area value.
     */
    public int getTo_area() {
        return to_area;
    }

    public void setTo_area(int to_area) {
        this.to_area = to_area;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getShuliang() {
        return shuliang;
    }

    public void setShuliang(String shuliang) {
        this.shuliang = shuliang;
    }

    public String getDanwei() {
        return danwei;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public String getTiji() {
        return tiji;
    }

    public void setTiji(String tiji) {
        this.tiji = tiji;
    }

    public String getTrans_mode() {
        return trans_mode;
    }

    public void setTrans_mode(String trans_mode) {
        this.trans_mode = trans_mode;
    }

    public String getHuo_contact() {
        return huo_contact;
    }

    public void setHuo_contact(String huo_contact) {
        this.huo_contact = huo_contact;
    }

    public String getHuo_phone() {
        return huo_phone;
    }

    public void setHuo_phone(String huo_phone) {
        this.huo_phone = huo_phone;
    }

    public String getDaoqi_time() {
        return daoqi_time;
    }

    public void setDaoqi_time(String daoqi_time) {
        this.daoqi_time = daoqi_time;
    }

    public String getBei_zhu() {
        return bei_zhu;
    }

    public void setBei_zhu(String bei_zhu) {
        this.bei_zhu = bei_zhu;
    }

    public String getShuo_ming() {
        return shuo_ming;
    }

    public void setShuo_ming(String shuo_ming) {
        this.shuo_ming = shuo_ming;
    }

    public String getCompany_contatct() {
        return company_contatct;
    }

    public void setCompany_contatct(String company_contatct) {
        this.company_contatct = company_contatct;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getData_time() {
        return data_time;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getFrom_lat() {
        return from_lat;
    }

    public void setFrom_lat(String from_lat) {
        this.from_lat = from_lat;
    }

    public String getFrom_lng() {
        return from_lng;
    }

    public void setFrom_lng(String from_lng) {
        this.from_lng = from_lng;
    }

    public String getTo_lat() {
        return to_lat;
    }

    public void setTo_lat(String to_lat) {
        this.to_lat = to_lat;
    }

    public String getTo_lng() {
        return to_lng;
    }

    public void setTo_lng(String to_lng) {
        this.to_lng = to_lng;
    }

    public String getHuo_fixed_phone() {
        return huo_fixed_phone;
    }

    public void setHuo_fixed_phone(String huo_fixed_phone) {
        this.huo_fixed_phone = huo_fixed_phone;
    }

    public String getHuo_freight_rates() {
        return huo_freight_rates;
    }

    public void setHuo_freight_rates(String huo_freight_rates) {
        this.huo_freight_rates = huo_freight_rates;
    }

    public String getItslong1() {
        return itslong1;
    }

    public void setItslong1(String itslong1) {
        this.itslong1 = itslong1;
    }

    public String getItslong2() {
        return itslong2;
    }

    public void setItslong2(String itslong2) {
        this.itslong2 = itslong2;
    }

    public String getItslong3() {
        return itslong3;
    }

    public void setItslong3(String itslong3) {
        this.itslong3 = itslong3;
    }

    public String getItslong4() {
        return itslong4;
    }

    public void setItslong4(String itslong4) {
        this.itslong4 = itslong4;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String Distance) {
        this.Distance = Distance;
    }

    public String getCustKind() {
        return custKind;
    }

    public void setCustKind(String custKind) {
        this.custKind = custKind;
    }

    public String getShimingState() {
        return ShimingState;
    }

    public void setShimingState(String ShimingState) {
        this.ShimingState = ShimingState;
    }

    public String getLoadingtime() {
        return Loadingtime;
    }

    public void setLoadingtime(String Loadingtime) {
        this.Loadingtime = Loadingtime;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    /**
     * Returns 0 when chakan was absent from the JSON or never set.
     */
    public int getChakan() {
        return chakan;
    }

    public void setChakan(int chakan) {
        this.chakan = chakan;
    }
}
