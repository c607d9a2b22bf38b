/*
 * Holds one page of results as a total count plus a list of ListDTO rows. Each row is a flat set
 * of getters and setters over one record's fields. Nothing here fetches or fills the data. The
 * only logic is getPacking, which hides one packing value. count and list are set independently,
 * and the list stays null until setList runs.
 */
package com.velmenex.android.bean;

import java.util.List;

public class OneKeyResult {

    /**
     * Nothing ties this to the list. setCount never looks at it, so count 40 with a list of 20
     * rows is possible, and callers should not use one in place of the other.
     */
    private int count;
    /**
     * Stays null until setList is called. getList returns the same reference it was given, so
     * changes made through either side are seen by both.
     */
    private List<ListDTO> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One result row. It is a static nested class, so it is created without an OneKeyResult
     * instance. It declares no constructor, so only the implicit no-arg one exists. Each field
     * starts at null for Strings and 0 for ints until its setter runs.
     */
    public static class ListDTO {
        private int chakan;
        /**
         * The destination names topro, tocity and tocounty, like the origin names frompro,
         * fromcity and fromcounty, are free text. They are separate from the int fields from_area
         * and to_area, and nothing here keeps the two forms in step.
         */
        private String topro;
        private String fromcity;
        private String fromcounty;
        private String frompro;
        private String tocity;
        private String tocounty;

        /**
         * itslong1 to itslong4 are plain ints that are stored and returned unchanged. Their
         * declaration order (4, then 2, 3, 1) has no effect on behavior.
         */
        private int itslong4;
        private String huo_contact;
        private String goods_name;
        private String tiji;
        /**
         * is_identify, vip, shimingState, isvip and renzhengType are ints, not booleans. An absent
         * value reads as 0, and any other number passes through unchanged.
         */
        private int is_identify;
        private int vip;
        private int shimingState;
        /**
         * As an int, goodsId cannot hold an id above Integer.MAX_VALUE (2147483647).
         */
        private int goodsId;
        private int year;
        /**
         * Phone numbers are Strings, which keeps leading zeros: "0571" would become 571 if it were
         * stored as an int.
         */
        private String huo_phone;
        private String huo_fixed_phone;
        private String trans_mode;
        private String danwei;
        private String shuo_ming;
        private String shuliang;
        private String bei_zhu;
        /**
         * Coordinates are Strings, so any distance math must parse them first. Double.parseDouble
         * throws NullPointerException on null and NumberFormatException on "".
         */
        private String from_lng;
        private String daoqi_time;
        private String from_lat;
        private String to_lng;
        private String to_lat;
        /**
         * Read only through getPacking, which blanks one exact value. The field itself always
         * keeps what the setter stored.
         */
        private String packing;
        private String zaizhong;
        private int itslong2;
        private int itslong3;
        private int itslong1;
        private int state;

        /**
         * huo_freight_rates is kept as text and huounit as an int. Nothing here combines them or
         * checks one against the other.
         */
        private String huo_freight_rates;
        private int huounit;

        private String card_Name;
        private String custKind;
        private String company_phone;
        private String company_address;
        private int cust_id;
        private String data_time;
        private String goods_type;
        private String company_contatct;
        private String company_name;

        private int renzhengType;

        private int from_area;
        private int to_area;
        /**
         * distance is text, not a number, so sorting rows by it needs a parse. Compared as
         * strings, "10" sorts before "9".
         */
        private String distance;
        private int isvip;

        // "其他" packing is shown as empty
        public String getPacking() {
            // Only an exact match is blanked. null and any other value, including the same text
            // with extra spaces, come back unchanged. Calling equals on the literal keeps a null
            // packing from throwing.
            if ("其他".equals(packing))
                return "";
            return packing;
        }

        /**
         * Stores the raw value, so the field can still hold the text that the getter blanks.
         */
        public void setPacking(String packing) {
            this.packing = packing;
        }

        public int getShimingState() {
            return shimingState;
        }

        public void setShimingState(int shimingState) {
            this.shimingState = shimingState;
        }

        /**
         * Fields declared among the methods here (headpic, carLength, carType, isCallTrue,
         * collectionState and isNew) behave the same as those declared at the top. Placement
         * inside a class does not affect access, and getters may name fields declared below them.
         */
        private String headpic;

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

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        private String carLength;
        private String carType;


        /**
         * isCallTrue is stored as an int, so it reads 0 until set.
         */
        private int isCallTrue;

        public int getIsCallTrue() {
            return isCallTrue;
        }

        public void setIsCallTrue(int isCallTrue) {
            this.isCallTrue = isCallTrue;
        }

        /**
         * collectionState is an int held as given. The setter accepts any value, with no range
         * check.
         */
        private int collectionState;

        public int getCollectionState() {
            return collectionState;
        }

        public void setCollectionState(int collectionState) {
            this.collectionState = collectionState;
        }

        public String getZaizhong() {
            return zaizhong;
        }

        public void setZaizhong(String zaizhong) {
            this.zaizhong = zaizhong;
        }

        public int getHuounit() {
            return huounit;
        }

        public void setHuounit(int huounit) {
            this.huounit = huounit;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        /**
         * isNew is an int read as 0 until setIsNew runs.
         */
        private int isNew;

        public int getFrom_area() {
            return from_area;
        }

        public void setFrom_area(int from_area) {
            this.from_area = from_area;
        }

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

        /**
         * data_time is returned exactly as stored. No date parsing or formatting happens here, so
         * format checks belong to the caller.
         */
        public String getData_time() {
            return data_time;
        }

        public void setData_time(String data_time) {
            this.data_time = data_time;
        }

        /**
         * isvip and vip are two independent fields with separate setters. Setting one never
         * changes the other, so a row can hold different values in each.
         */
        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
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

        public int getItslong1() {
            return itslong1;
        }

        public void setItslong1(int itslong1) {
            this.itslong1 = itslong1;
        }

        public int getItslong2() {
            return itslong2;
        }

        public void setItslong2(int itslong2) {
            this.itslong2 = itslong2;
        }

        public int getItslong3() {
            return itslong3;
        }

        public void setItslong3(int itslong3) {
            this.itslong3 = itslong3;
        }

        public int getItslong4() {
            return itslong4;
        }

        public void setItslong4(int itslong4) {
            this.itslong4 = itslong4;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * cust_id is an int, unlike the String CustId in MyNotification, so moving an id between
         * the two needs conversion.
         */
        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCustKind() {
            return custKind;
        }

        public void setCustKind(String custKind) {
            this.custKind = custKind;
        }

        public int getIs_identify() {
            return is_identify;
        }

        public void setIs_identify(int is_identify) {
            this.is_identify = is_identify;
        }

        /**
         * The getter and setter keep the field's capital N, as in getCard_Name.
         */
        public String getCard_Name() {
            return card_Name;
        }

        public void setCard_Name(String card_Name) {
            this.card_Name = card_Name;
        }

        public int getRenzhengType() {
            return renzhengType;
        }

        public void setRenzhengType(int renzhengType) {
            this.renzhengType = renzhengType;
        }

        /**
         * chakan is a plain int, returned exactly as set.
         */
        public int getChakan() {
            return chakan;
        }

        public void setChakan(int chakan) {
            this.chakan = chakan;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public String getFrompro() {
            return frompro;
        }

        public void setFrompro(String frompro) {
            this.frompro = frompro;
        }

        public String getFromcity() {
            return fromcity;
        }

        public void setFromcity(String fromcity) {
            this.fromcity = fromcity;
        }

        public String getFromcounty() {
            return fromcounty;
        }

        public void setFromcounty(String fromcounty) {
            this.fromcounty = fromcounty;
        }

        public String getTopro() {
            return topro;
        }

        public void setTopro(String topro) {
            this.topro = topro;
        }

        public String getTocity() {
            return tocity;
        }

        public void setTocity(String tocity) {
            this.tocity = tocity;
        }

        public String getTocounty() {
            return tocounty;
        }

        public void setTocounty(String tocounty) {
            this.tocounty = tocounty;
        }
    }
}
