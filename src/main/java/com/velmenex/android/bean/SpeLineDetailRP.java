/*
 * Holds the Gson-built detail of one line, with nested company, rate, branch and banner types that
 * all implement Serializable, so the whole object can go through Java serialization. The two
 * branch lists use different classes with identical fields, and changeData converts an end branch
 * into the start-branch class by copying each field. Only from and to have setters, so they are
 * the values a caller can replace after parsing.
 */
package com.velmenex.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of a logistics line (Gson): its company, freight rates, the branches at both ends,
 * views, whether the user collected it and the page to share; from and to have the shape of SpeLine's.
 */
public class SpeLineDetailRP implements Serializable {

    /**
     * Typed with SpeLine's nested classes, which must themselves be Serializable for this object
     * to serialize.
     */
    private SpeLine.FromBean from;
    private SpeLine.ToBean to;
    private CompanyBean company;
    private FreightRateBean freightRate;
    /**
     * Null when the JSON lacks the key and empty when it holds [], so callers should handle both
     * before looping; the same holds for toBranches.
     */
    private List<FromBranchesBean> fromBranches;
    private List<ToBranchesBean> toBranches;
    /**
     * An Integer rather than an int, so a missing "viewNum" stays null, and unboxing it into an
     * int at a caller then throws NullPointerException.
     */
    private Integer viewNum;
    /**
     * Gson reads key "isCollected" into this field, and it is false when absent.
     */
    private boolean isCollected;
    private String webUrl;

    public SpeLine.FromBean getFrom() {
        return from;
    }

    public SpeLine.ToBean getTo() {
        return to;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public FreightRateBean getFreightRate() {
        return freightRate;
    }

    public List<FromBranchesBean> getFromBranches() {
        return fromBranches;
    }

    public List<ToBranchesBean> getToBranches() {
        return toBranches;
    }

    public Integer getViewNum() {
        return viewNum;
    }

    public boolean isIsCollected() {
        return isCollected;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * from and to are the only settable fields; replacing them changes nothing else in the object.
     */
    public void setFrom(SpeLine.FromBean from) {
        this.from = from;
    }

    public void setTo(SpeLine.ToBean to) {
        this.to = to;
    }

    /**
     * A branch at the line's end, in the shape of one at its start, so one list shows both.
     */
    public static FromBranchesBean changeData(ToBranchesBean to) {
        // Creates a new FromBranchesBean on each call. The outer class may write the nested
        // classes' private fields directly, so no setters are needed. A null argument throws
        // NullPointerException at the first read.
        FromBranchesBean from = new FromBranchesBean();
        // Copies all ten fields one by one. A field added to both branch classes must also be
        // added here, or it stays null (or 0.0) in the copy. The copy shares the same String
        // objects, which cannot change.
        from.name = to.name;
        from.wshiName = to.wshiName;
        from.connects = to.connects;
        from.cell = to.cell;
        from.tel = to.tel;
        from.cellphone = to.cellphone;
        from.qq = to.qq;
        from.address = to.address;
        // lat and lng are primitives, copied by value.
        from.lat = to.lat;
        from.lng = to.lng;
        return from;
    }

    /**
     * Company fields come straight from Gson. isIsVip and isSuperVip read two separate flags, and
     * any combination of the two can arrive.
     */
    public static class CompanyBean implements Serializable {

        private String companyName;
        private String shortName;
        private String custKind;
        private int custID;
        /**
         * Key "isVip"; false when absent, as are superVip and realNameState.
         */
        private boolean isVip;
        private boolean superVip;
        private int vipYear;
        private boolean realNameState;
        private String creditRating;
        private String contact;
        private String cellphoneNum;
        private String telephoneNum;
        private String comCellphoneNum;
        private String comTelephoneNum;
        private String companySummary;
        private String address;
        private String city;
        /**
         * Doubles, so a company without coordinates reads 0.0, 0.0.
         */
        private double lat;
        private double lng;
        private String yyzzPic;
        /**
         * Items are BannerListBean, nested in CompanyBean, not the top-level BannerList below,
         * although both hold just imageUrl.
         */
        private List<BannerListBean> bannerList;

        public String getCompanyName() {
            return companyName;
        }

        public String getShortName() {
            return shortName;
        }

        public String getCustKind() {
            return custKind;
        }

        public int getCustID() {
            return custID;
        }

        public boolean isIsVip() {
            return isVip;
        }

        public boolean isSuperVip() {
            return superVip;
        }

        public int getVipYear() {
            return vipYear;
        }

        public boolean isRealNameState() {
            return realNameState;
        }

        public String getCreditRating() {
            return creditRating;
        }

        public String getContact() {
            return contact;
        }

        public String getCellphoneNum() {
            return cellphoneNum;
        }

        public String getTelephoneNum() {
            return telephoneNum;
        }

        public String getComCellphoneNum() {
            return comCellphoneNum;
        }

        public String getComTelephoneNum() {
            return comTelephoneNum;
        }

        public String getCompanySummary() {
            return companySummary;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getYyzzPic() {
            return yyzzPic;
        }

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public static class BannerListBean implements Serializable {

            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

        }

    }

    /**
     * Rates are doubles paired with unit strings. startingRate and the two frequency ints default
     * to 0 when absent. The ladder lists hold rate and unit pairs in the order the server sends
     * them; nothing here sorts them or checks their units.
     */
    public static class FreightRateBean implements Serializable {

        private double heavyGoodsRate;
        private String heavyGoodsUnit;
        private double lightGoodsRate;
        private String lightGoodsUnit;
        private double startingRate;
        private String time;
        private String timeUnit;
        private int frequencyNums;
        private int frequencyTimes;
        private List<HeavyGoodsLadderBean> heavyGoodsLadder;
        private List<LightGoodsLadderBean> lightGoodsLadder;
        private List<WspricesBean> wsprices;

        public double getHeavyGoodsRate() {
            return heavyGoodsRate;
        }

        public String getHeavyGoodsUnit() {
            return heavyGoodsUnit;
        }

        public double getLightGoodsRate() {
            return lightGoodsRate;
        }

        public String getLightGoodsUnit() {
            return lightGoodsUnit;
        }

        public double getStartingRate() {
            return startingRate;
        }

        public String getTime() {
            return time;
        }

        public String getTimeUnit() {
            return timeUnit;
        }

        public int getFrequencyNums() {
            return frequencyNums;
        }

        public int getFrequencyTimes() {
            return frequencyTimes;
        }

        public List<HeavyGoodsLadderBean> getHeavyGoodsLadder() {
            return heavyGoodsLadder;
        }

        public List<LightGoodsLadderBean> getLightGoodsLadder() {
            return lightGoodsLadder;
        }

        public List<WspricesBean> getWsprices() {
            return wsprices;
        }

        /**
         * HeavyGoodsLadderBean and LightGoodsLadderBean have the same two fields but are separate
         * classes, so an instance of one cannot be assigned to the other.
         */
        public static class HeavyGoodsLadderBean implements Serializable {

            private double rate;
            private String unit;

            public double getRate() {
                return rate;
            }

            public String getUnit() {
                return unit;
            }

        }

        public static class LightGoodsLadderBean implements Serializable {

            private double rate;
            private String unit;

            public double getRate() {
                return rate;
            }

            public String getUnit() {
                return unit;
            }

        }

        /**
         * Each entry pairs an add_chechang number with a price, both doubles that default to 0.0.
         * The list is null when "wsprices" is absent.
         */
        public static class WspricesBean implements Serializable {

            private double add_chechang;
            private double price;

            public double getAdd_chechang() {
                return add_chechang;
            }

            public double getPrice() {
                return price;
            }

        }

    }

    /**
     * Its ten fields are filled by Gson and, for end branches, by changeData. cell, tel and
     * cellphone are three separate strings copied as they are.
     */
    public static class FromBranchesBean implements Serializable {

        private String name;
        private String wshiName;
        private String connects;
        private String cell;
        private String tel;
        private String cellphone;
        private String qq;
        private String address;
        private double lat;
        private double lng;

        public String getName() {
            return name;
        }

        public String getWshiName() {
            return wshiName;
        }

        public String getConnects() {
            return connects;
        }

        public String getCell() {
            return cell;
        }

        public String getTel() {
            return tel;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getQq() {
            return qq;
        }

        public String getAddress() {
            return address;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

    }

    /**
     * Has the same ten fields as FromBranchesBean under the same names, which changeData relies on
     * field by field. A change to one class's fields needs the same change in the other and in
     * changeData.
     */
    public static class ToBranchesBean implements Serializable {

        private String name;
        private String wshiName;
        private String connects;
        private String cell;
        private String tel;
        private String cellphone;
        private String qq;
        private String address;
        private double lat;
        private double lng;

        public String getName() {
            return name;
        }

        public String getWshiName() {
            return wshiName;
        }

        public String getConnects() {
            return connects;
        }

        public String getCell() {
            return cell;
        }

        public String getTel() {
            return tel;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getQq() {
            return qq;
        }

        public String getAddress() {
            return address;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

    }

    /**
     * Same shape as CompanyBean.BannerListBean, one imageUrl string; the company's bannerList uses
     * the nested one.
     */
    public static class BannerList implements Serializable {

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

    }
}
