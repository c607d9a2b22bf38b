/*
 * Holds one page of the user's goods orders as plain data. huoOrderDTOs is the page's list, and
 * firstHuoOrderDTO is one extra ListDTO of the same type, both filled only through their setters.
 * Nothing is computed or validated, so either field stays null when it is never set, and readers
 * must check both before use. Neither this class nor its ListDTO implements Serializable, unlike
 * GoodsNewSource.ListDTO. Most numeric and flag fields here are ints where that class keeps
 * Strings.
 */
package com.velmenex.android.bean;

import java.util.List;

/**
 * A page of the user's goods orders (AndroidHuo/GetAndroidHuoOrder, fastjson). firstHuoOrderDTO is an
 * extra order shown with the first page.
 */
public class GoodsOrderResult {
    /**
     * getHuoOrderDTOs returns this list itself, not a copy, so adding or removing entries through
     * it changes this page.
     */
    private List<ListDTO> huoOrderDTOs;
    /**
     * Kept apart from huoOrderDTOs. Nothing here checks whether the same order also appears in
     * that list.
     */
    private ListDTO firstHuoOrderDTO;

    public List<ListDTO> getHuoOrderDTOs() {
        return huoOrderDTOs;
    }

    public void setHuoOrderDTOs(List<ListDTO> huoOrderDTOs) {
        this.huoOrderDTOs = huoOrderDTOs;
    }

    public ListDTO getFirstHuoOrderDTO() {
        return firstHuoOrderDTO;
    }

    public void setFirstHuoOrderDTO(ListDTO firstHuoOrderDTO) {
        this.firstHuoOrderDTO = firstHuoOrderDTO;
    }

    /**
     * baoJia_JieDan is the agreed freight in yuan, or "面议".
     */
    public static class ListDTO {
        /**
         * goodsId and cust_id are primitive ints here, so a missing value reads 0.
         * GoodsNewSource.ListDTO keeps both as Strings, so matching an order to a source needs a
         * conversion.
         */
        private int goodsId;
        private int cust_id;
        /**
         * The route is flat here: province, city and county for each end as plain Strings, rather
         * than the nested FromDTO and ToDTO of GoodsNewSource.ListDTO.
         */
        private String frompro;
        private String fromcity;
        private String fromcounty;
        private String topro;
        private String tocity;
        private String tocounty;
        private String goods_name;
        private String zaizhong;
        /**
         * An int here, so the unit flag is read as a number and is 0 when unset. Under
         * GoodsNewSource's class comment, 0 is also the kilogram value, so an unset unit looks
         * like kilograms.
         */
        private int huounit;
        private String tiji;
        private String shuliang;
        private String packing;
        private String carLength;
        private String carType;
        private String data_time;
        /**
         * state, vip, is_identify, shimingState and renzhengType are ints here but Strings in
         * GoodsNewSource.ListDTO. Any of them that is unset reads 0.
         */
        private int state;
        private String huo_phone;
        private String huo_fixed_phone;
        private int isCallTrue;
        private String custKind;
        private String company_name;
        private String card_Name;
        private String headpic;
        private int vip;
        /**
         * Named wxtYear here, while GoodsNewSource.ListDTO calls its field year, so code copying
         * one bean into the other must map the names by hand.
         */
        private int wxtYear;
        private int is_identify;
        private int shimingState;
        private int renzhengType;
        /**
         * A String so it can hold either a number or the negotiable text. Check that it is numeric
         * before parsing, as Integer.parseInt on the text throws NumberFormatException.
         * GoodsNewSource.ListDTO holds a field of the same name as an int.
         */
        private String baoJia_JieDan;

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

        public int getIsCallTrue() {
            return isCallTrue;
        }

        public void setIsCallTrue(int isCallTrue) {
            this.isCallTrue = isCallTrue;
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

        public int getShimingState() {
            return shimingState;
        }

        public void setShimingState(int shimingState) {
            this.shimingState = shimingState;
        }

        public int getRenzhengType() {
            return renzhengType;
        }

        public void setRenzhengType(int renzhengType) {
            this.renzhengType = renzhengType;
        }

        public String getBaoJia_JieDan() {
            return baoJia_JieDan;
        }

        public void setBaoJia_JieDan(String baoJia_JieDan) {
            this.baoJia_JieDan = baoJia_JieDan;
        }
    }
}
