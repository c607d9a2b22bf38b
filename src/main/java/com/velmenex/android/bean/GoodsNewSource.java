/*
 * Holds one page of goods sources as plain data. GoodsNewSource wraps a list of ListDTO entries.
 * Each ListDTO carries the goods, route, load, vehicle needs, contact and poster details, with
 * origin and destination nested as FromDTO and ToDTO. No method computes anything: each getter
 * returns its field as stored and each setter overwrites it, so values stay exactly as the caller
 * or parser put them. Most fields are Strings, so weights, coordinates and flags must be parsed by
 * whoever reads them, and the int fields read 0 when never set.
 */
package com.velmenex.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of goods sources.
 */
public class GoodsNewSource {
    /**
     * Stays null until setList is called, and getList returns this same list rather than a copy,
     * so changes made through it show here. Only the entries are Serializable, not this wrapper,
     * so a single ListDTO can go where a Serializable is expected but the whole page cannot.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One goods source (fastjson; also HuoDetails/GetAppHuoDetail). from/to name the areas; when
     * they are missing, from_area/to_area hold the area ids. huounit "0"/"公斤" kilograms, "1"/"吨" tonnes.
     * orderState 1 means taken, by the user cyCustId, for baoJia_JieDan yuan; collectionState "1" means
     * collected by this user.
     */
    public static class ListDTO implements Serializable {
        /**
         * Kept as a String here, while GoodsOrderResult.ListDTO and GoodsNoteResult hold goodsId
         * as an int, so matching ids across these beans needs a conversion.
         */
        private String goodsId;
        private String cust_id;
        /**
         * A nested FromDTO rather than flat strings. It is null until set, so readers must check
         * it before reading its province, city or area.
         */
        private FromDTO from;
        private ToDTO to;
        /**
         * Held apart from the nested from object and not linked to it in any way here. Keeping the
         * two consistent is up to whoever fills them.
         */
        private String from_area;
        private String to_area;
        /**
         * Coordinates are Strings, so a map or distance step must parse them first.
         * Double.parseDouble throws NullPointerException on null and NumberFormatException on an
         * empty or non-numeric value.
         */
        private String from_lat;
        private String from_lng;
        private String to_lat;
        private String to_lng;
        private String informationfrom;
        private String informationto;
        private String goods_name;
        private String zaizhong;
        /**
         * A String here but an int in GoodsOrderResult.ListDTO, so the same unit flag arrives as
         * text in one bean and as a number in the other. Compare it with the type each bean uses:
         * "0".equals(...) here, == 0 there.
         */
        private String huounit;
        private String tiji;
        private String shuliang;
        private String danwei;
        private String packing;
        private String carLength;
        private String carType;
        private String trans_mode;
        /**
         * Loading time is kept as raw text, so any ordering or date formatting has to parse it
         * first.
         */
        private String loadingtime;
        private String shuo_ming;
        /**
         * Also raw text: sorting entries by this field compares strings, not times, unless it is
         * parsed.
         */
        private String data_time;
        private String state;
        private String huo_phone;
        private String huo_fixed_phone;
        private String huo_contact;
        /**
         * A primitive int, so it reads 0 when never set, which cannot be told apart from an
         * explicit 0.
         */
        private int isCallTrue;
        private String huo_freight_rates;
        private String custKind;
        private String company_name;
        private String company_phone;
        private String card_Name;
        private String headpic;
        private String vip;
        private String year;
        private String is_identify;
        private String shimingState;
        private String renzhengType;
        /**
         * Compared as text, so a check with "1".equals(...) fails for null or for any other
         * spelling of the value.
         */
        private String collectionState;
        /**
         * orderState, cyCustId and baoJia_JieDan are primitive ints that default to 0. By the
         * class comment's reading, 1 means taken, so an unset entry looks not taken with a user id
         * of 0. As an int, baoJia_JieDan holds whole yuan only, while GoodsOrderResult.ListDTO
         * keeps a field of the same name as a String.
         */
        private int orderState;
        private int cyCustId;
        private int baoJia_JieDan;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getCust_id() {
            return cust_id;
        }

        public void setCust_id(String cust_id) {
            this.cust_id = cust_id;
        }

        public FromDTO getFrom() {
            return from;
        }

        public void setFrom(FromDTO from) {
            this.from = from;
        }

        public ToDTO getTo() {
            return to;
        }

        public void setTo(ToDTO to) {
            this.to = to;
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

        public String getInformationfrom() {
            return informationfrom;
        }

        public void setInformationfrom(String informationfrom) {
            this.informationfrom = informationfrom;
        }

        public String getInformationto() {
            return informationto;
        }

        public void setInformationto(String informationto) {
            this.informationto = informationto;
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

        public String getHuounit() {
            return huounit;
        }

        public void setHuounit(String huounit) {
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

        public String getDanwei() {
            return danwei;
        }

        public void setDanwei(String danwei) {
            this.danwei = danwei;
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

        public String getTrans_mode() {
            return trans_mode;
        }

        public void setTrans_mode(String trans_mode) {
            this.trans_mode = trans_mode;
        }

        public String getLoadingtime() {
            return loadingtime;
        }

        public void setLoadingtime(String loadingtime) {
            this.loadingtime = loadingtime;
        }

        public String getShuo_ming() {
            return shuo_ming;
        }

        public void setShuo_ming(String shuo_ming) {
            this.shuo_ming = shuo_ming;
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

        public String getHuo_contact() {
            return huo_contact;
        }

        public void setHuo_contact(String huo_contact) {
            this.huo_contact = huo_contact;
        }

        public int getIsCallTrue() {
            return isCallTrue;
        }

        public void setIsCallTrue(int isCallTrue) {
            this.isCallTrue = isCallTrue;
        }

        public String getHuo_freight_rates() {
            return huo_freight_rates;
        }

        public void setHuo_freight_rates(String huo_freight_rates) {
            this.huo_freight_rates = huo_freight_rates;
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

        public String getCompany_phone() {
            return company_phone;
        }

        public void setCompany_phone(String company_phone) {
            this.company_phone = company_phone;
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

        public String getIs_identify() {
            return is_identify;
        }

        public void setIs_identify(String is_identify) {
            this.is_identify = is_identify;
        }

        public String getShimingState() {
            return shimingState;
        }

        public void setShimingState(String shimingState) {
            this.shimingState = shimingState;
        }

        public String getRenzhengType() {
            return renzhengType;
        }

        public void setRenzhengType(String renzhengType) {
            this.renzhengType = renzhengType;
        }

        public String getCollectionState() {
            return collectionState;
        }

        public void setCollectionState(String collectionState) {
            this.collectionState = collectionState;
        }

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public int getCyCustId() {
            return cyCustId;
        }

        public void setCyCustId(int cyCustId) {
            this.cyCustId = cyCustId;
        }

        public int getBaoJia_JieDan() {
            return baoJia_JieDan;
        }

        public void setBaoJia_JieDan(int baoJia_JieDan) {
            this.baoJia_JieDan = baoJia_JieDan;
        }

        /**
         * Must be Serializable, since ListDTO is Serializable and holds a non-transient FromDTO.
         * Otherwise writing a ListDTO with a non-null from would throw NotSerializableException.
         */
        public static class FromDTO implements Serializable {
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
         * Mirrors FromDTO field for field for the destination. The two share no base type, so a
         * field added to one must be added to the other by hand, and one cannot be assigned where
         * the other is expected.
         */
        public static class ToDTO implements Serializable {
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
}
