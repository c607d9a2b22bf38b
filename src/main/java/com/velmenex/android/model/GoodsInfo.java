/*
 * Holds one goods source under the server's own field names and gives the screens their names
 * through getters. Several getters are aliases of one field, for example getId and getGoodsId,
 * getRemark and getDescription, and getDataTime and getTime. Defaults in the declarations, such as
 * openType 1, huounit "1" and the four itslong flags "0", hold whenever a value is not filled in.
 * Three setters are the only writers in the class.
 */
package com.velmenex.android.model;

import java.io.Serializable;

/**
 * A goods source as the older screens read it (search, lists, detail, board, one-key match, my goods, publish).
 * The fields carry the server's goods names (GetHuo.ashx, PostData.ashx and ManageData.ashx rows), so a row maps
 * onto it as it comes; the getters are the names the screens call.
 */
public class GoodsInfo implements Serializable {
    /**
     * Fixed, so Java serialization does not derive a fresh id from the class shape, and copies
     * written earlier still read after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Ids are ints, so an unfilled one reads as 0.
     */
    int goodsId, cust_id, from_area, to_area;
    /** 1: contacts open to everyone; 0: to 物信通 members only. */
    int openType = 1;
    String frompro, fromcity, fromcounty, topro, tocity, tocounty, from_lat, from_lng, to_lat, to_lng;
    /**
     * getUnit returns danwei, while the weight unit comes from huounit through getWeightUnit; the
     * two are separate fields.
     */
    String goods_name, goods_type, trans_mode, zaizhong, tiji, danwei, shuliang, shuo_ming, data_time;
    String huo_contact, huo_phone, huo_fixed_phone, huo_freight_rates, daoqi_time, timeType, custKind;
    String company_name, company_contatct, company_phone, company_address, state, MainLineID;
    /**
     * These defaults hold until overwritten: huounit "1" gives 吨, infoType is empty text and each
     * itslong flag is "0".
     */
    String huounit = "1", infoType = "", itslong1 = "0", itslong2 = "0", itslong3 = "0", itslong4 = "0";

    public int getGoodsId() { return goodsId; }
    public int getId() { return goodsId; }
    /**
     * Example: cust_id 1234 gives "1234"; an unfilled cust_id gives "0", never null.
     */
    public String getCustId() { return String.valueOf(cust_id); }
    public int getFromAreaId() { return from_area; }
    public int getToAreaId() { return to_area; }
    public String getFromProvince() { return frompro; }
    public String getFromCity() { return fromcity; }
    public String getFromCounty() { return fromcounty; }
    public String getToProvince() { return topro; }
    public String getToCity() { return tocity; }
    public String getToCounty() { return tocounty; }
    public String getFromLat() { return from_lat; }
    public String getFromLng() { return from_lng; }
    public String getToLat() { return to_lat; }
    public String getToLng() { return to_lng; }
    public String getGoodsName() { return goods_name; }
    public String getGoodsType() { return goods_type; }
    public String getTransMode() { return trans_mode; }
    /**
     * setTransMode, setUpdateTime and setState are the only writers; every other field keeps what
     * it was filled with or its declared default.
     */
    public void setTransMode(String transMode) { trans_mode = transMode; }
    public String getWeight() { return zaizhong; }
    /** huounit 2 is kilograms, else tons. */
    public String getWeightUnit() { return "2".equals(huounit) ? "公斤" : "吨"; }
    public String getVolume() { return tiji; }
    public String getUnit() { return danwei; }
    public String getQuantity() { return shuliang; }
    public String getRemark() { return shuo_ming; }
    public String getDescription() { return shuo_ming; }
    public String getDataTime() { return data_time; }
    public String getTime() { return data_time; }
    public void setUpdateTime(String time) { data_time = time; }
    public String getContact() { return huo_contact; }
    public String getContactPhone() { return huo_phone; }
    public String getPhone() { return huo_phone; }
    public String getFixedPhone() { return huo_fixed_phone; }
    public String getFreightRates() { return huo_freight_rates; }
    public String getDeadline() { return daoqi_time; }
    public String getExpireTime() { return daoqi_time; }
    public String getPublisherType() { return custKind; }
    public String getCompany() { return company_name; }
    public String getCompanyContact() { return company_contatct; }
    public String getCompanyPhone() { return company_phone; }
    public String getCompanyAddress() { return company_address; }
    public int getOpenType() { return openType; }
    public String getInfoType() { return infoType; }
    public String getMainLineId() { return MainLineID; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    /**
     * getIsLongN and getItsLongN return the same field, so both names give the same "0" default.
     */
    public String getIsLong1() { return itslong1; }
    public String getIsLong2() { return itslong2; }
    public String getIsLong3() { return itslong3; }
    public String getIsLong4() { return itslong4; }
    public String getItsLong1() { return itslong1; }
    public String getItsLong2() { return itslong2; }
    public String getItsLong3() { return itslong3; }
    public String getItsLong4() { return itslong4; }
}
