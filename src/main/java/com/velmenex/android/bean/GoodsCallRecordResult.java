/*
 * Holds one response as filled by fastjson: a list of entries and a note for the foot of the list.
 * Each ListDTO carries ids, origin and destination, goods and car fields, times, a state, and
 * company_name, card_Name, headpic and several int flags. The beans hold no logic, so every value
 * is exactly what the response held, with 0 or null where a key was absent.
 */
package com.velmenex.android.bean;

import java.util.List;

/**
 * The goods sources the user has called (HuoList/GetHuoCallLog, fastjson), with a note shown below
 * the list.
 */
public class GoodsCallRecordResult {
    /**
     * This is null, not an empty list, when the response has no list, so check it before
     * iterating.
     */
    private List<ListDTO> list;
    /**
     * null when absent, so callers showing it must handle that.
     */
    private String bottomShowTxt;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * The setters let fastjson fill the private fields, and each one stores the given value
     * without any check.
     */
    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public String getBottomShowTxt() {
        return bottomShowTxt;
    }

    public void setBottomShowTxt(String bottomShowTxt) {
        this.bottomShowTxt = bottomShowTxt;
    }

    /**
     * state 1 means the goods have been shipped.
     */
    public static class ListDTO {
        /**
         * An absent id reads as 0, which cannot be told apart from a real 0.
         */
        private int huoId;
        private int custId;
        /**
         * Origin and destination each come in three parts: Pro, City and County. Any part may be
         * null, so joining them for display needs a check.
         */
        private String fromPro;
        private String fromCity;
        private String fromCounty;
        private String toPro;
        private String toCity;
        private String toCounty;
        private String goods_name;
        /**
         * zaizhong, tiji and shuliang are kept as text, so any sum or comparison needs parsing
         * first. huounit, unlike them, is an int.
         */
        private String zaizhong;
        private int huounit;
        private String tiji;
        private String shuliang;
        private String packing;
        /**
         * carLength and carType are text as sent and are not checked against any list here.
         */
        private String carLength;
        private String carType;
        /**
         * data_time and lastContactTime are strings, not parsed dates, so ordering by time needs
         * parsing first.
         */
        private String data_time;
        /**
         * An absent state reads as 0, the same as every value other than 1.
         */
        private int state;
        private String lastContactTime;
        /**
         * custKind stays text, and nothing here maps it to a fixed set of values.
         */
        private String custKind;
        private String company_name;
        private String card_Name;
        private String headpic;
        /**
         * vip, wxtYear and is_identify are ints that read 0 when the key is absent, so a sent 0
         * looks the same as a missing one.
         */
        private int vip;
        private int wxtYear;
        private int is_identify;

        public int getHuoId() {
            return huoId;
        }

        public void setHuoId(int huoId) {
            this.huoId = huoId;
        }

        public int getCustId() {
            return custId;
        }

        public void setCustId(int custId) {
            this.custId = custId;
        }

        public String getFromPro() {
            return fromPro;
        }

        public void setFromPro(String fromPro) {
            this.fromPro = fromPro;
        }

        public String getFromCity() {
            return fromCity;
        }

        public void setFromCity(String fromCity) {
            this.fromCity = fromCity;
        }

        public String getFromCounty() {
            return fromCounty;
        }

        public void setFromCounty(String fromCounty) {
            this.fromCounty = fromCounty;
        }

        public String getToPro() {
            return toPro;
        }

        public void setToPro(String toPro) {
            this.toPro = toPro;
        }

        public String getToCity() {
            return toCity;
        }

        public void setToCity(String toCity) {
            this.toCity = toCity;
        }

        public String getToCounty() {
            return toCounty;
        }

        public void setToCounty(String toCounty) {
            this.toCounty = toCounty;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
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

        public String getTiji() {
            return tiji;
        }

        public void setTiji(String tiji) {
            this.tiji = tiji;
        }

        public String getShuliang() {
            return shuliang;
        }

        public void setShuliang(String shuliang) {
            this.shuliang = shuliang;
        }

        public String getPacking() {
            return packing;
        }

        public void setPacking(String packing) {
            this.packing = packing;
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

        public String getData_time() {
            return data_time;
        }

        public void setData_time(String data_time) {
            this.data_time = data_time;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getLastContactTime() {
            return lastContactTime;
        }

        public void setLastContactTime(String lastContactTime) {
            this.lastContactTime = lastContactTime;
        }

        public String getCustKind() {
            return custKind;
        }

        public void setCustKind(String custKind) {
            this.custKind = custKind;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCard_Name() {
            return card_Name;
        }

        public void setCard_Name(String card_Name) {
            this.card_Name = card_Name;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getWxtYear() {
            return wxtYear;
        }

        public void setWxtYear(int wxtYear) {
            this.wxtYear = wxtYear;
        }

        public int getIs_identify() {
            return is_identify;
        }

        public void setIs_identify(int is_identify) {
            this.is_identify = is_identify;
        }
    }
}
