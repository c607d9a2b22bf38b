/*
 * Holds one goods record as a wide, serializable bean: route ends, contacts, prices, order and
 * receipt details, mostly as strings with a few ints. It is filled in one of two ways. Gson can
 * map it using the @SerializedName keys and the field names. The static parseGoodSource reads an
 * org.json JSONObject key by key with defaults and hands the nested from and to values to
 * fastjson. Most members are plain accessors, but getDistance, getCarLength and getCustKind
 * reshape values on read, the parser turns the weight unit into a label and rescales the weight to
 * match, and joinString is a standalone string helper.
 */
package com.velmenex.android.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so every field type, including the nested FromBean and ToBean, must
 * stay serializable for an instance to pass whole through Java serialization.
 */
public class GoodsSource implements Serializable {

    @SerializedName("goodsId")
    private int goodsId;
    /**
     * Numeric ids are plain ints, so after a manual parse a missing or non-numeric value reads as
     * 0 and cannot be told apart from a real 0.
     */
    @SerializedName("cust_id")
    private int cust_id;
    @SerializedName("from_area")
    private int from_area;
    /**
     * from_sheng, from_shi, from_xian and the matching to_ fields are set only by Gson or by their
     * setters. parseGoodSource never touches them and fills the from and to beans instead.
     */
    @SerializedName("from_sheng")
    private String from_sheng;
    @SerializedName("from_shi")
    private String from_shi;
    @SerializedName("from_xian")
    private String from_xian;
    @SerializedName("to_area")
    private int to_area;
    @SerializedName("to_sheng")
    private String to_sheng;
    @SerializedName("to_shi")
    private String to_shi;
    @SerializedName("to_xian")
    private String to_xian;
    @SerializedName("goods_name")
    private String goods_name;
    /**
     * parseGoodSource fills this field and goods_type from the same goods_type key, so after a
     * manual parse both hold the identical string.
     */
    @SerializedName("goods_type_str")
    private String goods_type_str;
    @SerializedName("goods_type")
    private String goods_type;
    @SerializedName("shuliang")
    private String shuliang;
    @SerializedName("danwei")
    private String danwei;
    @SerializedName("tiji")
    private String tiji;
    /**
     * After parseGoodSource this holds the weight already scaled to match huounit, not the raw
     * server number, so do not scale it again when displaying it with huounit.
     */
    @SerializedName("zaizhong")
    private String zaizhong;
    /**
     * parseGoodSource stores a display label here (公斤 or 吨) rather than the raw server code, so
     * code reading it must compare against those labels.
     */
    @SerializedName("huounit")
    private String huounit;
    private String trans_mode_str;
    private String trans_mode;
    private String huo_contact;
    private String huo_phone;
    private String huo_fixed_phone;
    private String huo_freight_rates;
    private String daoqi_time;
    private String bei_zhu;
    private String shuo_ming;
    private String company_contact;
    private String company_phone;
    private String company_name;
    private String company_address;
    private String data_time;
    private String state;
    /**
     * After parseGoodSource this is "0", not empty, when the key is absent, because a later read
     * with a "0" default overwrites the first one.
     */
    private String bidpx;
    /**
     * Coordinates are kept as the strings received and nothing in this class parses them, so
     * callers must handle empty or non-numeric text themselves.
     */
    private String from_lat;
    private String from_lng;
    private String to_lat;
    private String to_lng;
    /**
     * Both isvip and vip are ints and default to 0 in parseGoodSource when missing.
     */
    private int isvip;
    private int vip;
    private String itslong1; //高速推广
    private String itslong2; //附近推广
    private String itslong3; //推优推广
    private String itslong4; //弹窗推广
    private String custKind; //是否保障金用户 0-不是 保障金用户 1-保证金用户
    /**
     * Read back through getDistance, which writes "0" into this field when it is empty, so the
     * field can change during a read.
     */
    private String distance; // 经纬度距离，当前位置到货源起点的距离
    private String daoHuo_contact;
    private String daoHuo_phone;
    private String fuWuType;// 服务类型
    private String chengYunId;
    /**
     * An int like cust_id, so 0 means the key was missing after a manual parse.
     */
    private int chengyunren_custid;
    //服务
    private String zfState;
    /**
     * These order and payment strings are each read with an empty default in parseGoodSource, so a
     * missing key gives "" rather than null.
     */
    private String zfType;
    private String songJia;
    private String jieJia;
    private String yunJia;
    private String daiJia;
    private String baoJia;
    private String bxJia;
    private String zongJia;
    private String yhj;
    private String sfJia;
    private String yhjState;//优惠券订单领取状态
    private String liCheng;
    //订单参数
    private int orderId;//订单id
    private String ddNumber;//订单编号
    private String tjTime;//下单时间
    private String ddState;//订单状态
    private String tui_Num;//推荐码
    private String from_detail_address;//出发地详细地址
    private String to_detail_address;//目的地详细地址
    private String carType;
    /**
     * getCarLength hides both empty and "0", so callers never get "0" from it even though this
     * field can hold that value.
     */
    private String carLength;
    private String chengYunType;
    private int pdjishi_time;
    private String isNew;
    private String chengyunChehao; // 车牌号
    private String chengyunCheXing; // 车型名称
    private String chengyunContact; // 承运联系人名称
    private String chengyunTel; // 联系人电话
    private String chengyuanSiJi; // 司机姓名
    private String chengyunSiJiDianhua; // 司机电话
    /**
     * parseGoodSource defaults this to "0" rather than empty when the key is absent.
     */
    private String printNum;
    private String hz_state; // 货主打款状态 0: 未付款 ；1:付款中 ;2:付款造酬
    //HZ_Count	支付货主次数
    private String hz_count;
    private String zy_count;
    private String ktDaishou; // 待收打款状态
    private String daishouPrice; // 待收打款金额
    private String ktBaojia; //保价打款状态
    private String baojiaPrice; // 报价打款金额
    private String daishou_Money; // 代收金额
    private String Daishou_Name;
    private String Daishou_CardNum;
    private String Daishou_Bank;
    private String Daishou_MinNum;
    // 回单资料
    private String Cost_Receipt;// 回单费
    private String Receipt_Remark;
    private String Receipt_Num;
    private String Receipt_Type;
    /**
     * Starts as null. parseGoodSource overwrites it from the baozhuang key with an empty default,
     * so only Gson-built or hand-built instances can leave it null.
     */
    private String goodsPacking = null;
    /**
     * parseGoodSource stores "0" when the key is absent.
     */
    private String collectionState; // 收藏状态  1:已收藏  0:未收藏
    private String is_identify;
    private String Card_Name;
    private String RenzhengType; //3  是个人的，2是企业的
    private String orderCarType;
    private String orderCarTime;
    /**
     * These int fields are read in parseGoodSource through optInt with no fallback, so a missing
     * key or non-numeric text becomes 0.
     */
    @SerializedName("isPingJia")
    private int isPingJia;
    @SerializedName("pingJiaState")
    private int pingJiaState;
    @SerializedName("huoSun")
    private int huoSun;
    @SerializedName("yunShu")
    private int yunShu;
    @SerializedName("fuWu")
    private int fuWu;
    @SerializedName("pingYu")
    private String pingYu;
    /**
     * Gson maps the Loadingtime key here. parseGoodSource never sets this field and toString does
     * not print it.
     */
    @SerializedName("Loadingtime")
    private String truckLoadingTime;
    @SerializedName("picPath")
    private String picPath;
    /**
     * Read with optInt in parseGoodSource. toString prints it in quotes even though it is an int.
     */
    private int chakan;
    private String ShimingState;
    /**
     * parseGoodSource reads this from the plain year key.
     */
    private String wxtYear;//旺旺通用户
    private String BaoJia_JieDan;
    /**
     * Set only by Gson or setHeadpic. parseGoodSource never sets it and toString leaves it out.
     */
    private String headpic;
    private String chelineID;//车辆线路ID
    private String fromRegion;
    private String toRegion;
    private String num;
    /**
     * Stays null unless the source had a non-empty from value, so callers must check for null
     * before reading province, city or area.
     */
    @SerializedName("from")
    private FromBean from;

    /**
     * Like from, this stays null when the source had no to value.
     */
    @SerializedName("to")
    private ToBean to;


    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getTrans_mode() {
        return trans_mode;
    }

    public void setTrans_mode(String trans_mode) {
        this.trans_mode = trans_mode;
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
     * Returns null when the record had no from value; see parseGoodSource for how it is filled.
     */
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

    /**
     * Builds a debug string from most fields. from, to, headpic, is_identify, Card_Name,
     * RenzhengType and truckLoadingTime are not included, so the output never shows them. Fields
     * are printed raw, so null appears as the text null.
     */
    @Override
    public String toString() {
        return "GoodsSource{" +
                "goodsId=" + goodsId +
                ", cust_id=" + cust_id +
                ", from_area=" + from_area +
                ", from_sheng='" + from_sheng + '\'' +
                ", from_shi='" + from_shi + '\'' +
                ", from_xian='" + from_xian + '\'' +
                ", to_area=" + to_area +
                ", to_sheng='" + to_sheng + '\'' +
                ", to_shi='" + to_shi + '\'' +
                ", to_xian='" + to_xian + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_type_str='" + goods_type_str + '\'' +
                ", goods_type='" + goods_type + '\'' +
                ", shuliang='" + shuliang + '\'' +
                ", danwei='" + danwei + '\'' +
                ", tiji='" + tiji + '\'' +
                ", zaizhong='" + zaizhong + '\'' +
                ", huounit='" + huounit + '\'' +
                ", trans_mode_str='" + trans_mode_str + '\'' +
                ", trans_mode='" + trans_mode + '\'' +
                ", huo_contact='" + huo_contact + '\'' +
                ", huo_phone='" + huo_phone + '\'' +
                ", huo_fixed_phone='" + huo_fixed_phone + '\'' +
                ", huo_freight_rates='" + huo_freight_rates + '\'' +
                ", daoqi_time='" + daoqi_time + '\'' +
                ", bei_zhu='" + bei_zhu + '\'' +
                ", shuo_ming='" + shuo_ming + '\'' +
                ", company_contact='" + company_contact + '\'' +
                ", company_phone='" + company_phone + '\'' +
                ", company_name='" + company_name + '\'' +
                ", company_address='" + company_address + '\'' +
                ", data_time='" + data_time + '\'' +
                ", state='" + state + '\'' +
                ", bidpx='" + bidpx + '\'' +
                ", from_lat='" + from_lat + '\'' +
                ", from_lng='" + from_lng + '\'' +
                ", to_lat='" + to_lat + '\'' +
                ", to_lng='" + to_lng + '\'' +
                ", isvip=" + isvip +
                ", vip=" + vip +
                ", itslong1='" + itslong1 + '\'' +
                ", itslong2='" + itslong2 + '\'' +
                ", itslong3='" + itslong3 + '\'' +
                ", itslong4='" + itslong4 + '\'' +
                ", custKind='" + custKind + '\'' +
                ", distance='" + distance + '\'' +
                ", daoHuo_contact='" + daoHuo_contact + '\'' +
                ", daoHuo_phone='" + daoHuo_phone + '\'' +
                ", fuWuType='" + fuWuType + '\'' +
                ", chengYunId='" + chengYunId + '\'' +
                ", chengyunren_custid=" + chengyunren_custid +
                ", zfState='" + zfState + '\'' +
                ", zfType='" + zfType + '\'' +
                ", songJia='" + songJia + '\'' +
                ", jieJia='" + jieJia + '\'' +
                ", yunJia='" + yunJia + '\'' +
                ", daiJia='" + daiJia + '\'' +
                ", baoJia='" + baoJia + '\'' +
                ", bxJia='" + bxJia + '\'' +
                ", zongJia='" + zongJia + '\'' +
                ", yhj='" + yhj + '\'' +
                ", sfJia='" + sfJia + '\'' +
                ", yhjState='" + yhjState + '\'' +
                ", liCheng='" + liCheng + '\'' +
                ", orderId=" + orderId +
                ", ddNumber='" + ddNumber + '\'' +
                ", tjTime='" + tjTime + '\'' +
                ", ddState='" + ddState + '\'' +
                ", tui_Num='" + tui_Num + '\'' +
                ", from_detail_address='" + from_detail_address + '\'' +
                ", to_detail_address='" + to_detail_address + '\'' +
                ", carType='" + carType + '\'' +
                ", carLength='" + carLength + '\'' +
                ", chengYunType='" + chengYunType + '\'' +
                ", pdjishi_time=" + pdjishi_time +
                ", isNew='" + isNew + '\'' +
                ", chengyunChehao='" + chengyunChehao + '\'' +
                ", chengyunCheXing='" + chengyunCheXing + '\'' +
                ", chengyunContact='" + chengyunContact + '\'' +
                ", chengyunTel='" + chengyunTel + '\'' +
                ", chengyuanSiJi='" + chengyuanSiJi + '\'' +
                ", chengyunSiJiDianhua='" + chengyunSiJiDianhua + '\'' +
                ", printNum='" + printNum + '\'' +
                ", hz_state='" + hz_state + '\'' +
                ", hz_count='" + hz_count + '\'' +
                ", zy_count='" + zy_count + '\'' +
                ", ktDaishou='" + ktDaishou + '\'' +
                ", daishouPrice='" + daishouPrice + '\'' +
                ", ktBaojia='" + ktBaojia + '\'' +
                ", baojiaPrice='" + baojiaPrice + '\'' +
                ", Daishou_Name='" + Daishou_Name + '\'' +
                ", Daishou_CardNum='" + Daishou_CardNum + '\'' +
                ", Daishou_Bank='" + Daishou_Bank + '\'' +
                ", Daishou_MinNum='" + Daishou_MinNum + '\'' +
                ", Cost_Receipt='" + Cost_Receipt + '\'' +
                ", Receipt_Remark='" + Receipt_Remark + '\'' +
                ", Receipt_Num='" + Receipt_Num + '\'' +
                ", Receipt_Type='" + Receipt_Type + '\'' +
                ", daishou_Money='" + daishou_Money + '\'' +
                ", goodsPacking='" + goodsPacking + '\'' +
                ", collectionState='" + collectionState + '\'' +
                ", orderCarType='" + orderCarType + '\'' +
                ", orderCarTime='" + orderCarTime + '\'' +
                ", isPingJia=" + isPingJia +
                ", pingJiaState=" + pingJiaState +
                ", huoSun=" + huoSun +
                ", yunShu=" + yunShu +
                ", fuWu=" + fuWu +
                ", pingYu='" + pingYu + '\'' +
                ", picPath='" + picPath + '\'' +
                ", ShimingState='" + ShimingState + '\'' +
                ", wxtYear='" + wxtYear + '\'' +
                ", BaoJia_JieDan='" + BaoJia_JieDan + '\'' +
                ", chakan='" + chakan + '\'' +
                ", chelineID ='" + chelineID + '\'' +
                ", fromRegion ='" + fromRegion + '\'' +
                ", toRegion ='" + toRegion + '\'' +
                ", num ='" + num + '\'' +
                '}';
    }

    public String getOrderCarTime() {
        return orderCarTime;
    }

    public void setOrderCarTime(String orderCarTime) {
        this.orderCarTime = orderCarTime;
    }

    public String getOrderCarType() {
        return orderCarType;
    }

    public void setOrderCarType(String orderCarType) {
        this.orderCarType = orderCarType;
    }

    public String getShimingState() {
        return ShimingState;
    }

    public void setShimingState(String shimingState) {
        ShimingState = shimingState;
    }

    public String getBaoJia_JieDan() {
        return BaoJia_JieDan;
    }

    public void setBaoJia_JieDan(String baoJia_JieDan) {
        BaoJia_JieDan = baoJia_JieDan;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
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

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_type_str() {
        return goods_type_str;
    }

    public void setGoods_type_str(String goods_type_str) {
        this.goods_type_str = goods_type_str;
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

    public String getTrans_mode_str() {
        return trans_mode_str;
    }

    public void setTrans_mode_str(String trans_mode_str) {
        this.trans_mode_str = trans_mode_str;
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

    public String getCompany_contact() {
        return company_contact;
    }

    public void setCompany_contact(String company_contact) {
        this.company_contact = company_contact;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBidpx() {
        return bidpx;
    }

    public void setBidpx(String bidpx) {
        this.bidpx = bidpx;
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

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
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

    /**
     * Turns null into an empty string so callers can call equals on the result without a null
     * check. The plain getters return the field as stored, which can be null.
     */
    public String getCustKind() {
        return custKind == null ? "" : custKind;
    }

    public void setCustKind(String custKind) {
        this.custKind = custKind;
    }

    /**
     * Formats the stored distance with at most two decimals and no trailing zeros. For example,
     * "3.14159" becomes "3.14" and "5.0" becomes "5". Because the pattern has no required integer
     * digit, "0.25" comes out as ".25", and the decimal mark follows the device's default locale.
     */
    public String getDistance() {
        // An empty or null value is written back to the field as "0". This makes the getter change
        // state, and later reads or serialization see "0" instead of the original empty value.
        if (TextUtils.isEmpty(distance)) {
            distance = "0";
        }
        // Non-numeric text throws NumberFormatException to the caller. setDistance assigns without
        // checking, so the failure only appears here.
        double distanceInt = Double.parseDouble(distance);
        // The "#.##" pattern rounds to two places using DecimalFormat's default half-even
        // rounding.
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(distanceInt);
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDaoHuo_contact() {
        return daoHuo_contact;
    }

    public void setDaoHuo_contact(String daoHuo_contact) {
        this.daoHuo_contact = daoHuo_contact;
    }

    public String getDaoHuo_phone() {
        return daoHuo_phone;
    }

    public void setDaoHuo_phone(String daoHuo_phone) {
        this.daoHuo_phone = daoHuo_phone;
    }

    public String getFuWuType() {
        return fuWuType;
    }

    public void setFuWuType(String fuWuType) {
        this.fuWuType = fuWuType;
    }

    public String getChengYunId() {
        return chengYunId;
    }

    public void setChengYunId(String chengYunId) {
        this.chengYunId = chengYunId;
    }

    public int getChengyunren_custid() {
        return chengyunren_custid;
    }

    public void setChengyunren_custid(int chengyunren_custid) {
        this.chengyunren_custid = chengyunren_custid;
    }

    public String getZfState() {
        return zfState;
    }

    public void setZfState(String zfState) {
        this.zfState = zfState;
    }

    public String getZfType() {
        return zfType;
    }

    public void setZfType(String zfType) {
        this.zfType = zfType;
    }

    public String getSongJia() {
        return songJia;
    }

    public void setSongJia(String songJia) {
        this.songJia = songJia;
    }

    public String getJieJia() {
        return jieJia;
    }

    public void setJieJia(String jieJia) {
        this.jieJia = jieJia;
    }

    public String getYunJia() {
        return yunJia;
    }

    public void setYunJia(String yunJia) {
        this.yunJia = yunJia;
    }

    public String getDaiJia() {
        return daiJia;
    }

    public void setDaiJia(String daiJia) {
        this.daiJia = daiJia;
    }

    public String getBaoJia() {
        return baoJia;
    }

    public void setBaoJia(String baoJia) {
        this.baoJia = baoJia;
    }

    public String getBxJia() {
        return bxJia;
    }

    public void setBxJia(String bxJia) {
        this.bxJia = bxJia;
    }

    public String getZongJia() {
        return zongJia;
    }

    public void setZongJia(String zongJia) {
        this.zongJia = zongJia;
    }

    public String getYhj() {
        return yhj;
    }

    public void setYhj(String yhj) {
        this.yhj = yhj;
    }

    public String getSfJia() {
        return sfJia;
    }

    public void setSfJia(String sfJia) {
        this.sfJia = sfJia;
    }

    public String getYhjState() {
        return yhjState;
    }

    public void setYhjState(String yhjState) {
        this.yhjState = yhjState;
    }

    public String getLiCheng() {
        return liCheng;
    }

    public void setLiCheng(String liCheng) {
        this.liCheng = liCheng;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getDdNumber() {
        return ddNumber;
    }

    public void setDdNumber(String ddNumber) {
        this.ddNumber = ddNumber;
    }

    public String getTjTime() {
        return tjTime;
    }

    public void setTjTime(String tjTime) {
        this.tjTime = tjTime;
    }

    public String getDdState() {
        return ddState;
    }

    public void setDdState(String ddState) {
        this.ddState = ddState;
    }

    public String getTui_Num() {
        return tui_Num;
    }

    public void setTui_Num(String tui_Num) {
        this.tui_Num = tui_Num;
    }

    public String getFrom_detail_address() {
        return from_detail_address;
    }

    public void setFrom_detail_address(String from_detail_address) {
        this.from_detail_address = from_detail_address;
    }

    public String getTo_detail_address() {
        return to_detail_address;
    }

    public void setTo_detail_address(String to_detail_address) {
        this.to_detail_address = to_detail_address;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Returns "" for null, empty or exactly "0", and the stored text otherwise. Only the literal
     * "0" is matched, so "0.0" or " 0" pass through unchanged.
     */
    public String getCarLength() {

        if (TextUtils.isEmpty(carLength) || carLength.equals("0"))
            return "";
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getChengYunType() {
        return chengYunType;
    }

    public void setChengYunType(String chengYunType) {
        this.chengYunType = chengYunType;
    }

    public int getPdjishi_time() {
        return pdjishi_time;
    }

    public void setPdjishi_time(int pdjishi_time) {
        this.pdjishi_time = pdjishi_time;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getChengyunChehao() {
        return chengyunChehao;
    }

    public void setChengyunChehao(String chengyunChehao) {
        this.chengyunChehao = chengyunChehao;
    }

    public String getChengyunCheXing() {
        return chengyunCheXing;
    }

    public void setChengyunCheXing(String chengyunCheXing) {
        this.chengyunCheXing = chengyunCheXing;
    }

    public String getChengyunContact() {
        return chengyunContact;
    }

    public void setChengyunContact(String chengyunContact) {
        this.chengyunContact = chengyunContact;
    }

    public String getChengyunTel() {
        return chengyunTel;
    }

    public void setChengyunTel(String chengyunTel) {
        this.chengyunTel = chengyunTel;
    }

    public String getChengyuanSiJi() {
        return chengyuanSiJi;
    }

    public void setChengyuanSiJi(String chengyuanSiJi) {
        this.chengyuanSiJi = chengyuanSiJi;
    }

    public String getChengyunSiJiDianhua() {
        return chengyunSiJiDianhua;
    }

    public void setChengyunSiJiDianhua(String chengyunSiJiDianhua) {
        this.chengyunSiJiDianhua = chengyunSiJiDianhua;
    }

    public String getPrintNum() {
        return printNum;
    }

    public void setPrintNum(String printNum) {
        this.printNum = printNum;
    }

    public String getHz_state() {
        return hz_state;
    }

    public void setHz_state(String hz_state) {
        this.hz_state = hz_state;
    }

    public String getHz_count() {
        return hz_count;
    }

    public void setHz_count(String hz_count) {
        this.hz_count = hz_count;
    }

    public String getZy_count() {
        return zy_count;
    }

    public void setZy_count(String zy_count) {
        this.zy_count = zy_count;
    }

    public String getKtDaishou() {
        return ktDaishou;
    }

    public void setKtDaishou(String ktDaishou) {
        this.ktDaishou = ktDaishou;
    }

    public String getDaishouPrice() {
        return daishouPrice;
    }

    public void setDaishouPrice(String daishouPrice) {
        this.daishouPrice = daishouPrice;
    }

    public String getKtBaojia() {
        return ktBaojia;
    }

    public void setKtBaojia(String ktBaojia) {
        this.ktBaojia = ktBaojia;
    }

    public String getBaojiaPrice() {
        return baojiaPrice;
    }

    public void setBaojiaPrice(String baojiaPrice) {
        this.baojiaPrice = baojiaPrice;
    }

    public String getDaishou_Name() {
        return Daishou_Name;
    }

    public void setDaishou_Name(String daishou_Name) {
        Daishou_Name = daishou_Name;
    }

    public String getDaishou_CardNum() {
        return Daishou_CardNum;
    }

    public void setDaishou_CardNum(String daishou_CardNum) {
        Daishou_CardNum = daishou_CardNum;
    }

    public String getDaishou_Bank() {
        return Daishou_Bank;
    }

    public void setDaishou_Bank(String daishou_Bank) {
        Daishou_Bank = daishou_Bank;
    }

    public String getDaishou_MinNum() {
        return Daishou_MinNum;
    }

    public void setDaishou_MinNum(String daishou_MinNum) {
        Daishou_MinNum = daishou_MinNum;
    }

    public String getCost_Receipt() {
        return Cost_Receipt;
    }

    public void setCost_Receipt(String cost_Receipt) {
        Cost_Receipt = cost_Receipt;
    }

    public String getReceipt_Remark() {
        return Receipt_Remark;
    }

    public void setReceipt_Remark(String receipt_Remark) {
        Receipt_Remark = receipt_Remark;
    }

    public String getReceipt_Num() {
        return Receipt_Num;
    }

    public void setReceipt_Num(String receipt_Num) {
        Receipt_Num = receipt_Num;
    }

    public String getReceipt_Type() {
        return Receipt_Type;
    }

    public void setReceipt_Type(String receipt_Type) {
        Receipt_Type = receipt_Type;
    }

    public String getDaishou_Money() {
        return daishou_Money;
    }

    public void setDaishou_Money(String daishou_Money) {
        this.daishou_Money = daishou_Money;
    }

    public String getGoodsPacking() {
        return goodsPacking;
    }

    public void setGoodsPacking(String goodsPacking) {
        this.goodsPacking = goodsPacking;
    }

    public String getWxtYear() {
        return wxtYear;
    }

    public void setWxtYear(String wxtYear) {
        this.wxtYear = wxtYear;
    }

    public String getCollectionState() {
        return collectionState;
    }

    public void setCollectionState(String collectionState) {
        this.collectionState = collectionState;
    }

    public int getIsPingJia() {
        return isPingJia;
    }

    public void setIsPingJia(int isPingJia) {
        this.isPingJia = isPingJia;
    }

    public int getPingJiaState() {
        return pingJiaState;
    }

    public void setPingJiaState(int pingJiaState) {
        this.pingJiaState = pingJiaState;
    }

    public int getHuoSun() {
        return huoSun;
    }

    public void setHuoSun(int huoSun) {
        this.huoSun = huoSun;
    }

    public int getYunShu() {
        return yunShu;
    }

    public void setYunShu(int yunShu) {
        this.yunShu = yunShu;
    }

    public int getFuWu() {
        return fuWu;
    }

    public void setFuWu(int fuWu) {
        this.fuWu = fuWu;
    }

    public String getPingYu() {
        return pingYu;
    }

    public void setPingYu(String pingYu) {
        this.pingYu = pingYu;
    }

    public String getTruckLoadingTime() {
        return truckLoadingTime;
    }

    public void setTruckLoadingTime(String truckLoadingTime) {
        this.truckLoadingTime = truckLoadingTime;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getChakan() {
        return chakan;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setChakan(int chakan) {
        this.chakan = chakan;
    }

    public String getChelineID() {
        return chelineID;
    }

    public void setChelineID(String chelineID) {
        this.chelineID = chelineID;
    }

    public String getFromRegion() {
        return fromRegion;
    }

    public void setFromRegion(String fromRegion) {
        this.fromRegion = fromRegion;
    }

    public String getToRegion() {
        return toRegion;
    }

    public void setToRegion(String toRegion) {
        this.toRegion = toRegion;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Builds a record from a JSONObject using only opt accessors, so an absent key falls back to
     * the given default, mostly "" or 0, instead of throwing. Several JSON keys differ from the
     * field names, so the key string in each call, not the setter name, decides what is read. The
     * nested from and to values are parsed last with fastjson, and the instance is returned with
     * any unread fields left at their Java defaults.
     */
    public static GoodsSource parseGoodSource(JSONObject jsonObject) throws JSONException {
        GoodsSource source = new GoodsSource();
        // optInt with 0 as the fallback also coerces numeric strings, so a goodsId sent as "12" is
        // stored as 12.
        source.setGoodsId(jsonObject.optInt("goodsId", 0));
        source.setCust_id(jsonObject.optInt("cust_id", 0));
        source.setFrom_area(jsonObject.optInt("from_area", 0));
        source.setTo_area(jsonObject.optInt("to_area", 0));
        source.setGoods_name(jsonObject.optString("goods_name", ""));
        // The goods_type key feeds goods_type_str here and goods_type again further down, so both
        // fields end up equal.
        source.setGoods_type_str(jsonObject.optString("goods_type", ""));
        source.setShuliang(jsonObject.optString("shuliang", ""));

        // A huounit of "0", empty or absent yields 公斤. Any other value, such as "1", yields 吨. The
        // same test is repeated for zaizhong below, so the two conditions must be changed
        // together.
        source.setHuounit((jsonObject.optString("huounit", "0").equals("0") || jsonObject.optString("huounit", "0").equals("")) ? "公斤" : "吨");

        source.setDanwei(jsonObject.optString("danwei", ""));
        source.setTiji(jsonObject.optString("tiji", ""));
        // With the 公斤 label, zaizhong is copied as is. With 吨 it is parsed as a double and divided
        // by 1000, so "2500" becomes "2.5" and "3000" becomes "3.0", in Double's own text form. A
        // missing zaizhong in that case gives "0.0", and non-numeric text throws
        // NumberFormatException, which is not a JSONException.
        source.setZaizhong((jsonObject.optString("huounit", "0").equals("0") || jsonObject.optString("huounit", "0").equals("")) ? jsonObject.optString("zaizhong", "") : (Double.parseDouble(jsonObject.optString("zaizhong", "0")) / 1000) + "");
        // The one trans_mode key is copied into both trans_mode_str and trans_mode.
        source.setTrans_mode_str(jsonObject.optString("trans_mode", ""));
        source.setTrans_mode(jsonObject.optString("trans_mode", ""));
        source.setHuo_contact(jsonObject.optString("huo_contact", ""));
        source.setHuo_phone(jsonObject.optString("huo_phone", ""));
        source.setHuo_fixed_phone(jsonObject.optString("huo_fixed_phone", ""));
        source.setHuo_freight_rates(jsonObject.optString("huo_freight_rates", ""));
        source.setDaoqi_time(jsonObject.optString("daoqi_time", ""));
        source.setBei_zhu(jsonObject.optString("bei_zhu", ""));
        source.setShuo_ming(jsonObject.optString("shuo_ming", ""));
        source.setCompany_contact(jsonObject.optString("company_contatct", ""));
        source.setCompany_phone(jsonObject.optString("company_phone", ""));
        source.setCompany_name(jsonObject.optString("company_name", ""));
        source.setCompany_address(jsonObject.optString("company_address", ""));
        source.setData_time(jsonObject.optString("data_time", ""));
        // The key is the capitalized Distance. The value is stored unformatted and is only rounded
        // when read through getDistance.
        source.setDistance(jsonObject.optString("Distance", ""));
        source.setIsvip(jsonObject.optInt("isvip", 0));
        source.setVip(jsonObject.optInt("vip", 0));
        source.setState(jsonObject.optString("state", ""));
        source.setBidpx(jsonObject.optString("bidpx", ""));
        source.setFrom_lat(jsonObject.optString("from_lat", ""));
        source.setFrom_lng(jsonObject.optString("from_lng", ""));
        source.setTo_lat(jsonObject.optString("to_lat", ""));
        source.setTo_lng(jsonObject.optString("to_lng", ""));
        source.setItslong1(jsonObject.optString("itslong1", ""));
        source.setItslong2(jsonObject.optString("itslong2", ""));
        source.setItslong3(jsonObject.optString("itslong3", ""));
        source.setItslong4(jsonObject.optString("itslong4", ""));
        // Stored as "" rather than null when absent, which matches what getCustKind returns for a
        // null field.
        source.setCustKind(jsonObject.optString("custKind", ""));
        source.setDaoHuo_contact(jsonObject.optString("daoHuo_contact", ""));
        source.setDaoHuo_phone(jsonObject.optString("daoHuo_phone", ""));
        source.setFuWuType(jsonObject.optString("fuWuType", ""));
        source.setChengYunId(jsonObject.optString("chengYunId", ""));
        source.setZfState(jsonObject.optString("zfState", ""));
        source.setZfType(jsonObject.optString("zfType", ""));
        source.setSongJia(jsonObject.optString("songJia", ""));
        source.setJieJia(jsonObject.optString("jieJia", ""));
        source.setYunJia(jsonObject.optString("yunJia", ""));
        source.setDaiJia(jsonObject.optString("daiJia", ""));
        source.setBaoJia(jsonObject.optString("baoJia", ""));
        source.setBxJia(jsonObject.optString("bxJia", ""));
        source.setZongJia(jsonObject.optString("zongJia", ""));
        source.setYhj(jsonObject.optString("yhj", ""));
        source.setSfJia(jsonObject.optString("sfJia", ""));
        source.setYhjState(jsonObject.optString("yhjState", ""));
        source.setLiCheng(jsonObject.optString("liCheng", ""));
        source.setOrderId(jsonObject.optInt("orderId", 0));
        source.setDdNumber(jsonObject.optString("ddNumber", ""));
        source.setTjTime(jsonObject.optString("tjTime", ""));
        source.setDdState(jsonObject.optString("ddState", ""));
        // Read from tuiNum, which has no underscore, into the tui_Num field.
        source.setTui_Num(jsonObject.optString("tuiNum", ""));
        source.setFrom_detail_address(jsonObject.optString("from_detail_address", ""));
        source.setTo_detail_address(jsonObject.optString("to_detail_address", ""));
        source.setCarType(jsonObject.optString("carType", ""));
        // Stored raw. The rule that turns "0" into "" is in getCarLength, not here.
        source.setCarLength(jsonObject.optString("carLength", ""));
        source.setChengYunType(jsonObject.optString("chengYunType", ""));
        source.setChengyunren_custid(jsonObject.optInt("chengyunren_custid", 0));
        source.setPdjishi_time(jsonObject.optInt("pdjishi_time", 0));
        source.setIsNew(jsonObject.optString("isNew", ""));
        source.setChengyunChehao(jsonObject.optString("chengyunChehao", ""));
        source.setChengyunCheXing(jsonObject.optString("chengyunCheXing", ""));
        source.setChengyunContact(jsonObject.optString("chengyunContact", ""));
        source.setChengyunTel(jsonObject.optString("chengyunTel", ""));
        source.setChengyuanSiJi(jsonObject.optString("chengyuanSiJi", ""));
        source.setChengyunSiJiDianhua(jsonObject.optString("chengyunSiJiDianhua", ""));
        // printNum defaults to "0", while the strings around it default to "".
        source.setPrintNum(jsonObject.optString("printNum", "0"));
        // The HZ_ and ZY_ keys are upper case in the JSON, while the fields that receive them are
        // lower case.
        source.setHz_state(jsonObject.optString("HZ_State", ""));
        source.setHz_count(jsonObject.optString("HZ_Count", ""));
        source.setZy_count(jsonObject.optString("ZY_Count", ""));
        source.setKtDaishou(jsonObject.optString("ktDaishou", ""));
        source.setDaishouPrice(jsonObject.optString("daishouPrice", ""));
        source.setKtBaojia(jsonObject.optString("ktBaojia", ""));
        source.setBaojiaPrice(jsonObject.optString("baojiaPrice", ""));
        source.setDaishou_Name(jsonObject.optString("Daishou_Name", ""));
        source.setDaishou_CardNum(jsonObject.optString("Daishou_CardNum", ""));
        source.setDaishou_Bank(jsonObject.optString("Daishou_Bank", ""));
        source.setDaishou_MinNum(jsonObject.optString("Daishou_MinNum", ""));
        source.setCost_Receipt(jsonObject.optString("fandan_fei", ""));
        source.setReceipt_Remark(jsonObject.optString("receipt_Remark", ""));
        source.setReceipt_Num(jsonObject.optString("receipt_Num", ""));
        source.setReceipt_Type(jsonObject.optString("receipt_Type", ""));
        // daishou_Money keeps its JSON key's casing, unlike the Daishou_ fields read just above.
        source.setDaishou_Money(jsonObject.optString("daishou_Money", ""));
        // goodsPacking is read from baozhuang, so a search by field name will not find the key.
        source.setGoodsPacking(jsonObject.optString("baozhuang", ""));
        source.setWxtYear(jsonObject.optString("year", ""));
        // These calls run after bidpx was first read with an empty default, so bidpx ends as "0"
        // when absent. collectionState and BaoJia_JieDan are likewise "0" when their keys are
        // missing.
        source.setBidpx(jsonObject.optString("bidpx", "0"));
        source.setCollectionState(jsonObject.optString("collectionState", "0"));
        source.setBaoJia_JieDan(jsonObject.optString("BaoJia_JieDan", "0"));
        source.setBidpx(jsonObject.optString("bidpx", "0"));
        source.setCollectionState(jsonObject.optString("collectionState", "0"));
        source.setBaoJia_JieDan(jsonObject.optString("BaoJia_JieDan", "0"));
        // Second use of the goods_type key; goods_type_str already holds the same value.
        source.setGoods_type(jsonObject.optString("goods_type", ""));
        source.setShimingState(jsonObject.optString("ShimingState", ""));
        source.setOrderCarType(jsonObject.optString("orderCarType", ""));
        source.setOrderCarTime(jsonObject.optString("orderCarTime", ""));
        // The calls from here on that have no fallback return 0 for a missing int and "" for a
        // missing string.
        source.setIsPingJia(jsonObject.optInt("isPingJia"));
        source.setPingJiaState(jsonObject.optInt("pingJiaState"));
        source.setHuoSun(jsonObject.optInt("huosun"));
        source.setYunShu(jsonObject.optInt("yunshu"));
        source.setFuWu(jsonObject.optInt("fuwu"));
        source.setPingYu(jsonObject.optString("pingYu"));
        // picPath is read without a default, so a missing key gives "" and not null.
        source.setPicPath(jsonObject.optString("picPath"));
        source.setChakan(jsonObject.optInt("chakan"));
        source.setChelineID(jsonObject.optString("chelineID", ""));
        source.setFromRegion(jsonObject.optString("fromRegion", ""));
        source.setToRegion(jsonObject.optString("toRegion", ""));
        source.setNum(jsonObject.optString("num", ""));

        source.setIs_identify(jsonObject.optString("is_identify", ""));
        source.setCard_Name(jsonObject.optString("Card_Name", ""));
        source.setRenzhengType(jsonObject.optString("RenzhengType", ""));

        // optString turns a nested object back into JSON text, which fastjson then parses. An
        // absent key gives "", which skips parsing and leaves from or to null.
        String fromStr = jsonObject.optString("from");
        String toStr = jsonObject.optString("to");
        if (!TextUtils.isEmpty(fromStr)) {
            // fastjson fills FromBean by matching the province, city and area keys. Other keys in
            // the nested object do not affect the bean.
            FromBean fromBean = JSON.parseObject(fromStr, FromBean.class);
            source.setFrom(fromBean);
        }
        if (!TextUtils.isEmpty(toStr)) {
            // ToBean is filled the same way from the to value, independently of whether from was
            // present.
            ToBean toBean = JSON.parseObject(toStr, ToBean.class);
            source.setTo(toBean);
        }

        return source;
    }

    /**
     * Joins the non-empty values with glue by appending glue after each kept value and then
     * trimming the last one. For example, joinString(" ", "a", null, "", "b") gives "a b". With no
     * values, or only empty ones, the builder stays empty, so "" is returned and no trim is done.
     */
    public static String joinString(String glue, String... values) {
        // A null or empty glue becomes ",". A null glue would otherwise be appended as the text
        // null and then fail on glue.length() in the trim step.
        if (TextUtils.isEmpty(glue)) {
            glue = ",";
        }
        StringBuilder builder = new StringBuilder();
        // values itself must not be null. A call with no values loops zero times.
        for (String str : values) {
            if (!TextUtils.isEmpty(str)) {
                builder.append(str);
                builder.append(glue);
            }
        }
        // Removes exactly glue.length() characters from the end. This is correct because every
        // kept value was followed by one glue, so the tail is always glue.
        if (builder.length() > 0) {
            builder.delete(builder.length() - glue.length(), builder.length());
        }
        return builder.toString();
    }

    /**
     * The destination end of the route, filled by fastjson in parseGoodSource or by Gson from the
     * to key. Each of the three parts stays null when its key is absent.
     */
    public static class ToBean implements Serializable {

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
     * Has the same shape as ToBean but is a separate type for the from key. The two are not
     * interchangeable, so code that handles both ends must read each one on its own.
     */
    public static class FromBean implements Serializable {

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
