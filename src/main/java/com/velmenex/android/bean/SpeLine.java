/*
 * Holds one transport line record (owner, origin and destination contacts, departure details,
 * several price sets and display flags) and fills it from server JSON in one of two ways. Gson
 * fills fields by their @SerializedName key, or by the field name where there is no annotation.
 * parseSpeLine reads an org.json object with its own key spellings and defaults, so one field can
 * come from different keys depending on the path taken. parseSpeLine also hands the nested "from"
 * and "to" objects to Gson to build FromBean and ToBean. The class and both nested beans are
 * Serializable, so a whole record, nested beans included, can go through Java serialization.
 */
package com.velmenex.android.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields start at Java defaults until Gson or parseSpeLine fills them. After parseSpeLine, every
 * field it reads holds a non-null value, which is its default when the key is absent. The origin
 * and destination province, city, county and town names and website stay null after parseSpeLine,
 * and from or to may be null. After Gson, any absent key leaves its field null, 0 or false.
 */
public class SpeLine implements Serializable {
    /**
     * Gson fills this from key "lineId" because the field has no annotation; parseSpeLine reads
     * "wuliuLineId" instead and stores 0 when that key is absent or not numeric.
     */
    private int lineId; //后台的路线ID
    /**
     * The key "cust_id" is the same on both paths; getCustId returns this same field.
     */
    private int cust_id; //后台的货主ID
    /**
     * parseSpeLine stores 0 when the key is absent, a value outside the two listed.
     */
    private int ispromoter; //推广类型（5 – 竞价、1 – 常规）
    private int state; //发布状态（0-关闭、1-发布）
    /**
     * getPublishCount returns this same value.
     */
    private int px; //排序（竞价用）
    private int isvip; //VIP类型（0 – 普通、1 – VIP）
    private int is_precedence; //是否优先7天（0：否 ，1：是）
    /**
     * This is held as text, so a plain string comparison orders "10" before "5" because '1' < '5'.
     * Numeric ordering needs parsing first, and Integer.parseInt throws on the "" that
     * parseSpeLine stores for an absent key.
     */
    private String sort; //竞价排序（排序 10、9、8、7、6、5）
    /**
     * Gson reads the top-level key "company_name", but parseSpeLine takes this from the
     * "pickingName" field of the nested company object.
     */
    private String company_name; //公司名称
    @SerializedName("isCooperation")
    private String isCooperation;
    /**
     * Gson reads "wxtYear"; parseSpeLine reads the key "year".
     */
    @SerializedName("wxtYear")
    private String wxtYear;
    /**
     * In parseSpeLine the "company" key must hold an object (see getJSONObject there), so
     * optString stores that object's JSON text here, not a plain name.
     */
    private String company;
    /**
     * No parseSpeLine step fills this; only Gson (key "website") or setWebsite does.
     */
    private String website;
    /**
     * parseSpeLine defaults an absent "fid" to "0", not "".
     */
    @SerializedName("fid")
    private String fid;
    /**
     * parseSpeLine reads "from_Address" with a capital A, and "to_Address" likewise for
     * to_address. org.json keys are case-sensitive, so a payload using "from_address" fills this
     * field only through Gson.
     */
    @SerializedName("from_address")
    private String from_address; //起-详细地址
    /**
     * This is numeric on both paths; parseSpeLine stores 0 for an absent or non-numeric value.
     */
    @SerializedName("from_area")
    private int from_area; //起-所在区
    /**
     * Only Gson or the setters fill the four origin name fields from_sheng, from_shi, from_xian
     * and from_town. parseSpeLine leaves them null and puts place names in the from bean instead.
     */
    @SerializedName("from_sheng")
    private String from_sheng; //起-所在省分
    @SerializedName("from_shi")
    private String from_shi; //起-所在市
    @SerializedName("from_xian")
    private String from_xian; //起-所在县
    @SerializedName("from_town")
    private String from_town; //起-所在镇
    @SerializedName("from_contact")
    private String from_contact; //起-联系人
    @SerializedName("from_phone")
    private String from_phone; //起-联系电话
    @SerializedName("from_mobilephone")
    private String from_mobilephone; //起-联系手机
    @SerializedName("from_chuanzhen")
    private String from_chuanzhen; //起-传真
    @SerializedName("from_qq")
    private String from_qq; //起-QQ
    /**
     * Coordinates are kept as text. parseSpeLine reads "from_Lat" and "from_Lng" with capitals but
     * "to_lat" and "to_lng" in lowercase. It stores "" when a key is absent, and
     * Double.parseDouble throws NumberFormatException on "".
     */
    @SerializedName("from_lat")
    private String from_lat; //起-纬度
    @SerializedName("from_lng")
    private String from_lng; //起-经度
    @SerializedName("to_address")
    private String to_address; //至-详细地址
    @SerializedName("to_area")
    private int to_area; //至-所在区
    /**
     * As on the origin side, parseSpeLine never fills to_sheng, to_shi, to_xian or to_town;
     * destination names arrive in the to bean.
     */
    @SerializedName("to_sheng")
    private String to_sheng; //至-所在省分
    @SerializedName("to_shi")
    private String to_shi; //至-所在市
    @SerializedName("to_xian")
    private String to_xian; //至-所在县
    @SerializedName("to_town")
    private String to_town;//至-所在镇
    @SerializedName("to_contact")
    private String to_contact; //至-联系人
    @SerializedName("to_phone")
    private String to_phone; //至-联系电话
    @SerializedName("to_mobilephone")
    private String to_mobilephone; //至-联系手机
    @SerializedName("to_chuanzhen")
    private String to_chuanzhen; //至-传真
    @SerializedName("to_qq")
    private String to_qq; //至-QQ
    @SerializedName("to_lat")
    private String to_lat; //至-纬度
    @SerializedName("to_lng")
    private String to_lng; //至-经度
    @SerializedName("speline_time")
    private String speline_time; //发车时间
    @SerializedName("speline_timetype")
    private String speline_timetype; //发车时间类型
    /**
     * The Gson key is "speline_hktpye" while parseSpeLine reads "speline_hktype". The spellings
     * differ, so a payload fills this field only on the path whose spelling it uses.
     */
    @SerializedName("speline_hktpye")
    private String speline_hktpye; //货款类型
    @SerializedName("dshk_sxf")
    private String dshk_sxf; //代收货款手续费
    @SerializedName("dshk_jszq")
    private String dshk_jszq; //结算周期
    @SerializedName("fachepinlv")
    private String fachepinlv; //发车频率
    /**
     * All price and unit values are kept as text exactly as received. Any arithmetic needs parsing
     * first, and the "" that parseSpeLine stores for an absent key is not a number.
     */
    @SerializedName("zhyuanjia")
    private String zhyuanjia; //原价
    @SerializedName("zhzhekoujia")
    private String zhzhekoujia; //折扣价
    @SerializedName("zhxieyijia")
    private String zhxieyijia; //协议价
    @SerializedName("yjdanwei")
    private String yjdanwei; //原价-单位
    @SerializedName("zkdanwei")
    private String zkdanwei; //折扣价-单位
    @SerializedName("xydanwei")
    private String xydanwei; //协议价-单位
    /**
     * This second price trio has no unit fields of its own in this class.
     */
    @SerializedName("qhyuanjia")
    private String qhyuanjia; //原价
    @SerializedName("qhzhekoujia")
    private String qhzhekoujia; //折扣价
    @SerializedName("qhxieyijia")
    private String qhxieyijia; //协议价
    @SerializedName("xianlushuoming")
    private String xianlushuoming; //线路说明
    @SerializedName("datatime")
    private String datatime; //最后时间
    /**
     * parseSpeLine stores 0 when the key is absent, the same as an explicit no.
     */
    @SerializedName("is_yunjia")
    private int is_yunjia; //是否接受云加（0 – 否、1 – 是）
    /**
     * parseSpeLine reads "jsonJieTi" with a capital T, and the value is kept as unparsed text.
     */
    @SerializedName("jsonJieti")
    private String jsonJieti;
    /**
     * The Gson key begins with a capital S; parseSpeLine uses the same spelling with a default of
     * "".
     */
    @SerializedName("ShimingState")
    private String ShimingState; //是否实名认证
    @SerializedName("payType")
    private String payType;
    @SerializedName("frequency_times")
    private String frequency_times;
    @SerializedName("collectionState")
    private String collectionState; //是否收藏
    /**
     * Unlike the other getters, its getter maps null to "".
     */
    @SerializedName("priceMore")
    private String priceMore; //多种价格计价方式
    /**
     * parseSpeLine fills this from the key "min_price_agree", not "priceMoreDeal".
     */
    @SerializedName("priceMoreDeal")
    private String priceMoreDeal; //多种价格计价方式 最低价格
    @SerializedName("lightPriceMore")
    private String lightPriceMore; //多种价格计价方式
    @SerializedName("fanyong")
    private String fanyong; //反佣
    /**
     * parseSpeLine turns an absent key into "-1", the show-all value in the note, while Gson
     * leaves null instead. Code reading this field must therefore handle both "-1" and null.
     */
    @SerializedName("back_receipt")
    private String back_receipt; //是否返回回执单（0：否，1：是； -1：接受都展示）
    /**
     * This is null when parseSpeLine finds no "from" key, because Gson returns null for the empty
     * string passed to it. Chained calls such as getFrom().getCity() need a null check, and the
     * same holds for to.
     */
    @SerializedName("from")
    private FromBean from;
    @SerializedName("to")
    private ToBean to;

    /**
     * parseSpeLine defaults an absent key to "0".
     */
    @SerializedName("wxt_line")
    private String wxt_line;

    /**
     * The Gson key is "jingPin", but parseSpeLine reads lowercase "jingpin" and defaults to "0".
     */
    @SerializedName("jingPin")
    private String jingPin;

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

    public String getWxt_line() {
        return wxt_line;
    }

    public void setWxt_line(String wxt_line) {
        this.wxt_line = wxt_line;
    }

    public boolean isDownPX() {
        return isDownPX;
    }

    public void setDownPX(boolean downPX) {
        isDownPX = downPX;
    }

    /**
     * Declared after its accessors and initialized false, so a record built by neither path reads
     * false. Gson maps it by the field name "isDownPX". parseSpeLine uses optBoolean, which
     * accepts true/false values or those words as strings and yields false for anything else.
     */
    private boolean isDownPX = false;

    public String getShimingState() {
        return ShimingState;
    }

    public void setShimingState(String shimingState) {
        ShimingState = shimingState;
    }

    public String getCollectionState() {
        return collectionState;
    }

    public void setCollectionState(String collectionState) {
        this.collectionState = collectionState;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }


    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getFrom_address() {
        return from_address;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public int getFrom_area() {
        return from_area;
    }

    public void setFrom_area(int from_area) {
        this.from_area = from_area;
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

    public String getFrom_contact() {
        return from_contact;
    }

    public void setFrom_contact(String from_contact) {
        this.from_contact = from_contact;
    }

    public String getFrom_phone() {
        return from_phone;
    }

    public void setFrom_phone(String from_phone) {
        this.from_phone = from_phone;
    }

    public String getFrom_mobilephone() {
        return from_mobilephone;
    }

    public void setFrom_mobilephone(String from_mobilephone) {
        this.from_mobilephone = from_mobilephone;
    }

    public String getFrom_chuanzhen() {
        return from_chuanzhen;
    }

    public void setFrom_chuanzhen(String from_chuanzhen) {
        this.from_chuanzhen = from_chuanzhen;
    }

    public String getFrom_qq() {
        return from_qq;
    }

    public void setFrom_qq(String from_qq) {
        this.from_qq = from_qq;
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

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public int getTo_area() {
        return to_area;
    }

    public void setTo_area(int to_area) {
        this.to_area = to_area;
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

    public String getTo_contact() {
        return to_contact;
    }

    public void setTo_contact(String to_contact) {
        this.to_contact = to_contact;
    }

    public String getTo_phone() {
        return to_phone;
    }

    public void setTo_phone(String to_phone) {
        this.to_phone = to_phone;
    }

    public String getTo_mobilephone() {
        return to_mobilephone;
    }

    public void setTo_mobilephone(String to_mobilephone) {
        this.to_mobilephone = to_mobilephone;
    }

    public String getTo_chuanzhen() {
        return to_chuanzhen;
    }

    public void setTo_chuanzhen(String to_chuanzhen) {
        this.to_chuanzhen = to_chuanzhen;
    }

    public String getTo_qq() {
        return to_qq;
    }

    public void setTo_qq(String to_qq) {
        this.to_qq = to_qq;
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

    public int getIspromoter() {
        return ispromoter;
    }

    public void setIspromoter(int ispromoter) {
        this.ispromoter = ispromoter;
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

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getIs_precedence() {
        return is_precedence;
    }

    public void setIs_precedence(int is_precedence) {
        this.is_precedence = is_precedence;
    }

    public String getSpeline_time() {
        return speline_time;
    }

    public void setSpeline_time(String speline_time) {
        this.speline_time = speline_time;
    }

    public String getSpeline_timetype() {
        return speline_timetype;
    }

    public void setSpeline_timetype(String speline_timetype) {
        this.speline_timetype = speline_timetype;
    }

    public String getSpeline_hktpye() {
        return speline_hktpye;
    }

    public void setSpeline_hktpye(String speline_hktpye) {
        this.speline_hktpye = speline_hktpye;
    }

    public String getDshk_sxf() {
        return dshk_sxf;
    }

    public void setDshk_sxf(String dshk_sxf) {
        this.dshk_sxf = dshk_sxf;
    }

    public String getDshk_jszq() {
        return dshk_jszq;
    }

    public void setDshk_jszq(String dshk_jszq) {
        this.dshk_jszq = dshk_jszq;
    }

    public String getFachepinlv() {
        return fachepinlv;
    }

    public void setFachepinlv(String fachepinlv) {
        this.fachepinlv = fachepinlv;
    }

    public String getZhyuanjia() {
        return zhyuanjia;
    }

    public void setZhyuanjia(String zhyuanjia) {
        this.zhyuanjia = zhyuanjia;
    }

    public String getZhzhekoujia() {
        return zhzhekoujia;
    }

    public void setZhzhekoujia(String zhzhekoujia) {
        this.zhzhekoujia = zhzhekoujia;
    }

    public String getZhxieyijia() {
        return zhxieyijia;
    }

    public void setZhxieyijia(String zhxieyijia) {
        this.zhxieyijia = zhxieyijia;
    }

    public String getYjdanwei() {
        return yjdanwei;
    }

    public void setYjdanwei(String yjdanwei) {
        this.yjdanwei = yjdanwei;
    }

    public String getZkdanwei() {
        return zkdanwei;
    }

    public void setZkdanwei(String zkdanwei) {
        this.zkdanwei = zkdanwei;
    }

    public String getXydanwei() {
        return xydanwei;
    }

    public void setXydanwei(String xydanwei) {
        this.xydanwei = xydanwei;
    }

    public String getQhyuanjia() {
        return qhyuanjia;
    }

    public void setQhyuanjia(String qhyuanjia) {
        this.qhyuanjia = qhyuanjia;
    }

    public String getQhzhekoujia() {
        return qhzhekoujia;
    }

    public void setQhzhekoujia(String qhzhekoujia) {
        this.qhzhekoujia = qhzhekoujia;
    }

    public String getQhxieyijia() {
        return qhxieyijia;
    }

    public void setQhxieyijia(String qhxieyijia) {
        this.qhxieyijia = qhxieyijia;
    }

    public String getXianlushuoming() {
        return xianlushuoming;
    }

    public void setXianlushuoming(String xianlushuoming) {
        this.xianlushuoming = xianlushuoming;
    }

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public int getIs_yunjia() {
        return is_yunjia;
    }

    public void setIs_yunjia(int is_yunjia) {
        this.is_yunjia = is_yunjia;
    }

    public String getJsonJieti() {
        return jsonJieti;
    }

    public void setJsonJieti(String jsonJieti) {
        this.jsonJieti = jsonJieti;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getFrequency_times() {
        return frequency_times;
    }

    public void setFrequency_times(String frequency_times) {
        this.frequency_times = frequency_times;
    }

    public String getPriceMore() {
        // Returns "" for null so callers can test isEmpty() or split the value without a null
        // check. This matters for Gson-built records, since parseSpeLine already stores "" when
        // the key is absent.
        return priceMore == null ? "" : priceMore;
    }

    public void setPriceMore(String priceMore) {
        this.priceMore = priceMore;
    }

    public String getPriceMoreDeal() {
        return priceMoreDeal;
    }

    public void setPriceMoreDeal(String priceMoreDeal) {
        this.priceMoreDeal = priceMoreDeal;
    }

    public String getLightPriceMore() {
        return lightPriceMore;
    }

    public void setLightPriceMore(String lightPriceMore) {
        this.lightPriceMore = lightPriceMore;
    }

    public String getFanyong() {
        return fanyong;
    }

    public void setFanyong(String fanyong) {
        this.fanyong = fanyong;
    }

    public String getBack_receipt() {
        return back_receipt;
    }

    public void setBack_receipt(String back_receipt) {
        this.back_receipt = back_receipt;
    }

    public String getIsCooperation() {
        return isCooperation;
    }

    public void setIsCooperation(String isCooperation) {
        this.isCooperation = isCooperation;
    }

    public String getWxtYear() {
        return wxtYear;
    }

    public void setWxtYear(String wxtYear) {
        this.wxtYear = wxtYear;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getJingPin() {
        return jingPin;
    }

    public void setJingPin(String jingPin) {
        this.jingPin = jingPin;
    }

    @Override
    public String toString() {
        // Prints the flat fields only; the from and to beans, from_town, to_town, wxt_line and
        // isDownPX are left out. A null string prints as 'null', for example website='null' on a
        // record built by parseSpeLine.
        return "SpeLine{" +
                "lineId=" + lineId +
                ", cust_id=" + cust_id +
                ", company_name='" + company_name + '\'' +
                ", from_address='" + from_address + '\'' +
                ", from_area=" + from_area +
                ", from_sheng='" + from_sheng + '\'' +
                ", from_shi='" + from_shi + '\'' +
                ", from_xian='" + from_xian + '\'' +
                ", from_contact='" + from_contact + '\'' +
                ", from_phone='" + from_phone + '\'' +
                ", from_mobilephone='" + from_mobilephone + '\'' +
                ", from_chuanzhen='" + from_chuanzhen + '\'' +
                ", from_qq='" + from_qq + '\'' +
                ", from_lat='" + from_lat + '\'' +
                ", from_lng='" + from_lng + '\'' +
                ", to_address='" + to_address + '\'' +
                ", to_area=" + to_area +
                ", to_sheng='" + to_sheng + '\'' +
                ", to_shi='" + to_shi + '\'' +
                ", to_xian='" + to_xian + '\'' +
                ", to_contact='" + to_contact + '\'' +
                ", to_phone='" + to_phone + '\'' +
                ", to_mobilephone='" + to_mobilephone + '\'' +
                ", to_chuanzhen='" + to_chuanzhen + '\'' +
                ", to_qq='" + to_qq + '\'' +
                ", to_lat='" + to_lat + '\'' +
                ", to_lng='" + to_lng + '\'' +
                ", ispromoter=" + ispromoter +
                ", state=" + state +
                ", px=" + px +
                ", isvip=" + isvip +
                ", sort='" + sort + '\'' +
                ", is_precedence=" + is_precedence +
                ", speline_time='" + speline_time + '\'' +
                ", speline_timetype='" + speline_timetype + '\'' +
                ", speline_hktpye='" + speline_hktpye + '\'' +
                ", dshk_sxf='" + dshk_sxf + '\'' +
                ", dshk_jszq='" + dshk_jszq + '\'' +
                ", fachepinlv='" + fachepinlv + '\'' +
                ", zhyuanjia='" + zhyuanjia + '\'' +
                ", zhzhekoujia='" + zhzhekoujia + '\'' +
                ", zhxieyijia='" + zhxieyijia + '\'' +
                ", yjdanwei='" + yjdanwei + '\'' +
                ", zkdanwei='" + zkdanwei + '\'' +
                ", xydanwei='" + xydanwei + '\'' +
                ", qhyuanjia='" + qhyuanjia + '\'' +
                ", qhzhekoujia='" + qhzhekoujia + '\'' +
                ", qhxieyijia='" + qhxieyijia + '\'' +
                ", xianlushuoming='" + xianlushuoming + '\'' +
                ", datatime='" + datatime + '\'' +
                ", is_yunjia=" + is_yunjia +
                ", jsonJieti='" + jsonJieti + '\'' +
                ", payType='" + payType + '\'' +
                ", frequency_times='" + frequency_times + '\'' +
                ", priceMore='" + priceMore + '\'' +
                ", priceMoreDeal='" + priceMoreDeal + '\'' +
                ", lightPriceMore='" + lightPriceMore + '\'' +
                ", fanyong='" + fanyong + '\'' +
                ", back_receipt='" + back_receipt + '\'' +
                ", isCooperation='" + isCooperation + '\'' +
                ", wxtYear='" + wxtYear + '\'' +
                ", collectionState='" + collectionState + '\'' +
                ", fid='" + fid + '\'' +
                ", ShimingState='" + ShimingState + '\'' +
                ", company='" + company + '\'' +
                ", website='" + website + '\'' +
                ", jingPin='" + jingPin + '\'' +
                '}';
    }

    /**
     * Gson fills this from the nested "from" object by matching field names to keys, and a missing
     * key leaves its field null. It is Serializable so that serializing a SpeLine does not stop at
     * this member.
     */
    public static class FromBean implements Serializable {
        /**
         * area : String
         * city : String
         * province : String
         * town : String
         */

        private String area;
        private String city;
        private String province;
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
     * Same shape as FromBean but a distinct type, so one cannot be passed where the other is
     * expected; it is filled from the "to" object.
     */
    public static class ToBean implements Serializable {
        /**
         * area : String
         * city : String
         * province : String
         * town : String
         */

        private String area;
        private String city;
        private String province;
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
     * 从JSON解析专线
     */
    public static SpeLine parseSpeLine(JSONObject jsonObject) throws JSONException {
        // Builds a record field by field. Every read except the company object uses opt*, so a
        // missing or wrong-typed key gives the stated default instead of throwing. optInt converts
        // numeric strings, so "5" gives 5 and "abc" gives 0. optString turns numbers into text, so
        // 3.5 gives "3.5".
        SpeLine speLine = new SpeLine();
        speLine.setLineId(jsonObject.optInt("wuliuLineId", 0));
        speLine.setCust_id(jsonObject.optInt("cust_id", 0));
        speLine.setFrom_address(jsonObject.optString("from_Address", ""));
        speLine.setTo_address(jsonObject.optString("to_Address", ""));
        speLine.setFrom_area(jsonObject.optInt("from_area", 0));
        speLine.setTo_area(jsonObject.optInt("to_area", 0));
        speLine.setFrom_contact(jsonObject.optString("from_contact", ""));
        speLine.setTo_contact(jsonObject.optString("to_contact", ""));
        speLine.setFrom_phone(jsonObject.optString("from_phone", ""));
        speLine.setTo_phone(jsonObject.optString("to_phone", ""));
        speLine.setFrom_mobilephone(jsonObject.optString("from_mobilephone", ""));
        speLine.setTo_mobilephone(jsonObject.optString("to_mobilephone", ""));
        speLine.setFrom_chuanzhen(jsonObject.optString("from_chuanzhen", ""));
        speLine.setTo_chuanzhen(jsonObject.optString("to_chuanzhen", ""));
        speLine.setFrom_qq(jsonObject.optString("from_qq", ""));
        speLine.setTo_qq(jsonObject.optString("to_qq", ""));
        speLine.setIspromoter(jsonObject.optInt("ispromoter", 0));
        speLine.setState(jsonObject.optInt("state", 0));
        speLine.setPx(jsonObject.optInt("px", 0));
        speLine.setIsvip(jsonObject.optInt("isvip", 0));
        speLine.setFrom_lat(jsonObject.optString("from_Lat", ""));
        speLine.setFrom_lng(jsonObject.optString("from_Lng", ""));
        speLine.setTo_lat(jsonObject.optString("to_lat", ""));
        speLine.setTo_lng(jsonObject.optString("to_lng", ""));
        speLine.setSort(jsonObject.optString("sort", ""));
        speLine.setIs_precedence(jsonObject.optInt("is_precedence", 0));
        speLine.setSpeline_time(jsonObject.optString("speline_time", ""));
        speLine.setSpeline_timetype(jsonObject.optString("speline_timetype", ""));
        speLine.setSpeline_hktpye(jsonObject.optString("speline_hktype", ""));
        speLine.setDshk_sxf(jsonObject.optString("dshk_sxf", ""));
        speLine.setDshk_jszq(jsonObject.optString("dshk_jszq", ""));
        speLine.setFachepinlv(jsonObject.optString("fachepinlv", ""));
        speLine.setZhyuanjia(jsonObject.optString("zhyuanjia", ""));
        speLine.setZhzhekoujia(jsonObject.optString("zhzhekoujia", ""));
        speLine.setZhxieyijia(jsonObject.optString("zhxieyijia", ""));
        speLine.setYjdanwei(jsonObject.optString("yjdanwei", ""));
        speLine.setZkdanwei(jsonObject.optString("zkdanwei", ""));
        speLine.setXydanwei(jsonObject.optString("xydanwei", ""));
        speLine.setQhyuanjia(jsonObject.optString("qhyuanjia", ""));
        speLine.setQhzhekoujia(jsonObject.optString("qhzhekoujia", ""));
        speLine.setQhxieyijia(jsonObject.optString("qhxieyijia", ""));
        speLine.setXianlushuoming(jsonObject.optString("xianlushuoming", ""));
        speLine.setDatatime(jsonObject.optString("datatime", ""));
        speLine.setIs_yunjia(jsonObject.optInt("is_yunjia", 0));
        speLine.setJsonJieti(jsonObject.optString("jsonJieTi", ""));
        speLine.setPayType(jsonObject.optString("payType", ""));
        speLine.setFrequency_times(jsonObject.optString("frequency_times", ""));
        speLine.setPriceMore(jsonObject.optString("priceMore", ""));
        speLine.setPriceMoreDeal(jsonObject.optString("min_price_agree", ""));
        speLine.setLightPriceMore(jsonObject.optString("lightPriceMore", ""));
        speLine.setFanyong(jsonObject.optString("fanyong", ""));
        speLine.setBack_receipt(jsonObject.optString("back_receipt", "-1"));
        speLine.setIsCooperation(jsonObject.optString("fid", ""));
        speLine.setWxtYear(jsonObject.optString("year", ""));
        speLine.setCompany(jsonObject.optString("company", ""));
        // collectionState defaults to "0" here, unlike most string fields, which default to "".
        speLine.setCollectionState(jsonObject.optString("collectionState", "0"));
        speLine.setFid(jsonObject.optString("fid", "0"));
        speLine.setShimingState(jsonObject.optString("ShimingState", ""));
        speLine.setJingPin(jsonObject.optString("jingpin", "0"));
        speLine.setWxt_line(jsonObject.optString("wxt_line", "0"));
        speLine.setDownPX(jsonObject.optBoolean("isDownPX", false));
        // This is the only call that can throw. A missing, null or non-object "company" raises
        // JSONException, so the whole parse fails and the caller gets no partial record.
        JSONObject companyObject = jsonObject.getJSONObject("company");
        // A company object without "pickingName" leaves company_name as "".
        speLine.setCompany_name(companyObject.optString("pickingName", ""));
        //处理from和to
        String JsonFrom = jsonObject.optString("from", "");
        // optString on a nested object returns its JSON text, which Gson parses back into the bean
        // type; an absent key gives "" and therefore a null bean.
        String JsonTo = jsonObject.optString("to", "");
        Gson gson = new Gson();
        FromBean frombean = gson.fromJson(JsonFrom, FromBean.class);
        ToBean tobean = gson.fromJson(JsonTo, ToBean.class);
        speLine.setFrom(frombean);
        speLine.setTo(tobean);
        return speLine;
    }

    // The older screens (activity/SpeLineDetailActivity) read the line under these names.
    public String getCompanyName() {
        // Returns the same field as getCompany_name, so a setCompany_name call shows through both
        // names.
        return company_name;
    }

    public int getCustId() {
        return cust_id;
    }

    /** The line's id (JSON "wuliuLineId"), sent as MainLineID. */
    public int getMainLineId() {
        return lineId;
    }

    /** The bidding rank px: above 0 for a line promoted by bidding, whose views the publisher pays for. */
    public int getPublishCount() {
        return px;
    }

    public String getFromAddress() {
        return from_address;
    }

    public String getFromCity() {
        // Returns from_shi, which parseSpeLine never sets, so on a parsed record this is null and
        // the origin city is in getFrom().getCity() instead. The same applies to getFromCounty,
        // getFromProvince and their destination counterparts.
        return from_shi;
    }

    public String getFromContact() {
        return from_contact;
    }

    public String getFromCounty() {
        return from_xian;
    }

    public String getFromFax() {
        return from_chuanzhen;
    }

    public String getFromLatitude() {
        // Returns the raw text, not a number; see the parsing note on from_lat.
        return from_lat;
    }

    public String getFromLongitude() {
        return from_lng;
    }

    public String getFromMobilePhone() {
        return from_mobilephone;
    }

    public String getFromPhone() {
        return from_phone;
    }

    public String getFromProvince() {
        return from_sheng;
    }

    public String getFromQq() {
        return from_qq;
    }

    public String getToAddress() {
        return to_address;
    }

    public String getToCity() {
        // This is null on records built by parseSpeLine, for the same reason as getFromCity.
        return to_shi;
    }

    public String getToContact() {
        return to_contact;
    }

    public String getToCounty() {
        return to_xian;
    }

    public String getToFax() {
        return to_chuanzhen;
    }

    public String getToLatitude() {
        return to_lat;
    }

    public String getToLongitude() {
        return to_lng;
    }

    public String getToMobilePhone() {
        return to_mobilephone;
    }

    public String getToPhone() {
        return to_phone;
    }

    public String getToProvince() {
        return to_sheng;
    }

    public String getToQq() {
        return to_qq;
    }
}
