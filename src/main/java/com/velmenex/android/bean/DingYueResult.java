/*
 * Carries one page of a paged list. items holds the ItemsDTO entries of that page, and pageIndex,
 * totalPages, totalCount, hasPreviousPage and hasNextPage describe where the page sits in the
 * whole result. None of these values is computed here; each is stored exactly as set, so the flags
 * can disagree with the counts if the source sends them that way. ItemsDTO is a static nested
 * type, so entries can be created and used without a DingYueResult. Neither class implements
 * Serializable, unlike the CarSource beans.
 */
package com.velmenex.android.bean;

import java.util.List;

public class DingYueResult {

    /**
     * Holds the list reference passed to setItems. It stays null until set, so code that loops
     * over getItems() must check for null first.
     */
    private List<ItemsDTO> items;
    private int pageIndex;
    private int totalPages;
    private int totalCount;
    private boolean hasPreviousPage;
    /**
     * Not derived from pageIndex and totalPages. With pageIndex 3 and totalPages 3, this flag is
     * still whatever was last set, so a caller that checks the flag and one that compares the
     * indexes can reach different answers for the same page.
     */
    private boolean hasNextPage;
    public List<ItemsDTO> getItems() {
        return items;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }


    /**
     * Fields are declared among the accessors rather than at the top, which makes no difference to
     * Java; the full set runs through the class body down to head_pic. isCallTrue, is_identify,
     * vip and shimingState are ints, so checks on them compare numbers, not booleans.
     */
    public static class ItemsDTO {

        private String card_Name;
        private int chakan;
        private String company_contatct;
        private String company_name;
        private String custKind;
        private int isCallTrue;
        private String  huo_contact;
        /**
         * The only double field; it is 0.0 when never set.
         */
        private double distance;
        /**
         * In CarSource, from_area and to_area are Strings, but here they are ints, so values taken
         * from the two types cannot be compared without converting one side.
         */
        private int from_area;
        private int goodsId;
        private String goods_name;
        private int is_identify;
        private int cust_id;
        private int orderState;
        private int huounit;

        public int getHuounit() {
            return huounit;
        }

        public void setHuounit(int huounit) {
            this.huounit = huounit;
        }

        public int getRenzhengType() {
            return renzhengType;
        }

        public void setRenzhengType(int renzhengType) {
            this.renzhengType = renzhengType;
        }

        private int renzhengType;
        private int shimingState;
        private String state;
        private int to_area;

        private int vip;

        public int getZaizhong() {
            return zaizhong;
        }

        public void setZaizhong(int zaizhong) {
            this.zaizhong = zaizhong;
        }

        private int zaizhong;//载重
        private int tiji;


        /**
         * headpic and head_pic (declared further down) are two independent fields with their own
         * accessors. Setting one leaves the other untouched, so a caller reading the picture must
         * know which one was filled.
         */
        private String headpic;

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getData_time() {
            return data_time;
        }

        public void setData_time(String data_time) {
            this.data_time = data_time;
        }

        private String data_time;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
        public int getIsCallTrue() {
            return isCallTrue;
        }

        public void setIsCallTrue(int isCallTrue) {
            this.isCallTrue = isCallTrue;
        }


        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }


        public int getShimingState() {
            return shimingState;
        }

        public void setShimingState(int shimingState) {
            this.shimingState = shimingState;
        }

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

        public int getTiji() {
            return tiji;
        }

        public void setTiji(int tiji) {
            this.tiji = tiji;
        }



        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }



        private String loadingtime;

        public String getLoadingtime() {
            return loadingtime;
        }

        public void setLoadingtime(String loadingtime) {
            this.loadingtime = loadingtime;
        }

        public String getTrans_mode() {
            return trans_mode;
        }

        public void setTrans_mode(String trans_mode) {
            this.trans_mode = trans_mode;
        }

        private String trans_mode;
        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }



        public String getHuo_contact() {
            return huo_contact;
        }

        /**
         * The parameter is named car_owner, but whatever is passed is stored in huo_contact and
         * returned by getHuo_contact.
         */
        public void setHuo_contact(String car_owner) {
            this.huo_contact = car_owner;
        }



        public int getIs_identify() {
            return is_identify;
        }

        public void setIs_identify(int is_identify) {
            this.is_identify = is_identify;
        }

        public String getCard_Name() {
            return card_Name;
        }

        public void setCard_Name(String card_Name) {
            this.card_Name = card_Name;
        }



        public int getChakan() {
            return chakan;
        }

        public void setChakan(int chakan) {
            this.chakan = chakan;
        }

        public String getCompany_contatct() {
            return company_contatct;
        }

        public void setCompany_contatct(String company_contatct) {
            this.company_contatct = company_contatct;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCustKind() {
            return custKind;
        }

        /**
         * The parameter is named customerId, but the value is stored as custKind and returned
         * unchanged by getCustKind.
         */
        public void setCustKind(String customerId) {
            this.custKind = customerId;
        }



        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }



        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }


        /**
         * shuliang is a String while zaizhong and tiji are ints, so the three need different
         * handling when shown or compared.
         */
        private String shuliang;

        public String getShuliang() {
            return shuliang;
        }

        public void setShuliang(String shuliang) {
            this.shuliang = shuliang;
        }
        private String packing;
        private String shuo_ming;
        private String huo_fixed_phone;
        private String huo_freight_rates;
        private String huo_phone;

        /**
         * Returns an empty string when the stored packing is exactly 其他, and the stored value
         * otherwise, including null. Calling equals on the literal keeps a null packing from
         * throwing. The field itself still holds 其他, so only reads through this getter see the
         * empty string.
         */
        public String getPacking() {
            if ("其他".equals(packing))
                return "";
            return packing;
        }

        /**
         * Stores the raw value without the mapping that getPacking applies, so setPacking(x)
         * followed by getPacking() can return "" instead of x.
         */
        public void setPacking(String packing) {
            this.packing = packing;
        }

        public String getShuo_ming() {
            return shuo_ming;
        }

        public void setShuo_ming(String shuo_ming) {
            this.shuo_ming = shuo_ming;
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

        public String getHuo_phone() {
            return huo_phone;
        }

        public void setHuo_phone(String huo_phone) {
            this.huo_phone = huo_phone;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getCarLength() {
            return carLength;
        }

        public void setCarLength(String carLength) {
            this.carLength = carLength;
        }

        private String carType;
        private String carLength;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        private int year;
        private String daoqi_time;

        public String getDaoqi_time() {
            return daoqi_time;
        }

        public void setDaoqi_time(String daoqi_time) {
            this.daoqi_time = daoqi_time;
        }

        private String head_pic;

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

    }
}
